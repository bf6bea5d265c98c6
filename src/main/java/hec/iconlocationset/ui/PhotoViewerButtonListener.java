package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PhotoViewerButtonListener implements ButtonCmdPanelListener{

	final PhotoViewerJFrame frame;

	PhotoViewerButtonListener(PhotoViewerJFrame photoviewerjframe)
	{
		frame = photoviewerjframe;
	}

	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		// Event id 8 calls nextImage, id 4 calls done; other ids are ignored.
		switch(actionevent.getID())
		{
		case 8: // '\b'
			frame.nextImage();
			break;

		case 4: // '\004'
			frame.done();
			break;
		}
	}
}
