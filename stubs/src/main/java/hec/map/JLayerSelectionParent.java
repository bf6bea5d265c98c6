// Stand-in for the maker's map library class hec.map.JLayerSelectionParent: the host's layer window, a
// column of the glyphs' layer entries (ManagerGlyphSelection).
package hec.map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class JLayerSelectionParent extends JPanel {

	public JLayerSelectionParent() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addLayerSelection(ManagerGlyphSelection selection) {
		add(selection);
		revalidate();
		repaint();
	}

}
