// Stand-in for the maker's Swing library class rma.swing.RmaJComboBox: a JComboBox that, when
// modifiable, marks the editor panel it sits in as modified whenever its selection changes.
package rma.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class RmaJComboBox extends JComboBox {

	private boolean _modifiable;

	public RmaJComboBox() {
		super();
	}

	public RmaJComboBox(Object[] items) {
		super(items);
	}

	public RmaJComboBox(ComboBoxModel model) {
		super(model);
	}

	public void setModifiable(boolean modifiable) {
		_modifiable = modifiable;
	}

	@Override
	protected void fireActionEvent() {
		super.fireActionEvent();
		if (_modifiable) {
			DefaultJPanel panel = (DefaultJPanel) SwingUtilities.getAncestorOfClass(DefaultJPanel.class, this);
			if (panel != null) {
				panel.setModified(true);
			}
		}
	}
}
