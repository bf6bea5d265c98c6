/*
 * Keeps the photo viewer's image matched to the visible frame's usable area by storing it in the
 * frame's width and height fields and resizing the image only when those change.
 */
package hec.iconlocationset.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PhotoViewerResizeListener extends ComponentAdapter
{

	PhotoViewerResizeListener(PhotoViewerJFrame photoviewerjframe)
	{
		frame = photoviewerjframe;
	}

	public void componentResized(ComponentEvent componentevent)
	{
		if(frame.photoViewer != null && frame.isVisible())
		{
			Dimension dimension = frame.getSize();
			Insets insets = frame.getInsets();
			// Insets and any menu bar are removed; an 800x600 frame with a 30-pixel top inset,
			// 8-pixel other insets and a 20-pixel menu bar gives 784 by 542.
			int i = dimension.height - (insets.top + insets.bottom);
			
			if (frame.menuBar != null) 
				i -= frame.menuBar.getHeight();
			
			int j = dimension.width - (insets.right + insets.left);
			if(i != frame.height || j != frame.width)
			{
				frame.height = i;
				frame.width = j;
				frame.photoViewer.resizeImage(frame.width, frame.height);
			}
			
			// The command panel is repainted on every resize of the visible frame, even when the
			// size is unchanged.
			if(frame.cmdPanel != null)
				frame.cmdPanel.repaint();
		}
	}
	
	final PhotoViewerJFrame frame;
}
