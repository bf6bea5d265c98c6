/*
 * Each time the action fires, it calls the threshold color bar editor's save method.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdSaveListener
implements ActionListener
{
	final ThresholdColorBarEditor editor;

	ThresholdSaveListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor.save();
	}
}
