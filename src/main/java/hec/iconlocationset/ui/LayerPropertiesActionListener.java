/*
 * Action listener tied to one layer index at construction; each action calls
 * layerItemPropertiesAction on the data set panel with that fixed index, so each layer control
 * needs its own instance.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerPropertiesActionListener implements ActionListener
{
	final int layerIndex;
	final IconPropertiesDataSetPanel panel;
	LayerPropertiesActionListener(IconPropertiesDataSetPanel panel, int ix)
	{
		this.panel = panel;
		this.layerIndex = ix;
	}
		 public void actionPerformed(ActionEvent e)
		{
			 panel.layerItemPropertiesAction(layerIndex);
		}
	}
