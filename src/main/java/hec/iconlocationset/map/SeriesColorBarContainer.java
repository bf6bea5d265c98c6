/*
 * Color bar container whose bars are ColorBarSeries. The default constructor uses a blue border
 * and one bar. The cumulative constructor uses a darker blue border and stores the accumulation
 * settings.
 */
package hec.iconlocationset.map;

import java.awt.Color;

public class SeriesColorBarContainer extends ColorBarBaseContainer
{
	public SeriesColorBarContainer()
	{
		super();
		_borderColor = new Color(0,0,255);
		setNumberOfColorBars(1);
  }
	public SeriesColorBarContainer(int accumulationInterval, int accumulationType)
	{
		super();
		_borderColor = new Color(0,0,150);
		setCumulative(accumulationInterval, accumulationType);
	}
	public void setCumulative(int interval, int accumulationType)
  {
		super.setCumulative(interval, accumulationType);
  }
	public int getCumulativeInterval()
  {
		return super.getCumulativeInterval();
  }


	/**
	 * Each new bar copies the container's current cumulative interval and type, so set those
	 * before calling this.
	 */
	public void setNumberOfColorBars(int n)
	{
		colorBars.removeAllElements();
		for(int i = 0; i < n; ++i)
		{
			ColorBarSeries cbs = new ColorBarSeries(_cumulativeInterval, _accumulationType);
			cbs.setXLimits(_minXSet, _maxXSet);
			colorBars.add(cbs);
		}
	}

}
