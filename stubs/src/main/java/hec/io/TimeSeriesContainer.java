// Stand-in for the maker's data class hec.io.TimeSeriesContainer: a time series with times in
// minutes (see hec.heclib.util.HecTime), values, quality flags and its description.
package hec.io;

public class TimeSeriesContainer extends DataContainer
{
	public int[] times;
	public double[] values;
	public int[] quality;
	/** Minutes between values; 0 for irregular data. */
	public int interval;
	public String units = "";
	public String parameter;
	/** Decimals to show; -1 when not set. */
	public int precision = -1;
	public int startTime;
	public int endTime;
	public int numberValues;
	public String timeZoneID;
	/** Offset of timeZoneID from UTC in milliseconds. */
	public int timeZoneRawOffset;

	public void setTimes(int[] times)
	{
		this.times = times;
		numberValues = times == null ? 0 : times.length;
		if (numberValues > 0) {
			startTime = times[0];
			endTime = times[numberValues - 1];
		}
	}

	/** Smallest value that is not missing (-Float.MAX_VALUE), or that marker when there is none. */
	public double minimumValue()
	{
		double min = Double.MAX_VALUE;
		for (int i = 0; values != null && i < values.length; i++) {
			if (values[i] != -Float.MAX_VALUE)
				min = Math.min(min, values[i]);
		}
		return min == Double.MAX_VALUE ? -Float.MAX_VALUE : min;
	}

	/** Copies everything, arrays included, into target (a TimeSeriesContainer gets the series part too). */
	@Override
	public void clone(DataContainer target)
	{
		super.clone(target);
		if (!(target instanceof TimeSeriesContainer))
			return;
		TimeSeriesContainer t = (TimeSeriesContainer) target;
		t.times = times == null ? null : times.clone();
		t.values = values == null ? null : values.clone();
		t.quality = quality == null ? null : quality.clone();
		t.interval = interval;
		t.units = units;
		t.parameter = parameter;
		t.precision = precision;
		t.startTime = startTime;
		t.endTime = endTime;
		t.numberValues = numberValues;
		t.timeZoneID = timeZoneID;
		t.timeZoneRawOffset = timeZoneRawOffset;
	}
}
