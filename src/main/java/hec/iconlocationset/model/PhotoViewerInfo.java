/*
 * Settings for one photo: name, url, refresh interval, display flags, scale factors, an optional
 * decoded image and per-mode enable flags. addModes builds the parallel modeNames and modeUsed
 * arrays. clone copies every field on top of the DataContainer copy; it duplicates the mode arrays
 * but shares the image.
 */
package hec.iconlocationset.model;

import hec.io.DataContainer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

/**
 * info about a single photo
 */
public final class PhotoViewerInfo extends DataContainer implements Cloneable, Serializable
{
    public PhotoViewerInfo()
    {
    }

    public PhotoViewerInfo(String[] modeNames, boolean useAll, boolean useTimeSeries)
    {
        addModes(modeNames, useAll, useTimeSeries);
    }

    public String name   = "";
    public String url    = "";
    public int    refreshInterval = -1;
    
    public boolean showing = false;
    public boolean fade = false;
    public boolean hasFrame = true;
    public double xSize = 1.0;
    public double ySize = 1.0;
    
    public boolean remote = false;
    
    public BufferedImage bufferedImage = null;
    public String[] modeNames = null;
    public boolean[] modeUsed = null;

    public void loadFromMemory(byte[] memory) throws Exception
    {
        // The bytes are decoded with ImageIO. If no reader recognises the format, ImageIO.read
        // returns null and bufferedImage becomes null.
        InputStream in = new ByteArrayInputStream(memory);
        bufferedImage = ImageIO.read(in);
    }
    
    public void addModes(String[] names, boolean isValid, boolean useOnlyTimeSeries)
    {
        // A null array leaves both mode arrays as they were, which may still be null.
        if (names == null)
        {
            return;
        }
        
        modeUsed = new boolean[names.length];
        modeNames = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            modeNames[i] = names[i];
            modeUsed[i] = isValid;
            // When only time series are wanted, any mode whose name contains "Setup" is switched
            // off regardless of isValid. For example, {"Setup","Run"} with isValid true gives
            // {false,true}.
            if (useOnlyTimeSeries)
            {
                if (modeNames[i].indexOf("Setup") > -1)
                {
                    modeUsed[i] = false;
                }
            }
        }
    }
    
    @Override
    public Object clone()
    {
        PhotoViewerInfo info = new PhotoViewerInfo();
        this.clone(info);

        return info;
    }

    public void clone(PhotoViewerInfo info)
    {
        super.clone(info);
        info.name         = name;
        info.url          = url;
        info.refreshInterval = refreshInterval;
        info.showing        = showing;
        info.fade           = fade;
        info.hasFrame       = hasFrame;
        info.remote         = remote;
        info.xSize          = xSize;
        info.ySize          = ySize;
        // The image object is shared by both copies, not duplicated.
        info.bufferedImage  = bufferedImage;
        if (modeNames != null)
        {
            info.modeNames = new String[modeNames.length];
            System.arraycopy(modeNames, 0, info.modeNames, 0, modeNames.length);
        }
        if (modeUsed != null)
        {
            info.modeUsed = new boolean[modeUsed.length];
            System.arraycopy(modeUsed, 0, info.modeUsed, 0, modeUsed.length);
        }
    }
}
