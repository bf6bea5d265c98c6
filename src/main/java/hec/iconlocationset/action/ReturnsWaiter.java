/*
 * Runnable that blocks its thread in the display's waitForReturns and ends silently if that call
 * throws any exception.
 */
package hec.iconlocationset.action;

import hec.iconlocationset.ui.IconPlotDataDisplay;

class ReturnsWaiter implements Runnable
{
	ReturnsWaiter(PlotIconAction owner, IconPlotDataDisplay waiter)
	{
		this.owner = owner;
		this.waiter = waiter;
	}
	
	public void run()
	{
		try
		{
			waiter.waitForReturns();
		}
		catch(Exception e)
		{
		}
		
	}
	final PlotIconAction owner;
	final IconPlotDataDisplay waiter;
}
