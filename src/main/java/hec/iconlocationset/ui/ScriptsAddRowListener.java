/*
 * Each time the action fires, it asks the scripts panel to add a row by calling its addRow method.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsAddRowListener implements ActionListener {
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsAddRowListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel) {
		this.panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		this.panel.addRow();
	}
}
