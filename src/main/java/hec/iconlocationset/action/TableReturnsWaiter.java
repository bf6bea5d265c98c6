/*
 * Runs on its own thread, which TabulateIconAction starts after starting a DataTableDisplay, so
 * waiting for the returns blocks neither the Swing thread nor the action.
 */
package hec.iconlocationset.action;

import hec.iconlocationset.ui.DataTableDisplay;

class TableReturnsWaiter implements Runnable
{
	TableReturnsWaiter(TabulateIconAction owner, DataTableDisplay waiter)
	{
		this.owner = owner;
		this.waiter = waiter;
	}

	/**
	 * Blocks until the table display's returns arrive. Any exception is swallowed, so the thread
	 * just ends.
	 */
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
	final TabulateIconAction owner;
	final DataTableDisplay waiter;
}
