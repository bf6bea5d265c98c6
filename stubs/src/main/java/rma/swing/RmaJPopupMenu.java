// Stand-in for the maker's Swing library class rma.swing.RmaJPopupMenu: a JPopupMenu with a label.
package rma.swing;

import javax.swing.JPopupMenu;

public class RmaJPopupMenu extends JPopupMenu {

	public RmaJPopupMenu(String label) {
		super(label);
	}
}
