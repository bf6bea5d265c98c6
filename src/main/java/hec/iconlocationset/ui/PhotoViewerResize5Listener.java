/*
 * Each time the action fires, it calls resize(5) on the photo viewer frame; the sibling listeners
 * pass 2, 3 and 4.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoViewerResize5Listener
implements ActionListener
{
	final PhotoViewerJFrame frame;

	PhotoViewerResize5Listener(PhotoViewerJFrame photoviewerjframe)
	{
		frame = photoviewerjframe;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		frame.resize(5);
	}
}
