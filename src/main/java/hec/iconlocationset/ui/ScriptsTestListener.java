/*
 * Each time the action fires, it runs the scripts panel's test method; it has no other behaviour.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsTestListener
implements ActionListener
{
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsTestListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel)
	{
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.test();
	}
}
