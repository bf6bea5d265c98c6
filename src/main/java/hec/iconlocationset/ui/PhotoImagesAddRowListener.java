/*
 * Each time the action fires, it asks the photo images panel to add a row through addRow.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoImagesAddRowListener implements ActionListener
{
	final IconPropertiesPhotoImagesPanel panel;

	PhotoImagesAddRowListener(IconPropertiesPhotoImagesPanel iconpropertiesphotoimagespanel)
	{
		panel = iconpropertiesphotoimagespanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.addRow();
	}
}
