/*
 * Each time the action fires, it asks the scripts panel to remove rows by calling its deleteRows
 * method.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptsDeleteRowsListener implements ActionListener {
	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsDeleteRowsListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel) {
		this.panel = iconpropertiesscriptshtmlpanel;}

	public void actionPerformed(ActionEvent actionevent) {
		this.panel.deleteRows();
	}
}
