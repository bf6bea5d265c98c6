/*
 * Action listener that, like RowDownActionListener, calls moveRowDown on its general panel for
 * every action event it receives.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowDownButtonActionListener implements ActionListener
{
	final IconPropertiesGeneralPanel panel;

	RowDownButtonActionListener(IconPropertiesGeneralPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
	  panel.moveRowDown();
	}
}
