package hec.iconlocationset.map;

import hec.gfx2d.Symbol;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws one or more x/y curves scaled to fit the icon, each in its own color. Pixel coordinates
 * are cached in _xCurve, _yCurve and _sizes and rebuilt only when _sizes is null or the size or
 * position changes, so every setter that alters the data or colors sets _sizes to null.
 */
public class PlotIcon extends PlotIconBase
{
	/**
	 * This is the default constructor <code>PlotIcon</code>. 
	 */
	public PlotIcon( )
	{
		super( );
	}

	/**
	 * This constructor takes the fixed size of the plot icon.
	 * 
	 * @param size	Dimension of plot icon to draw.
	 */
	public PlotIcon( Dimension size )
	{
		super( );
		setSize( size );
	}

	/**
	 * This constructor takes the data to be plotted.
	 * 
	 * @param xData	Array of the x ordinates of the data series
	 * @param yData Array of the y ordinates of the data series.
	 */
	public PlotIcon( double[ ] xData, double[ ] yData )
	{
		super( );
		setData( xData, yData );
	}
	
	public PlotIcon( int[ ] xData, double[ ] yData )
	{
		super( );
		setData( xData, yData );
	}

	/**
	 * Adds the times and values of the time series to the data to be plotted.
	 * 
	 * @param dc	Data container
	 */
	@Override
	public void addData( TimeSeriesContainer dc )
	{
		if( dc == null ) return;
		
		super.addData( dc );

		// Times are an int array, so this goes through the int overload and is accumulated when a
		// cumulative interval is set.
		addData( dc.times, dc.values );	
	}
	
	/**
	 * Replaces the data to be plotted with the times and values of the time series.
	 * 
	 * @param dc	Data container
	 */
	@Override
	public void setData( TimeSeriesContainer dc )
	{
		if( dc == null ) return;
		// clearData does nothing while computeCurve is running.
		clearData( );
		_dataContainerList = new ArrayList();
		_dataContainerList.add( dc );
		setData( dc.times, dc.values );	
	}

	/**
	 * Adds the first curve of the paired data to the data to be plotted.
	 * 
	 * @param dc	Data container
	 */
	@Override
	public void addData( PairedDataContainer dc )
	{
		if( dc == null ) return;
		
		super.addData( dc );

		// Only the first curve of the paired data is plotted; x ordinates are doubles, so no
		// accumulation applies.
		addData( dc.xOrdinates, dc.yOrdinates[0] );	
	}
	
	/**
	 * Replaces the data to be plotted with the first curve of the paired data.
	 * 
	 * @param dc	Data container
	 */
	@Override
	public void setData( PairedDataContainer dc )
	{
		if( dc == null ) return;
		// Unlike the time series version this does not call clearData first; setData(double[],
		// double[]) below still discards the previous curves.
		_dataContainerList = new ArrayList();
		_dataContainerList.add( dc );
		setData( dc.xOrdinates, dc.yOrdinates[0] );	
	}
	
	/**
	 * This method sets the data to be plotted. 
	 * Both arrays must contain the same number of elements; null arrays are ignored.
	 * 
	 * @param xData	Array of the x ordinates of the data series
	 * @param yData	Array of the y ordinates of the data series.
	 */
	public void setData( double[ ] xData, double[ ] yData )
	{
		if( xData == null || yData == null ) return;
		
		// Dropping the old lists makes addData start new ones, so this replaces rather than
		// appends.
		_sizes = null;
		_xData = null;
		_yData = null;
		addData( xData, yData );
	}
	
