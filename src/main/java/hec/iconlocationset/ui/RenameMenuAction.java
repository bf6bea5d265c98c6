package hec.iconlocationset.ui;

import hec.iconlocationset.model.IconNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for a new name of the panel's node and renames it; a blank or unchanged name does nothing.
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
		String name = JOptionPane.showInputDialog(panel, "New name:", node.getName());
		if (name == null || name.trim().isEmpty() || name.trim().equals(node.getName()))
			return;
		node.setName(name.trim());
		IconPropertiesGeneralPanel.getParentDialog(panel).setTitle("Icon Properties - " + node.getName());
	}
}
