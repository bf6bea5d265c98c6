// Stand-in for the maker's map application class hec.map.appInterface.MapApplicationFrame: the main map
// window. A toolbar (zoom buttons, then the map tools of the open map objects) on top, the layer window
// (the glyphs' layer entries) at the left, the map panel in the middle.
package hec.map.appInterface;

import hec.appInterface.AppDaddy;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.MapObjectInterface2;
import hec.map.MapPanel;
import hec.map.MapToolSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class MapApplicationFrame extends JFrame {

	private final MapPanel _mapPanel = new MapPanel();
	private final JLayerSelectionParent _layers = new JLayerSelectionParent();
	private final JToolBar _toolBar = new JToolBar();

	/**
	 * Becomes AppDaddy's frame.
	 */
	public MapApplicationFrame(String title) {
		super(title);
		JButton zoomIn = new JButton("Zoom In");
		zoomIn.addActionListener(e -> _mapPanel.zoomByFactor(2));
		JButton zoomOut = new JButton("Zoom Out");
		zoomOut.addActionListener(e -> _mapPanel.zoomByFactor(0.5));
		_toolBar.add(zoomIn);
		_toolBar.add(zoomOut);
		_toolBar.addSeparator();
		JScrollPane layerPane = new JScrollPane(_layers);
		layerPane.setPreferredSize(new Dimension(220, 600));
		getContentPane().add(_toolBar, BorderLayout.NORTH);
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, layerPane, _mapPanel), BorderLayout.CENTER);
		AppDaddy.setFrame(this);
	}

	public MapPanel getMapPanel() {
		return _mapPanel;
	}

	public JToolBar getToolBar() {
		return _toolBar;
	}

	/**
	 * Opens a map object on the map panel, puts its glyph's layer entry in the layer window and its map
	 * tools on the toolbar.
	 */
	public MapGlyph addMapObject(MapObject mapObject) throws IOException {
		MapGlyph glyph = _mapPanel.addMapObject(mapObject);
		_layers.addLayerSelection(glyph.createLayerSelection(_layers, this));
		if (mapObject instanceof MapObjectInterface2) {
			MapToolSet tools = ((MapObjectInterface2) mapObject).getMapTools();
			if (tools != null) {
				for (Component tool : tools.getTools()) {
					_toolBar.add(tool);
				}
				_toolBar.revalidate();
			}
		}
		return glyph;
	}
}
