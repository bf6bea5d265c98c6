/*
 * Keeps one table and two modes, regular and cumulative, each with its own colours and set name in
 * _colors and _names, and _mode picks which one the table shows. Every change of mode, name, file
 * or OK first calls storeTable, which copies the table into the current mode and, under the
 * current name, into _thresholdSets. NameSelectionPanel, an inner class, shares these fields and
 * the table; selectName only shows a name, while buttonSelected also swaps tables. OK hands both
 * modes to the data set editor of the parent dialog; Cancel and Escape close without writing.
 */
package hec.iconlocationset.ui;

import hec.gui.NameDialog;
import hec.heclib.util.ColorBase;
import hec.iconlocationset.model.TsDataSetName;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Edits the threshold colours ("Green,10,Yellow,20,Red") of a data set, regular or cumulative, as
 * rows of from / to / colour. Named threshold sets (name -> colours, the keys TsDataSetName looks
 * up) are chosen, created and deleted in the NameSelectionPanel and opened from and saved to a
 * properties file. OK writes colours and names back through the data set panel.
 */
public class ThresholdColorBarEditor extends RmaJDialog
{
	/**
	 * Supplies the data set editor that ok() writes to.
	 */
	IconNodePropertiesDialog _parent;
	ColorEditorTablePanel _colorTablePanel;
	NameSelectionPanel _namePanel;
	JRadioButton _regularButton;
	JRadioButton _cumulativeButton;
	/**
	 * Reset to false before the set list dialog opens and read after it closes; a set is taken
	 * from a file only when it is true.
	 */
	boolean _openThresholdOk = false;
	// index 0 regular, 1 cumulative
	String[] _colors = new String[2];
	/**
	 * Set name per mode; null means no set.
	 */
	String[] _names = new String[2];
	/**
	 * Index into _colors and _names of the mode shown in the table.
	 */
	int _mode = 0;
	/**
	 * Sorted by name, so the combo and saved files list sets alphabetically; "default" is kept
	 * here too but not in the combo.
	 */
	Map<String, String> _thresholdSets = new TreeMap<String, String>();

