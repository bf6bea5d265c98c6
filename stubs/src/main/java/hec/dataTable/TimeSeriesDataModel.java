// Stand-in for the maker's table library class hec.dataTable.TimeSeriesDataModel: the table model of time series,
// a date/time column then one column of values for each series, one row for each time any series has.
package hec.dataTable;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public class TimeSeriesDataModel extends AbstractTableModel
{
	static final double UNDEFINED = -Float.MAX_VALUE;
	private static volatile TimeZone _globalViewTimeZone;
	private final List<TimeSeriesContainer> _series = new ArrayList<>();
	private final TimeArray _timeArray = new TimeArray();
	private int[][] _index;
	PlotProvider plotProvider;

	/** The view time zone of the models made from now on. */
	public static void setGlobalViewTimeZone(TimeZone timeZone)
	{
		_globalViewTimeZone = timeZone;
	}

	/** A model of the time series among the given objects; other objects are left out. */
	public TimeSeriesDataModel(List objects)
	{
		TreeSet<Integer> times = new TreeSet<>();
		for (Object o : objects)
		{
			if (o instanceof TimeSeriesContainer && ((TimeSeriesContainer) o).times != null)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) o;
				_series.add(tsc);
				for (int t : tsc.times)
				{
					times.add(t);
				}
				if (_timeArray.sourceZone == null && tsc.timeZoneID != null && !tsc.timeZoneID.isEmpty())
				{
					_timeArray.sourceZone = TimeZone.getTimeZone(tsc.timeZoneID);
				}
			}
		}
		_timeArray.times = times.stream().mapToInt(Integer::intValue).toArray();
		_index = new int[_timeArray.times.length][_series.size()];
		for (int s = 0; s < _series.size(); s++)
		{
			int[] seriesTimes = _series.get(s).times;
			for (int r = 0, i = 0; r < _index.length; r++)
			{
				while (i < seriesTimes.length && seriesTimes[i] < _timeArray.times[r])
				{
					i++;
				}
				_index[r][s] = i < seriesTimes.length && seriesTimes[i] == _timeArray.times[r] ? i : -1;
			}
		}
	}

	public TimeArray getTimeArray()
	{
		return _timeArray;
	}

	public void setPlotProvider(PlotProvider plotProvider)
	{
		this.plotProvider = plotProvider;
	}

	List<TimeSeriesContainer> getSeries()
	{
		return _series;
	}

	@Override
	public int getRowCount()
	{
		return _index.length;
	}

	@Override
	public int getColumnCount()
	{
		return _series.isEmpty() ? 0 : _series.size() + 1;
	}

	@Override
	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return "Date / Time";
		}
		TimeSeriesContainer tsc = _series.get(column - 1);
		return tsc.fullName + (tsc.units == null || tsc.units.isEmpty() ? "" : " (" + tsc.units + ")");
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		if (column == 0)
		{
			return _timeArray.format(row);
		}
		TimeSeriesContainer tsc = _series.get(column - 1);
		int i = _index[row][column - 1];
		double value = i < 0 ? UNDEFINED : tsc.values[i];
		return value == UNDEFINED ? "" : String.format("%." + (tsc.precision >= 0 ? tsc.precision : 2) + "f", value);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column > 0 && _index[row][column - 1] >= 0;
	}

	/** Stores an edited value in its series; a blank cell stands for a missing value. */
	@Override
	public void setValueAt(Object value, int row, int column)
	{
		String text = String.valueOf(value).trim();
		try
		{
			_series.get(column - 1).values[_index[row][column - 1]] = text.isEmpty() ? UNDEFINED : Double.parseDouble(text);
			fireTableCellUpdated(row, column);
		}
		catch (NumberFormatException e)
		{
			// not a number: the cell keeps its value
		}
	}

	/** The times of the rows, shown in the view time zone. */
	public static class TimeArray
	{
		int[] times;
		TimeZone sourceZone;
		private TimeZone _viewZone = _globalViewTimeZone;

		public void setViewTimeZone(TimeZone timeZone)
		{
			_viewZone = timeZone;
		}

		String format(int row)
		{
			HecTime time = new HecTime();
			time.set(times[row]);
			if (sourceZone != null && _viewZone != null)
			{
				HecTime.convertTimeZone(time, sourceZone, _viewZone);
			}
			return time.dateAndTime(104);
		}
	}
}
