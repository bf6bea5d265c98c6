// Stand-in for the maker's plot library class hec.gfx2d.G2dPanel: draws the time-series data sets given to it as
// curves over time, with a title, value and time axes and a legend.
package hec.gfx2d;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws only the time-series data sets, all on one value axis that spans the lowest to highest
 * defined value of every curve, and labels the axes with the first curve's units and GMT offset.
 * Paired data sets and any other plot objects are skipped here, although the plot library's panel
 * also draws paired data.
 */
public class G2dPanel extends JPanel
{
	static final double UNDEFINED = -Float.MAX_VALUE;
	private Vector _dataSets = new Vector();
	private Vector _lineProps = new Vector();
	private String _title = "";
	boolean titleVisible = true;

	public G2dPanel()
	{
		setBackground(Color.white);
	}

	/** Plots the data sets, each with the line colour at the same place in lineProps. */
	public void buildComponents(Vector dataSets, Vector lineProps)
	{
		_dataSets = new Vector(dataSets);
		_lineProps = new Vector(lineProps);
		repaint();
	}

	public void setTitle(String title)
	{
		_title = title;
		repaint();
	}

	public List getPlotObjects()
	{
		return _dataSets;
	}

	void setLineColor(int index, Color color)
	{
		if (index < _lineProps.size())
		{
			_lineProps.set(index, color);
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g2.getFontMetrics();
		int line = fm.getHeight();
		g2.setColor(Color.black);
		if (titleVisible && _title != null)
		{
			g2.drawString(_title, (getWidth() - fm.stringWidth(_title)) / 2, line);
		}
		List<TimeSeriesDataSet> curves = new Vector<>();
		double x0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y0 = Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
		for (Object o : _dataSets)
		{
			if (!(o instanceof TimeSeriesDataSet) || ((TimeSeriesDataSet) o).container.times == null)
			{
				continue;
			}
			TimeSeriesContainer tsc = ((TimeSeriesDataSet) o).container;
			curves.add((TimeSeriesDataSet) o);
			for (int i = 0; i < tsc.times.length; i++)
			{
				if (tsc.values[i] != UNDEFINED)
				{
					x0 = Math.min(x0, tsc.times[i]);
					x1 = Math.max(x1, tsc.times[i]);
					y0 = Math.min(y0, tsc.values[i]);
					y1 = Math.max(y1, tsc.values[i]);
				}
			}
		}
		if (x0 > x1)
		{
			g2.drawString("No data", getWidth() / 2 - fm.stringWidth("No data") / 2, getHeight() / 2);
			return;
		}
		if (x0 == x1)
		{
			x1 = x0 + 1;
		}
		if (y0 == y1)
		{
			y0 -= 1;
			y1 += 1;
		}
		int left = 80, top = 2 * line + 10;
		int w = Math.max(10, getWidth() - left - 20);
		int h = Math.max(10, getHeight() - top - line * (curves.size() + 3) - 10);
		g2.drawRect(left, top, w, h);
		g2.drawString(curves.get(0).container.units == null ? "" : curves.get(0).container.units, 5, top - 5);
		for (int k = 0; k <= 4; k++)
		{
			int y = top + h - h * k / 4;
			String label = String.format("%.2f", y0 + (y1 - y0) * k / 4);
			g2.drawLine(left - 4, y, left, y);
			g2.drawString(label, left - 6 - fm.stringWidth(label), y + fm.getAscent() / 2);
		}
		String start = timeText((int) x0), end = timeText((int) x1);
		int gmt = curves.get(0).gmtOffset;
		String axis = "Time" + (gmt == 0 ? "" : String.format(" (GMT%+d)", gmt));
		g2.drawString(start, left, top + h + line);
		g2.drawString(end, left + w - fm.stringWidth(end), top + h + line);
		g2.drawString(axis, left + (w - fm.stringWidth(axis)) / 2, top + h + 2 * line);
		g2.setStroke(new BasicStroke(1.5f));
		for (int c = 0; c < curves.size(); c++)
		{
			TimeSeriesContainer tsc = curves.get(c).container;
			g2.setColor(c < _lineProps.size() && _lineProps.get(c) instanceof Color ? (Color) _lineProps.get(c) : Color.blue);
			Path2D path = new Path2D.Double();
			boolean pen = false;
			for (int i = 0; i < tsc.times.length; i++)
			{
				if (tsc.values[i] == UNDEFINED)
				{
					pen = false;
					continue;
				}
				double x = left + w * (tsc.times[i] - x0) / (x1 - x0);
				double y = top + h - h * (tsc.values[i] - y0) / (y1 - y0);
				if (pen)
				{
					path.lineTo(x, y);
				}
				else
				{
					path.moveTo(x, y);
				}
				pen = true;
			}
			g2.draw(path);
			int ly = top + h + (3 + c) * line;
			g2.drawLine(left, ly - fm.getAscent() / 2, left + 30, ly - fm.getAscent() / 2);
			g2.setColor(Color.black);
			g2.drawString(String.valueOf(tsc.fullName), left + 36, ly);
		}
	}

	private static String timeText(int time)
	{
		HecTime t = new HecTime();
		t.set(time);
		return t.dateAndTime(104);
	}
}
