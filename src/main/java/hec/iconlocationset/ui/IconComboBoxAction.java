/*
 * Copies the icon combo's chosen item, as text, into the parent dialog's data set editor and marks
 * the panel modified.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The symbol chosen in the icon combo shows on the Icon Types and Layers tab too.
 */
class IconComboBoxAction implements ActionListener {
	IconPropertiesGeneralPanel panel;

	IconComboBoxAction(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}

	public void actionPerformed(ActionEvent e) {
		Object icon = IconPropertiesGeneralPanel.getIconComboBox(panel).getSelectedItem();
		// A cleared selection gives null; returning leaves the editor and the modified flag as
		// they were.
		if (icon == null)
			return;
		IconPropertiesGeneralPanel.getParentDialog(panel).getDataSetEditor().setIcon(icon.toString());
		panel.setModified(true);
	}
}
