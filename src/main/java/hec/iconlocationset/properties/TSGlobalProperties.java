package hec.iconlocationset.properties;

import com.rma.io.RmaFile;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * This class defines all of the data associated with the global properties for
 * the time series icons.
 *
 */
public class TSGlobalProperties extends Properties {
	
	
	/**
	 * Name of property describing the size of the icon
	 */
	public static final String ICON_SIZE_PROP        	= "TimeSeriesIcons.iconSize";

	/**
	 * Name of property describing the foreground color to use for the label text
	 */
	public static final String FG_COLOR_PROP         	= "TimeSeriesIcons.foregroundColor";

	/**
	 * Name of property describing the background color for the label text and graphic.
	 */
	public static final String BG_COLOR_PROP        	= "TimeSeriesIcons.backgroundColor";

	/**
	 * Name of property describing the Font to use when drawing the text
	 */
	public static final String NAME_FONT_PROP        	= "TimeSeriesIcons.nameFont";


	/**
	 * Name of the property denoting if the site name should appear as a label in the map
	 */
	public static final String DRAW_LABELS_PROP        	= "TimeSeriesIcons.drawLabels";

	/**
	 * Name of the property denoting object should be drawn overlapping each other.
	 */
	public static final String OVERLAP_PROP           	= "TimeSeriesIcons.overlapLabels";

	/**
	 * Name of the property denoting the maximum scale at which the labels and icons should be rendered
	 */
	public static final String MAX_SCALE            	= "TimeSeriesIcons.maxScaleFactor";
	
	/**
	 * Name of the property denoting the minimum scale at which the labels and icons 
	 * should be rendered.
	 */
	public static final String MIN_SCALE                = "TimeSeriesIcons.minScaleFactor";
	
	/**
	 * Name of the property describing the width of the custom graphic
	 */
	 public static final String CUSTOM_GRAPHIC_WIDTH	= "TimeSeriesIcons.customGraphicWidth";

	/**
	 * Name of the property describing the height of the custom graphic
	 */
	 public static final String CUSTOM_GRAPHIC_HEIGHT	= "TimeSeriesIcons.customGraphicHeidht";

	/**
	 * Name of the property describing the width of the custom thumb
	 */
	 public static final String CUSTOM_THUMB_WIDTH	= "TimeSeriesIcons.customThumbWidth";

	/**
	 * Name of the property describing the height of the custom thumb
	 */
	 public static final String CUSTOM_THUMB_HEIGHT	= "TimeSeriesIcons.customThumbHeight";

	/**
	 * Name of the property describing the width of the custom color bar
	 */
	 public static final String CUSTOM_COLOR_WIDTH	= "TimeSeriesIcons.customColorWidth";

	/**
	 * Name of the property describing the height of the custom color bar
	 */
	 public static final String CUSTOM_COLOR_HEIGHT	= "TimeSeriesIcons.customColorHeight";
	
	/**
	 * Name of the property holding the custom plot template
	 */
	 public static final String CUSTOM_PLOT_TEMPLATE	= "TimeSeriesIcons.customPlotTemplate";
	 
	 /**
	 * Name of the property holding the number of stored layer templates
	 */
	 public static final String NUMBER_LAYER_PLOT_TEMPLATE	= "TimeSeriesIcons.numberLayerTemplates";

    /**
     * Template keys are this name plus a 1-based index, such as
     * "TimeSeriesIcons.userSelectedLayerTemplate1". NUMBER_LAYER_PLOT_TEMPLATE holds the count.
     */
    public static final String USER_SELECTED_LAYER_PLOT_TEMPLATE = "TimeSeriesIcons.userSelectedLayerTemplate";	 
	
	
	/**
	 * The default icon size.
	 */
	private static final int DEFAULT_ICON_SIZE 					= 1;

	/**
	 * The default background color.
	 */
	private static final Color DEFAULT_BG_COLOR_PROP        	= null;
	
	/**
	 * The default foreground color.
	 */
	private static final Color DEFAULT_FG_COLOR_PROP       		= Color.black;
	
	/**
	 * The default name font string
	 */
	private static final String DEFAULT_NAME_FONT_PROP       	= "SansSerif-PLAIN-10";
	
