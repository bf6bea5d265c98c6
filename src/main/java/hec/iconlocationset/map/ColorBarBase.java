package hec.iconlocationset.map;

import hec.gfx2d.ColorBarIcon;
import hec.heclib.util.ColorBase;
import hec.heclib.util.ObjectContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class ColorBarBase extends ColorBarIcon {

	protected String _colorSettings = null;
	protected double[] _colorValues = null;
	protected Color[] _colorsArray = null;


	public ColorBarBase() {
		super();
	}


	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
		// The border is drawn after the superclass paint so it sits on top. When selected, a
		// second rectangle is drawn one pixel outside it.
		g.setColor(_borderColor);
		g.drawRect(x, y, getIconWidth(), getIconHeight());
		if(_selected) {
			g.setColor(_borderColor);
			g.drawRect(x-1, y-1, getIconWidth()+2, getIconHeight()+2);		
		}
	}


	/**
	 * A null setting is stored as an empty string. Both arrays are replaced on every call.
	 */
	protected void parseColorSettings(String settings) {
		if (settings != null){
			_colorSettings = settings;	
		} else {
			_colorSettings = "";
		}
		ObjectContainer valueArrayContainer = new ObjectContainer();
		ObjectContainer colorArrayContainer = new ObjectContainer();
		getColorValueArray(_colorSettings,valueArrayContainer,colorArrayContainer);
		_colorValues = (double[])valueArrayContainer.object;
		_colorsArray = (Color[])colorArrayContainer.object;
	}


	/**
	 * Splits comma-separated settings. Tokens that name a color fill the color array and other
	 * tokens are parsed as numbers; unparseable tokens are skipped. Each array is half the token
	 * count, rounded up, so 5 tokens give 3 slots.
	 */
	public static void getColorValueArray(String colorSettings,ObjectContainer valueArrayContainer,ObjectContainer colorArrayContainer){
		if (colorSettings == null){
			colorSettings = "";
		}
		StringTokenizer st = new StringTokenizer(colorSettings,",");
		int tokens = st.countTokens();
		int theArraySize = tokens/2;
		try{
			if (theArraySize*2 != tokens){
				theArraySize += 1;
			}
		}catch(Exception e){
			throw e;
		}
		double[] colorValues = new double[theArraySize];
		Color[] colorArray = new Color[theArraySize];
		int iColors = 0;
		int iValues = 0;
		double dv = 0;
		while (st.hasMoreTokens()) {
			String oneToken = st.nextToken();
			// first check for a color
			Color oneColor = getColor(oneToken);
			try {
				if (oneColor != null) {
					colorArray[iColors++] = oneColor;
				}
				else {
					try {
						dv = Double.valueOf(oneToken).doubleValue();
						colorValues[iValues++] = dv;
					} catch (Exception e2) {}
				}
			}catch(Exception e){
				throw e;
			}
		}
		try {
			// Only the first empty slot is filled, by copying the previous entry. For example,
			// "red,1,blue,2,3" gives colors red, blue, blue and values 1, 2, 3. With no entry to
			// copy the slots stay empty.
			if (iColors > 0 && iColors < theArraySize){
				colorArray[iColors] = colorArray[iColors-1];
			}
		}catch(Exception e){
			throw e;
		}
		try {
			if (iValues > 0 && iValues < theArraySize){
				colorValues[iValues] = colorValues[iValues-1];
			}
		}catch(Exception e){
			throw e;
		}
		valueArrayContainer.object = colorValues;
		colorArrayContainer.object = colorArray;
	}

	public String getColorSettings() {
		return _colorSettings;
	}

	/**
	 * Looks up a color by name through ColorBase.
	 * @param colorString String with a color name.
	 * @return the matching color, or null if none was found
	 */
	public static Color getColor(String colorString){
		return ColorBase.getColorFromName(colorString);
	}


}
