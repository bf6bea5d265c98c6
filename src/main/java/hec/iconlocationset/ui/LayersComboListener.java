package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class LayersComboListener implements ActionListener
{
	final IconComboboxPanel panel;

	LayersComboListener(IconComboboxPanel p)
	{
		panel = p;
	}
	/**
	 * This invokes the panel.layersComboSelected method.
	 * If the popup is visible it then queues a LayersComboPopupRunnable
	 * with invokeLater to show the popup again.
	 */
	public void actionPerformed(ActionEvent e)
	{
		panel.layersComboSelected();
		// Queued rather than shown now, so the popup is reshown only after the current selection
		// event has been fully handled.
		if (panel._layersCombo.isPopupVisible())
		{
			SwingUtilities.invokeLater(new LayersComboPopupRunnable(this));
		}
	}
}