	/**
	 * The default value for draw labels property.
	 */
	private static final boolean DEFAULT_DRAW_LABELS_PROP      	= true;
	
	/**
	 * The default value for overlap property.
	 */
	private static final boolean DEFAULT_OVERLAP_PROP           = false;
	
	/**
	 * The default width of a graphic in default mode.
	 */
	private static final int DEFAULT_GRAPHIC_WIDTH				= 15;
	
	/**
	 * The default height of a graphic in default mode.
	 */
	private static final int DEFAULT_GRAPHIC_HEIGHT				= 15;
	
	/**
	 * The default width of a thumb graphic in default mode.
	 */
	private static final int DEFAULT_THUMB_WIDTH				= 30;
	
	/**
	 * The default height of a thumb graphic in default mode.
	 */
	private static final int DEFAULT_THUMB_HEIGHT				= 30;
	
	/**
	 * The default width of a color bar in default mode.
	 */
	private static final int DEFAULT_COLOR_WIDTH				= 70;
	
	/**
	 * The default height of a color bar in default mode.
	 */
	private static final int DEFAULT_COLOR_HEIGHT				= 8;
	
	/**
	 * Set only by a successful loadProperties, and never reset.
	 */
	boolean _loaded = false;				
	/**
	 * Relative path, resolved against the working directory. setFile replaces it.
	 */
	private String _filename  = "shared/timeSeries.properties";
 	
	 /**
     * The size of the icon when rendered in the map.
     */
    int iconSize;

 	/**
 	 * Construct a global set of properties
 	 */
 	public TSGlobalProperties(){

 	}
 	
 	/**
 	 * Only changes the path used by later load and save calls. Nothing is reloaded here.
 	 */
 	public void setFile(RmaFile file){
		_filename = file.getAbsolutePath();
 	}

