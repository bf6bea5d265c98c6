/*
 * Builds three combo boxes that edit one icon location set and push each choice to all of its icon
 * nodes. The layers combo toggles a layer in the shared layer attribute set, and layerSelected
 * then updates the check items, the shown count, every node and the set's listeners. The type
 * combo writes the chosen type index for the current mode into each node's active data names. The
 * values combo builds a boolean array of shown values for the nodes and for the "showValues"
 * event.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.IconLocationSetAttributeSet;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import rma.util.lookup.Lookup;

/**
 * The map tools of an icon set: the active layers (check items; the closed combo shows how many
 * are on), the icon type drawn in the current mode and the values the labels show. Layers added,
 * removed or toggled elsewhere come in through LayerAttributeListener.
 */
public class IconComboboxPanel extends JPanel
{
	final IconLocationSet _iconLocationSet;
	/**
	 * Copy of the set's active layers, reloaded in full by layerSelected; its size is the number
	 * the closed layers combo shows.
	 */
	final List<String> _activeLayers = new ArrayList<String>();
	final JComboBox _layersCombo = new JComboBox();
	final CheckItemRenderer _layersRenderer = new CheckItemRenderer("Layers");
	final JComboBox _iconsTypeCombo = new JComboBox(IconNode.SelectableIconTypes);
	/**
	 * One check item per selectable value, in the same order, so index i of the array built by
	 * showValues matches IconNode.SelectableIconValues[i].
	 */
	final JCheckBoxMenuItem[] _values = new JCheckBoxMenuItem[IconNode.SelectableIconValues.length];
	final JComboBox _valuesCombo;
	final CheckItemRenderer _valuesRenderer = new CheckItemRenderer("Values");
	/**
	 * True while the panel itself changes the layer set or the values combo; valuesComboSelected
	 * ignores events then, and isUpdating reports it.
	 */
	private boolean _updating = false;

