package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The listener interface for the dialog's command panel.
 */
class TSNodeDataSetCommandListener implements ButtonCmdPanelListener {
    /**
     * A reference to the parent properties view.
     */
    final TSNodeDataSetProperties properties;

    /**
     * Constructs a listener.
     * 
     * @param properties a reference to the parent properties view
     */
    TSNodeDataSetCommandListener(TSNodeDataSetProperties properties) {
        this.properties = properties;
    }

    public void buttonCmdActionPerformed(ActionEvent e) {
        // IDs 8 and 4 go to OKButton_ActionPerformed and hideFromAction with the same event; other
        // IDs do nothing.
        switch (e.getID()) {
        case ButtonCmdPanel.OK_BUTTON:
            properties.OKButton_ActionPerformed(e);
            break;
        case ButtonCmdPanel.CANCEL_BUTTON:
            properties.hideFromAction(e);
            break;
        default:
        }
    }
}
