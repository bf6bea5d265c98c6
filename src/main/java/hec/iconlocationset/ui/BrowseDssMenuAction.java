/*
 * Keeps the panel given at construction and calls its browseDSS on every action event; the event
 * itself is never read.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action (the Browse menu item or button) to browseDSS on the given panel.
 */
class BrowseDssMenuAction implements ActionListener {
	IconPropertiesGeneralPanel panel;

	BrowseDssMenuAction(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}

	public void actionPerformed(ActionEvent e) {
		panel.browseDSS();
	}
}
