// Stand-in for the maker's map library class hec.map.MapGlyph: draws one open map object on a MapPanel.
//
// How the host uses a glyph:
// - Made by MapGlyphFactory through the public constructor (MapPanel, MapObject), when
//   MapPanel.addMapObject (or MapApplicationFrame.addMapObject) opens a map object whose class a
//   MapGlyphMappingProvider in the lookup names.
// - Painted by MapCanvas on every repaint, while visible: paint(Graphics, MapPanel.Viewport); the
//   viewport turns world points into canvas pixels (wp2lp) and back (lp2wp). Every paint draws every
//   visible glyph, so setRepaintNeeded marks nothing; ask for a paint with getMapPanel().paintMap().
// - Its entry in the layer window of MapApplicationFrame is createLayerSelection(layers, frame); a glyph
//   with its own entry (a ManagerGlyphSelection subclass) overrides it. The entry's check box shows or
//   hides the glyph (setVisible).
// - getAttributeSet is the glyph's drawing attribute set; a glyph with one returns
//   ModeDrawingAttributeSet.getModeAttributeSet(key).getModelAttributeSet(key), the same instance its
//   layer entry gets.
// - Mouse events on the canvas go to the panel's MapMouseAdapter:
//   getMapPanel().setMapMouseAdapter(new SomeAdapter(getMapPanel(), getMapPanel().getMapCanvas())).
package hec.map;

import java.awt.Graphics;

import javax.swing.JFrame;

public abstract class MapGlyph {

	protected final MapPanel _mapPanel;
	protected final MapObject _map;
	private boolean _visible = true;

	public MapGlyph(MapPanel mapPanel, MapObject map) {
		_mapPanel = mapPanel;
		_map = map;
	}

	public MapObject getMap() {
		return _map;
	}

	public MapPanel getMapPanel() {
		return _mapPanel;
	}

	/**
	 * No attribute set here.
	 */
	public ModelDrawingAttributeSet getAttributeSet() {
		return null;
	}

	/**
	 * Draws the map object; g is the canvas's graphics, in canvas pixels.
	 */
	public abstract void paint(Graphics g, MapPanel.Viewport scale);

	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	/**
	 * Nothing to mark: the canvas repaints every visible glyph each time.
	 */
	public void setRepaintNeeded(boolean repaintNeeded) {
	}

	/**
	 * The glyph's entry in the host's layer window: here a plain entry with the show check box.
	 */
	public ManagerGlyphSelection createLayerSelection(JLayerSelectionParent layers, JFrame parentFrame) {
		return new ManagerGlyphSelection(layers, parentFrame, _mapPanel, this, null);
	}

	/**
	 * One selected thing of a glyph.
	 */
	public static class Selection {

		public Object object;

		public Selection(Object object) {
			this.object = object;
		}
	}
}
