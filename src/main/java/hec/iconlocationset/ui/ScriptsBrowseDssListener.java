/*
 * Each time the action fires, it calls the scripts panel's browseDSS method; it has no other
 * behaviour.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsBrowseDssListener
implements ActionListener
{
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsBrowseDssListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel)
	{
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.browseDSS();
	}
}
