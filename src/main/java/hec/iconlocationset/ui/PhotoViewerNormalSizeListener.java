package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resizes the photo viewer frame to size 0.
 */
class PhotoViewerNormalSizeListener implements ActionListener {
    /**
     * A reference to the parent frame.
     */
    final PhotoViewerJFrame frame;

    /**
     * Constructs a listener.
     * 
     * @param frame a reference to the parent frame
     */
    PhotoViewerNormalSizeListener(PhotoViewerJFrame frame) {
        this.frame = frame;
    }

    /**
     * Resizes the frame.
     * 
     * @param e the event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // 0 here pairs with 1 in the large size listener; both go through frame.resize.
        frame.resize(0);
    }
}
