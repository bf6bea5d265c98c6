/*
 * Update-service callback that marks the glyph's icons as updated and asks its map panel to
 * repaint.
 */
package hec.iconlocationset.map;

import hec.iconlocationset.UpdateServiceListener;

class IconUpdateListener implements UpdateServiceListener {

	private final IconGlyph glyph;

	IconUpdateListener(IconGlyph _glyph) {
		this.glyph = _glyph;
	}

	@Override
	public void iconsUpdated() {
		glyph.iconsUpdated = true;
		glyph.getMapPanel().paintMap();
	}

}
