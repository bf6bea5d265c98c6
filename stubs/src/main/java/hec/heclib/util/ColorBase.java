// Stand-in for the maker's colour class hec.heclib.util.ColorBase: the named colour list, names to
// colours and back, and "label,colour,label,colour" settings strings.
package hec.heclib.util;

import java.awt.Color;
import java.util.Vector;

public class ColorBase
{
	static final String[] NAMES = {"Black", "White", "Red", "Green", "Blue", "Yellow", "Orange",
		"Pink", "Cyan", "Magenta", "Gray", "LightGray", "DarkGray", "DarkRed", "DarkGreen",
		"DarkBlue", "DarkYellow", "DarkOrange", "Purple", "Brown", "LightBlue", "LightGreen",
		"LightYellow", "DarkCyan", "DarkMagenta"};
	static final Color[] COLORS = {Color.black, Color.white, Color.red, Color.green, Color.blue,
		Color.yellow, Color.orange, Color.pink, Color.cyan, Color.magenta, Color.gray,
		Color.lightGray, Color.darkGray, new Color(139, 0, 0), new Color(0, 100, 0),
		new Color(0, 0, 139), new Color(204, 204, 0), new Color(255, 140, 0), new Color(128, 0, 128),
		new Color(139, 69, 19), new Color(173, 216, 230), new Color(144, 238, 144),
		new Color(255, 255, 224), new Color(0, 139, 139), new Color(139, 0, 139)};

	public static String[] getColorNames()
	{
		return NAMES.clone();
	}

	public static Color[] getColorValues()
	{
		return COLORS.clone();
	}

	/** A listed name (any case) or "#RRGGBB"; null for anything else. */
	public static Color getColorFromName(String name)
	{
		if (name == null)
			return null;
		String s = name.trim();
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(s))
				return COLORS[i];
		}
		if (s.matches("#[0-9A-Fa-f]{6}"))
			return new Color(Integer.parseInt(s.substring(1), 16));
		return null;
	}

	/** The listed name of the colour, or "#RRGGBB" for an unlisted one. */
	public static String getNameFromColor(Color color)
	{
		int i = getColorIndex(color);
		if (i >= 0)
			return NAMES[i];
		return color == null ? null : String.format("#%06X", color.getRGB() & 0xFFFFFF);
	}

	/** Index of the colour in the list by RGB, or -1. */
	public static int getColorIndex(Color color)
	{
		if (color == null)
			return -1;
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i].getRGB() == color.getRGB())
				return i;
		}
		return -1;
	}

	public static String getNameFromIndex(int index)
	{
		return index >= 0 && index < NAMES.length ? NAMES[index] : null;
	}

	/**
	 * Splits "label,colour,label,colour,..." into labels and colours (both cleared first). With
	 * colorFirst the text starts with a colour whose label is empty: "Blue,10,Red" gives labels
	 * "", "10" and colours Blue, Red. A pair whose colour is not a colour is skipped; a last label
	 * without a colour is kept, so the two lists then differ in size.
	 */
	public static void parseSettingsString(String settings, Vector labels, Vector colors, boolean colorFirst)
	{
		labels.removeAllElements();
		colors.removeAllElements();
		if (settings == null || settings.trim().length() == 0)
			return;
		String[] tokens = ((colorFirst ? "," : "") + settings).split(",", -1);
		for (int i = 0; i < tokens.length; i += 2) {
			String label = tokens[i].trim();
			if (i + 1 >= tokens.length) {
				if (label.length() > 0)
					labels.add(label);
				break;
			}
			Color color = getColorFromName(tokens[i + 1]);
			if (color != null) {
				labels.add(label);
				colors.add(color);
			}
		}
	}
}
