/*
 * Each time the action fires, it calls the editor's regularCumulativeSelected, the same call
 * ThresholdRegularCumulativeListener makes.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThresholdRegularSelectListener implements ActionListener {
	final ThresholdColorBarEditor editor;

	ThresholdRegularSelectListener(ThresholdColorBarEditor thresholdColorBarEditor)
	{
		editor = thresholdColorBarEditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		editor.regularCumulativeSelected();
	}
}
