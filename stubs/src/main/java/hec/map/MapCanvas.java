// Stand-in for the maker's map library class hec.map.MapCanvas: the component the glyphs of a MapPanel
// paint on, in the order they were added.
package hec.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class MapCanvas extends JComponent {

	private final MapPanel _mapPanel;

	public MapCanvas(MapPanel mapPanel) {
		_mapPanel = mapPanel;
		setOpaque(true);
		setBackground(Color.white);
		setPreferredSize(new Dimension(800, 600));
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		for (MapGlyph glyph : _mapPanel.getGlyphs()) {
			if (!glyph.isVisible()) {
				continue;
			}
			Graphics glyphGraphics = g.create();
			try {
				glyph.paint(glyphGraphics, _mapPanel.scale(glyph));
			} finally {
				glyphGraphics.dispose();
			}
		}
	}
}
