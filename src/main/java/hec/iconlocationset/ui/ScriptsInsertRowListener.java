/*
 * Each time the action fires, it asks the scripts panel to insert a row by calling its insertRow
 * method.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsInsertRowListener implements ActionListener {
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsInsertRowListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel)
	{
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.insertRow();
	}
}
