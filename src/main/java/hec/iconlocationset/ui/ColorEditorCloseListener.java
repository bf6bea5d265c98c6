package hec.iconlocationset.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ColorEditorCloseListener extends WindowAdapter
{
	final ColorEditorBase editor;

	ColorEditorCloseListener(ColorEditorBase e)
	{
		// Acts only when the closing window is the editor itself; events from any other window are
		// ignored.
		editor = e;
	}
	/**
	 * This method will close the editor when its window is closing.
	 */
	public void windowClosing(WindowEvent e)
	{
		final Object source=e.getSource();
		if (source==editor)
		{
			editor.closeDialog();
		}
	}
}
