/*
 * Forwards an action event to the panel's moveRowUp, which does all the work; the event is
 * ignored.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowUpListener implements ActionListener{
	IconPropertiesGeneralPanel panel;
	
	MoveRowUpListener(IconPropertiesGeneralPanel ipgp) {
		panel = ipgp;
	}
	
	public void actionPerformed( ActionEvent e)
	{
		panel.moveRowUp();
	}
}
