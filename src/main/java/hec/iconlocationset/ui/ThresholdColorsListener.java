/*
 * Forwards any action event to thresholdColorsAction on the IconPropertiesDataSetPanel given at
 * construction, and ignores the event's contents.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Threshold Colors Listener passes the action on to the panel's threshold colors action.
*/
class ThresholdColorsListener implements ActionListener { 
    //-------------------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------------------    
    final IconPropertiesDataSetPanel panel;
    
    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    ThresholdColorsListener(IconPropertiesDataSetPanel panel ) {
        // The panel is held in a final field, so one listener always serves one panel.
        this.panel = panel;
    }
    
    //-------------------------------------------------------------------------
    // Instance Methods
    //-------------------------------------------------------------------------    
    public void actionPerformed(ActionEvent ae) {
        // The event is not passed on, so the panel action cannot tell which source fired it.
        panel.thresholdColorsAction();
    }
}
