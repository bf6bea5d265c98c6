/*
 * Each time the action fires, it removes a row from the editor's color table panel by calling
 * deleteRow.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdDeleteRowListener
implements ActionListener
{
	final ThresholdColorBarEditor editor;

	ThresholdDeleteRowListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor._colorTablePanel.deleteRow();
	}
}
