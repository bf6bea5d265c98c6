/*
 * On every list selection event, including ones still adjusting, it asks the scripts panel to
 * recheck which menu items are enabled.
 */
package hec.iconlocationset.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ScriptsSelectionListener implements ListSelectionListener {

	final IconPropertiesScriptsHtmlPanel panel;

	ScriptsSelectionListener(IconPropertiesScriptsHtmlPanel iconpropertiesscriptshtmlpanel)
	{
		panel = iconpropertiesscriptshtmlpanel;
	}

	public void valueChanged(ListSelectionEvent listselectionevent)
	{
		panel.checkMenuItemsEnabled();
	}
}
