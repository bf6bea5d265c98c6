/*
 * Builds a window with one read-only table for each color settings string from a
 * SeriesColorBarContainer, plus an optional mode line and an OK button. Each table lists value
 * ranges and, when a name is available, carries its data set name as a title. The constructor lays
 * out all rows and adds each table's height to _tableSize. setVisible pads _tableSize and uses it
 * to size the window the first time the window is shown.
 */
package hec.iconlocationset.map;

import hec.heclib.util.ColorBase;
import hec.iconlocationset.ui.ColorEditorTablePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;

/**
 * <p>Title: HEC Icon Location Set</p>
 *
 * <p>Description: HEC Icon Location Set</p>
 *
 */
public class ThresholdColorBarLegend
    extends IconLegendFrame
{
  /**
   * Source of the settings strings and data set names; read only in the constructor.
   */
  ColorBarBaseContainer _baseContainer = null;
  /**
   * Holds the width of the last table and the summed heights of all tables plus their border room.
   */
  private Dimension _tableSize;
  private JLabel _modeLabel;

  /**
   * 
   * @param parent JFrame
   * @param baseContainer SeriesColorBarContainer
   * @param mapTitle String
   * @param modeText String
   */
  public ThresholdColorBarLegend(JFrame parent,
                                 SeriesColorBarContainer baseContainer,
                                 String mapTitle, String modeText)
  {
    super(parent);

    _baseContainer = baseContainer;
    setTitle(mapTitle + " Threshold Legend");
    getContentPane().setLayout(new GridBagLayout());

    _tableSize = new Dimension();

    ColorEditorTablePanel colorTablePanel;
    if (modeText != null)
    {
      _modeLabel = new JLabel(modeText);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.insets = new Insets(5, 20, 5, 20);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      getContentPane().add(_modeLabel, constraints);
    }

    // Index i of both lists refers to the same data set; there may be fewer names than settings.
    List colorSettingsList = _baseContainer.getColorSettingsVector();
    List dataSetNames = _baseContainer.getDataSetNames();
    for (int i = 0; i < colorSettingsList.size(); ++i)
    {
      colorTablePanel = new ColorEditorTablePanel("Value", false);
      colorTablePanel.setEditable(false);
      colorTablePanel.setLeftColumnCentered(true);
      String colorSettings = (String)colorSettingsList.get(i);

      Vector labels = new Vector();
      Vector colors = new Vector();
      ColorBase.parseSettingsString(
        colorSettings, labels, colors, true);

      // Labels from index 1 on are thresholds turned into ranges; for example, labels x, 10, 20,
      // 30 give "< 10", "10 to 20", "20 to 30" and "> 30", as many rows as labels, and the label
      // at index 0 is not shown.
      if (labels.size() > 1)
      {
        Vector rangeLabels = new Vector();
        rangeLabels.add("< " + labels.get(1));
        for (int j = 1; j < labels.size() - 1; ++j)
        {
          rangeLabels.add(labels.get(j) + " to " + labels.get(j + 1));
        }
        rangeLabels.add("> " + labels.get(labels.size() - 1));
        colorTablePanel.setParameters(rangeLabels, colors);
      }
      else
      {
        // With one label or none there are no ranges, so the labels are shown as parsed.
        colorTablePanel.setParameters(labels, colors);
      }
      Dimension tableSize = colorTablePanel.getTableSize();
      colorTablePanel.setPreferredSize(tableSize);
      // The width is overwritten, not maximised, so the last table sets it.
      _tableSize.width = tableSize.width;
      _tableSize.height += tableSize.height;
      // add some space for the panel border
      _tableSize.height += 66;
      if (i < dataSetNames.size())
      {
        String dataSetName = (String)dataSetNames.get(i);
        // Text after ".dss:" is kept, found without regard to case; for example,
        // "C:/x/run.dss:/A/B/FLOW" becomes "/A/B/FLOW". A name that starts with ".dss:" stays
        // whole, since pos must be above 0.
        int pos = dataSetName.toLowerCase().indexOf(".dss:");
        if (pos > 0)
          dataSetName = dataSetName.substring(pos + 5);
        colorTablePanel.setBorder(
            new TitledBorder(new EtchedBorder(), dataSetName));
      }
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(5, 20, 12, 20);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      getContentPane().add(colorTablePanel, constraints);
    }

    ButtonCmdPanel buttonCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
    buttonCmdPanel.setApplyAlwaysOn(true);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(2, 2, 2, 2);
    ((GridBagLayout) getContentPane().getLayout()).setConstraints(buttonCmdPanel,
        constraints);
    getContentPane().add(buttonCmdPanel);

    buttonCmdPanel.addCmdPanelListener(new ThresholdLegendButtonListener(this));
  }

  /**
   * override to size to fit the color bar panels
   * @param visible boolean
   */
  public void setVisible(boolean visible)
  {
    // if not yet sized, size to fit the number of data sets
    if (visible && getSize().getHeight() < 10.0)
    {
      // Padding added once, because the window is sized only while its height is under 10.
      _tableSize.height += 60;
      _tableSize.width += 80;
      setSize(_tableSize);
      setLocationRelativeTo(_parent);
    }
    super.setVisible(visible);
  }

}
