/*
 * Hooks the None radio button of the threshold set panel to buttonSelected, which then reads the
 * buttons, finds no name, stores the table under the previous name and leaves the table showing,
 * now unnamed.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Notifies the name selection panel that a button was selected.
 */
class NameSelectionNoneButtonListener implements ActionListener {
    /**
     * A reference to the parent panel.
     */
    final ThresholdColorBarEditor.NameSelectionPanel panel;

    /**
     * Constructs a listener.
     * 
     * @param panel a reference to the parent panel
     */
    NameSelectionNoneButtonListener(ThresholdColorBarEditor.NameSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is not passed on, so the panel must tell from its own state which button
        // changed.
        panel.buttonSelected();
    }
}
