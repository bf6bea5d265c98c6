/*
 * Calls done() on the photo viewer frame when any window this listener is registered on starts
 * closing, without checking the source.
 */
package hec.iconlocationset.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DoneOnCloseListener extends WindowAdapter
{
	final PhotoViewerJFrame frame;

	DoneOnCloseListener(PhotoViewerJFrame f)
	{
		frame = f;
	}
	/**
	 * This windowClosing invokes the frame.done() method
	 */
	public void windowClosing(WindowEvent e)
	{
		frame.done();
	}
}
