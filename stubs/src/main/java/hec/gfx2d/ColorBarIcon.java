// Stand-in for the maker's plot class hec.gfx2d.ColorBarIcon: an icon drawing a horizontal bar
// over its x (time) limits, each stretch coloured by its value: against value thresholds
// (colour i below threshold i) or by exact integer codes.
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ColorBarIcon implements Icon
{
	/** Marks a missing value and an unset x limit. */
	public static final double UNDEFINED = -Float.MAX_VALUE;

	protected Color _borderColor = Color.black;
	protected Color _backgroundColor = null;
	protected Color _noDataColor = Color.gray;
	protected boolean _selected = false;
	protected int _size = 0;
	protected double _minXSet = UNDEFINED;
	protected double _maxXSet = UNDEFINED;
	protected int _cumulativeInterval = -1;
	protected int _accumulationType = 0;
	protected Dimension _dimension = new Dimension(70, 8);

	protected String _dataSetName = null;
	protected int[] _times = null;
	protected double[] _values = null;
	protected double[] _thresholds = null;
	protected int[] _codes = null;
	protected Color[] _colors = null;

	public ColorBarIcon()
	{
	}

	public void setDataSetName(String name)
	{
		_dataSetName = name;
	}

	public String getDataSetName()
	{
		return _dataSetName;
	}

	/** Reads "colour,value,colour,...": colour names give the colours, numbers the thresholds. */
	public void setColorSettings(String settings)
	{
		List<Double> values = new ArrayList<>();
		List<Color> colors = new ArrayList<>();
		for (String token : (settings == null ? "" : settings).split(",")) {
			Color c = hec.heclib.util.ColorBase.getColorFromName(token);
			if (c != null)
				colors.add(c);
			else {
				try {
					values.add(Double.valueOf(token.trim()));
				}
				catch (NumberFormatException e) {
				}
			}
		}
		double[] v = new double[values.size()];
		for (int i = 0; i < v.length; i++)
			v[i] = values.get(i);
		setColorValues(v, colors.toArray(new Color[0]));
	}

	/** Colour i is for values below thresholds[i] (and at or above the one before); the last colour for the rest. */
	public void setColorValues(double[] thresholds, Color[] colors)
	{
		_thresholds = thresholds;
		_codes = null;
		_colors = colors;
	}

	/** Colour i is for values equal to codes[i]; a later equal code wins. */
	public void setColorValues(int[] codes, Color[] colors)
	{
		_codes = codes;
		_thresholds = null;
		_colors = colors;
	}

	public void setCumulative(int interval, int accumulationType)
	{
		_cumulativeInterval = interval;
		_accumulationType = accumulationType;
	}

	public void setData(TimeSeriesContainer tsc)
	{
		setData(tsc.times, tsc.values);
	}

	/** Each value holds from its time to the next one; accumulated first when cumulative is set. */
	public void setData(int[] times, double[] values)
	{
		_times = times;
		_values = _cumulativeInterval >= 0 ? accumulate(times, values) : values;
		_size = times == null ? 0 : times.length;
	}

	public void setData(int[] times, int[] values)
	{
		double[] v = new double[values == null ? 0 : values.length];
		for (int i = 0; i < v.length; i++)
			v[i] = values[i];
		_times = times;
		_values = v;
		_size = times == null ? 0 : times.length;
	}

	/**
	 * Running total within blocks of _cumulativeInterval minutes from the first time (0 = one
	 * block); type 2 keeps the running minimum, 3 the maximum, 4 the average, 5 the last value.
	 * Missing values add nothing.
	 */
	protected double[] accumulate(int[] times, double[] values)
	{
		if (times == null || values == null)
			return values;
		double[] out = new double[values.length];
		int blockStart = 0;
		double acc = UNDEFINED;
		int count = 0;
		for (int i = 0; i < values.length; i++) {
			if (i == 0 || (_cumulativeInterval > 0 && times[i] - times[blockStart] >= _cumulativeInterval)) {
				blockStart = i;
				acc = UNDEFINED;
				count = 0;
			}
			double v = values[i];
			if (v != UNDEFINED) {
				count++;
				if (acc == UNDEFINED)
					acc = v;
				else if (_accumulationType == 2)
					acc = Math.min(acc, v);
				else if (_accumulationType == 3)
					acc = Math.max(acc, v);
				else if (_accumulationType == 4)
					acc += (v - acc) / count;
				else if (_accumulationType == 5)
					acc = v;
				else
					acc += v;
			}
			out[i] = acc;
		}
		return out;
	}

	public void clearData()
	{
		_times = null;
		_values = null;
		_size = 0;
	}

	public void setXLimits(int minX, int maxX)
	{
		_minXSet = minX;
		_maxXSet = maxX;
	}

	public void setXLimits(double minX, double maxX)
	{
		_minXSet = minX;
		_maxXSet = maxX;
	}

	public void setSelected(boolean selected)
	{
		_selected = selected;
	}

	public void setSize(Dimension size)
	{
		_dimension = new Dimension(size);
	}

	@Override
	public int getIconWidth()
	{
		return _dimension.width;
	}

	@Override
	public int getIconHeight()
	{
		return _dimension.height;
	}

	/** The colour for one value; _noDataColor for a missing value or when no colour fits. */
	public Color getValueColor(double value)
	{
		if (value == UNDEFINED || _colors == null || _colors.length == 0)
			return _noDataColor;
		if (_codes != null) {
			Color found = null;
			for (int i = 0; i < _codes.length && i < _colors.length; i++) {
				if (_codes[i] == (int) value)
					found = _colors[i];
			}
			return found != null ? found : _noDataColor;
		}
		int i = 0;
		while (i < _colors.length - 1 && _thresholds != null && i < _thresholds.length && value >= _thresholds[i])
			i++;
		return _colors[i];
	}

	/**
	 * Background over the whole bar, then one stretch per value from its time to the next (the
	 * last one as long as the step before it), clipped to the x limits. No data at all paints
	 * _noDataColor.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int w = getIconWidth(), h = getIconHeight();
		if (_times == null || _values == null || _size == 0) {
			g.setColor(_noDataColor);
			g.fillRect(x, y, w, h);
			return;
		}
		int n = Math.min(_times.length, _values.length);
		double xmin = _minXSet != UNDEFINED ? _minXSet : _times[0];
		double xmax = _maxXSet != UNDEFINED ? _maxXSet : _times[n - 1];
		if (xmax <= xmin)
			xmax = xmin + 1;
		if (_backgroundColor != null) {
			g.setColor(_backgroundColor);
			g.fillRect(x, y, w, h);
		}
		for (int i = 0; i < n; i++) {
			double end;
			if (i + 1 < n)
				end = _times[i + 1];
			else
				end = n > 1 ? _times[i] + (_times[i] - _times[i - 1]) : xmax;
			int p0 = x + (int) Math.round((Math.max(_times[i], xmin) - xmin) / (xmax - xmin) * w);
			int p1 = x + (int) Math.round((Math.min(end, xmax) - xmin) / (xmax - xmin) * w);
			if (p1 > p0) {
				g.setColor(getValueColor(_values[i]));
				g.fillRect(p0, y, p1 - p0, h);
			}
		}
	}
}
