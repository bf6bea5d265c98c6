package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the current image, pausing the viewer while saving.
 */
class PhotoViewerSaveListener implements ActionListener {
    /**
     * A reference to the parent frame.
     */
    final PhotoViewerJFrame frame;

    /**
     * Constructs a listener.
     * 
     * @param frame a reference to the parent frame
     */
    PhotoViewerSaveListener(PhotoViewerJFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.photoViewer.setPaused(true);
        frame.saveImage();
        // Restores frame._paused rather than unpausing, so a viewer the user paused stays paused
        // after saving.
        frame.photoViewer.setPaused(frame._paused);
    }
}
