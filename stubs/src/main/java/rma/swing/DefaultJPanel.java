// Stand-in for the maker's Swing library class rma.swing.DefaultJPanel: a JPanel that keeps a
// modified flag and builds grid-bag constraints.
package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DefaultJPanel extends JPanel {

	private boolean _modified;

	public DefaultJPanel() {
		super();
	}

	public DefaultJPanel(LayoutManager layout) {
		super(layout);
	}

	public void setModified(boolean modified) {
		_modified = modified;
	}

	public boolean isModified() {
		return _modified;
	}

	protected static GridBagConstraints gc(int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty,
				anchor, fill, (Insets) insets.clone(), ipadx, ipady);
	}
}
