/*
 * Each time the action fires, it calls the editor's regularCumulativeSelected, the same call
 * ThresholdRegularSelectListener makes.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdRegularCumulativeListener
implements ActionListener
{
	final ThresholdColorBarEditor editor;

	ThresholdRegularCumulativeListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor.regularCumulativeSelected();
	}
}