	public IconComboboxPanel(IconLocationSet set)
	{
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		_iconLocationSet = set;
		_activeLayers.addAll(set.getActiveLayers());
		for (String layer : set.getAllLayers())
		{
			_layersCombo.addItem(new JCheckBoxMenuItem(layer, _activeLayers.contains(layer)));
		}
		_layersRenderer.setNumber(_activeLayers.size());
		_layersCombo.setRenderer(_layersRenderer);
		_layersCombo.setToolTipText("Active layers");
		_layersCombo.addActionListener(new LayersComboListener(this));

		// No icon type starts selected; the renderer below turns the null value into the "Icon
		// Type" prompt.
		_iconsTypeCombo.setSelectedIndex(-1);
		_iconsTypeCombo.setToolTipText("Icon type");
		_iconsTypeCombo.setRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				return super.getListCellRendererComponent(list, value == null ? "Icon Type" : value, index, isSelected, cellHasFocus);
			}
		});
		_iconsTypeCombo.addItemListener(new IconsTypeComboListener(this));

		for (int i = 0; i < _values.length; i++)
		{
			_values[i] = new JCheckBoxMenuItem(IconNode.SelectableIconValues[i]);
		}
		Vector items = new Vector(Arrays.asList(_values));
		_valuesRenderer.setNumber(0);
		_valuesCombo = new JComboBox(items);
		_valuesCombo.setRenderer(_valuesRenderer);
		_valuesCombo.setMaximumRowCount(_values.length);
		_valuesCombo.setToolTipText("Values shown in the labels");
		_valuesCombo.addActionListener(new ValuesComboListener(this));

		add(_layersCombo);
		add(_iconsTypeCombo);
		add(_valuesCombo);

		// With no layer attribute set, no listener is added, so layer changes made elsewhere never
		// reach this panel.
		IconLocationSetAttributeSet layers = IconLocationSet.getLayerAttributeSet();
		if (layers != null)
		{
			LayerAttributeListener listener = new LayerAttributeListener(this);
			layers.addAttributeAddRemoveListener(listener);
			layers.addAttributeChangedListener(listener);
		}
		SwingUtilities.invokeLater(new SelectFirstValueRunnable(this, items));
	}

	static boolean isUpdating(IconComboboxPanel panel)
	{
		return panel._updating;
	}

	/**
	 * The chosen layer is switched on or off in the layers attribute set.
	 */
	void layersComboSelected()
	{
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) _layersCombo.getSelectedItem();
		IconLocationSetAttributeSet layers = IconLocationSet.getLayerAttributeSet();
		if (item == null || layers == null)
			return;
		// The item still shows the old state, so its negation is the new one; layerSelected
		// updates the item afterwards.
		boolean on = !item.isSelected();
		// If setAttribute throws, finally still clears the flag and layerSelected is skipped.
		_updating = true;
		try
		{
			layers.setAttribute(item.getText(), on);
		}
		finally
		{
			_updating = false;
		}
		layerSelected(item.getText(), on);
	}

	/**
	 * The layer's item follows the new state, and the nodes take the layer on or off.
	 */
	void layerSelected(String name, boolean on)
	{
		for (int i = 0; i < _layersCombo.getItemCount(); i++)
		{
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) _layersCombo.getItemAt(i);
			if (name.equals(item.getText()))
				item.setSelected(on);
		}
		// Reloaded from the set rather than patched with name, so the count follows whatever the
		// set reports after the change.
		_activeLayers.clear();
		_activeLayers.addAll(_iconLocationSet.getActiveLayers());
		_layersRenderer.setNumber(_activeLayers.size());
		for (IconNode node : _iconLocationSet.getIconNodes())
		{
			if (on)
				node.addActiveLayer(name);
			else
				node.removeLayer(name);
		}
		// The copy keeps later clears and reloads of _activeLayers from altering the list the
		// listeners received.
		_iconLocationSet.firePropertyChange("activeLayers", null, new ArrayList<String>(_activeLayers));
	}

	/**
	 * The active data sets of every node take the chosen icon type for the current mode.
	 */
	void iconsTypeComboSelected()
	{
		int type = _iconsTypeCombo.getSelectedIndex();
		Mode mode = Lookup.getDefault().lookup(Mode.class);
		if (type < 0 || mode == null)
			return;
		for (IconNode node : _iconLocationSet.getIconNodes())
		{
			for (Object o : node.getActiveDataNameList())
			{
				TsDataSetName name = (TsDataSetName) o;
				// modules and iconTypes run in parallel: if the mode's name is at index 2 of
				// modules, iconTypes[2] is replaced; otherwise addModule appends the pair.
				int i = name.modules.indexOf(mode.getName());
				if (i < 0)
					name.addModule(mode.getName(), Integer.valueOf(type));
				else
					name.iconTypes.set(i, Integer.valueOf(type));
			}
			node.setDataNameList(node.getDataNameList());
		}
	}

	/**
	 * The chosen value is switched on or off; "Default" goes with no other value. With none left
	 * on, "Default" is chosen again.
	 */
	void valuesComboSelected(ActionEvent e)
	{
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) _valuesCombo.getSelectedItem();
		// Skips the event that setValueSelected causes, so a selection made by code does not flip
		// the item.
		if (_updating || item == null)
			return;
		item.setSelected(!item.isSelected());
		if (item.isSelected())
		{
			for (int i = 0; i < _values.length; i++)
			{
				// Example: with values 1 and 2 on, choosing value 0 clears 1 and 2; choosing value
				// 3 clears only value 0, leaving 1, 2 and 3 on.
				if (item == _values[0] ? i > 0 : i == 0)
					_values[i].setSelected(false);
			}
		}
		showValues();
	}

	/**
	 * Selects item with valuesComboSelected suppressed, so its check state stays as it is, then
	 * refreshes the nodes once.
	 */
	void setValueSelected(JCheckBoxMenuItem item)
	{
		_updating = true;
		try
		{
			_valuesCombo.setSelectedItem(item);
		}
		finally
		{
			_updating = false;
		}
		showValues();
	}

	private void showValues()
	{
		boolean[] show = new boolean[_values.length];
		int number = 0;
		for (int i = 0; i < show.length; i++)
		{
			show[i] = _values[i].isSelected();
			number += show[i] ? 1 : 0;
		}
		// No empty array reaches the nodes: the items go to SelectFirstValueRunnable on the event
		// thread, and the count and listeners stay unchanged.
		if (number == 0)
		{
			SwingUtilities.invokeLater(new SelectFirstValueRunnable(this, new Vector(Arrays.asList(_values))));
			return;
		}
		_valuesRenderer.setNumber(number);
		for (IconNode node : _iconLocationSet.getIconNodes())
		{
			node.setShowValues(show);
		}
		// The same array goes to every node and to listeners; a new one is built on each call.
		_iconLocationSet.firePropertyChange("showValues", null, show);
	}

	/**
	 * Check items as check boxes; the closed combo shows the title and how many are on.
	 */
	static class CheckItemRenderer implements ListCellRenderer
	{
		final JCheckBox _box = new JCheckBox();
		final JLabel _label = new JLabel();
		final String _title;

		CheckItemRenderer(String title)
		{
			_title = title;
			_box.setOpaque(true);
		}

		void setNumber(int number)
		{
			_label.setText(_title + " (" + number + ")");
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Index -1 is the closed combo's display area, which shows the title label instead of
			// a check box.
			if (index < 0 || !(value instanceof JCheckBoxMenuItem))
				return _label;
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) value;
			_box.setText(item.getText());
			_box.setSelected(item.isSelected());
			_box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			_box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			return _box;
		}
	}
}
