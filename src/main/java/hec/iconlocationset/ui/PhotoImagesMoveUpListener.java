/*
 * Each time the action fires, it asks the photo images panel to move a row up through moveRowUp.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoImagesMoveUpListener implements ActionListener {
	final IconPropertiesPhotoImagesPanel panel;

	PhotoImagesMoveUpListener(IconPropertiesPhotoImagesPanel iconpropertiesphotoimagespanel)
	{
		panel = iconpropertiesphotoimagespanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.moveRowUp();
	}
}
