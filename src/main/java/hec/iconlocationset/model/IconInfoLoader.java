/*
 * Builds the list of IconInfo entries once, in the constructor, from an icon-image properties
 * file. A file at the path RMAIO resolves is preferred, and the bundled resource on the context
 * class loader is read otherwise. Each property value is one comma-separated record, turned into
 * an IconInfo with both of its images loaded through RmaImage. getIconInfoList then hands back
 * that same list, so the file is read only when an instance is made.
 */
package hec.iconlocationset.model;

import hec.iconlocationset.map.IconGlyph;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.swing.RmaImage;
import rma.util.RMAIO;

class IconInfoLoader extends IconInfoSource {



    /**
     * Returned as-is by getIconInfoList, so changes a caller makes to it are seen by every later
     * caller.
     */
    List<IconInfo> iconInfos = new ArrayList<IconInfo>();

    public IconInfoLoader() {
        Properties prop = new Properties();
        String iconImageFilename = "iconimage.properties";
        String filename = RMAIO.getPropertyFilePath(iconImageFilename);
        File f = new File(filename);
        try {
            if (f.exists()) {
                try (FileInputStream in = new FileInputStream(f)) {
                    prop.load(in);
                }
                Logger.getLogger(IconGlyph.class.getName()).log(Level.FINE, MessageFormat.format("using user supplied icon file {0}: {1}", iconImageFilename, f.getAbsolutePath()));
            } else {
                Logger.getLogger(IconGlyph.class.getName()).log(Level.FINE, "using bundled " + iconImageFilename);
                prop.load(Thread.currentThread().getContextClassLoader().getResourceAsStream("hec/iconlocationset/" + iconImageFilename));
            }
        } catch (IOException ex) {
            // After a failed read the properties may be empty, which leaves the list empty.
            Logger.getLogger(IconInfoSource.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Properties keys come in hash order, so list order need not match the file.
        Enumeration keys = prop.keys();
        String delimiter = ",";
        while (keys.hasMoreElements()) {
            String key = keys.nextElement().toString();
            String line = prop.getProperty(key);
            // Fields must be name, index, image, location image, width, height; StringTokenizer
            // skips empty fields, and fewer than six makes nextToken throw.
            StringTokenizer tokenizer = new StringTokenizer(line, delimiter);
            String name = tokenizer.nextToken();
            String indexStr = tokenizer.nextToken();
            String imgname = tokenizer.nextToken();
            String iconlocation = tokenizer.nextToken();
            String width = tokenizer.nextToken();
            String height = tokenizer.nextToken();
            // For "a,2,i.gif,l.gif,x,16", index is 2, w falls back to 20 and h is 16.
            int index = RMAIO.parseInt(indexStr);
            int w = RMAIO.parseInt(width);
            int h = RMAIO.parseInt(height);
            //Values that could not be parsed come back as MIN_VALUE; use defaults instead.
            if (index == Integer.MIN_VALUE) {
                index = 0;
            }
            if (w == Integer.MIN_VALUE) {
                w = 20;
            }
            if (h == Integer.MIN_VALUE) {
                h = 20;
            }
            IconInfo ii = new IconInfo(name, index);
            ii.width = w;
            ii.height = h;
            ii.imageName = imgname;
            ii.iconLocation = iconlocation;
            ii.imageIcon = RmaImage.getImageIcon(ii.imageName);
            ii.locationIcon = RmaImage.getImageIcon(ii.iconLocation);
            iconInfos.add(ii);
        }
    }


    @Override
    public List<IconInfo> getIconInfoList() {
        return iconInfos;
    }

}
