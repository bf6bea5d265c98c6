/*
 * Adapts the scripting editor's select-script callback by passing the chosen string straight to
 * the panel's scriptFileSelected.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.a.ScriptingEditor;

class ScriptSelectedListener implements ScriptingEditor.SelectScriptListener {
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptSelectedListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel) {
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void selectScript(String s)
	{
		panel.scriptFileSelected(s);
	}
}
