/*
 * Rechecks the panel's menu item state on every selection change, including the adjusting events
 * of a drag, since valueIsAdjusting is never checked.
 */
package hec.iconlocationset.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the row menu items for the table's selection.
 */
class DataNamesSelectionListener implements ListSelectionListener {
	IconPropertiesGeneralPanel panel;

	DataNamesSelectionListener(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}

	public void valueChanged(ListSelectionEvent e) {
		panel.checkMenuItemsEnabled();
	}
}
