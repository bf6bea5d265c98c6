package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the thumbnail maximum value field when its check box is selected.
 */
class ThumbnailMaxEnableListener implements ActionListener {
    /**
     * A reference to the parent properties view.
     */
    final TSNodeDataSetProperties properties;

    /**
     * Constructs a listener.
     * 
     * @param properties a reference to the parent properties view
     */
    ThumbnailMaxEnableListener(TSNodeDataSetProperties properties) {
        this.properties = properties;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Programmatic setSelected fires no action event, so any code that sets the box must set
        // this field too.
        properties.thumbnailMaxValue.setEnabled(properties.thumbnailMaxCheck.isSelected());
    }
}
