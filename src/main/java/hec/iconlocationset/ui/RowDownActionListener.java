/*
 * Action listener that calls moveRowDown on its general panel for every action event and ignores
 * the event's contents.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowDownActionListener implements ActionListener
{
	final IconPropertiesGeneralPanel panel;

	RowDownActionListener(IconPropertiesGeneralPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.moveRowDown();
	}
}
