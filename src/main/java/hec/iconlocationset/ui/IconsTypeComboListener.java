package hec.iconlocationset.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IconsTypeComboListener implements ItemListener
{
	final IconComboboxPanel panel;

	IconsTypeComboListener(IconComboboxPanel p)
	{
		panel = p;
	}
	/**
	 * This invokes the panel.iconsTypeComboSelected method.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		int state = e.getStateChange();
		// A selection change fires DESELECTED for the old item and SELECTED for the new one, so
		// only the second is acted on.
		if (ItemEvent.DESELECTED == state) // This will prevent the action
		// from happening twice
		{
			return;
		}
		panel.iconsTypeComboSelected();
	}
}
