package hec.iconlocationset.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PropertiesCloseListener extends WindowAdapter
{
	final TSNodeDataSetProperties properties;

	PropertiesCloseListener(TSNodeDataSetProperties p)
	{
		properties = p;
	}

	/**
	 * This will call the properties.hideFromWindow method when
	 * the window is closing.
	 */
	public void windowClosing(WindowEvent e)
	{
		Object source=e.getSource();
		// Only the properties window itself triggers hiding; the event is passed through to it.
		if (source==properties)
		{
			properties.hideFromWindow(e);
		}
	}
}
