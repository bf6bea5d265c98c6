/*
 * Each time the action fires, it asks the scripts panel to move a row down through moveRowDown.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsMoveDownListener implements ActionListener {
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsMoveDownListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel) {
		this.panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		this.panel.moveRowDown();
	}
}
