/*
 * Color bar fed by a single time series, drawn with a dark green border. setData takes the times,
 * values and x-limits from a TimeSeriesContainer. setColorSettings parses a settings string and
 * then applies the base-class color arrays. Cumulative settings go straight to the base class.
 */
package hec.iconlocationset.map;

import hec.io.TimeSeriesContainer;

import java.awt.Color;

public class ColorBarSeries extends ColorBarBase
{
  public ColorBarSeries()
	{
		super();
		_borderColor = new Color(0, 75, 0);
  }
  public ColorBarSeries(int accumulationInterval, int accumulationType)
  {
    super();
		_borderColor = new Color(0, 75, 0);
    super.setCumulative(accumulationInterval, accumulationType);
	}
  public void setColorSettings(String colorSettings)
	{
    super.parseColorSettings(colorSettings);
    super.setColorValues( _colorValues, _colorsArray);
  }
  public void setData(TimeSeriesContainer tsc)
  {
    super.setData(tsc.times, tsc.values);
    setXLimits(tsc.startTime, tsc.endTime);
  }
  public void setCumulative(int interval, int accumulationType)
  {
  	super.setCumulative(interval, accumulationType);
  }

}
