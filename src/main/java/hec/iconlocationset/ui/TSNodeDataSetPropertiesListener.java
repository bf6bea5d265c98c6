/*
 * Dispatches action events by comparing the source with the owner's controls. OK runs its handler,
 * Cancel calls hideFromAction, the threshold colors button runs its handler, and the data name
 * field triggers changeDataSets. Any other source is ignored.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TSNodeDataSetPropertiesListener
implements ActionListener
{
	final TSNodeDataSetProperties owner;

	TSNodeDataSetPropertiesListener(TSNodeDataSetProperties tSNodeDataSetProperties)
	{
		owner = tSNodeDataSetProperties;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		Object obj = actionevent.getSource();
		if(obj == owner.OKButton)
			owner.OKButton_ActionPerformed(actionevent);
		else
		if(obj == owner.CancelButton)
			owner.hideFromAction(actionevent);
		else
		if(obj == owner.thresholdColorsButton)
			owner.jButtonThresholdColors_actionPerformed(actionevent);
		else
		if(obj == owner._dataNameField)
			owner.changeDataSets();
	}
}
