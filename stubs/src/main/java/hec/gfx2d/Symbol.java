// Stand-in for the maker's plot class hec.gfx2d.Symbol: draws a point symbol. Only the square
// (type 1), the one symbol the project draws, is drawn here; other types draw nothing.
package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;

public class Symbol
{
	private static final int SQUARE = 1;

	/** Draws the square symbol of the given size centred on x, y, filled and outlined. */
	public static void draw(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, int size)
	{
		if (type != SQUARE)
			return;
		int s = Math.max(size, 1), r = s / 2;
		if (fillColor != null)
			g.setColor(fillColor);
		g.fillRect(x - r, y - r, s, s);
		g.setColor(lineColor);
		g.drawRect(x - r, y - r, s, s);
	}
}
