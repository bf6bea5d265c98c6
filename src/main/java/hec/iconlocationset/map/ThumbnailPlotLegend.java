/*
 * Legend window for a thumbnail plot, listing each data set's name, color and value range in a
 * scrolling list above an OK button. The constructor builds the rows and estimates the list size.
 * setVisible turns that estimate into the window size the first time the window is shown. When the
 * plot has no names, colors or y data, a warning is shown and the frame is marked not to display.
 */
package hec.iconlocationset.map;

import hec.heclib.util.ColorBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;

public class ThumbnailPlotLegend extends IconLegendFrame
{

  ThumbnailPlot _thumbnailPlot = null;

  private Dimension _tableSize;
  private JLabel _modeLabel;


  public ThumbnailPlotLegend(JFrame parent, ThumbnailPlot thumbnailPlot, String plotLabel, String modeTitle)
	{
    super(parent);
    _thumbnailPlot = thumbnailPlot;
    setTitle(plotLabel + " Thumbnail Plot Legend");

    getContentPane().setLayout(new GridBagLayout());


    _tableSize = new Dimension();

		List dataNames = _thumbnailPlot.getDataSetNames();
		List colors = _thumbnailPlot.getColors();
		List ySetVector = _thumbnailPlot.getYDataVector();

    if(dataNames == null || colors == null || ySetVector == null)
    {
		  System.out.println("No data for thumbnail plot: "  + plotLabel);
			javax.swing.JOptionPane.showMessageDialog(this, "No data for thumbnail plot: "  + plotLabel, "No Data", javax.swing.JOptionPane.WARNING_MESSAGE);
      _display = false;
      return;
    }

    Vector rows = new Vector();
    for(int i=0; i<dataNames.size(); ++i)
    {
      String dataName = (String)dataNames.get(i);
      // The name is cut after ".dss:", matched in any case but only past the start, so
      // "c:/f.dss:/A/B/FLOW//1HOUR/X/" becomes "/A/B/FLOW//1HOUR/X/".
      int index = dataName.toLowerCase().indexOf(".dss:");
      if(index > 0) dataName = dataName.substring(index+5);
      rows.add(dataName);
      // The width is about 8 pixels per character and the widest name sets it, so a 40-character
      // name asks for 320.
      int width = dataName.length()*8;
      if(width > _tableSize.width) _tableSize.width = width;

      // Colors and y data are matched to names by index, so a shorter list just leaves out those
      // rows.
      if(i < colors.size())
      {
        String color = ColorBase.getNameFromColor( (Color) colors.get(i));
        rows.add("        Color:  " + color);
      }


      if(i < ySetVector.size())
      {
        doubleArrayContainer ySet = (doubleArrayContainer) ySetVector.get(i);
        HecDouble min = new HecDouble(ySet.minimum());
        HecDouble max = new HecDouble(ySet.maximum());
        min.setSignificantDigits(4);
        max.setSignificantDigits(4);
        rows.add("        Minimum:  " + min.string(true));
        rows.add("        Maximum:  " + max.string(true));
      }

      // Blank rows separate data sets, and none follows the last.
      if(i < (dataNames.size()-1))
      {
        rows.add(new String(""));
      }
    }

    if(modeTitle != null)
    {
      _modeLabel = new JLabel(modeTitle);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.insets = new Insets(5, 20, 5, 20);
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      getContentPane().add(_modeLabel, gbc);
    }

    JList table = new JList(rows);
    // The prototype fixes each cell's width and height from this string instead of measuring every
    // row.
    table.setPrototypeCellValue("Index 1234567890");
    JScrollPane scrollTable = new JScrollPane(table);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(5, 20, 12, 20);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    getContentPane().add(scrollTable, gbc);


    // The height is about 20 pixels a row: three sets with color and range give 4 rows each plus 2
    // blanks, which is 14 rows or 280.
    _tableSize.height = rows.size()*20;

    ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
    buttonPanel.setApplyAlwaysOn(true);
		GridBagConstraints gbcButtonPanel = new GridBagConstraints();
		gbcButtonPanel.gridwidth = GridBagConstraints.REMAINDER;
		gbcButtonPanel.weightx = 1.0;
		gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcButtonPanel.insets = new Insets(2, 2, 2, 2);

		getContentPane().add(buttonPanel, gbcButtonPanel);

    buttonPanel.addCmdPanelListener(new ThumbnailLegendButtonListener(this));
  }

  @Override
  public void setVisible(boolean b)
  {
    // A height under 10 means the frame has not been sized yet, so later shows keep whatever size
    // the frame has by then.
    if(b && getSize().getHeight() < 10)
    {
      // Pads 90 in height and 50 in width, then caps each at 500: the 280 above becomes 370, and a
      // 60-character name gives 480 plus 50, capped to 500.
      _tableSize.height += 90;
      if(_tableSize.height > 500) _tableSize.height = 500;
      _tableSize.width += 50;
      if(_tableSize.width > 500) _tableSize.width = 500;
      setSize(_tableSize);
      setLocationRelativeTo(_parent);
    }
    super.setVisible(b);
  }
}
