package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the paused state of the photo viewer frame.
 */
class PhotoViewerPauseListener implements ActionListener {
    /**
     * A reference to the parent frame.
     */
    final PhotoViewerJFrame frame;

    /**
     * Constructs a listener.
     * 
     * @param frame a reference to the parent frame
     */
    PhotoViewerPauseListener(PhotoViewerJFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Toggle the pause state
        // frame._paused is the state the menu and save listeners restore the viewer to, so toggle
        // through the frame.
        frame.setPaused(!frame._paused);
    }
}
