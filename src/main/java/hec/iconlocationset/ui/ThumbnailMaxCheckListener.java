/*
 * Forwards any action event to thumbnailMaxCheckAction on the IconPropertiesDataSetPanel given at
 * construction, and ignores the event's contents.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Thumbnail Max Check Listener passes the action on to the panel's maximum check action.
*/
class ThumbnailMaxCheckListener implements ActionListener {
    //-------------------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------------------    
    final IconPropertiesDataSetPanel panel;
    
    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    ThumbnailMaxCheckListener(IconPropertiesDataSetPanel panel ) {
        // The panel is held in a final field, so one listener always serves one panel.
        this.panel = panel;
    }
    
    //-------------------------------------------------------------------------
    // Instance Methods
    //-------------------------------------------------------------------------    
    public void actionPerformed(ActionEvent ae) {
        // The event is not passed on, so the panel action cannot tell which source fired it.
        panel.thumbnailMaxCheckAction();
    }    
}
