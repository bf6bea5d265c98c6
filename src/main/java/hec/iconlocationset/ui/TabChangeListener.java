package hec.iconlocationset.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
	final IconNodePropertiesDialog dialog;

	TabChangeListener(IconNodePropertiesDialog d)
	{
		dialog = d;
	}

	/**
	 * This invokes the dialog's tabbedSelectedAction when the
	 * selected tab changes.
	 * @see IconNodePropertiesDialog#tabbedSelectedAction()
	 */
	public void stateChanged(ChangeEvent ce)
	{
		// Fires for every selection change, including ones made in code, not only on clicks.
		dialog.tabbedSelectedAction();
	}

}
