/*
 * Item listener that calls changeDataSets on its panel when an item becomes selected. Deselection
 * events, which Swing sends alongside a selection, are ignored so that the panel reacts once per
 * change.
 */
package hec.iconlocationset.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DataSetChangeListener implements ItemListener
{  
	final IconPropertiesDataSetPanel panel;

	DataSetChangeListener(IconPropertiesDataSetPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (ItemEvent.DESELECTED == e.getStateChange())
		{ 
			return;		
		}
		panel.changeDataSets();		
	}
}
