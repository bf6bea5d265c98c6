/*
 * Runnable that repaints the glyph's map panel when the glyph has one and does nothing otherwise.
 */
package hec.iconlocationset.map;

import java.beans.PropertyChangeEvent;

class MapRepaintTask implements Runnable {
	PropertyChangeEvent event;
	final IconGlyph glyph;
	
	public MapRepaintTask(IconGlyph _glyph, PropertyChangeEvent e) {
	  glyph = _glyph;
	  event = e;
  }
  public void run() {
    if (glyph.getMapPanel() != null) {
      glyph.getMapPanel().paintMap();
    }
  }
}