	public ThresholdColorBarEditor(IconNodePropertiesDialog parent, boolean allowCumulative, String iconName,
		TsDataSetName dataSetName)
	{
		super(parent, true);
		_parent = parent;
		setTitle("Threshold Colors - " + iconName + " - " + dataSetName.name());
		_colors[0] = dataSetName.thresholdColors;
		_colors[1] = dataSetName.cumulativeThresholdColors;
		_names[0] = dataSetName.thresholdName;
		_names[1] = dataSetName.cumulativeThresholdName;
		// putIfAbsent means that when both modes use the same name the regular colours win.
		for (int i = 0; i < 2; i++)
		{
			if (_names[i] != null && _colors[i] != null)
				_thresholdSets.putIfAbsent(_names[i], _colors[i]);
		}

		_colorTablePanel = new ColorEditorTablePanel("From", "To", true);
		_colorTablePanel.setThresholdEditor(true);
		_colorTablePanel.setLeftColumnCentered(true);
		_namePanel = new NameSelectionPanel();

		_regularButton = new JRadioButton("Regular", true);
		_cumulativeButton = new JRadioButton("Cumulative");
		// Without cumulative the dialog stays in regular mode and _colors[1] and _names[1] pass
		// through OK unchanged.
		_cumulativeButton.setEnabled(allowCumulative);
		ButtonGroup group = new ButtonGroup();
		group.add(_regularButton);
		group.add(_cumulativeButton);
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modePanel.setBorder(BorderFactory.createTitledBorder("Colors"));
		modePanel.add(_regularButton);
		modePanel.add(_cumulativeButton);
		_regularButton.addActionListener(new ThresholdRegularSelectListener(this));
		_cumulativeButton.addActionListener(new ThresholdRegularCumulativeListener(this));

		JPanel north = new JPanel(new BorderLayout());
		north.add(_namePanel, BorderLayout.NORTH);
		north.add(modePanel, BorderLayout.SOUTH);

		JPanel tableButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		addButton(tableButtons, "Insert Row", new ThresholdInsertRowListener(this));
		addButton(tableButtons, "Delete Row", new ThresholdDeleteRowListener(this));
		addButton(tableButtons, "Clear Table", new ThresholdClearTableListener(this));
		addButton(tableButtons, "Open...", new ThresholdOpenListener(this));
		addButton(tableButtons, "Save...", new ThresholdSaveListener(this));
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.addCmdPanelListener(new ThresholdEditorButtonListener(this));
		JPanel south = new JPanel(new BorderLayout());
		south.add(tableButtons, BorderLayout.NORTH);
		south.add(cmdPanel, BorderLayout.SOUTH);

		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		content.add(north, BorderLayout.NORTH);
		content.add(_colorTablePanel, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		// Escape closes like Cancel.
		getRootPane().registerKeyboardAction(new ThresholdCancelListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The dialog opens in regular mode.
		_namePanel.selectName(_names[0]);
		setTable(_colors[0]);
		setSize(560, 500);
	}

	private static void addButton(JPanel panel, String text, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
	}

	/**
	 * Fills the table from a colour settings string: "Green,10,Yellow,20,Red" gives the rows
	 * (<, 10, Green), (10, 20, Yellow), (20, >, Red). Null or "" gives an empty table.
	 */
	void setTable(String colors)
	{
		Vector labels = new Vector();
		Vector colorList = new Vector();
		ColorBase.parseSettingsString(colors, labels, colorList, true);
		List first = new ArrayList();
		List second = new ArrayList();
		for (int i = 0; i < colorList.size(); i++)
		{
			// labels.get(i) is the lower bound of colour i, so label 0 is never shown; the first
			// row is open below and the last open above.
			first.add(i == 0 ? "<" : labels.get(i));
			second.add(i + 1 < colorList.size() ? labels.get(i + 1) : ">");
		}
		_colorTablePanel.setParameters(first, second, colorList);
		_colorTablePanel.revalidate();
		_colorTablePanel.repaint();
	}

	/**
	 * The table as a colour settings string (the first row's lower bound is open), null when empty.
	 */
	String getTableColors()
	{
		// Commits a cell still being edited so its typed value is included.
		_colorTablePanel.stopEditing();
		Vector names = new Vector();
		Vector colors = new Vector();
		_colorTablePanel.getSelections(names, colors);
		if (colors.isEmpty())
			return null;
		// The first colour stands alone, then each further row adds its bound and colour: rows (<,
		// 10, Green), (10, 20, Yellow), (20, >, Red) give "Green,10,Yellow,20,Red".
		StringBuilder settings = new StringBuilder((String) colors.get(0));
		for (int i = 1; i < colors.size(); i++)
			settings.append(',').append(names.get(i)).append(',').append(colors.get(i));
		return settings.toString();
	}

	/**
	 * Keeps the table as the colours of the current mode and of the current set name.
	 */
	void storeTable()
	{
		_colors[_mode] = getTableColors();
		// An empty table sets the mode's colours to null but leaves the named set with its last
		// colours.
		if (_namePanel._name != null && _colors[_mode] != null)
			_thresholdSets.put(_namePanel._name, _colors[_mode]);
	}

	void regularCumulativeSelected()
	{
		int mode = _cumulativeButton.isSelected() ? 1 : 0;
		if (mode == _mode)
			return;
		// The table and name of the mode being left are stored before the other mode's are shown.
		storeTable();
		_names[_mode] = _namePanel._name;
		_mode = mode;
		_namePanel.selectName(_names[_mode]);
		setTable(_colors[_mode]);
	}

	/**
	 * Reads the sets of a threshold file, lets the user pick one and puts it in the table; all
	 * sets of the file join the editor's sets.
	 */
	void openThresholds()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		Properties props = new Properties();
		try (Reader reader = new FileReader(chooser.getSelectedFile()))
		{
			// Properties format: one set per key, with the colour string as value.
			props.load(reader);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot read " + chooser.getSelectedFile() + ": " + e.getMessage());
			return;
		}
		if (props.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "No threshold sets in " + chooser.getSelectedFile());
			return;
		}
		// Sorted by name, the list shows the sets alphabetically.
		Map<String, String> sets = new TreeMap<String, String>();
		for (String name : props.stringPropertyNames())
			sets.put(name, props.getProperty(name));
		JList list = new JList(sets.keySet().toArray());
		// The first set is preselected, so OK without a click takes it.
		list.setSelectedIndex(0);
		RmaJDialog dialog = new RmaJDialog(this, true);
		dialog.setTitle("Open Threshold Set");
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.addCmdPanelListener(new ThresholdOkDialogListener(this, dialog));
		dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dialog.getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		dialog.setSize(300, 250);
		dialog.setLocationRelativeTo(this);
		_openThresholdOk = false;
		// The dialog is modal, so this blocks until it closes.
		dialog.setVisible(true);
		String name = (String) list.getSelectedValue();
		if (!_openThresholdOk || name == null)
			return;
		// The current table is stored first, as the chosen set replaces it.
		storeTable();
		// Sets from the file overwrite editor sets of the same name.
		_thresholdSets.putAll(sets);
		// The combo is refilled before the name is selected, so a new name is in its list.
		_namePanel.fillNames();
		_namePanel.selectName(name);
		setTable(sets.get(name));
	}

	/**
	 * Writes the editor's threshold sets to a file; a table without a set name asks for one first.
	 */
	void save()
	{
		if (_namePanel._name == null)
			_namePanel.createSet();
		if (_namePanel._name == null)
			return;
		// Puts the current table into the sets, so the file has it.
		storeTable();
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		Properties props = new Properties();
		// Every set the editor holds is written, including "default" and sets no mode uses.
		props.putAll(_thresholdSets);
		try (Writer writer = new FileWriter(chooser.getSelectedFile()))
		{
			props.store(writer, "Threshold color sets");
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot write " + chooser.getSelectedFile() + ": " + e.getMessage());
		}
	}

