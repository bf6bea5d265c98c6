/*
 * Each time the action fires, it adds a row to the editor's color table panel by calling
 * insertRow.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdInsertRowListener
implements ActionListener
{
	final ThresholdColorBarEditor editor;

	ThresholdInsertRowListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor._colorTablePanel.insertRow();
	}
}
