/*
 * Draws a small plot icon with a border that thickens when selected, and sets its y range from
 * each data set's thumbnail limits. addData keeps a copy of the curve colors from before its first
 * call. For each incoming series, it puts the color of the matching data set into the slot for the
 * next curve before passing the series to PlotIcon. setColorSettings takes only the colors from a
 * settings string.
 */
package hec.iconlocationset.map;

import hec.heclib.util.ColorBase;
import hec.heclib.util.HecDouble;
import hec.iconlocationset.model.TsDataSetName;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: Icon Map </p>
 *
 *
 */
public class ThumbnailPlot
    extends PlotIcon
{
	
  public ThumbnailPlot()
  {
    super();
  }

  public ThumbnailPlot(int day, int month)
  {
  	super.setCumulative(day, month);
  }

  /**
   * override to set y limits from thumbnail min/max
   * @param tsDataSetNames List
   */
  public void setTsDataSetNames(List tsDataSetNames)
  {
      super.setTsDataSetNames(tsDataSetNames);
      for (int i=0; i<tsDataSetNames.size(); ++i)
      {
          TsDataSetName tsDsName = (TsDataSetName)tsDataSetNames.get(i);
          HecDouble thmbMin = new HecDouble();
          HecDouble thmbMax = new HecDouble();
          tsDsName.getThumbnailMinMax(thmbMin, thmbMax);
          // setYLimits is called for each data set with at least one defined bound, in list order.
          if (thmbMin.isDefined() || thmbMax.isDefined())
              setYLimits(thmbMin.value(), thmbMax.value());
      }
  }
  
  /**
   * Paint the component
   * @param c Component
   * @param g Graphics
   * @param x int
   * @param y int
   */
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
		super.paintIcon(c, g, x, y);
		
		// The border is drawn after the plot so it lies on top.
		g.setColor(_borderColor);
		g.drawRect(x, y, getIconWidth(), getIconHeight());
		
		// draw a thicker border when selected
		if (_selected)
		{
			g.setColor(_borderColor);
			g.drawLine(x, y + getIconHeight(), x + getIconWidth(), y + getIconHeight());
			g.drawLine(x + getIconWidth(), y, x + getIconWidth(), y + getIconHeight());
			g.drawLine(x, y, x, y + getIconHeight());
			g.drawLine(x, y, x + getIconWidth(), y);

			// The same rectangle grown by 1 pixel, then by 2 pixels, on each side gives a border
			// three pixels thick.
			g.drawLine(x-1, y + getIconHeight()+1, x + getIconWidth()+1, y + getIconHeight()+1);
			g.drawLine(x + getIconWidth()+1, y - 1, x + getIconWidth()+1, y + getIconHeight()+1);
			g.drawLine(x-1, y-1, x-1, y + getIconHeight()+1);
			g.drawLine(x-1, y-1, x + getIconWidth()+1, y-1);

			g.drawLine(x-2, y + getIconHeight()+2, x + getIconWidth()+2, y + getIconHeight()+2);
			g.drawLine(x + getIconWidth()+2, y - 2, x + getIconWidth()+2, y + getIconHeight()+2);
			g.drawLine(x-2, y-2, x-2, y + getIconHeight()+2);
			g.drawLine(x-2, y-2, x + getIconWidth()+2, y-2);
		}
  }

          /**
           * Curve colors as they were before the first addData; the slots in _curveColors are
           * rewritten later.
           */
          List _originalCurveColors = null;
          public void addData(TimeSeriesContainer item)
          {
            if (_originalCurveColors == null)
            {
              _originalCurveColors = new ArrayList();
              for (int i=0; i<_curveColors.size(); ++i)
              {
                _originalCurveColors.add((Color)_curveColors.get(i));
              }
            }
            for (int i=0; i<_dataSetNames.size(); ++i)
            {
              // A name matches when it contains the series' fullName; if several names match, each
              // writes the same slot and the last one wins.
              if (((String)_dataSetNames.get(i)).indexOf(item.fullName) > -1)
              {
                // count is the number of curves already held in _yData and is the slot the new
                // color goes to.
                int count = 0;
                if (_yData != null)
                  count = _yData.size();
                if (i < _originalCurveColors.size())
                {
                  Color color = (Color)_originalCurveColors.get(i);
                  // Replace the slot if it exists, else append.
                  if (_curveColors.size() > count)
                    _curveColors.set(count, color);
                  else
                    _curveColors.add(color);
                }
              }
            }
            super.addData(item);
          }
  
  public void setColorSettings(String colorSettings)
  {
    Vector<String> labels = new Vector<String>();
    Vector<Color> colors = new Vector<Color>();
    ColorBase.parseSettingsString(
      colorSettings, labels, colors, false);
    // The labels are discarded; the colors are used in order.
    setColors(colors);
  }

}
