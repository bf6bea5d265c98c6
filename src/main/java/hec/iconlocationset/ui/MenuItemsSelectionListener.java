package hec.iconlocationset.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Re-checks which menu items are enabled when the selection changes.
 */
class MenuItemsSelectionListener implements ListSelectionListener {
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
	MenuItemsSelectionListener(IconPropertiesPhotoImagesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// There is no valueIsAdjusting check, so this also runs for the intermediate events of a
		// selection drag.
		panel.checkMenuItemsEnabled();
	}
}