	/**
	 * This method sets the data to be plotted. 
	 * Both arrays must contain the same number of elements; null arrays are ignored.
	 * 
	 * @param xData	Array of Integer ordinates of the data series
	 * @param yData	Array of Double ordinates of the data series.
	 */
	public void setData( int[ ] xData, double[ ] yData )
	{
		if( xData == null || yData == null ) return;
		
		double[ ] dXData = new double[ xData.length ];
		for( int i = 0; i < xData.length; i++ )
		{
			dXData[ i ] = xData[ i ];
		}
		double[ ] dYData;
		// -1 means no accumulation; any other interval, including 0 for the whole series,
		// accumulates y over x.
		if( _cumulativeInterval == -1 )
		{
			dYData = yData;			
		}
		else
		{
			dYData = accumulate( xData, yData );
		}

		setData( dXData,
			dYData );
	}

	
	/**
	 * This method adds to the data to be plotted. 
	 * Both arrays must contain the same number of elements; null arrays are ignored.
	 * 
	 * @param xData	Array of the x ordinates of the data series
	 * @param yData	Array of the y ordinates of the data series.
	 */
	public void addData( double[ ] xData, double[ ] yData )
	{
		if( xData == null || yData == null ) return;
		
		// No length check is made; computeCurve reads x at every index of y, so x must be at least
		// as long as y.
		_sizes = null;
		// Both lists are rebuilt together so they stay the same length and index-aligned.
		if( _xData == null || _yData == null )
		{
			_xData = new ArrayList();
			_yData = new ArrayList();
		}
		
		_xData.add( new doubleArrayContainer( xData ) );
		_yData.add( new doubleArrayContainer( yData ) );
	}
	/**
	 * This method adds to the data to be plotted. 
	 * Both arrays must contain the same number of elements; null arrays are ignored.
	 * 
	 * @param xData	Array of Integer ordinates of the data series
	 * @param yData	Array of Double ordinates of the data series.
	 */
	public void addData( int[ ] xData, double[ ] yData )
	{
		if( xData == null || yData == null ) return;
		
		double[ ] dXData = new double[ xData.length ];
		for( int i = 0; i < xData.length; i++ )
		{
			dXData[ i ] = xData[ i ];
		}
		double[ ] dYData;
		if( _cumulativeInterval == -1 )
		{
			dYData = yData;			
		}
		else
		{
			dYData = accumulate( xData, yData );
		}
		addData( dXData,
			dYData );
	}
	
	/**
	 * This method sets the data to be plotted. 
	 * Both lists must contain the same number of elements and may not be null.
	 * 
	 * @param xData	List of doubleArrayContainer or intArrayContainer x ordinates of the data series
	 * @param yData	List of doubleArrayContainer y ordinates of the data series.
	 */
	public void setData( List xData, List yData )
	{
		_sizes = null;
		// On a size mismatch the old data stays, but _sizes is already cleared so the curves are
		// recomputed.
		if( xData.size() != yData.size() ) return;

		int i;

		_xData = new ArrayList( );
		_yData = new ArrayList( );
		
		for( i = 0; i < xData.size(); i++ )
		{
			Object o = yData.get( i );
			if( o instanceof doubleArrayContainer )
				_yData.add( o );
			else
			{
				// A y entry of any other type sets _yData to null, which makes the icon paint as
				// having no data.
				_yData = null;
				return;
			}
			
			Object xo = xData.get( i );
			if( xo instanceof doubleArrayContainer )
				_xData.add( xo );
			else
			{
				// Integer x ordinates are widened to doubles so computeCurve can treat every curve
				// alike.
				if( xo instanceof intArrayContainer )
				{
					double doubleArray[];
					intArrayContainer intArrayContainer = (intArrayContainer)xo;
					doubleArray = new double[intArrayContainer.length];
					for( int j = 0; j < doubleArray.length; j++ )
					{
						doubleArray[j] = intArrayContainer.array[j];	
					}
					_xData.add( new doubleArrayContainer(doubleArray));
				}
				else
				{
					_yData = null;
					return;
				}
			}
		}
	}

	
	/**
	 * This command takes the vector of color for the curves. 
	 * The number of element should correspond to the number of yData elements.
	 * If not, black is used for each curve without a color.
	 * 
	 * @param colors	vector of color for the curves
	 */
	public void setColors( List colors )
	{
		// computeCurve appends black to this list for each curve without a color, so the list
		// given here is extended in place and must accept additions.
		_sizes = null;
		_curveColors = colors;
	}
	

	/**
	 * This command return the vector of color for the curves. 
	 * 
	 */
	public List getColors( )
	{
		return _curveColors;
	}
	
	/**
	 * Clears the data and the computed curves, unless the curves are being computed.
	 */
	@Override
	public void clearData( )
	{
		// Nulling the lists while computeCurve walks them would break the computation, so clearing
		// is skipped during it.
		if( computing ) return;
		super.clearData( );
		_sizes = null;
		_xData = null;
		_yData = null;
		_xCurve = null;
		_yCurve = null;
		_dataContainerList = null;
	}

	/**
	 * This command retrieves the list of DataContainers. 
	 */
	@Override
	public List getDataContainerList()
	{
		return _dataContainerList;
	}

	/**
	 * This command is used to get the vector of x ordinate values. 
	 */
	public List getXDataVector( )
	{
		return( _xData );
	}

	/**
	 * This command is used to get the vector of y ordinate values. 
	 */ 
	public List getYDataVector( )
	{
		return( _yData );
	}


	/**
	 * Returns whether the curves are drawn as points instead of lines. 
	 */
	public boolean isDrawingPoints( )
	{
		return( _drawPoints );
	}

	/**
	 * Sets whether the curves are drawn as points instead of lines. 
	 */
	public void setDrawPoints( boolean x )
	{
		_drawPoints = x;
	}
	
