package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The listener interface for the dialog's command panel.
 */
class LayersDialogCommandListener implements ButtonCmdPanelListener {
	/**
	 * A reference to the parent dialog.
	 */
	final TimeSeriesIconLayersDialog dialog;

	/**
	 * Constructs a listener.
	 * 
	 * @param dialog
	 *            a reference to the parent dialog
	 */
	LayersDialogCommandListener(TimeSeriesIconLayersDialog dialog) {
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e) {
		// ID 8 hides the dialog only if applyAction succeeds. ID 2 applies and stays open. ID 4
		// hides without applying.
		switch (e.getID()) {
		case ButtonCmdPanel.OK_BUTTON:
			// The layer combo box items must be Strings for this cast.
			if (dialog.applyAction((String) dialog.m_layerComboBox
					.getSelectedItem()))
				dialog.setVisible(false);
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			dialog.setVisible(false);
			break;
		case ButtonCmdPanel.APPLY_BUTTON:
			dialog.applyAction((String) dialog.m_layerComboBox
					.getSelectedItem());
			break;
		default:
		}
	}
}
