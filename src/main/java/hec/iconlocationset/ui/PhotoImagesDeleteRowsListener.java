/*
 * Each time the action fires, it asks the photo images panel to remove rows through deleteRows.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoImagesDeleteRowsListener implements ActionListener {
	final IconPropertiesPhotoImagesPanel panel;

	PhotoImagesDeleteRowsListener(IconPropertiesPhotoImagesPanel iconpropertiesphotoimagespanel)
	{
		panel = iconpropertiesphotoimagespanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		panel.deleteRows();
	}
}
