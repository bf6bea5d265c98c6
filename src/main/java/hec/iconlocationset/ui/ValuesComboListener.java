/*
 * Passes value selections to the panel and, if the values popup is still showing, queues a task to
 * reopen it after the event.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ValuesComboListener implements ActionListener
{
	final IconComboboxPanel panel;

	ValuesComboListener(IconComboboxPanel p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Other action commands from the combo are ignored.
		if (e.getActionCommand().equals("comboBoxChanged"))
		{
			panel.valuesComboSelected(e);
			if (panel._valuesCombo.isPopupVisible())
			{
				SwingUtilities.invokeLater(new ValuesComboPopupRunnable(this));
			}
		}
	}
}
