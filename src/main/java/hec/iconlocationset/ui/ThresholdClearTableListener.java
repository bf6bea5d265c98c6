/*
 * Each time the action fires, it calls the threshold editor's setTable with an empty string.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdClearTableListener
implements ActionListener
{
	final ThresholdColorBarEditor editor;

	ThresholdClearTableListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor.setTable("");
	}
}
