/*
 * Each time the action fires, it asks the threshold editor to open thresholds by calling
 * openThresholds.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdOpenListener
implements ActionListener
{
	final ThresholdColorBarEditor editor;

	ThresholdOpenListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor.openThresholds();
	}
}
