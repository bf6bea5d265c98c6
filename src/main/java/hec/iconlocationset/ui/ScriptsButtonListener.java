/*
 * Handles only the command panel's Cancel button id, which runs the scripts panel's test; every
 * other id, OK included, is ignored.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class ScriptsButtonListener implements ButtonCmdPanelListener{
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsButtonListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel)
	{
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		switch(actionevent.getID())
		{
		case ButtonCmdPanel.CANCEL_BUTTON:
			panel.test();
			break;
		}
	}
}
