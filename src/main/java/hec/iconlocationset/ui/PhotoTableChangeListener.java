package hec.iconlocationset.ui;

import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;

/**
 * Updates the photo icon checkbox when the table data changes.
 */
class PhotoTableChangeListener implements TableChangeListener {
	/**
	 * A reference to the parent panel.
	 */
	final IconPropertiesPhotoImagesPanel panel;

	/**
	 * Constructs a listener.
	 * 
	 * @param panel
	 *            a reference to the parent panel
	 */
	PhotoTableChangeListener(IconPropertiesPhotoImagesPanel panel) {
		this.panel = panel;
	}

	public void tableDataChanged (TableUpdateEvent eventObject) {
		// Any table update, whatever its kind or rows, re-syncs the photo icon checkbox with the
		// table.
		panel.updatePhotoIconCheckbox();
	}
}
