/*
 * Builds a window that shows a quality color table read-only, with an optional mode line, a line
 * giving the no-report time and an OK button whose events go to a QualityLegendButtonListener.
 * Both constructors hand a settings string to initialize, which stacks these rows top to bottom in
 * a GridBagLayout. setParameterString fills the table and picks up the no-report time. initialize
 * and setVisible then read that time to add the extra row and its height.
 */
package hec.iconlocationset.map;

import hec.heclib.util.ColorBase;
import hec.iconlocationset.ui.ColorEditorTablePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;

/**
 * <p>Title: HEC Icon Location Set</p>
 *
 * <p>Description: HEC Icon Location Set</p>
 *
 */
public class QualityColorBarLegend
    extends IconLegendFrame
{

    /**
     * Read-only table of quality labels and colors; its size sets the window size.
     */
    ColorEditorTablePanel _colorTablePanel;
    /**
     * No-report hours as written in the settings string; stays null when no value is positive,
     * which hides the no-report row.
     */
    protected String _noReportTime = null;
    private JLabel _modeLabel;
    
    /**
     *
     * @param parent JFrame
     * @param qualityColorBarContainer QualityColorBarContainer
     * @param mapTitle String
     * @param modeText String
     */
    public QualityColorBarLegend(JFrame parent, 
    		QualityColorBarContainer qualityColorBarContainer,
    		String mapTitle, 
    		String modeText)
    {
        super(parent);
        // The color settings come from the container.
        initialize(qualityColorBarContainer.getColorSettings(), mapTitle, modeText);
    }

    public QualityColorBarLegend(JFrame parent, 
    		String mapTitle, 
    		String parameterString)
    {
        super(parent);
        // Here the third argument is the settings string itself, and no mode row is shown.
        initialize(parameterString, mapTitle, null);
    }
    
    protected void initialize(String parameterString, String mapTitle, String modeText)
    {
      setTitle(mapTitle + " Quality Color Bar Legend");

      getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();

      if (modeText != null)
      {
        _modeLabel = new JLabel(modeText);
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 20, 5, 20);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(_modeLabel, constraints);
      }

      _colorTablePanel = new ColorEditorTablePanel("Quality", false);
      _colorTablePanel.setEditable(false);
      // An empty string replaces null, so setParameterString never gets null.
      if (parameterString == null)
      	parameterString = "";
      // Must run before the no-report check below, because it is what sets _noReportTime.
      setParameterString(parameterString);
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets = new Insets(5, 20, 12, 20);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      ((GridBagLayout) getContentPane().getLayout()).setConstraints(_colorTablePanel,
          constraints);
      getContentPane().add(_colorTablePanel);

      if (_noReportTime != null)
      {
      	JTextField noReport = new JTextField(" Data shows no report after " + _noReportTime + " hours");
      	noReport.setEditable(false);
      	noReport.setBackground(new Color(240, 240, 240));
        constraints = new GridBagConstraints();
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 24, 7, 24);
      	((GridBagLayout) getContentPane().getLayout()).setConstraints(noReport,
            constraints);
        getContentPane().add(noReport);
      }
      
      ButtonCmdPanel buttonCmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
      buttonCmdPanel.setApplyAlwaysOn(true);
      constraints = new GridBagConstraints();
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(2, 2, 2, 2);
      ((GridBagLayout) getContentPane().getLayout()).setConstraints(buttonCmdPanel,
          constraints);
      getContentPane().add(buttonCmdPanel);
  
      buttonCmdPanel.addCmdPanelListener(new QualityLegendButtonListener(this));
    }

    /**
     * override to size to fit the color table
     * @param visible boolean
     */
    public void setVisible(boolean visible)
    {
      // if not yet sized, size to fit the color table
      if (visible && getSize().getHeight() < 10.0)
      {
      	// add in some space for mode label, button panel, and borders
        Dimension dim = _colorTablePanel.getTableSize();
        dim.height += 92;
        // The no-report row needs 30 more pixels.
        if (_noReportTime != null)
          dim.height += 30;
      	
        dim.width += 40;
        setSize(dim);
        setLocationRelativeTo(_parent);
      }
      super.setVisible(visible);
    }
    
    /**
     * Sets the table colors and the no report time from a settings string.
     * @param parameterString
     */
    public void setParameterString(String parameterString)
    {
    	Vector<String> labels = new Vector();
    	Vector<Color> colors = new Vector();
    	ColorBase.parseSettingsString(
			parameterString, labels, colors, false);
    	_colorTablePanel.setParameters(labels, colors);
		StringTokenizer st = new StringTokenizer(parameterString, ",");
		// Unlike QualityColorBar, this scan does not stop, so the last positive value wins; a
		// value that is not a number is skipped and leaves any earlier one.
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.equalsIgnoreCase("Absent Time") ||
				token.equalsIgnoreCase("No Report Time"))
			{
				String sHours = st.nextToken();
				try
				{
					Double hours = new Double(sHours);
					if (hours > 0)
					{
						// The text is kept as written, for example "1.5", and shown in the
						// no-report row.
						_noReportTime = sHours;
					}
				}
				catch(Exception e)
				{
				}
			}
		}
    }
}
