// Stand-in for the maker's plot library class hec.gfx2d.DataTypeFactory: gives the line properties (here the line
// colour) of the data sets of a plot, taking the colours in turn from a palette that reset starts again.
package hec.gfx2d;

import java.awt.Color;
import java.util.Vector;

public class DataTypeFactory
{
	private static final DataTypeFactory FACTORY = new DataTypeFactory();
	private static final Color[] PALETTE = {Color.blue, Color.red, new Color(0, 140, 0), Color.magenta,
		Color.orange.darker(), Color.cyan.darker(), Color.black, Color.gray};
	private int _next;

	public static DataTypeFactory getFactory()
	{
		return FACTORY;
	}

	public synchronized void reset()
	{
		_next = 0;
	}

	/** One line colour for each data set. */
	public synchronized Vector getLineProperties(Vector dataSets)
	{
		Vector colors = new Vector();
		for (int i = 0; i < dataSets.size(); i++)
		{
			colors.add(PALETTE[_next++ % PALETTE.length]);
		}
		return colors;
	}
}