    /**
     * Find out how many layer templates are stored in the properties
     * @return int number of stored layers.
     */
    private int getLayerTemplateCount() {
        // A missing or non-numeric count gives 0 because the exception is swallowed.
        try{
            return Integer.parseInt( super.getProperty(NUMBER_LAYER_PLOT_TEMPLATE) );
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Obtains the user selected templates that are stored in the properties.
     *
     * @return List of strings
     */
    public List getUserSelectedPlotTemplates() {
        int count = getLayerTemplateCount();
        List<String> vals = new ArrayList<String>(count);
        // Reads indices 1 through count. Missing entries are skipped, so the list can be shorter
        // than count.
        for(int i=0; i<count; i++){
            String str = super.getProperty(USER_SELECTED_LAYER_PLOT_TEMPLATE +  (i+1) );
            if(str != null )
                vals.add(str);
        }
        return vals;
    }

    /**
     *
     * Add a template String to the properties list so that it will hang around.
     */
    public void addUserSelectedPlotTemplates(String templ) {
        if (templ == null || templ.equals("")) {
            return;
        }
        // Duplicates are ignored. A new template goes at count + 1 and the count is raised: with a
        // count of 2 it is stored under "...userSelectedLayerTemplate3" and the count becomes "3".
        List l = getUserSelectedPlotTemplates();
        if (!l.contains(templ)) {
            int count = getLayerTemplateCount() + 1;
            super.put(USER_SELECTED_LAYER_PLOT_TEMPLATE + count, templ);
            super.put(NUMBER_LAYER_PLOT_TEMPLATE, Integer.toString(count));
        }
    }
    
    /**
     * A layer key is lyrName + "." + prop, e.g. "LAYER1.TimeSeriesIcons.iconSize". A null or empty
     * layer uses the bare key. A missing layer key does not fall back to the bare key.
     */
    public String getProp(String lyrName, String prop){
		String str;
		if(lyrName==null || lyrName.equals(""))
			str = super.getProperty(prop);
		else
			str = super.getProperty(lyrName + "." + prop);
		
		return str;
		
    }

    /**
     * def is returned only when the resolved key is absent. A stored empty string is returned as
     * is.
     */
    public String getProp(String lyrName, String prop, String def){
		String str;
		if(lyrName==null || lyrName.equals(""))
			str = super.getProperty(prop, def);
		else
			str = super.getProperty(lyrName + "." + prop, def);
		
		return str;
		
    }

    /**
     * Same key scheme as getProp. A null key or value throws NullPointerException because
     * Properties is a Hashtable.
     */
    public void setProp(String lyrName, String key, String value){
		if(lyrName==null || lyrName.equals(""))
			super.put(key, value);
		else
			super.put(lyrName + "." + key, value);
    }

	/**
	 * Get the currently set custom plot template name from the properties
	 *
	 * @return String
	 */
	public String getCustomPlotTemplate(String lyrName){
		return getProp(lyrName, CUSTOM_PLOT_TEMPLATE);
	}

	/**
	 * Sets the custom plot template name into the properties.
	 */
	public void setCustomPlotTemplate(String lyrName, String templ){
		setProp(lyrName, CUSTOM_PLOT_TEMPLATE, templ);
        // The template list is shared by all layers, whatever lyrName is given.
        addUserSelectedPlotTemplates(templ);
	}
	

	/**
	 * Returns the width of the custom graphic
	 */
	public int getCustomGraphicWidth(String lyrName){
		String str = getProp(lyrName,CUSTOM_GRAPHIC_WIDTH);
		// The second argument is the default handed to RMAIO.parseInt. The other size getters
		// follow the same pattern with their own DEFAULT_ constants.
		return RMAIO.parseInt(str,DEFAULT_GRAPHIC_WIDTH);
	}

	/**
	 * Returns the height of the custom graphic
	 */
	public int getCustomGraphicHeight(String lyrName){
		String str = getProp(lyrName,CUSTOM_GRAPHIC_HEIGHT);
		return RMAIO.parseInt(str,DEFAULT_GRAPHIC_HEIGHT);
	}

	/**
	 * Returns the width of the custom thumb
	 */
	public int getCustomThumbWidth(String lyrName){
		String str = getProp(lyrName,CUSTOM_THUMB_WIDTH);
		return RMAIO.parseInt(str,DEFAULT_THUMB_WIDTH);
	}

	/**
	 * Returns the height of the custom thumb
	 */
	public int getCustomThumbHeight(String lyrName){
		String str = getProp(lyrName,CUSTOM_THUMB_HEIGHT);
		return RMAIO.parseInt(str,DEFAULT_THUMB_HEIGHT);
	}

	/**
	 * Returns the width of the custom color bar
	 */
	public int getCustomColorWidth(String lyrName){
		String str = getProp(lyrName,CUSTOM_COLOR_WIDTH);
		return RMAIO.parseInt(str,DEFAULT_COLOR_WIDTH);
	}

	/**
	 * Returns the height of the custom color bar
	 */
	public int getCustomColorHeight(String lyrName){
		String str = getProp(lyrName,CUSTOM_COLOR_HEIGHT);
		return RMAIO.parseInt(str,DEFAULT_COLOR_HEIGHT);
	}

	/**
	 * Sets the width of the custom graphic
	 */
	public void setCustomGraphicWidth(String lyrName, int w){
		setProp(lyrName, CUSTOM_GRAPHIC_WIDTH,Integer.toString(w));
	}

	/**
	 * Sets the height of the custom graphic
	 */
	public void setCustomGraphicHeight(String lyrName, int h){
		setProp(lyrName, CUSTOM_GRAPHIC_HEIGHT,Integer.toString(h));
	}

	/**
	 * Sets the width of the custom thumb
	 */
	public void setCustomThumbWidth(String lyrName, int w){
		setProp(lyrName, CUSTOM_THUMB_WIDTH,Integer.toString(w));
	}

	/**
	 * Sets the height of the custom thumb
	 */
	public void setCustomThumbHeight(String lyrName, int h){
		setProp(lyrName, CUSTOM_THUMB_HEIGHT,Integer.toString(h));
	}

	/**
	 * Sets the width of the custom color bar
	 */
	public void setCustomColorWidth(String lyrName, int w){
		setProp(lyrName, CUSTOM_COLOR_WIDTH,Integer.toString(w));
	}

	/**
	 * Sets the height of the custom color bar
	 */
	public void setCustomColorHeight(String lyrName, int h){
		setProp(lyrName, CUSTOM_COLOR_HEIGHT,Integer.toString(h));
	}

 	public int getIconSize(String lyrName){
 		String str = getProp(lyrName, ICON_SIZE_PROP);
 		return RMAIO.parseInt(str,DEFAULT_ICON_SIZE);
 	}

 	public void setIconSize(String lyrName, int size){
		setProp(lyrName, ICON_SIZE_PROP, Integer.toString(size));
 	}

    /**
     * Retrieves the current foreground color to use when drawing the site name label. If not set, defaults
     * to black.
     * @param lyr String LayerName
     * @return Color Foreground Color
     */
	public Color getLabelForeground(String lyr){
		String str = getProp(lyr, FG_COLOR_PROP);
		if(str == null)
			return DEFAULT_FG_COLOR_PROP;
		else{
			// Reads the signed decimal written by setLabelForeground, e.g. black is stored as
			// "-16777216". Color.decode yields an opaque color, so alpha is not restored.
			// Non-numeric text throws NumberFormatException.
			return Color.decode(str);
		}
	}

    /**
     * Sets the current foreground color to use when drawing the site name label.
     * @param lyr String LayerName
     * @param c Color Foreground Color
     */
	public void setLabelForeground(String lyr, Color c){
		// getRGB packs alpha into the high byte, so opaque colors are stored as negative numbers,
		// e.g. red is "-65536".
		setProp(lyr, FG_COLOR_PROP, ""+c.getRGB());
	}

    /**
     * Retrieves the current font to use when drawing the site name label.
     * @param lyr String LayerName
     * @return Font Label Font
     */
	public Font getFont(String lyr){
		String str = getProp(lyr, NAME_FONT_PROP, DEFAULT_NAME_FONT_PROP);
		// An empty stored string also falls back to the default font.
		if(str==null || str.length()==0)
			return Font.decode(DEFAULT_NAME_FONT_PROP);
		return Font.decode(str);
	}

    /**
     * Sets the current Font to use when drawing the site name label.
     * @param lyr String LayerName
     * @param f Font Label Font
     */
	public void setFont(String lyr, Font f){
		setProp(lyr, NAME_FONT_PROP, RMAUtil.getFontString(f));
	}
	
	public Color getBackgroundColor(String lyrName){
		String str = getProp(lyrName, BG_COLOR_PROP);
		if(str == null)
			return DEFAULT_BG_COLOR_PROP;
		else
			return Color.decode(str);
	}

	public void setBackgroundColor(String lyrName, Color c){
        // A null color removes both the layer key and the bare key. getBackgroundColor then
        // returns null, its default.
        if(c == null){
            remove(lyrName + "."+BG_COLOR_PROP);
            remove(BG_COLOR_PROP);
        }else
            setProp(lyrName, BG_COLOR_PROP, "" + c.getRGB());
	}

	public boolean drawLabels(String lyrName){
		// A null or empty layer always draws labels, ignoring any stored bare value.
		if(lyrName == null || lyrName.length()== 0)
			return true;
		String str = getProp(lyrName, DRAW_LABELS_PROP);
		if(str != null) {
			// Boolean.valueOf gives true only for "true" in any case. Any other text reads as
			// false, not as the default.
			return Boolean.valueOf(str);
		}else{
			return DEFAULT_DRAW_LABELS_PROP;
		}
	}

	public void setDrawLabels(String lyrName, boolean b){
		setProp(lyrName, DRAW_LABELS_PROP, Boolean.toString(b));
	}

	public boolean overlapLabels(String lyrName){
		String str = getProp(lyrName, OVERLAP_PROP);
		if(str!=null) {
			return Boolean.valueOf(str);
		}else{
			return DEFAULT_OVERLAP_PROP;
		}
	}

	public void setOverlapLabels(String lyrName, boolean b){
		setProp(lyrName, OVERLAP_PROP, Boolean.toString(b));
	}

	public int getMaximumScale(String lyrName){
		String str = getProp(lyrName, MAX_SCALE);
		// An unset maximum gives Integer.MAX_VALUE and an unset minimum (below) gives
		// Integer.MIN_VALUE, so together they cover every int scale.
		return RMAIO.parseInt(str,Integer.MAX_VALUE);
	}

	public int getMinimumScale(String lyrName){
		String str = getProp(lyrName, MIN_SCALE);
		return RMAIO.parseInt(str,Integer.MIN_VALUE);
	}

	public void setMaximumScale(String lyrName, int scale){
		setProp(lyrName, MAX_SCALE, Integer.toString(scale));
	}

	public void setMinimumScale(String lyrName, int scale){
		setProp(lyrName, MIN_SCALE, Integer.toString(scale));
	}


	/**
	 * Has this object been loaded from a file?
	 * @return boolean isLoaded
	 */
	public boolean isLoaded(){
		return _loaded;
	}


	/**
	 * Loading merges into the current entries rather than replacing them. A missing file leaves
	 * the entries unchanged and _loaded false.
	 */
	public void loadProperties(){
		File f = new File(_filename);
		if(f.exists()){
			try(FileReader reader = new FileReader(f)){
				load(reader);
				_loaded = true;
			}catch(IOException ioe){
				Logger.getLogger(TSGlobalProperties.class.getName()).log(Level.INFO, ioe.getMessage(), ioe);
			}
		}else{
			Logger.getLogger(TSGlobalProperties.class.getName()).log(Level.FINE, "Properties file: {0} does not exist.", _filename);
		}
	}

    /**
     * Creates the properties required for  this file.
     * @param p Properties to fill with default values
     * @return the given properties, or null if null was given
     */
    public Properties createProperties(Properties p){
        // Fills the given object, not this one, and only with bare, non-layer keys. Background
        // color, scales and plot templates are not written, so their getters keep their built-in
        // defaults.
        if(p == null) return p;
        p.setProperty(ICON_SIZE_PROP, "" + DEFAULT_ICON_SIZE);
        p.setProperty(FG_COLOR_PROP, "" + DEFAULT_FG_COLOR_PROP.getRGB());
        p.setProperty(NAME_FONT_PROP, DEFAULT_NAME_FONT_PROP);
        p.setProperty(DRAW_LABELS_PROP, "" + DEFAULT_DRAW_LABELS_PROP);
        p.setProperty(OVERLAP_PROP, "" + DEFAULT_OVERLAP_PROP);
        p.setProperty(CUSTOM_COLOR_HEIGHT, "" + DEFAULT_COLOR_HEIGHT);
        p.setProperty(CUSTOM_COLOR_WIDTH, "" + DEFAULT_COLOR_WIDTH);
        p.setProperty(CUSTOM_THUMB_HEIGHT, "" + DEFAULT_THUMB_HEIGHT);
        p.setProperty(CUSTOM_THUMB_WIDTH, "" + DEFAULT_THUMB_WIDTH);
        p.setProperty(CUSTOM_GRAPHIC_HEIGHT, "" + DEFAULT_GRAPHIC_HEIGHT);
        p.setProperty(CUSTOM_GRAPHIC_WIDTH, "" + DEFAULT_GRAPHIC_WIDTH);
        p.setProperty(NUMBER_LAYER_PLOT_TEMPLATE, "0");
        return p;
    }             
	
	public void saveProperties(){
		File f = new File(_filename);
		try(FileWriter writer = new FileWriter(f)){
			// Overwrites the file with every entry, including layer-prefixed keys.
			store(writer, "");
		}catch(IOException ioe){
			Logger.getLogger(TSGlobalProperties.class.getName()).log(Level.SEVERE, ioe.getMessage(), ioe);
		}
	}
	
	/**
	 * Test method for loading and saving properties.
	 */
	public static void runTest(){
		// Uses the default relative path and expects that file to give LAYER1 a maximum scale of
		// 100.
		TSGlobalProperties gp = new TSGlobalProperties();
		gp.loadProperties();
		int max = gp.getMaximumScale("LAYER1");
		if(max != 100)
			System.err.println("ERROR - Could not retrieve the maximum scale");
		else
			System.out.println("SUCCESS");
		gp.saveProperties();
	}
	
	
}
