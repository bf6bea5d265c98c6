/*
 * Maps command panel button ids to the photo images panel: the OK id calls viewImage, the Cancel
 * id calls pause, and any other id is ignored.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class PhotoImagesButtonListener implements ButtonCmdPanelListener
{
	final IconPropertiesPhotoImagesPanel panel;

	PhotoImagesButtonListener(IconPropertiesPhotoImagesPanel iconpropertiesphotoimagespanel)
	{
		panel = iconpropertiesphotoimagespanel;
	}

	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		switch(actionevent.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			panel.viewImage();
			break;

		case ButtonCmdPanel.CANCEL_BUTTON:
			panel.pause();
			break;
		}
	}
}
