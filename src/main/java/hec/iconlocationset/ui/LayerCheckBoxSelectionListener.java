package hec.iconlocationset.ui;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Toggles the layer check box for the selected list row and clears the
 * selection.
 */
public class LayerCheckBoxSelectionListener implements ListSelectionListener {
    final TSNodeDataSetProperties properties;

    /**
     * Constructs a listener.
     * 
     * @param properties
     *            a reference to the properties view
     */
    public LayerCheckBoxSelectionListener(TSNodeDataSetProperties properties) {
        this.properties = properties;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) // wait for the final selection event
            return;

        JList list = (JList) e.getSource();
        if (list.isSelectionEmpty())
            return;

        // List rows must line up with _layerCheckBoxes by index.
        int index = list.getSelectedIndex();
        JCheckBox box = (JCheckBox) properties._layerCheckBoxes.get(index);
        box.setSelected(!box.isSelected());
        // Clearing lets the same row be clicked again to toggle back. Any event this fires returns
        // at the empty-selection check.
        list.clearSelection();
    }
}
