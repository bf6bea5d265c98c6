/*
 * Forwards any action event, such as a button press, to the owning name selection panel of the
 * threshold color bar editor, without reading the event itself.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Notifies the name selection panel that a button was selected.
 */
class NameSelectionNamedButtonListener implements ActionListener {
    /**
     * A reference to the parent panel.
     */
    final ThresholdColorBarEditor.NameSelectionPanel panel;

    /**
     * Constructs a listener.
     * 
     * @param panel a reference to the parent panel
     */
    NameSelectionNamedButtonListener(
            ThresholdColorBarEditor.NameSelectionPanel panel) {
        // Kept for the listener's whole life; a null panel fails only when an action fires.
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Same call as the other name selection button listeners; any button-specific handling
        // belongs in the panel.
        panel.buttonSelected();
    }
}
