/*
 * Turns a time series' per-point quality flags into a step series of integer quality codes for a
 * color bar, with each code's color chosen by label. setColorSettings merges the default labels,
 * the user's settings and the no-report time into one settings string. It then maps each label to
 * a code: 1 valid, 2 missing, 3 questionable, 4 rejected, 5 no report, and 0 for any other label.
 * setData keeps the container so setNoReportHours can rebuild the steps. setTimeSeriesContainer
 * builds (time, code) pairs, adds code-5 steps over long gaps, trims the pairs to the plot start
 * and passes them to ColorBarBase.setData.
 */
package hec.iconlocationset.map;

import hec.heclib.util.ColorBase;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: HEC Icon Location Set</p>
 *
 * <p>Description: HEC Icon Location Set</p>
 *
 *
 */
public class QualityColorBar
    extends ColorBarBase
{
	/**
	 * Label and color pairs placed ahead of any user settings in getAllColorSettings; a substring
	 * of each label decides the quality code its color maps to.
	 */
	public static String defaultColorSettings = 
			"Valid,DarkGreen,Questionable,Yellow,Rejected,Red,Missing,Black,No Report,DarkGray,Not Checked,Blue";
    public QualityColorBar()
    {
        super();
    }

    /**
     * Gap length in minutes after which a no-report step is drawn; 0 turns no-report steps off.
     */
    int _noReportTime = 0; // no report time in minutes;
    /**
     * Color of the last label matched as absent or no report; setTimeSeriesContainer uses it as
     * the bar background.
     */
    Color _noReportColor = Color.black;
    /**
     * Captured when the object is built, so clearData can restore it.
     */
    Color _originalNoDataColor = _noDataColor;
    /**
     * Last container given to setData, replayed by setNoReportHours.
     */
    TimeSeriesContainer _originalTimeSeriesContainer = null;
    
	@Override
	public void setColorSettings(String colorSettings)
	{
		_colorSettings = colorSettings.trim();
		if (_colorSettings.length() > 0)
		{
			StringTokenizer st = new StringTokenizer(_colorSettings, ",");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.equalsIgnoreCase("Absent Time") ||
					token.equalsIgnoreCase("No Report Time"))
				{
					// Only the first pair whose hours parse is used: the break ends the scan even
					// when the hours are not positive, while a value that fails to parse lets the
					// scan go on.
					String sHours = st.nextToken();
					try
					{
						Double hours = new Double(sHours);
						if (hours > 0)
						{
							setNoReportHours(hours.doubleValue());
						}
						break;
					}
					catch(Exception e)
					{
					}
				}
			}
		}
		
		Vector<String> labels = new Vector();
    	Vector<Color> colors = new Vector();
    	// The string parsed here always ends with the no-report time; if the label and color
    	// counts differ, the method returns without calling setColorValues.
    	ColorBase.parseSettingsString(
			getAllColorSettings(), labels, colors, false);
    	if (labels.size() != colors.size())
    		return;
    	
		Color[] loadedColors = new Color[colors.size()];
		int[] qualityValues = new int[colors.size()];
		for (int i=0; i<labels.size(); ++i)
		{
			loadedColors[i] = colors.elementAt(i);
			String label = labels.elementAt(i).toLowerCase();
			// The tests run in this order and the first match wins, so a label such as "Invalid"
			// maps to 1 and "Not Checked" falls through to 0.
			if (label.indexOf("valid") != -1)
			{
				qualityValues[i] = 1;
				continue;
			}
			if (label.indexOf("quest") != -1)
			{
				qualityValues[i] = 3;
				continue;
			}
			if (label.indexOf("reject") != -1)
			{
				qualityValues[i] = 4;
				continue;
			}
			if (label.indexOf("miss") != -1)
			{
				qualityValues[i] = 2;
				continue;
			}
			// Absent and report labels both give code 5 and record their color for the bar
			// background.
			if (label.indexOf("abs") != -1)
			{
		       	qualityValues[i] = 5;
		       	_noReportColor = loadedColors[i];
		       	continue;
			}
			if (label.indexOf("report") != -1)
			{
		       	qualityValues[i] = 5;
		       	_noReportColor = loadedColors[i];
		       	continue;
			}
			qualityValues[i] = 0;
		}
		setColorValues(qualityValues, loadedColors);
	}
    
    public String getAllColorSettings()
    {
    	// Minutes are turned back into hours; for example, 90 minutes gives "No Report Time,1.5".
    	double hours = (double)_noReportTime / 60.;
    	
    	String noReport = ",No Report Time," + Double.toString(hours);
    	if (_colorSettings == null || _colorSettings.length() == 0)
    		return defaultColorSettings + noReport;
    	else
    		return defaultColorSettings + "," + _colorSettings + noReport;
    }
    
    public void clearData()
    {
        super.clearData();
        _noDataColor = _originalNoDataColor;
    }
    
    public void addData(TimeSeriesContainer item)
    {
    	setData(item);
    }
    public void setData(TimeSeriesContainer item)
    {
    	_originalTimeSeriesContainer = item;
    	setTimeSeriesContainer(item);
    }
    
    protected void setTimeSeriesContainer(TimeSeriesContainer item)
    {
    	// A null setting means setColorSettings has not run yet, so the default labels are loaded
    	// first.
    	if(_colorSettings == null)
        {
        	setColorSettings("");
        }
        setDataSetName(item.fileName + ":" + item.fullName);
        if (item.times == null)
        {
            _size = 0;
            super.setData(new int[0], new int[0]);
            return;
        }

        _backgroundColor = _noReportColor;
        boolean noReport = true;
        if (_noReportTime == 0)
        	noReport = false;
        
        // Stays -1 when there are no quality flags, so every point falls back to its value test.
        int qualityEnd = -1;
    	if (item.quality != null)
    		qualityEnd = item.quality.length;
    	
        int[] qualityTimes = null;
        int[] qualityValues = null;
        int size = 0;
        int minX = (int)_minXSet;
        if (item.times.length > 0)
        {
        	// Each point can add at most a gap step and itself, plus one leading and two trailing
        	// entries, so this size leaves spare room.
        	qualityTimes = new int[(item.times.length + 3) * 2];
        	qualityValues = new int[(item.times.length + 3) * 2];
        	if (noReport)
        	{
        		// A code-5 step opens the series when the first point comes more than the
        		// no-report time after the plot start; for example, minX 0, 120 minutes and a
        		// first point at 300 add code 5 at startTime.
        		if (item.times[0] > minX + _noReportTime)
        		{
        			qualityTimes[size] = item.startTime;
	        		qualityValues[size++] = 5;
        		}
        	}
        	int prevTime = item.startTime;
        	int prevQval = 0, qval;
        	double value;
        	for (int i=0; i<item.times.length; ++i)
        	{
        		if (noReport)
        		{
	        		// do not add a no report at the end of this series
	        		if (i < item.times.length - 1)
	        		{
	                	// A gap longer than the no-report time gets a code-5 step that starts that
	                	// long after the previous point. For example, points at 600 and 1000 with 120
	                	// minutes give a step at 720.
	                	if (item.times[i] > prevTime + _noReportTime)
	                	{
	                		qualityTimes[size] = prevTime + _noReportTime;
	                		qualityValues[size++] = 5;
	                	}
        		    }
            	}
            	prevTime = item.times[i];
        		if (i < qualityEnd)
        		{
	            	// Flags are tested from bit 5 down to bit 2 so the worst state wins; a flag
	            	// with bits 5 and 2 both set gives rejected (4).
	            	if(isIntegerBitSet(item.quality[i], 5))
	            	{
	            		// rejected
	            		qval = 4;
	            	}
	        		else if (isIntegerBitSet(item.quality[i], 4))
	        		{
	        			// questionable
	        			qval = 3;
	        		}
	        		else if (isIntegerBitSet(item.quality[i], 3))
	        		{
	        			// missing
	        			qval = 2;
	        		}
	        		else if (isIntegerBitSet(item.quality[i], 2))
	        		{
	        			// valid
	        			qval = 1;
	        		}
	        		else 
	        		{
	        			// When no flag bit is set, an UNDEFINED value counts as missing and any
	        			// other value as code 0.
	        			value = item.values[i];
	     	    		if (value == UNDEFINED)
		        			qval = 2;
	        			else
		        			qval = 0;
	        		}
        		}
        		else
        		{
        			value = item.values[i];
     	    		if (value == UNDEFINED)
	        			qval = 2;
     	    		else
	        			qval = 0;
        		}
  
        		qualityTimes[size] = item.times[i];
        		qualityValues[size++] = qval;
        		prevQval = qval;
        	}
        	// Trailing entries are added only for series of two or more points.
        	int qualSize = item.times.length - 1;
        	int lastTime = item.times[qualSize];
        	if (qualSize >= 1)
        	{
	        	if (noReport)
	        	{
    				int noReportEndTime = lastTime + _noReportTime;
    				int maxX;
    				if (_maxXSet != UNDEFINED)
    					maxX = (int)_maxXSet;
    				else
    					maxX = item.endTime;
    				if (noReportEndTime > maxX)
    				{
	        			// last good time lies beyond the end of last plot, so don't add no report
	            		qualityTimes[size] = maxX;
	            		qualityValues[size++] = prevQval;
    				}
    				else
    				{
		            	// Code 5 runs from the no-report time after the last point to maxX; for
		            	// example, last point 1000, 120 minutes and maxX 1500 give steps at 1120
		            	// and 1500.
		            	qualityTimes[size] = noReportEndTime;
		            	qualityValues[size++] = 5;
		            	qualityTimes[size] = maxX;
		            	qualityValues[size++] = 5;
    				}
	        	}
	        	else
	        	{
		        	// Without no-report steps, the last code is extended by the last interval and
		        	// capped at endTime; for example, points at 600 and 660 give an end at 720.
		        	int dt = item.times[qualSize] - item.times[qualSize - 1];
		        	int nextTime = qualityTimes[size - 1] + dt;
					// correct last time so that it does not extend
					// beyond endTime
					if (nextTime > item.endTime)
					{
						nextTime = item.endTime;
					}
		        	qualityTimes[size] = nextTime;
		        	qualityValues[size++] = prevQval;
	        	}
        	}
        }

        // clamp leading times to minX, keeping the last clamped point
        int i = 0;
        if (_minXSet != UNDEFINED)
        {
	    	// For example, times 500, 560, 620 with minX 580 become 580 and 620, because the code
	    	// from 560 is the one in effect at minX.
	    	for (int j=0; j<size && qualityTimes[j] <= minX; ++j)
	    	{
	    		qualityTimes[j] = minX;
	    		i = j;
	    	}
        }

    	// i stays 0 when no entry lies at or before minX, so every entry is then kept.
    	int[] values = new int[size - i];
    	int[] times = new int[size - i];
    	size = size - i;
    	for (int j=0; j<size; ++j)
    	{
    		values[j] = qualityValues[i];
    		times[j] = qualityTimes[i];
    		++i;
    	}
    	qualityValues = null;
    	qualityTimes = null;

        super.setData(times, values);
    }

    /**
     * set the NoReport hours
     * @param hours
     */
    public void setNoReportHours(double hours)
    {
    	// Hours become whole minutes, rounded down after adding 0.05, so 1.5 hours gives 90; a
    	// value of 0.001 or less turns no-report steps off.
    	if (hours > 0.001)
    		_noReportTime = (int)(hours * 60. + .05);
    	else
    		_noReportTime = 0;
    	
    	// Rebuilding from the stored container makes the new time take effect at once.
    	if (_originalTimeSeriesContainer != null)
    		setTimeSeriesContainer(_originalTimeSeriesContainer);
    }
    
    /**
     * get the NoReport hours
     * @return hours
     */
    public double getNoReportTime()
    {
    	return (double)_noReportTime / 60.;
    }
    
    /**
     * Performs bit logic on an integer and returns whether that bit is set.
     * @param base int
     */
    public static boolean isIntegerBitSet(int base, int bit)
    {
      // Bits are counted from 1; for example, base 16 with bit 5 shifts to 1 and returns true.
      int value = base >> (bit - 1);
      value = value & 1;
      return value != 0;
    }
}
