package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveLayerListener implements ActionListener
{
	final IconPropertiesDataSetPanel panel;

	RemoveLayerListener(IconPropertiesDataSetPanel f)
	{
		panel = f;
	}
	/**
	 * This invokes the removeLayerAction to remove a layer.
	 * @see IconPropertiesDataSetPanel#removeLayerAction()
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The event is not inspected, so every source triggers the same remove action.
		panel.removeLayerAction();
	}
}
