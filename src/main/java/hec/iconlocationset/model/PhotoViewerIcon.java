/*
 * Swing icon that shows a photo by delegating size, image and painting to a PhotoViewer, and adds
 * a one-pixel black frame. It keeps a clone of the PhotoViewerInfo it was built from, while the
 * viewer receives the caller's original object. Observer registration and done are passed straight
 * through to the viewer.
 */
package hec.iconlocationset.model;

import hec.iconlocationset.ui.PhotoViewer;
import hec.map.LocalRect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Observer;

import javax.swing.ImageIcon;

public class PhotoViewerIcon extends ImageIcon
{
    public PhotoViewerIcon(Component parent, PhotoViewerInfo pvi)
    {
        _parent = parent;
        // Because of the clone, getPhotoViewerInfo returns settings whose fields stay the same
        // when the caller later changes its own object.
        _photoViewerInfo = (PhotoViewerInfo) pvi.clone();
        photoViewer = new PhotoViewer(parent, pvi);
    }

    PhotoViewer photoViewer;
    PhotoViewerInfo _photoViewerInfo;
    Component _parent;

    public PhotoViewerInfo getPhotoViewerInfo()
    {
        return _photoViewerInfo;
    }

    public PhotoViewer getPhotoViewer()
    {
        return photoViewer;
    }

    /**
     * Returns whether the photo viewer has an image.
     */
    public boolean haveImage()
    {
        if (photoViewer == null)
        {
            return false;
        }
        else
        {
            return photoViewer.haveImage();
        }
    }

    @Override
    public int getIconHeight()
    {
        return photoViewer.getHeight();
    }

    @Override
    public int getIconWidth()
    {
        return photoViewer.getWidth();
    }

    @Override
    public Image getImage()
    {
        return photoViewer.getImage();
    }

    @Override
    public void paintIcon(Component component, Graphics g, int x, int y)
    {
        photoViewer.paint(g, x, y);
        // make a border
        g.setColor(Color.black);

        // The frame sits one pixel outside the image. For a 100x50 photo drawn at (10,10), it runs
        // from (9,9) to (110,60).
        g.drawRect(x - 1, y - 1, getIconWidth() + 1, getIconHeight() + 1);
    }

    public LocalRect getRectangle()
    {
        LocalRect rect = new LocalRect();
        int w = getIconWidth();
        int h = getIconHeight();

        // The rectangle is centred on the origin, and with an odd size the extra pixel falls right
        // or down. For example, width 5 gives l=-2 and r=3.
        rect.l = -(w / 2);
        rect.r = rect.l + w;
        rect.t = -(h / 2);
        rect.b = rect.t + h;
        
        return rect;
    }

    public void addObserver(Observer observer)
    {
        photoViewer.addObserver(observer);
    }

    public void removeObserver(Observer observer)
    {
        photoViewer.removeObserver(observer);
    }

    public void done()
    {
        photoViewer.done();
    }
}
