package hec.iconlocationset.ui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The listener interface for receiving the events for the menu bar of the
 * frame.
 * 
 * 
 */
class PhotoViewerMenuListener implements MenuListener {
    /**
     * A reference to the parent frame.
     */
    final PhotoViewerJFrame frame;

    /**
     * Constructs a listener.
     * 
     * @param frame a reference to the parent frame
     */
    PhotoViewerMenuListener(PhotoViewerJFrame frame) {
        this.frame = frame;
    }

    /**
     * Sets the photo viewer's paused state to paused.
     * 
     * @param e the menu event
     */
    @Override
    public void menuSelected(MenuEvent e) {
        // Pausing here leaves frame._paused untouched, so closing or cancelling the menu returns
        // the viewer to the user's own pause choice.
        frame.photoViewer.setPaused(true);
    }

    /**
     * Resets the photo viewer's paused state to the frame's paused state.
     * 
     * @param e the menu event
     */
    @Override
    public void menuDeselected(MenuEvent e) {
        frame.photoViewer.setPaused(frame._paused);
    }

    /**
     * Resets the photo viewer's paused state to the frame's paused state.
     * 
     * @param e the menu event
     */
    @Override
    public void menuCanceled(MenuEvent e) {
        // Cancel restores the same state as deselect.
        frame.photoViewer.setPaused(frame._paused);
    }
}
