/*
 * Each time the action fires, it calls the threshold color bar editor's cancel method.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdCancelListener
implements ActionListener
{
	final ThresholdColorBarEditor editor;

	ThresholdCancelListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor.cancel();
	}
}
