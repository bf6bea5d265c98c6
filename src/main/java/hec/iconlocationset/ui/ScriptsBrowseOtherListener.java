/*
 * Each time the action fires, it calls the scripts panel's browseOther method; it has no other
 * behaviour.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsBrowseOtherListener
implements ActionListener
{
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsBrowseOtherListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel)
	{
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.browseOther();
	}
}
