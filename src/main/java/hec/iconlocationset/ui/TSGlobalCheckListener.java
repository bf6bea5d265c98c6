package hec.iconlocationset.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the selection state of the panel's check box back to the panel.
 */
class TSGlobalCheckListener implements ItemListener {
    /**
     * A reference to the parent panel.
     */
    final TSGlobalPropPanel panel;

    /**
     * Constructs a listener.
     * 
     * @param panel a reference to the parent panel
     */
    TSGlobalCheckListener(TSGlobalPropPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Reads the box itself rather than the event, so both selection and deselection pass on
        // the current state.
        boolean checked = TSGlobalPropPanel.getGlobalCheckBox(panel).isSelected();
        TSGlobalPropPanel.applyCheckState(panel, checked);
    }
}
