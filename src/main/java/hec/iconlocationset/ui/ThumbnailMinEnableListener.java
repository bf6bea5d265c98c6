package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the thumbnail minimum value field when its check box is selected.
 */
class ThumbnailMinEnableListener implements ActionListener {
    /**
     * A reference to the parent properties view.
     */
    final TSNodeDataSetProperties properties;

    /**
     * Constructs a listener.
     * 
     * @param properties a reference to the parent properties view
     */
    ThumbnailMinEnableListener(TSNodeDataSetProperties properties) {
        this.properties = properties;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // setSelected on the check box fires no action event, so code that sets it must also
        // enable the field.
        properties.thumbnailMinValue.setEnabled(properties.thumbnailMinCheck.isSelected());
    }
}
