/*
 * Clicks the first check-box item in the given vector and marks the panel's first value as
 * selected. This throws if the vector or the panel's values are empty.
 */
package hec.iconlocationset.ui;

import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;

class SelectFirstValueRunnable implements Runnable
{
	final Vector items;
	final IconComboboxPanel panel;

	SelectFirstValueRunnable(IconComboboxPanel p, Vector v)
	{
		panel = p;
		items = v;
	}

	public void run()
	{
		((JCheckBoxMenuItem) items.get(0)).doClick(0);
		panel.setValueSelected(panel._values[0]);
	}

}
