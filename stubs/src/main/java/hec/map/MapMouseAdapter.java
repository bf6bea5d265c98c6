// Stand-in for the maker's map library class hec.map.MapMouseAdapter: receives the mouse events of the
// map canvas while it is the MapPanel's adapter (MapPanel.setMapMouseAdapter).
package hec.map;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MapMouseAdapter extends MouseAdapter {

	protected MapPanel _mapPanel;
	protected MapCanvas _mapCanvas;

	public MapMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		_mapPanel = mapPanel;
		_mapCanvas = mapCanvas;
	}

	/**
	 * Called when this becomes the panel's adapter.
	 */
	public void init() {
	}

	/**
	 * Called when another adapter replaces this one.
	 */
	public void abort() {
	}

	public boolean pressedButton3(MouseEvent e) {
		return SwingUtilities.isRightMouseButton(e);
	}
}
