/*
 * Action listener that calls moveRowUp on its general panel for every action event and ignores the
 * event itself.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowUpActionListener implements ActionListener
{
	final IconPropertiesGeneralPanel panel;

	RowUpActionListener(IconPropertiesGeneralPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.moveRowUp();
	}
}
