/*
 * Routes clicks on the color editor's OK, Apply, Cancel, Insert Row and Delete Row buttons to the
 * matching editor action by comparing the event source with each button field, so one listener
 * serves them all.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorEditorButtonListener implements ActionListener
{
	final ColorEditorBase editor;

	ColorEditorButtonListener(ColorEditorBase e)
	{
		editor = e;
	}

	/**
	 * This handles the editor's OK, Apply, Cancel, Insert Row and
	 * Delete Row buttons.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Sources are matched by reference, so an event from any other component does nothing.
		if (source== editor.jButtonOk)
		{
			editor.applyAndClose(e);
		}
		else if (source== editor.jButtonApply)
		{
			editor.applyOnly(e);
		}
		else if (source== editor.jButtonCancel)
		{
			editor.closeDialog();
		}
		else if (source==editor.jButtonInsertRow)
		{
			editor._colorTablePanel.insertRow();
		}
		else if (source==editor.jButtonDeleteRow)
		{
			editor._colorTablePanel.deleteRow();
		}

	}
}
