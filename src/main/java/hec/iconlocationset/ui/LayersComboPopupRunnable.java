/*
 * Reopens the layers combo popup on a later event-queue turn, so it stays open across layer
 * toggles.
 */
package hec.iconlocationset.ui;

class LayersComboPopupRunnable implements Runnable
{
	final LayersComboListener listener;

	LayersComboPopupRunnable(LayersComboListener lcl)
	{
		listener = lcl;
	}

	public void run()
	{
		listener.panel._layersCombo.showPopup();
	}
}
