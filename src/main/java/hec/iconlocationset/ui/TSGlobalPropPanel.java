/*
 * fillPanel copies one layer's values into the editors and savePanel writes them back, so
 * fillPanel must run first. The two colours live in _fgColor and _bgColor, while the colour
 * buttons only display them. TSGlobalCheckListener is attached to the check box, and
 * applyCheckState enables or disables the label editors.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.properties.TSGlobalProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;

/**
 * Edits the global properties of one icon layer: icon size, the custom sizes of graphics,
 * thumbnail plots and colour bars, and the labels (drawn or not, colours, font, overlap). The
 * "Draw labels" check box turns the label editors on and off.
 */
public class TSGlobalPropPanel extends DefaultJPanel
{
	/**
	 * In the order of Font.PLAIN 0, BOLD 1, ITALIC 2 and BOLD plus ITALIC 3, so a combo index
	 * doubles as a style.
	 */
	private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};

	JSpinner _iconSize = spinner(0, 9);	// a factor of the icon sizes; 0 draws symbols at the custom graphic size
	JSpinner[] _sizes = new JSpinner[6];	// graphic, thumbnail, colour bar: width then height
	RmaJCheckBox _drawLabels = new RmaJCheckBox("Draw labels");
	JButton _foreground = new JButton(" ");
	JButton _background = new JButton(" ");
	JButton _noBackground = new JButton("None");
	RmaJComboBox _fontFamily = new RmaJComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	RmaJComboBox _fontStyle = new RmaJComboBox(STYLES);	// index is the Font style
	JSpinner _fontSize = spinner(4, 72);
	RmaJCheckBox _overlap = new RmaJCheckBox("Overlap labels");
	/**
	 * The colours savePanel writes; null background means the labels have none.
	 */
	Color _fgColor;
	Color _bgColor;

	public TSGlobalPropPanel()
	{
		super(new GridBagLayout());
		for (int i = 0; i < _sizes.length; i++)
			_sizes[i] = spinner(1, 999);
		addRow(0, "Icon size:", _iconSize);
		addRow(1, "Graphic size:", _sizes[0], new JLabel("x"), _sizes[1]);
		addRow(2, "Thumbnail size:", _sizes[2], new JLabel("x"), _sizes[3]);
		addRow(3, "Color bar size:", _sizes[4], new JLabel("x"), _sizes[5]);
		addRow(4, null, _drawLabels);
		addRow(5, "Label color:", _foreground);
		addRow(6, "Label background:", _background, _noBackground);
		addRow(7, "Label font:", _fontFamily, _fontStyle, _fontSize);
		addRow(8, null, _overlap);
		_foreground.addActionListener(e -> setColors(chooseColor("Label Color", _fgColor), _bgColor));
		_background.addActionListener(e -> setColors(_fgColor, chooseColor("Label Background", _bgColor)));
		_noBackground.addActionListener(e -> setColors(_fgColor, null));
		_drawLabels.addItemListener(new TSGlobalCheckListener(this));
	}

	private static JSpinner spinner(int min, int max)
	{
		// The spinner starts at its minimum and steps by 1.
		return new JSpinner(new SpinnerNumberModel(min, min, max, 1));
	}

	/**
	 * A label goes in column 0 and the components in columns 1 on; the last one gets weightx 1 and
	 * takes the spare width, so the row stays packed to the left. Example: the font row places
	 * family, style and size in columns 1, 2 and 3.
	 */
	private void addRow(int y, String label, Component... comps)
	{
		if (label != null)
			add(new JLabel(label), gc(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, RmaInsets.INSETS5550, 0, 0));
		for (int i = 0; i < comps.length; i++)
			add(comps[i], gc(i + 1, y, 1, 1, i == comps.length - 1 ? 1.0 : 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, RmaInsets.INSETS5550, 0, 0));
	}

	private Color chooseColor(String title, Color color)
	{
		Color chosen = JColorChooser.showDialog(this, title, color);
		// Cancelling the chooser keeps the current colour instead of clearing it.
		return chosen == null ? color : chosen;
	}

	private void setColors(Color fg, Color bg)
	{
		_fgColor = fg;
		_bgColor = bg;
		_foreground.setBackground(fg);
		// Without a background the button shows the look and feel's own button colour and the text
		// "None".
		_background.setBackground(bg == null ? UIManager.getColor("Button.background") : bg);
		_background.setText(bg == null ? "None" : " ");
	}

	private static int value(JSpinner spinner)
	{
		try {
			spinner.commitEdit();	// a typed, not yet committed number counts
		} catch (ParseException e) {
			// the last valid value stays
		}
		return ((Number) spinner.getValue()).intValue();
	}

	/**
	 * Shows the layer's values.
	 */
	public void fillPanel(TSGlobalProperties props, String layer)
	{
		// Stored values are clamped into the spinner's range: 12 shows 9, -1 shows 0.
		_iconSize.setValue(Math.max(0, Math.min(9, props.getIconSize(layer))));
		int[] sizes = {props.getCustomGraphicWidth(layer), props.getCustomGraphicHeight(layer),
				props.getCustomThumbWidth(layer), props.getCustomThumbHeight(layer),
				props.getCustomColorWidth(layer), props.getCustomColorHeight(layer)};
		for (int i = 0; i < sizes.length; i++)
			_sizes[i].setValue(sizes[i]);
		setColors(props.getLabelForeground(layer), props.getBackgroundColor(layer));
		Font font = props.getFont(layer);
		_fontFamily.setSelectedItem(font.getFamily());
		// getStyle is 0 to 3, the index of the matching STYLES entry.
		_fontStyle.setSelectedIndex(font.getStyle());
		_fontSize.setValue(font.getSize());
		_overlap.setSelected(props.overlapLabels(layer));
		_drawLabels.setSelected(props.drawLabels(layer));
		// setSelected sends an item event only when the state changes, so the editors are set here
		// for the case where it stays the same.
		applyCheckState(this, _drawLabels.isSelected());
	}

	/**
	 * Puts the shown values into the properties as the layer's values.
	 */
	public void savePanel(TSGlobalProperties props, String layer)
	{
		props.setIconSize(layer, value(_iconSize));
		props.setCustomGraphicWidth(layer, value(_sizes[0]));
		props.setCustomGraphicHeight(layer, value(_sizes[1]));
		props.setCustomThumbWidth(layer, value(_sizes[2]));
		props.setCustomThumbHeight(layer, value(_sizes[3]));
		props.setCustomColorWidth(layer, value(_sizes[4]));
		props.setCustomColorHeight(layer, value(_sizes[5]));
		props.setDrawLabels(layer, _drawLabels.isSelected());
		props.setLabelForeground(layer, _fgColor);
		props.setBackgroundColor(layer, _bgColor);
		// The style index becomes the Font style; the size uses the spinner value, including typed
		// text.
		props.setFont(layer, new Font((String) _fontFamily.getSelectedItem(), _fontStyle.getSelectedIndex(), value(_fontSize)));
		props.setOverlapLabels(layer, _overlap.isSelected());
	}

	static RmaJCheckBox getGlobalCheckBox(TSGlobalPropPanel panel)
	{
		return panel._drawLabels;
	}

	/**
	 * The label editors are on only while labels are drawn.
	 */
	static void applyCheckState(TSGlobalPropPanel panel, boolean checked)
	{
		// The icon and size spinners and the check box itself stay enabled.
		Component[] labelEditors = {panel._foreground, panel._background, panel._noBackground,
				panel._fontFamily, panel._fontStyle, panel._fontSize, panel._overlap};
		for (Component c : labelEditors)
			c.setEnabled(checked);
	}
}
