/*
 * Maps command panel button ids for the threshold editor: OK calls ok, Cancel calls cancel, and
 * any other id is ignored.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class ThresholdEditorButtonListener implements ButtonCmdPanelListener
{
	final ThresholdColorBarEditor editor;

	ThresholdEditorButtonListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		switch(actionevent.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			editor.ok();
			break;

		case ButtonCmdPanel.CANCEL_BUTTON:
			editor.cancel();
			break;
		}
	}
}
