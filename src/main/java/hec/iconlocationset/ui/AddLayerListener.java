package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddLayerListener implements ActionListener
{
	final IconPropertiesDataSetPanel panel;

	AddLayerListener(IconPropertiesDataSetPanel p)
	{
		panel = p;
	}
	/**
	 * This invokes the addLayerAction to add a layer.
	 * @see IconPropertiesDataSetPanel#addLayerAction()
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The event is not inspected, so every source triggers the same add action.
		panel.addLayerAction();
	}
}
