/*
 * Holds the data behind a plot icon: a list of time series and paired data containers, the data
 * set names shown for it, optional axis limits and the icon size. The setData overloads replace
 * the container list with one container, while addData appends and uses hasData to skip a
 * container whose full name is already present, ignoring case. accumulate turns integer-x series
 * into per-interval sums, minimums, maximums, averages or last values, driven by the two public
 * cumulative fields. getLastValue reports the latest value of each container in parallel lists.
 */
package hec.iconlocationset.map;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.iconlocationset.model.TsDataSetName;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.map.LocalRect;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class PlotIconBase extends ImageIcon
{
   public int _accumulationType = 0; // (0 = no accumulation, 1 = sum, 2 = minimum, 3 = maximum, 4 = average, 5 = last)
   /**
    * accumulate reads this field: 0 makes one interval span from the first x to the last x plus
    * one.
    */
   public int _cumulativeInterval = -1; // -1 = no accumulation, 0 = whole series
   
   public Color _backgroundColor = new Color( 234, 234, 234 );
   public Color _noDataColor = Color.gray;
   public Color _borderColor = Color.black;

	/**
	 * UNDEFINED marks a missing point and has the same value as UNDEFINED_MAX, which also marks an
	 * axis limit as unset; UNDEFINED_MIN starts a minimum search, so any real value replaces it.
	 */
	public static final double UNDEFINED_MAX = -Float.MAX_VALUE;
	public static final double UNDEFINED_MIN = Float.MAX_VALUE;
	public static final double UNDEFINED = -Float.MAX_VALUE;

	protected int		_size = 0;
	protected int     	_xLoc = 0;
	protected int     	_yLoc = 0;

	/**
	 * Reported as the icon size only while no fixed size has been set.
	 */
	protected Dimension _dimension = new Dimension( 40, 60 );
	protected Dimension _fixedDimension = null;
	protected List _dataSetNames = new ArrayList(); // List of strings
	protected boolean	_selected = false;
	/**
	 * These stay at UNDEFINED_MAX, meaning unset, until setXLimits or setYLimits is called.
	 */
	protected double	_minXSet = UNDEFINED_MAX;
	protected double 	_maxXSet = UNDEFINED_MAX;
	protected double	_minYSet = UNDEFINED_MAX;
	protected double	_maxYSet = UNDEFINED_MAX;
	protected List _dataContainerList = null; // List of DataContainer
	protected LocalRect _drawnExtents = null;
	/**
	 * This is the default constructor <code>PlotIconBase</code>. 
	 */
	public PlotIconBase( )
	{
		super( );
	}

	/**
	 * _fixedDimension keeps the caller's object and _dimension gets its own copy; getIconWidth and
	 * getIconHeight read _fixedDimension once it is set.
	 */
	public void setSize( Dimension size )
	{
		_fixedDimension = size;
		_dimension = new Dimension( _fixedDimension );
	
	}
	
	public void setDataSetName( String name )
	{
		_dataSetNames = new ArrayList(); // List of strings
		_dataSetNames.add( name );
	}
	public void setDataSetNames( List names )
	{
		_dataSetNames = names;
	}
	/**
	 * Replaces the name list; each entry contributes its oracle name when it comes from Oracle,
	 * otherwise its combined path and file name.
	 */
	public void setTsDataSetNames( List<TsDataSetName> names )
	{
		_dataSetNames = new ArrayList(); // List of strings
		for( int i=0; i<names.size(); i++ )
		{
			TsDataSetName item = names.get(i);
			if ( item.fromOracle() )
				_dataSetNames.add( item.oracleName() );
			else{
				_dataSetNames.add( item.combinedPathAndFilename() );
			
			}
		}
	}
	/**
	 * Returns the first name, or null when the list is null or empty.
	 */
	public String getDataSetName( )
	{
		if( _dataSetNames != null && _dataSetNames.size() > 0 )
			return (String) _dataSetNames.get(0);
		else
			return null;
	}

	public List getDataSetNames( )
	{
		return _dataSetNames;
	}

	/**
	 * Only a nonnegative interval changes the border color, to dark blue; an interval of -1 leaves
	 * it as it was.
	 */
	protected void setCumulative( int interval, int type )
	{
		_cumulativeInterval = interval;
		_accumulationType = type;
		if( _cumulativeInterval >= 0 )
			_borderColor = new Color( 0, 0, 150 );
	}
	
	protected int getCumulativeInterval( )
	{
		return _cumulativeInterval;
	}
   /**
    * Walks y in order, keeping a running sum and the min and max within the current interval; an
    * UNDEFINED value adds nothing and is counted. An interval closes when the x distance reaches
    * the interval or at the last element, and its slots are then overwritten according to the
    * accumulation type. Example: interval 2, type 1 (sum), x {1,2,3,4}, y {1,2,3,4}: the first
    * interval closes at index 1 with 3 and the second at index 3 with 7, giving {3,3,7,7}. xData
    * needs at least two entries and at least as many entries as yData.
    */
   protected double[] accumulate( int[] xData, double[] yData )
   {
	   if( _cumulativeInterval == -1 )
	   {
		   return yData;
	   }
	   if( yData == null || yData.length == 0 )
	   {
		   return new double[0];
	   }
	   int count = 0;
	   double[] dYData = new double[ yData.length ];
	   double min = Double.MAX_VALUE;
	   double max = -Double.MAX_VALUE;
	   int lastAddition = 0;
	   int interval = _cumulativeInterval;
	   if( interval == 0 )
	   {
		   // Example: x from 1 to 10 gives an interval of 10, and the last index closes the
		   // interval in any case.
		   interval = xData[xData.length-1] - xData[0] + 1;
	   }

	   double sum = 0;
	   for( int index = 0; index < yData.length; index++)
	   {
		   if( yData[index] != UNDEFINED )
		   {
			   dYData[index] = sum + yData[index];
			   if( yData[index] < min )
			   {
				   min = yData[index];
			   }
			   if( yData[index] > max)
			   {
				   max = yData[index];
			   }
		   
		   }
		   else
		   {
			   dYData[index] = sum;
			   count++;
		   }			   
		   sum = dYData[index];
         int diff;
         // Later intervals measure from the x of the previous interval's last point; the first
         // interval adds one x step so that its first point counts as a full step.
         if( lastAddition > 0 )
         {
            diff = xData[index] - xData[lastAddition-1];
         }
         else
         {
            diff = xData[index] - xData[0] + (xData[1] - xData[0]);
         }
         
		   if (	diff < interval 
			   	&&
			   	index != (yData.length-1))
		   {
			   continue;
		   }
		   else
		   {
			   // Apply the accumulation type to the values of the interval just completed.
              if( _accumulationType == 0 )  // none
              {
                 // do nothing
              }
              else if ( _accumulationType == 1  ) // sum to last time slot
              {
                 for( int i = lastAddition; i<=index; i++ )
                 {
                    dYData[i] = dYData[index];
                 }
              }
              else if( _accumulationType == 2 ) // min
              {
                 for( int i = lastAddition; i<=index; i++ )
                 {
                    dYData[i] = min;
                 }
              }
              else if( _accumulationType == 3 ) // max
              {
                 for( int i = lastAddition; i<=index; i++ )
                 {
                    dYData[i] = max;
                 }
              }
              else if( _accumulationType == 4 ) // average
              {
                 // dYData[index] holds the interval's sum, so dividing by the number of defined
                 // values gives the average; for example y {2, UNDEFINED, 4} gives 6 / 2 = 3. With
                 // no defined values it takes yData[index].
                 int divisor = (index - lastAddition + 1);
                 divisor -= count;
                 double average;
                 if( divisor > 0 )
                 {
                    average = dYData[index] / (double)(divisor);
                 }
                 else
                 {
                    average = yData[index];
                 }
                 for( int i = lastAddition; i<=index; i++ )
                 {
                    dYData[i] = average;
                 }
              }
              else if( _accumulationType == 5 ) // last
              {
                 // Stays UNDEFINED if every value in the interval is UNDEFINED.
                 double lastVal = UNDEFINED;
                 for( int i = index; i>=lastAddition; i-- )
                 {
                    if( yData[i] != UNDEFINED )
                    {
                       lastVal = yData[i];
                       break;
                    }
                 }
                 for( int i = lastAddition; i<=index; i++ )
                 {
                    dYData[i] = lastVal;
                 }
              }
           
              
            // Resets the per-interval state so that the next interval starts with sum 0 and fresh
            // min, max and undefined count.
            lastAddition = index+1;
			   sum = 0;
			   count = 0;
			   min = Double.MAX_VALUE;
			   max = -Double.MAX_VALUE;


		   }
	   }
	   return dYData;
   }

	/**
	 * Returns the first container whose full name is a prefix of fullName, so list order decides
	 * between overlapping names; a null or empty fullName, or a null list, gives null.
	 */
	public DataContainer getDataContainer( String fullName )
	{
		if( fullName == null || fullName.equals("") ) return null;
		if( _dataContainerList == null ) return null;
		for( int i = 0; i < _dataContainerList.size( ); i++ )
		{
			DataContainer dc = (DataContainer) _dataContainerList.get( i );
			if( dc.fullName != null && fullName.startsWith(dc.fullName) )
				return dc;
		}
		return null;		
	}

	/**
	 * Replaces the data container list with the given paired data.
	 * 
	 * @param dc	Data container
	 */
	public void setData( PairedDataContainer dc )
	{
		if( dc == null ) return;
		_dataContainerList = new ArrayList();
		_dataContainerList.add( dc );	
	}
	
	/**
	 * Replaces the data container list with the given time series.
	 * 
	 * @param dc	Data container
	 */
	public void setData( TimeSeriesContainer dc )
	{
		if( dc == null ) return;
		_dataContainerList = new ArrayList();
		_dataContainerList.add( dc );	
	}
	
	/**
	 * Adds the time series to the data container list, replacing a container
	 * of the same name whose time window differs.
	 * 
	 * @param dc	Data container
	 */
	public void addData( TimeSeriesContainer dc )
	{
		if( dc == null ) return;
		// A time series without times is not added.
		if( dc.times == null ) return;
		if( _dataContainerList == null )
		{
			_dataContainerList = new ArrayList();
		}
		// A time series with a name not yet listed is appended. One with the same name replaces
		// the old container only if its start or end time differs; the replacement goes to the end
		// of the list.
		if( hasData( dc ) == false )
		{
			_dataContainerList.add( dc );
		}
		else
		{
			 DataContainer oldDataContainer = getDataContainer( dc.fullName );
			 if( oldDataContainer instanceof TimeSeriesContainer )
			 {
				 TimeSeriesContainer oldTsc = (TimeSeriesContainer) oldDataContainer;
				 if( oldTsc.endTime != dc.endTime
					 || oldTsc.startTime != dc.startTime )
				 {
					 _dataContainerList.remove(oldDataContainer);
					 _dataContainerList.add( dc );
				 }
			 }
				 
		}
	}
    /**
     * Adds the paired data to the data container list if not already present;
     * paired data without x ordinates clears the data.
     * 
     * @param dc    Data container
     */
    public void addData( PairedDataContainer dc )
    {
        if( dc == null ) return;
        // Paired data without x ordinates clears the whole list through clearData. In PlotIcon
        // that override also drops the plotted arrays, unless a curve is being computed.
        if( dc.xOrdinates == null )
        {
            clearData( );
            return;
        }
        if( _dataContainerList == null )
        {
            _dataContainerList = new ArrayList();
        }
        if( hasData( dc ) == false )
        {
            _dataContainerList.add( dc );
        }
    }	
	
	/**
	 * Compares full names ignoring case; an empty or null list gives false.
	 */
	public boolean hasData( DataContainer dcin )
	{
		if( _dataContainerList == null || _dataContainerList.isEmpty() )
		{
			return false;
		}
		for( int i = 0; i < _dataContainerList.size(); i++ )
		{
			DataContainer dc = (DataContainer) _dataContainerList.get(i);
			if( dcin.fullName.equalsIgnoreCase(dc.fullName) )
				return true;
		}
		return false;
	}
    /**
     * Color settings are not supported by this class; the string is ignored.
     * @param colorString The string representing the color settings
     */
    public void setColorSettings( String colorString ) 
    {
    }
	
	public String getColorSettings( )
	{
		return null;
	}

    /**
    * Clears the data container list.
    */
	public void clearData( )
	{
		_dataContainerList = null;
	}
	
	public void setSelected( boolean selected )
	{
		_selected = selected;
	}
	/**
	 * The int limits are widened to double; the same fields are used by the double overload.
	 */
	public void setXLimits( int minX, int maxX )
	{
		_minXSet = minX;
		_maxXSet = maxX;		
	}    
	public void setXLimits( double minX, double maxX )
	{
		_minXSet = minX;
		_maxXSet = maxX;		
	}    
	public void setYLimits( double minY, double maxY )
	{
		_minYSet = minY;
		_maxYSet = maxY;		
	}    
	
    @Override
    public int getIconWidth()
    {
    	// A fixed size set through setSize takes precedence over _dimension.
    	if( _fixedDimension != null )
    		return _fixedDimension.width;
    	else
        	return _dimension.width;
    }
    

   @Override
   public int getIconHeight()
    {
    	if( _fixedDimension != null )
    		return _fixedDimension.height;
    	else
        	return _dimension.height;
    }
    
    public LocalRect getRectangle()
    {
    	int width = getIconWidth();
    	int height = getIconHeight();
    	LocalRect rect = new LocalRect();
    	// Centers the icon on the origin. Integer division truncates, so a width of 41 gives l =
    	// -20 and r = 21.
    	rect.l = -width / 2;
    	rect.r = rect.l + width;
    	rect.t = -height / 2;
    	rect.b = rect.t + height;
    	return rect;
    }

	public List getDataContainerList()
	{
		return _dataContainerList;
	}
	/**
	 * Merges into the current list through addData rather than replacing it, so duplicate names
	 * follow addData's rules. Elements that are neither time series nor paired data are skipped.
	 */
	public void setDataContainerList(List dcl)
	{
		for( int i=0; i<dcl.size(); i++ )
		{
			Object o = dcl.get(i);
			if( o instanceof TimeSeriesContainer )
				addData( (TimeSeriesContainer) o );
			else if( o instanceof PairedDataContainer )
				addData( (PairedDataContainer) o );
		}
	}
	
    /**
     * Builds four parallel lists: index 0 holds the value, 1 the time, 2 the location and 3 the
     * parameter. Each time series or paired data container adds one entry to each list, so
     * position i describes the same container in all four.
     */
    public List[] getLastValue()
    {
    	List[] lists_of_lists = new ArrayList[4];
    	lists_of_lists[0] = new ArrayList();
    	lists_of_lists[1] = new ArrayList();
    	lists_of_lists[2] = new ArrayList();
    	lists_of_lists[3] = new ArrayList();
    	if( _dataContainerList == null || _dataContainerList.isEmpty() ) return lists_of_lists;
    	for( int i=0; i<_dataContainerList.size(); i++ )
    	{
    		DataContainer dc = (DataContainer) _dataContainerList.get(i);
    		lists_of_lists[2].add(dc.location);
			if( dc instanceof TimeSeriesContainer )
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				lists_of_lists[3].add(tsc.parameter);
				HecDouble val = new HecDouble();
				// val and time are added before they are filled in; the list holds the same
				// objects, so setting them in the loop below updates the entries. If every value
				// is UNDEFINED, both stay as freshly constructed.
				lists_of_lists[0].add(val);
				HecTime time = new HecTime();
				lists_of_lists[1].add(time);
				for( int j=tsc.values.length-1; j>=0; j-- )
				{
					if( tsc.values[j] != UNDEFINED )
					{
						val.set( tsc.values[j], tsc.precision );
						time.set( tsc.times[j] );
						break;
					}
				}
			}
			else if( dc instanceof PairedDataContainer )
			{
				PairedDataContainer pdc = (PairedDataContainer) dc;
				lists_of_lists[3].add(pdc.xparameter + " - " + pdc.yparameter);
				// For paired data the reported value is the last x ordinate, at its x precision,
				// with an empty time.
				HecDouble val = new HecDouble(pdc.xOrdinates[pdc.xOrdinates.length-1], pdc.xprecision );
				lists_of_lists[0].add(val);
				lists_of_lists[1].add( new HecTime() );
			}
			
    	}
		return lists_of_lists;
    }   
    public LocalRect getDrawnRectangle()
    {
    	// Returns null until setDrawnRectangle has been called.
    	return _drawnExtents;
    }
    
    public void setDrawnRectangle( int left, int top, int right, int bottom )
    {
    	_drawnExtents = new LocalRect(left, top, right, bottom);
    }
}
