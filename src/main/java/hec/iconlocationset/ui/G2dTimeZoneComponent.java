/*
 * Time zone hook that, when given a zone, sets the zone ID as the title of the G2dPanel that is
 * its parent's first child; it reports no current zone.
 */
package hec.iconlocationset.ui;

import hec.gfx2d.G2dPanel;

import java.awt.Component;
import java.util.TimeZone;

import rma.services.tz.TimeZoneComponent;

class G2dTimeZoneComponent extends Component implements TimeZoneComponent
{

	final IconPlotDialog dialog;

	G2dTimeZoneComponent(IconPlotDialog dialog)
	{
		super();		
		this.dialog = dialog;
	}

	public void setTimeZone(TimeZone tz) 
	{
		// Only a first sibling that is a G2dPanel gets the new title; otherwise the zone is
		// ignored.
		Component g2dPanelComp = this.getParent().getComponent(0);//should be a g2d panel
		if (g2dPanelComp instanceof G2dPanel)
			((G2dPanel)g2dPanelComp).setTitle(tz.getID());
	}

	public TimeZone getTimeZone() 
	{
		return null;
	}

}
