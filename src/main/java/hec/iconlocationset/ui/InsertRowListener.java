/*
 * Routes an action event to the panel's insertRow; the event's contents are ignored.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRowListener implements ActionListener {
	IconPropertiesGeneralPanel panel;
	InsertRowListener(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}
	public void actionPerformed(ActionEvent e) {
		panel.insertRow();
	}
}
