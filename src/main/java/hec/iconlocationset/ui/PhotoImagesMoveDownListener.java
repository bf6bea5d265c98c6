/*
 * Each time the action fires, it asks the photo images panel to move a row down through
 * moveRowDown.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoImagesMoveDownListener implements ActionListener {
	final IconPropertiesPhotoImagesPanel panel;

	PhotoImagesMoveDownListener(IconPropertiesPhotoImagesPanel iconpropertiesphotoimagespanel)
	{
		panel = iconpropertiesphotoimagespanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.moveRowDown();
	}
}
