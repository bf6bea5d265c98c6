/*
 * Forwards any press that is the platform popup trigger, or any right-button press, to the panel's
 * layerListPopupMenuAction with the press point.
 */
package hec.iconlocationset.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class LayerListPopupListener extends MouseAdapter
{
	final IconPropertiesDataSetPanel panel;

	LayerListPopupListener(IconPropertiesDataSetPanel iconpropertiesdatasetpanel)
	{
		panel = iconpropertiesdatasetpanel;
	}

	public void mousePressed(MouseEvent mouseevent)
	{
		if(mouseevent.isPopupTrigger() || SwingUtilities.isRightMouseButton(mouseevent))
		{
			Point point = mouseevent.getPoint();
			panel.layerListPopupMenuAction(point);
		}
	}
}
