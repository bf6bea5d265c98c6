/*
 * Each time the action fires, it asks the scripts panel to move a row up through moveRowUp.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsMoveUpListener implements ActionListener {
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsMoveUpListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel) {
		this.panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		this.panel.moveRowUp();
	}
}