	/**
	 * Returns the size of the drawn points. 
	 */
	public int getPointSize( )
	{
		return( _pointSize );
	}
	
	/**
	 * Sets the size of the drawn points. 
	 */
	public void setPointSize( int x )
	{
		_pointSize = x;
	}


   /**
	* Paints the icon
	*
	* @param c The image's parent
	* @param pen The drawing environment
	* @param x The left x position of the image
	* @param y The top y position of the image
	*/
   @Override
   public void paintIcon( Component c, Graphics pen, int x, int y ) 
   {
	  Graphics2D g2D = (Graphics2D)pen;
	  // paintPlotIcon replaces the stroke; restoring it leaves the caller's Graphics as it was.
	  Stroke startStroke = g2D.getStroke();
	  paintPlotIcon( c, g2D, x, y );
	  g2D.setStroke(startStroke);  
   }

   /**
	* Paints the icon
	*
	* @param c The image's parent
	* @param pen The drawing environment
	* @param x The left x position of the image
	* @param y The top y position of the image
	*/
   protected void paintPlotIcon( Component c, Graphics2D pen, int x, int y )
   {
	
	   pen.setStroke( new BasicStroke( (float) lineThickness, BasicStroke.CAP_BUTT,
												  BasicStroke.JOIN_BEVEL ) );
	   Dimension size;
	  
	   // A fixed size set through setSize takes precedence over the component's size.
	   if( _fixedDimension != null )
			size = _fixedDimension;
	   else
			size = c.size( );
	    
	   // Pixel coordinates include the icon's x and y, so a move needs a recompute as well as a
	   // resize.
	   if( ( _sizes == null )
			|| ( size.height != _dimension.height )
			|| ( size.width != _dimension.width )
			|| ( x != _xLoc )
			|| ( y != _yLoc ) )
	   {
		   _dimension = size;
		   _xLoc = x;
		   _yLoc = y;
		   computeCurve( );
	   }
	  
	   // _sizes stays null when there is no y data; the icon is then filled with the no-data
	   // color.
	   if( _sizes != null )
	   {
		   pen.setBackground( _backgroundColor );
		   pen.clearRect( x, y, _dimension.width, _dimension.height );
		   for( int i = 0; i < _sizes.size( ); i++ )
		   {
			   int curveSize = ((Integer)_sizes.get(i)).intValue();
			   // A curve needs two distinct points to be drawn; a single point is skipped, in
			   // point mode too.
			   if( curveSize > 1 )
			   {
				   // computeCurve made sure there is a color for every curve.
				   Color col = (Color) _curveColors.get( i );
				   pen.setColor( col );
				   int[ ] xCurveInts = ( (intArrayContainer) _xCurve.get( i ) ).array;
				   int[ ] yCurveInts = ( (intArrayContainer) _yCurve.get( i ) ).array;
				   if( _drawPoints == true )
				   {
					   for( int j = 0; j < curveSize; j++ )
					   {
						   Symbol.draw( pen, xCurveInts[ j ], yCurveInts[ j ],
							   1, col, col, _pointSize );
					   }  
				   }
				   else
				   {
					   // Only the first curveSize entries are valid; the arrays may be longer
					   // because duplicate and undefined points were skipped.
					   pen.drawPolyline( xCurveInts, yCurveInts, curveSize );
				   }
			   }
		   }   
	   }
	   else
	   {
		   pen.setBackground( _noDataColor );
		   if( _dimension.height > 0 ) pen.clearRect( x, y, _dimension.width, _dimension.height );   
	   }
   }
	/**
	 * This routine computes the pixel coordinates and the curve's color
	 * of each points of the curves to draw.  This method has to bee called
	 * only if the plot conditions change.  Otherwise, only the sizes vector
	 * will be used.
	 */
	protected void computeCurve( )
	{
		// The flag is reset in finally so an exception here cannot leave clearData disabled.
		computing = true;
		try
		{	
			if( _yData == null ) return;
			// Find initial min and max
	       double minX = UNDEFINED_MIN;
	       double maxX = UNDEFINED_MAX;
	       double minY = UNDEFINED_MIN;
	       double maxY = UNDEFINED_MAX;
		   double[ ] xValues;
		   double[ ] yValues;
		   
	
		   _xCurve = new ArrayList( );
		   _yCurve = new ArrayList( );
		   _sizes = new ArrayList( );
	
		   for( int i = 0; i < _yData.size( ); i++ )
		   {
			   yValues = ( (doubleArrayContainer) _yData.get( i ) ).array;
			   xValues = ( (doubleArrayContainer) _xData.get( i ) ).array;
			   for( int j = 0; j < yValues.length; j++ )
			   {
				   if( ( xValues[ j ] != UNDEFINED ) && ( yValues[ j ] != UNDEFINED ) )
				   {
					   minX = xValues[ j ] < minX ? xValues[ j ] : minX;
					   maxX = xValues[ j ] > maxX ? xValues[ j ] : maxX;
					   minY = yValues[ j ] < minY ? yValues[ j ] : minY;
					   maxY = yValues[ j ] > maxY ? yValues[ j ] : maxY;
				   }
			   }
		   }
		   // Limits from setXLimits and setYLimits only widen the range to include them and never
		   // narrow it; UNDEFINED_MAX means not set.
		   if( ( _minXSet != UNDEFINED_MAX) && ( _minXSet < minX ) )
				minX = _minXSet;
		   if( ( _maxXSet != UNDEFINED_MAX) && ( _maxXSet > maxX ) )
				maxX = _maxXSet;
		   if( ( _minYSet != UNDEFINED_MAX) && ( _minYSet < minY ) )
				minY = _minYSet;
		   if( ( _maxYSet != UNDEFINED_MAX) && ( _maxYSet > maxY ) )
				maxY = _maxYSet;
	
		   // Flat y data is padded by one either way to avoid dividing by zero; for y all 5 the
		   // range becomes 4 to 6.
		   if( minY == maxY )
		   {
		   		minY -= 1;
		   		maxY += 1;
		   }
		   
		   for( int i = 0; i < _yData.size( ); i++ )
		   {
			if( _curveColors.size( ) <= i )
			{
				_curveColors.add( Color.black );
			}
		
			yValues = ( (doubleArrayContainer) _yData.get( i ) ).array;
			xValues = ( (doubleArrayContainer) _xData.get( i ) ).array;
		
			int yPixelCoords[] = new int[ yValues.length ];
			int xPixelCoords[] = new int[ yValues.length ];
	
			double xRatioFactor = maxX - minX;
			double yRatioFactor = maxY - minY;
	
			double xScale = _dimension.width;
			double yScale = _dimension.height;
	
			// Example: 40 by 60 with the default 2 pixel margins leaves 36 by 56 pixels for the
			// plot.
			xScale = xScale - ( margins.left + margins.right );
			yScale = yScale - ( margins.top + margins.bottom );
		
			// Compute the new pixel coordinates, skipping consecutive duplicate points
			int xPos = 0;
			for( int j = 0; j < yPixelCoords.length; j++ )
			{
				if( ( xValues[ j ] != UNDEFINED ) && ( yValues[ j ] != UNDEFINED ) )
				{
						// An x at the middle of the range gives 0.5 * 36 + 0.5 = 18.5, truncated
						// to 18, then offset by the left margin and _xLoc.
						xPixelCoords[ xPos ] = (int)( ( ( ( xValues[ j ] - minX ) / xRatioFactor ) * xScale ) + 0.5);
						xPixelCoords[ xPos ] += margins.left + _xLoc;
				
						// +0.5 to round
						yPixelCoords[ xPos ] = (int)( yScale - ( ( ( ( yValues[ j ] - minY ) / yRatioFactor ) * yScale ) + 0.5 ) );
						// Screen y grows downward, so y is flipped: in the 56 pixel example the
						// maximum gives 56 - 56.5 = -0.5, truncated to 0, and the minimum gives
						// 55.
						yPixelCoords[ xPos ] += margins.top + _yLoc;
				
						// A point landing on the same pixel as the previous one overwrites it, so
						// xPos counts distinct consecutive pixels and ends as the curve size.
						if( ( xPos > 0 ) && ( xPixelCoords[ xPos ] == xPixelCoords[ xPos - 1 ] ) && ( yPixelCoords[ xPos ] == yPixelCoords[ xPos - 1 ] ) )
						{
								xPos -= 1;
						}
						xPos++;
				}
			}
			// With no defined point, one-element arrays with size 0 are stored, which
			// paintPlotIcon skips.
			if( xPos == 0 ) 
			{
				yPixelCoords = new int[ 1 ];
				xPixelCoords = new int[ 1 ];
			}
			_xCurve.add( new intArrayContainer( xPixelCoords ) );
			   _yCurve.add( new intArrayContainer( yPixelCoords ) );
			   _sizes.add( new Integer( xPos ) );
		   }
		   }
		finally
		{
			computing = false;
		}
	}

	public Insets margins = new Insets( 2, 2, 2, 2 );
	public int	lineThickness = 1;
	public List _curveColors = new ArrayList( );

	protected List		_xData = null;
	protected List		_yData = null;
	protected List		_xCurve = null;
	protected List		_yCurve = null;
	protected List		_sizes = null;
	private boolean _drawPoints;
	private int 	_pointSize;
   private boolean computing = false;
}
