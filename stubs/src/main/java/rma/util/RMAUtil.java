// Stand-in for the maker's utility class rma.util.RMAUtil: font text.
package rma.util;

import java.awt.Font;

public class RMAUtil
{
	/** "Family-STYLE-size" as java.awt.Font.decode reads it, e.g. "SansSerif-BOLD-12". */
	public static String getFontString(Font font)
	{
		String style;
		if (font.isBold() && font.isItalic())
			style = "BOLDITALIC";
		else if (font.isBold())
			style = "BOLD";
		else if (font.isItalic())
			style = "ITALIC";
		else
			style = "PLAIN";
		return font.getFamily() + "-" + style + "-" + font.getSize();
	}
}
