/*
 * A dialog that edits, one layer at a time, the global icon properties and the plot template of
 * the layers named by IconLocationSet.getLayers(false). fillForm must run before the dialog is
 * used: it finds the icon glyph on the application's map and takes that glyph's properties, or,
 * with no glyph, those loaded by IconGlyph.loadProperties(). It then refills the layer combo and
 * the two panels. The combo's listener and the OK/Apply/Cancel listener are built on this dialog.
 * applyAction is the only path that writes the panels back into those properties.
 */
package hec.iconlocationset.ui;

import hec.appInterface.AppDaddy;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.properties.TSGlobalProperties;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

/**
 * The icon layers dialog: the global properties and the plot template of the layer chosen in the
 * layer combo. Apply and OK put them into the icon glyph's properties (or, with no glyph on the
 * map, the workspace's) and save them to the properties file; Cancel drops the edits.
 */
public class TimeSeriesIconLayersDialog extends RmaJDialog
{
	RmaJComboBox m_layerComboBox = new RmaJComboBox();
	TSGlobalPropPanel _propPanel = new TSGlobalPropPanel();
	PlotTemplatePanel _templatePanel = new PlotTemplatePanel(null);
	/**
	 * Null until fillForm runs; while it is null, performAction shows nothing and applyAction
	 * returns false.
	 */
	TSGlobalProperties _props;
	/**
	 * Null when the application frame is not a map frame or its map has no icon glyph; the
	 * template controls are then disabled and no repaint follows an apply.
	 */
	IconGlyph _glyph;

	public TimeSeriesIconLayersDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	public TimeSeriesIconLayersDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	/**
	 * Layout: the layer chooser on top, the property panel in the centre, and the template panel
	 * above the command buttons at the bottom.
	 */
	private void buildControls()
	{
		setTitle("Icon Layers");
		JPanel layerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		layerPanel.add(new JLabel("Layer:"));
		layerPanel.add(m_layerComboBox);
		m_layerComboBox.addActionListener(new LayersDialogActionListener(this));
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON
				| ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.addCmdPanelListener(new LayersDialogCommandListener(this));
		JPanel south = new JPanel(new BorderLayout());
		south.add(_templatePanel, BorderLayout.CENTER);
		south.add(cmdPanel, BorderLayout.SOUTH);
		getContentPane().add(layerPanel, BorderLayout.NORTH);
		getContentPane().add(_propPanel, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Reads the properties and the layers of the current mode again, and shows the chosen layer
	 * (the one shown before when it is still there).
	 */
	public void fillForm()
	{
		// The glyph is looked up on every fill, so a glyph added to or removed from the map since
		// the last fill is noticed.
		_glyph = findGlyph();
		_props = _glyph != null ? _glyph.getProperties() : IconGlyph.loadProperties();
		_templatePanel.m_glyph = _glyph;	// the template panel edits the glyph's properties
		_templatePanel.m_templateComboBox.setEnabled(_glyph != null);
		_templatePanel.m_browseButton.setEnabled(_glyph != null);
		// The selection is read before the model is replaced, because setModel drops it.
		Object shown = m_layerComboBox.getSelectedItem();
		RmaListModel model = new RmaListModel(true, IconLocationSet.getLayers(false));
		m_layerComboBox.setModel(model);
		// The layer shown before is kept when the new list still has it. Otherwise the first layer
		// is chosen, and an empty list leaves no selection. For example, with "Rivers" shown and a
		// new list of "Lakes" and "Rivers", "Rivers" stays; with a new list of only "Lakes",
		// "Lakes" is chosen.
		m_layerComboBox.setSelectedItem(model.contains(shown) ? shown : model.getSize() > 0 ? model.getElementAt(0) : null);
		// The panels are refilled here for whatever layer ended up selected, even when the
		// selection did not change.
		performAction(this);
		// Packed again because the new combo items and panel contents can change the preferred
		// size.
		pack();
	}

	/**
	 * Shows the named layer, when the list has it.
	 */
	public void selectLayer(String layer)
	{
		m_layerComboBox.setSelectedItem(layer);
	}

	/**
	 * Puts the shown values into the layer's properties and saves them; false when there is no
	 * layer to apply them to.
	 */
	public boolean applyAction(String layer)
	{
		// A null layer comes from an empty layer combo; null properties mean fillForm has not run.
		if (layer == null || _props == null)
			return false;
		// Both panels write into the properties before saveProperties, so the saved file holds
		// this apply's values.
		_propPanel.savePanel(_props, layer);
		_templatePanel.savePanel();
		_props.saveProperties();
		// Only a glyph on the map needs repainting; properties loaded without a glyph are just
		// saved.
		if (_glyph != null) {
			_glyph.setRepaintNeeded(true);
			_glyph.getMapPanel().paintMap();
		}
		return true;
	}

	/**
	 * Shows the values of the layer chosen in the layer combo.
	 */
	static void performAction(TimeSeriesIconLayersDialog dialog)
	{
		// The layer may be null when the combo is empty; it is passed to the panels as it is.
		String layer = (String) dialog.m_layerComboBox.getSelectedItem();
		if (dialog._props == null)
			return;
		dialog._propPanel.fillPanel(dialog._props, layer);
		dialog._templatePanel.fillPanel(layer);
	}

	/**
	 * The icon glyph on the application's map, or null.
	 */
	private static IconGlyph findGlyph()
	{
		JFrame frame = AppDaddy.getFrame();
		// Any frame that is not a MapApplicationFrame, null included, has no map to search.
		if (!(frame instanceof MapApplicationFrame))
			return null;
		return (IconGlyph) ((MapApplicationFrame) frame).getMapPanel().findGlyphOfClass(IconGlyph.class, false);
	}
}
