/*
 * Each time the action fires, it calls resize(4) on the photo viewer frame; the sibling listeners
 * pass 2, 3 and 5.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoViewerResize4Listener implements ActionListener{
	final PhotoViewerJFrame frame;

	PhotoViewerResize4Listener(PhotoViewerJFrame photoviewerjframe)
	{
		frame = photoviewerjframe;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		frame.resize(4);
	}
}
