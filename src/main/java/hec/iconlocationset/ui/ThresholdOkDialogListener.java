/*
 * Hides the given dialog on both OK and Cancel, and only on OK sets the editor's _openThresholdOk
 * flag to true.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

class ThresholdOkDialogListener
implements ButtonCmdPanelListener
{
	final RmaJDialog dialog;
	final ThresholdColorBarEditor editor;

	ThresholdOkDialogListener(ThresholdColorBarEditor thresholdColorBarEditor,   RmaJDialog rmajdialog)
	{
		editor = thresholdColorBarEditor;
		dialog = rmajdialog;
	}

	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		switch(actionevent.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			// The flag is set before hiding, and Cancel leaves it unchanged, so its value after
			// the dialog closes reflects whether OK was pressed.
			editor._openThresholdOk = true;
			dialog.setVisible(false);
			break;

		case ButtonCmdPanel.CANCEL_BUTTON:
			dialog.setVisible(false);
			break;
		}
	}
}
