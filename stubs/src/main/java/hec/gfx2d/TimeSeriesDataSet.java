// Stand-in for the maker's plot library class hec.gfx2d.TimeSeriesDataSet: a time series as a curve of a plot.
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

public class TimeSeriesDataSet
{
	final TimeSeriesContainer container;
	int gmtOffset;
	int yParameterId = -1;

	public TimeSeriesDataSet(TimeSeriesContainer container)
	{
		this.container = container;
	}

	/** The whole hours the series' times are ahead of GMT; shown on the time axis. */
	public void setGmtOffset(int hours)
	{
		gmtOffset = hours;
	}

	public void setYParameterId(int id)
	{
		yParameterId = id;
	}
}
