/*
 * Runs as a menu listener on the event thread, reading the node through
 * IconPropertiesGeneralPanel's static accessor and putting the trimmed name into the dialog title.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.model.IconNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for a new name of the panel's node; a blank or unchanged name does nothing. The panel keeps
 * the name until savePanel gives it to the node.
 */
class RenameMenuAction implements ActionListener {
	IconPropertiesGeneralPanel panel;

	RenameMenuAction(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}

	public void actionPerformed(ActionEvent e) {
		IconNode node = IconPropertiesGeneralPanel.getNode(panel);
		if (node == null)
			return;
		String name = JOptionPane.showInputDialog(panel, "New name:", panel._nodeName);
		// The trimmed entry is compared, so "  Pump " against "Pump" does nothing; Cancel gives
		// null.
		if (name == null || name.trim().isEmpty() || name.trim().equals(panel._nodeName))
			return;
		panel._nodeName = name.trim();
		IconPropertiesGeneralPanel.getParentDialog(panel).setTitle("Icon Properties - " + panel._nodeName);
	}
}
