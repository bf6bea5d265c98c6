/*
 * Each time the action fires, it calls the scripts panel's browse method; it has no other
 * behaviour.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsBrowseListener
implements ActionListener
{
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsBrowseListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel)
	{
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.browse();
	}
}
