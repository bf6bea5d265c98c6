/*
 * Passes action events of the names combo box to the panel's buttonSelected, so choosing another
 * set name in the list is handled just like a radio button change.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameSelectionNamesComboListener implements ActionListener
{
	final ThresholdColorBarEditor.NameSelectionPanel panel;

	NameSelectionNamesComboListener(ThresholdColorBarEditor.NameSelectionPanel nameselectionpanel)
	{
		panel = nameselectionpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// Forwards every action to buttonSelected, ignoring the event's source and id.
		panel.buttonSelected();
	}
}