	void ok()
	{
		storeTable();
		// Only the current mode's name is taken here; the other mode's was kept when the mode last
		// changed.
		_names[_mode] = _namePanel._name;
		IconPropertiesDataSetPanel panel = _parent.getDataSetEditor();
		panel.setThresholdColors(_colors[0]);
		panel.setThresholdName(_names[0]);
		panel.setCumulativeThresholdColors(_colors[1]);
		panel.setCumulativeThresholdName(_names[1]);
		cancel();
	}

	void cancel()
	{
		setVisible(false);
		// Nothing is written back; sets opened or created only in the dialog are lost.
		dispose();
	}

	/**
	 * The name of the set in the table: none, "default" or one of the named sets.
	 */
	class NameSelectionPanel extends JPanel
	{
		JRadioButton _noneButton = new JRadioButton("None");
		JRadioButton _defaultButton = new JRadioButton("Default");
		JRadioButton _namedButton = new JRadioButton("Named:");
		JComboBox _namesCombo = new JComboBox();
		/**
		 * The set name the table belongs to: null for none, "default", or a key of _thresholdSets.
		 */
		String _name;

		NameSelectionPanel()
		{
			super(new BorderLayout());
			setBorder(BorderFactory.createTitledBorder("Threshold Set"));
			ButtonGroup group = new ButtonGroup();
			group.add(_noneButton);
			group.add(_defaultButton);
			group.add(_namedButton);
			_noneButton.addActionListener(new NameSelectionNoneButtonListener(this));
			_defaultButton.addActionListener(new NameSelectionDefaultButtonListener(this));
			_namedButton.addActionListener(new NameSelectionNamedButtonListener(this));
			_namesCombo.addActionListener(new NameSelectionNamesComboListener(this));
			ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
			cmdPanel.getButton("OK").setText("New...");
			cmdPanel.getButton("Cancel").setText("Delete");
			cmdPanel.addCmdPanelListener(new NameSelectionCommandListener(this));
			// A fixed prototype sets the combo's width, independent of the names it holds.
			_namesCombo.setPrototypeDisplayValue("p=PRECIP-INC   ");
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttons.add(_noneButton);
			buttons.add(_defaultButton);
			buttons.add(_namedButton);
			buttons.add(_namesCombo);
			add(buttons, BorderLayout.CENTER);
			add(cmdPanel, BorderLayout.SOUTH);
			// Relies on _thresholdSets being seeded before the outer constructor creates this
			// panel.
			fillNames();
		}

		/**
		 * A changed name keeps the table under the old name and shows the new name's set, if any.
		 */
		void buttonSelected()
		{
			_namesCombo.setEnabled(_namedButton.isSelected());
			// Named with an empty combo gives a null item, handled like None.
			String name = _defaultButton.isSelected() ? "default"
				: _namedButton.isSelected() ? (String) _namesCombo.getSelectedItem() : null;
			if (Objects.equals(name, _name))
				return;
			// Stores the table under the old name before the name changes.
			storeTable();
			_name = name;
			// A name without a set keeps the table as it is, so its colours go to the new name at
			// the next store; for example, moving from "Flow" to Default with no default set
			// copies Flow's colours to "default".
			if (name != null && _thresholdSets.containsKey(name))
				setTable(_thresholdSets.get(name));
		}

		void fillNames()
		{
			Vector names = new Vector(_thresholdSets.keySet());
			// Default has its own button, so it is left out of the combo; DefaultComboBoxModel
			// selects the first remaining name.
			names.remove("default");
			_namesCombo.setModel(new DefaultComboBoxModel(names));
		}

		/**
		 * Shows the name without changing the table.
		 */
		void selectName(String name)
		{
			// _name is set before the buttons and combo change: setSelectedItem on the combo can
			// fire an action event into buttonSelected, which then finds the name unchanged and
			// leaves the table alone.
			_name = name;
			if (name == null)
				_noneButton.setSelected(true);
			else if (name.equals("default"))
				_defaultButton.setSelected(true);
			else
			{
				_namedButton.setSelected(true);
				_namesCombo.setSelectedItem(name);
			}
			_namesCombo.setEnabled(_namedButton.isSelected());
		}

		/**
		 * Asks for a name and makes the table a set of that name.
		 */
		void createSet()
		{
			NameDialog dialog = new NameDialog(ThresholdColorBarEditor.this, true);
			dialog.setTitle("New Threshold Set");
			dialog.setVisible(true);
			String name = dialog.getName();
			// Cancel or an empty name makes no set.
			if (dialog.isCanceled() || name.length() == 0)
				return;
			storeTable();
			// The new set takes the current mode's colours, "" when the table is empty, so the
			// table is copied to the new name.
			_thresholdSets.put(name, _colors[_mode] == null ? "" : _colors[_mode]);
			fillNames();
			selectName(name);
		}

		void deleteSet()
		{
			if (_name == null)
				return;
			// Any name can be removed, "default" too; the table keeps its rows and becomes
			// unnamed.
			_thresholdSets.remove(_name);
			selectName(null);
			// Refilled after selectName, so the combo no longer lists the deleted name.
			fillNames();
		}
	}
}
