package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the photo viewer frame when an action occurs.
 */
class PhotoViewerDoneListener implements ActionListener {
	final PhotoViewerJFrame frame;

	/**
	 * @param frame a reference to the parent frame
	 */
	PhotoViewerDoneListener(PhotoViewerJFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every action on the source ends the viewer; the event itself is not examined.
		frame.done();
	}
}
