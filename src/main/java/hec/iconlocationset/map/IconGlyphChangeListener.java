/*
 * Keeps an icon glyph in step with property changes from its model. A NODE_REMOVED event drops
 * each selection whose object equals the removed node. Every event then clears the glyph's icon
 * cache, flags it for update and repaints its map panel on the Swing event thread.
 */
package hec.iconlocationset.map;

import hec.map.MapGlyph.Selection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

class IconGlyphChangeListener implements PropertyChangeListener{

	private final IconGlyph glyph;

	IconGlyphChangeListener(IconGlyph _glyph) {
		this.glyph = _glyph;
	}

  public void propertyChange(PropertyChangeEvent evt) {
    if ("NODE_REMOVED".equals(evt.getPropertyName())) {
      // Matches are collected first and removed afterwards, because removing inside the for-each
      // loop would fail.
      List<Selection> tempList = new ArrayList<Selection>();
      for (Selection selection : glyph.selections) {
        if (evt.getOldValue() != null && evt.getOldValue().equals(
            selection.object)) {
          tempList.add(selection);
        }
      }
      glyph.selections.removeAll(tempList);
      glyph.setRepaintNeeded(true);
    }

    // Clear the cache
    glyph.iconCache.clear();
    //Flag for updates
    glyph.updateNeeded = true;
    Runnable repaintTask = new MapRepaintTask(glyph, evt);
    // Run on EDT
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(repaintTask);
    } else {
        repaintTask.run();
    }
  }
}
