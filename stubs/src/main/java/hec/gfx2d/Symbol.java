// Stand-in for the maker's plot class hec.gfx2d.Symbol: draws a point symbol.
package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;

public class Symbol
{
	public static final int NONE = 0;
	public static final int SQUARE = 1;
	public static final int CIRCLE = 2;
	public static final int TRIANGLE = 3;
	public static final int DIAMOND = 4;
	public static final int X = 5;
	public static final int PLUS = 6;

	/** Draws the symbol of the given type and size centred on x, y, filled and outlined. */
	public static void draw(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, int size)
	{
		int s = Math.max(size, 1), r = s / 2;
		int[] xs = null, ys = null;
		switch (type) {
			case NONE:
				return;
			case CIRCLE:
				fill(g, fillColor);
				g.fillOval(x - r, y - r, s, s);
				g.setColor(lineColor);
				g.drawOval(x - r, y - r, s, s);
				return;
			case TRIANGLE:
				xs = new int[] {x, x + r, x - r};
				ys = new int[] {y - r, y + r, y + r};
				break;
			case DIAMOND:
				xs = new int[] {x, x + r, x, x - r};
				ys = new int[] {y - r, y, y + r, y};
				break;
			case X:
				g.setColor(lineColor);
				g.drawLine(x - r, y - r, x + r, y + r);
				g.drawLine(x - r, y + r, x + r, y - r);
				return;
			case PLUS:
				g.setColor(lineColor);
				g.drawLine(x - r, y, x + r, y);
				g.drawLine(x, y - r, x, y + r);
				return;
			default:
				fill(g, fillColor);
				g.fillRect(x - r, y - r, s, s);
				g.setColor(lineColor);
				g.drawRect(x - r, y - r, s, s);
				return;
		}
		fill(g, fillColor);
		g.fillPolygon(xs, ys, xs.length);
		g.setColor(lineColor);
		g.drawPolygon(xs, ys, xs.length);
	}

	static void fill(Graphics g, Color fillColor)
	{
		if (fillColor != null)
			g.setColor(fillColor);
	}
}
