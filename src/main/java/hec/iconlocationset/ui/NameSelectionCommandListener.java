package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The listener for the name selection panel's command buttons.
 */
class NameSelectionCommandListener implements ButtonCmdPanelListener {
    /**
     * A reference to the parent panel.
     */
    final ThresholdColorBarEditor.NameSelectionPanel panel;

    /**
     * Constructs a listener.
     * 
     * @param panel a reference to the parent panel
     */
    NameSelectionCommandListener(
            ThresholdColorBarEditor.NameSelectionPanel panel) {
        this.panel = panel;
    }

    public void buttonCmdActionPerformed(ActionEvent e) {

        // Only IDs 8 and 4 have an effect, calling createSet and deleteSet; every other command ID
        // is ignored.
        switch (e.getID()) {
        case ButtonCmdPanel.OK_BUTTON:
            panel.createSet();
            break;
        case ButtonCmdPanel.CANCEL_BUTTON:
            panel.deleteSet();
            break;
        default:
        }
    }
}
