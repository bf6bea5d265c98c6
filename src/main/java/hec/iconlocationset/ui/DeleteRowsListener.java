/*
 * Forwards any action event to the panel's deleteRows, which does all the work; the event itself
 * is never read.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowsListener implements ActionListener{
	IconPropertiesGeneralPanel panel;
	
	DeleteRowsListener(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}
	
	public void actionPerformed( ActionEvent e)
	{
		panel.deleteRows();
	}
}
