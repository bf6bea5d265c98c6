// Stand-in for the maker's map library class hec.map.ManagerGlyphSelection: a glyph's entry in the host's
// layer window. A check box (_layerShown) shows or hides the glyph; right-click on it opens the entry's
// popup menu (built once by addOptionsPopupMenu). Below it, _treeNode lists the attributes of the
// entry's model drawing attribute set (_modelDas) as check boxes that show or hide each; any click on
// one is also passed to attributeMouseClicked.
package hec.map;

import hec.event.AttributeChangedListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ManagerGlyphSelection extends JPanel implements ActionListener, AttributeChangedListener {

	private static final String OPTIONS = "Options...";

	protected final JFrame _parentFrame;
	protected final MapPanel _mapPanel;
	protected final MapGlyph _glyph;
	/** Set by subclasses that have attributes. */
	protected ModelDrawingAttributeSet _modelDas;
	protected final JCheckBox _layerShown;
	protected final AttributeTreeNode _treeNode = new AttributeTreeNode();
	protected JPopupMenu _popupMenu;

	public ManagerGlyphSelection(JLayerSelectionParent layers, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph, String dasName) {
		super(new BorderLayout());
		_parentFrame = parentFrame;
		_mapPanel = mapPanel;
		_glyph = glyph;
		_layerShown = new JCheckBox(glyph.getMap().getName(), glyph.isVisible());
		_layerShown.addActionListener(this);
		_layerShown.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					showPopupMenu(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		_treeNode.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		add(_layerShown, BorderLayout.NORTH);
		add(_treeNode, BorderLayout.CENTER);
		setAlignmentX(LEFT_ALIGNMENT);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		_treeNode.setAttributeSet(_modelDas);
	}

	void showPopupMenu(Component c, int x, int y) {
		if (_popupMenu == null) {
			_popupMenu = new JPopupMenu();
			addOptionsPopupMenu();
		}
		_popupMenu.show(c, x, y);
	}

	/**
	 * Fills _popupMenu; here "Options..." when the entry has an option dialog.
	 */
	protected void addOptionsPopupMenu() {
		if (hasOptionDialog()) {
			JMenuItem item = new JMenuItem(OPTIONS);
			item.addActionListener(this);
			_popupMenu.add(item);
		}
	}

	public boolean hasOptionDialog() {
		return false;
	}

	public void showOptionDialog() {
	}

	public void closeOptionDialog() {
	}

	/**
	 * Called when the entry leaves the layer window.
	 */
	public void cleanUp() {
		closeOptionDialog();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == _layerShown) {
			_glyph.setVisible(_layerShown.isSelected());
			_mapPanel.paintMap();
		} else if (e.getSource() instanceof JMenuItem && OPTIONS.equals(((JMenuItem) e.getSource()).getText())) {
			showOptionDialog();
		}
	}

	@Override
	public void attributeChanged(String attributeType, String attributeName, boolean newValue) {
		_treeNode.showAttribute(attributeName, newValue);
		_mapPanel.paintMap();
	}

	/**
	 * A click on the attribute key of das in the tree node.
	 */
	public void attributeMouseClicked(MouseEvent e, ModelDrawingAttributeSet das, String key) {
	}

	/**
	 * The attributes of a drawing attribute set, one check box each.
	 */
	public class AttributeTreeNode extends JPanel {

		AttributeTreeNode() {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setAlignmentX(LEFT_ALIGNMENT);
		}

		public void setAttributeSet(ModelDrawingAttributeSet das) {
			removeAll();
			if (das != null) {
				for (String key : das.getAttributeNames()) {
					JCheckBox box = new JCheckBox(key, das.isAttributeShown(key));
					box.setName(key);
					box.addActionListener(e -> das.setAttribute(key, box.isSelected()));
					box.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							attributeMouseClicked(e, das, key);
						}
					});
					add(box);
				}
			}
			revalidate();
			repaint();
		}

		void showAttribute(String key, boolean shown) {
			for (Component c : getComponents()) {
				if (key.equals(c.getName())) {
					((JCheckBox) c).setSelected(shown);
				}
			}
		}
	}
}
