// Stand-in for the maker's Swing library class rma.swing.RmaJCheckBox: the host's JCheckBox.
package rma.swing;

import javax.swing.JCheckBox;

public class RmaJCheckBox extends JCheckBox {

	public RmaJCheckBox(String text) {
		super(text);
	}
}
