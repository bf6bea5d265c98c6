/*
 * Reopens the values combo popup on a later event-queue turn, so it stays open after a pick.
 */
package hec.iconlocationset.ui;

class ValuesComboPopupRunnable implements Runnable
{
	final ValuesComboListener listener;

	ValuesComboPopupRunnable(ValuesComboListener lcl)
	{
		listener = lcl;
	}

	public void run()
	{
		listener.panel._valuesCombo.showPopup();
	}
}
