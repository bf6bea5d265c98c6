/*
 * Each time the action fires, it asks the photo images panel to insert a row through insertRow.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoImagesInsertRowListener implements ActionListener
{
	final IconPropertiesPhotoImagesPanel panel;

	PhotoImagesInsertRowListener(IconPropertiesPhotoImagesPanel iconpropertiesphotoimagespanel)
	{
		panel = iconpropertiesphotoimagespanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.insertRow();
	}
}
