/*
 * Calls the same deleteRows on the panel as DeleteRowsListener, so either listener can be attached
 * to an action.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowsListener implements ActionListener{
	IconPropertiesGeneralPanel panel;
	
	RemoveRowsListener(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}
	
	public void actionPerformed( ActionEvent e)
	{
		panel.deleteRows();
	}
}
