/*
 * Color bar container whose bars are QualityColorBar instances. Each bar takes the container's
 * x-limits, and the no-report time comes from the first bar, or is 0 when there are no bars.
 */
package hec.iconlocationset.map;

public class QualityColorBarContainer extends ColorBarBaseContainer
{
	public QualityColorBarContainer()
	{
		super();
		setNumberOfColorBars(1);
	}
	public void setNumberOfColorBars(int n)
	{
		colorBars.removeAllElements();
		for(int i = 0; i < n; ++i)
		{
			QualityColorBar cbs = new QualityColorBar();
			cbs.setXLimits(_minXSet, _maxXSet);
			colorBars.add(cbs);
		}
	}
	public double getNoReportTime()
	{
		if(colorBars.size() > 0)
		{
			QualityColorBar qcb = (QualityColorBar)colorBars.elementAt(0);
			return qcb.getNoReportTime();
		}
		return 0.;
	}
}
