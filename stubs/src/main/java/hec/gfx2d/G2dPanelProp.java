// Stand-in for the maker's plot library class hec.gfx2d.G2dPanelProp: a plot template. Template files are text
// lines "key=value": "Title=text" gives the plot title, each "LineColor=#RRGGBB" (or "r,g,b") the colour of the
// next curve; "#" starts a comment line, other keys are left alone.
package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class G2dPanelProp
{
	String title;
	final List<Color> lineColors = new ArrayList<>();

	public void readProperties(BufferedReader reader)
	{
		try
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				int eq = line.indexOf('=');
				if (line.trim().startsWith("#") || eq < 0)
				{
					continue;
				}
				String key = line.substring(0, eq).trim();
				String value = line.substring(eq + 1).trim();
				if (key.equalsIgnoreCase("Title"))
				{
					title = value;
				}
				else if (key.equalsIgnoreCase("LineColor"))
				{
					lineColors.add(parseColor(value));
				}
			}
		}
		catch (IOException | IllegalArgumentException e)
		{
			System.out.println("Error reading plot template: " + e.getMessage());
		}
	}

	private static Color parseColor(String text)
	{
		String[] rgb = text.split(",");
		if (rgb.length == 3)
		{
			return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
				Integer.parseInt(rgb[2].trim()));
		}
		return Color.decode(text);
	}
}
