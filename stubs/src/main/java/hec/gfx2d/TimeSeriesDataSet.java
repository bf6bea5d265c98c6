// Stand-in for the maker's plot library class hec.gfx2d.TimeSeriesDataSet: a time series as a curve of a plot.
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

public class TimeSeriesDataSet
{
	final TimeSeriesContainer container;
	int gmtOffset;

	public TimeSeriesDataSet(TimeSeriesContainer container)
	{
		this.container = container;
	}

	/** The whole hours the series' times are ahead of GMT; shown on the time axis. */
	public void setGmtOffset(int hours)
	{
		gmtOffset = hours;
	}

	/** The plot here has one value axis for all curves, so the parameter id is not used. */
	public void setYParameterId(int id)
	{
	}
}
