package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Records the current image when an action occurs.
 */
class PhotoViewerRecordListener implements ActionListener {
    /**
     * A reference to the parent frame.
     */
    final PhotoViewerJFrame frame;

    /**
     * Constructs a listener.
     * 
     * @param frame a reference to the parent frame
     */
    PhotoViewerRecordListener(PhotoViewerJFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Unlike the save listener, this does not pause the viewer around the call.
        frame.recordImage();
    }
}
