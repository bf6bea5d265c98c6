/*
 * Each time the action fires, it opens the scripts panel's script editor by calling scriptEditor.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptEditorListener implements ActionListener {
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptEditorListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel) {
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.scriptEditor();
	}
}
