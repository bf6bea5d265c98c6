/*
 * Maps command panel button ids for the photo viewer frame: OK calls nextImage, Cancel calls done,
 * and other ids do nothing.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class PhotoViewerButtonListener implements ButtonCmdPanelListener{

	final PhotoViewerJFrame frame;

	PhotoViewerButtonListener(PhotoViewerJFrame photoviewerjframe)
	{
		frame = photoviewerjframe;
	}

	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		switch(actionevent.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			frame.nextImage();
			break;

		case ButtonCmdPanel.CANCEL_BUTTON:
			frame.done();
			break;
		}
	}
}
