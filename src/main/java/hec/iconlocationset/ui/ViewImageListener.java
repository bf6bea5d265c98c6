package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener for action events that view the panel's image.
 */
class ViewImageListener implements ActionListener {
    /**
     * A reference to the parent panel.
     */
    final IconPropertiesPhotoImagesPanel panel;

    /**
     * Constructs a listener.
     * 
     * @param panel a reference to the parent panel
     */
    ViewImageListener(IconPropertiesPhotoImagesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The event is ignored; every action on the source opens the same panel image view.
        panel.viewImage();
    }
}
