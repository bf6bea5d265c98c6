package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resizes the photo viewer frame to size 1.
 */
class PhotoViewerLargeSizeListener implements ActionListener {
    /**
     * A reference to the parent frame.
     */
    final PhotoViewerJFrame frame;

    /**
     * Constructs a listener.
     * 
     * @param frame a reference to the parent frame
     */
    PhotoViewerLargeSizeListener(PhotoViewerJFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Counterpart of the normal size listener, which passes 0 instead.
        frame.resize(1);
    }
}
