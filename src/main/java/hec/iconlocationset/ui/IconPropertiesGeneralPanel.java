/*
 * Edits the general properties of one icon node: its icon symbol, its label position, and the
 * time-series data set names attached to it, shown in a two-column table. fillPanel fills the
 * working list _dataNameList with clones of the node's names and adds a blank trailing row;
 * DataNamesTableModel reads and writes that same list. Typed edits, browser results (through
 * applyPathnames) and the row commands each change the list and report the change to the parent
 * dialog's data set editor. savePanel writes the icon, label position, colours and the set names
 * back to the node, so fillPanel and setGlyph must have run before it.
 */
package hec.iconlocationset.ui;

import com.rma.util.lookup.CExtensions;

import hec.dssgui.DataReference;
import hec.gui.AbstractEditorPanel;
import hec.heclib.dss.DSSPathname;
import hec.iconlocationset.a.DssBrowser;
import hec.iconlocationset.a.DssBrowser.DssBrowserListener;
import hec.iconlocationset.a.IconModuleNamesProvider;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.a.OracleBrowser;
import hec.iconlocationset.a.PhotoManager;
import hec.iconlocationset.a.ScriptManager;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;
import hec.lang.NamedType;
import hec.map.MapLabelItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.util.PlugInLoader;
import rma.util.RMAIO;

/**
 * Implementing DssBrowserListener lets a browser hand chosen pathnames back through addPathnames
 * or replacePathnames; implementing CellEditorListener lets finished cell edits be passed on to
 * the data set editor.
 */
public class IconPropertiesGeneralPanel extends AbstractEditorPanel 
	implements DssBrowserListener, IconPropertiesPanel, CellEditorListener {

	/**
	 * Becomes true in buildControls only when a module-names provider is found and returns a
	 * non-empty list.
	 */
	boolean _showTimeSeriesIcons = false;

	private JPanel _jPanelTop;
	private JPanel _jPanelComboBoxIcon;

	private JMenuItem _deleteRowItem;
	private JMenuItem _deleteRowPopupItem;
	private JMenuItem _moveRowDownItem;
	private JMenuItem _moveRowDownPopupItem;
	private JMenuItem _moveRowUpItem;
	private JMenuItem _moveRowUpPopupItem;

	private RmaJComboBox _jComboPositionLabel;
	private JComboBox _sourceComboBox;
	private JLabel _jLabelPositionLabel;
	private JPanel _jPanelInfo;
	private JScrollPane _dataNamesPane;
	/**
	 * Loaded from the node in fillPanel and replaced through setIconCurveColors; savePanel writes
	 * it back only when it is non-null.
	 */
	protected String _iconCurveColors = null;
	/**
	 * Read from the node in fillPanel and written back unchanged by savePanel.
	 */
	protected String _nodeName;
	protected List<String> _sourceNames = new ArrayList<String>();
	/**
	 * Names of the glyph's icons that have a usable image, in the same order as _iconCache, so one
	 * index finds both a name and its icon; setGlyph also uses this list as the icon combo's
	 * model.
	 */
	protected List _glyphNames;
	protected RmaJTable _dataNamesTable;
	private DataNamesTableModel _dataNamesTableModel;
	protected ImageIcon[] _iconCache = null;
	/**
	 * The table model's backing list, holding the rows in display order; after fillPanel its last
	 * entry is a blank name used to type a new entry.
	 */
	private List<TsDataSetName> _dataNameList = new ArrayList<TsDataSetName>();
	private JPanel _jPanelDefaultBrowse;
	private IconNodePropertiesDialog _parent;
	/**
	 * Holds the Data and Edit menus that getPanelMenus gives to the dialog.
	 */
	private Vector _menus;
	private IconNode _node;
	private TSNodeDataSetProperties _dataSetPropertiesDialog = null;
	private RmaJComboBox jComboBoxIcon;
	private IconGlyph _glyph;
	private JButton _browseDssButton;
	private RmaListModel _sourceComboModel;
	private JPopupMenu _popupMenu;
	private JMenuItem _insertRowItem;
	private JMenuItem _insertRowPopupItem;

	/**
	 * The order matters: buildMenus attaches the popup to the table that buildControls creates,
	 * and addListeners registers on components made by both.
	 */
	public IconPropertiesGeneralPanel(IconNodePropertiesDialog parent) {
		_parent = parent;
		buildControls();
		buildMenus();
		addListeners();
	}

	protected void buildControls() {

		setLayout(new GridBagLayout());
		IconModuleNamesProvider provider = 
			CExtensions.getDefault().getLookup().lookup(
				IconModuleNamesProvider.class);
		// With no provider the list is empty, which leaves time-series icons off.
		final List modNames = 
			(provider != null) 
				? provider.getIconModuleNames(true)
				: Collections.emptyList();
		if (!modNames.isEmpty()) 
			_showTimeSeriesIcons = true;

		// ----------------------------------- Top panel
		_jPanelTop = new JPanel();
		// Holds the icon chooser and the label-position chooser.
		_jPanelTop.setLayout(new GridLayout(2, 2));
		_jPanelTop.setFont(new Font("Dialog", Font.PLAIN, 12));
		_jPanelTop.setForeground(new Color(0));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(12, 2, 2, 2);
		add(_jPanelTop, gridBagConstraints);

		// ----------------------------------- Lower sub panel
		JPanel labelPositionPanel = new JPanel();
		_jPanelComboBoxIcon = new JPanel();

		_jPanelTop.add(_jPanelComboBoxIcon);
		_jPanelTop.add(labelPositionPanel);

		// ---------------------------------Label position panel:
		labelPositionPanel.setLayout(new GridBagLayout());

		_jLabelPositionLabel = new JLabel("Label Position:");
		GridBagConstraints labelPositionConstraints;
		labelPositionConstraints = new GridBagConstraints();
		labelPositionConstraints.gridwidth = GridBagConstraints.RELATIVE;
		labelPositionConstraints.anchor = GridBagConstraints.WEST;
		labelPositionConstraints.fill = GridBagConstraints.NONE;
		labelPositionConstraints.insets = new Insets(2, 5, 2, 0);
		labelPositionPanel.add(_jLabelPositionLabel, labelPositionConstraints);

		// savePanel stores the selected index as the node's label position, and fillPanel selects
		// by that index, so the index must line up with the position strings.
		_jComboPositionLabel = new RmaJComboBox(MapLabelItem.POSITION_STRINGS);
		_jComboPositionLabel.setModifiable(true);
		labelPositionConstraints = new GridBagConstraints();
		labelPositionConstraints.gridwidth = GridBagConstraints.REMAINDER;
		labelPositionConstraints.weightx = 1.0D;
		labelPositionConstraints.anchor = GridBagConstraints.WEST;
		labelPositionConstraints.fill = GridBagConstraints.NONE;
		labelPositionConstraints.insets = new Insets(5, 5, 5, 5);
		labelPositionPanel.add(_jComboPositionLabel, labelPositionConstraints);

		// ----------------------------------- Associated data sets panel
		_jPanelInfo = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		_jPanelInfo.setLayout(gridBagLayout);
		_jPanelInfo.setFont(new Font("Dialog", Font.PLAIN, 12));
		_jPanelInfo.setForeground(new Color(0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(_jPanelInfo, gridBagConstraints);

		// The model keeps a reference to this panel and reads _dataNameList directly, so the table
		// and the list share state.
		_dataNamesTableModel = new DataNamesTableModel(this, _parent);
		_dataNamesTable = new RmaJTable(this);
		_dataNamesTable.setModel(_dataNamesTableModel);

		_dataNamesTable
			.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_dataNamesPane = new JScrollPane(_dataNamesTable);
		_dataNamesPane.setOpaque(true);
		_dataNamesPane.setFont(new Font("Dialog", Font.PLAIN, 12));
		_dataNamesPane.setForeground(new Color(0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagLayout.setConstraints(_dataNamesPane, gridBagConstraints);
		_jPanelInfo.add(_dataNamesPane);

		// The blank first entry lets a row have no source.
		_sourceNames.add("");

		// "Oracle" is offered only when the "db-dbi" plug-in exists; the table model treats this
		// exact text as switching a row to a database name.
		if (PlugInLoader.doesPluginExist("db-dbi")) {
			_sourceNames.add("Oracle");
		}

		Logger logger = Logger.getLogger(getClass().getName());
		logger.log(Level.FINE,
			"Ignoring Simulation DSS file "
			+ "Original from ClientApp.app().getSimulationDSSFilename(). ");

		// Column 1 is the Source column; the editable combo also accepts a typed file name.
		TableColumn sourceColumn = _dataNamesTable.getColumnModel().getColumn(1);

		_sourceComboModel = new RmaListModel(false, _sourceNames);

		_sourceComboBox = new JComboBox(_sourceComboModel);
		_sourceComboBox.setEditable(true);
		// Both editors record the row they are editing, which editingStopped uses to tell the data
		// set editor which row changed.
		sourceColumn.setCellEditor(
			new MyDefaultCellEditor(this, _sourceComboBox));
		_dataNamesTable.getColumnModel().getColumn(0).setCellEditor(
			new MyCellEditor(this, new JTextField()));
		_dataNamesTable.setPreferredScrollableViewportSize(new Dimension(500,
			140));

		// Pathname column 300 pixels wide, Source column 100.
		for (int i = 0; i < _dataNamesTableModel.getColumnCount(); i++) {
			TableColumn tableColumn = _dataNamesTable.getColumnModel().getColumn(i);

			if (i == 0) {
				tableColumn.setPreferredWidth(300);
			} else if (i == 1) {
				tableColumn.setPreferredWidth(100);
			}
		}
		// --------------------------------------------- Bottom Row

		_jPanelDefaultBrowse = new JPanel();

		_jPanelDefaultBrowse.setLayout(new GridBagLayout());
		_jPanelDefaultBrowse.setFont(new Font("Dialog", Font.PLAIN, 12));
		_jPanelDefaultBrowse.setForeground(new Color(0));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		_jPanelInfo.add(_jPanelDefaultBrowse, gridBagConstraints);

		_browseDssButton = new JButton();
		_browseDssButton.setText("Browse...");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.weightx = 0.0D;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		_jPanelDefaultBrowse.add(_browseDssButton, gridBagConstraints);

		TitledBorder titledBorder;
		titledBorder = new TitledBorder(new EtchedBorder(),
			"Label Position and Icon Symbol");
		_jPanelTop.setBorder(titledBorder);

		titledBorder = new TitledBorder(new EtchedBorder(), "Associated Data Sets");
		_jPanelInfo.setBorder(titledBorder);

		// ------------------------------------------ Sub Panel Top (Icon)
		JLabel jIconLabel = new JLabel("Icon:");

		// Its items are set in setGlyph; the renderer draws each one with its cached icon.
		jComboBoxIcon = new RmaJComboBox();
		jComboBoxIcon.setModifiable(true);
		jComboBoxIcon.setRenderer(new JComboBoxIconCellRenderer(this));
		jComboBoxIcon.setFont(new Font("Dialog", Font.BOLD, 12));
		jComboBoxIcon.setForeground(new Color(0));
		jComboBoxIcon.setBackground(new Color(-3355444));

		_jPanelComboBoxIcon.setLayout(new GridBagLayout());

		GridBagConstraints iconConstraints = new GridBagConstraints();
		iconConstraints.gridwidth = 1;
		iconConstraints.weightx = 0.0D;
		iconConstraints.anchor = GridBagConstraints.WEST;
		iconConstraints.fill = GridBagConstraints.NONE;
		iconConstraints.insets = new Insets(2, 10, 2, 2);
		_jPanelComboBoxIcon.add(jIconLabel, iconConstraints);

		iconConstraints = new GridBagConstraints();
		iconConstraints.gridwidth = GridBagConstraints.REMAINDER;
		iconConstraints.weightx = 1.0D;
		iconConstraints.anchor = GridBagConstraints.WEST;
		iconConstraints.fill = GridBagConstraints.HORIZONTAL;
		iconConstraints.insets = new Insets(2, 10, 2, 2);
		_jPanelComboBoxIcon.add(jComboBoxIcon, iconConstraints);

	}

	/**
	 * Builds the Data and Edit menus for the dialog and a popup for the table. A menu item and its
	 * popup twin each get their own listener object. Row commands start disabled and are switched
	 * by checkMenuItemsEnabled.
	 */
	private void buildMenus() {
		_menus = new Vector();
		JMenu dataMenu = new JMenu("Data");
		dataMenu.setMnemonic('d');
		JMenuItem editColorsItem = new JMenuItem("Icon Plot Colors...",
			'i');
		editColorsItem.addActionListener(new CurveColorsActionListener(this));
		dataMenu.add(editColorsItem);
		dataMenu.addSeparator();
		JMenuItem browseDssItem = new JMenuItem("Browse ...", KeyEvent.VK_B);
		browseDssItem.addActionListener(new BrowseDssMenuAction(this));
		dataMenu.add(browseDssItem);
		// The database browse item is added only when an OracleBrowser implementation is found.
		OracleBrowser oracleBrowser =
			CExtensions.getDefault().getLookup().lookup(OracleBrowser.class);
		if (oracleBrowser != null) {
			JMenuItem oracleBrowseItem = 
				new JMenuItem("Browse CWMS Database...", 'c');
			oracleBrowseItem.addActionListener(
				new BrowseCwmsMenuAction(this, oracleBrowser));
			dataMenu.add(oracleBrowseItem);
		}
		_menus.add(dataMenu);
		// EDIT
		JMenu editMenu = new JMenu("Edit");
		editMenu.setMnemonic('e');
		JMenuItem renameItem = new JMenuItem("Rename");
		renameItem.addActionListener(new RenameMenuAction(this));
		editMenu.add(renameItem);
		_insertRowItem = new JMenuItem("Insert Row", 'i');
		_insertRowItem.addActionListener(new InsertRowListener(this));
		_insertRowPopupItem = new JMenuItem("Insert Row", 'i');
		_insertRowPopupItem.addActionListener(new InsertRowListener(this));
		editMenu.add(_insertRowItem);
		_deleteRowItem = new JMenuItem("Delete Rows", 'd');
		_deleteRowPopupItem = new JMenuItem("Delete Rows", 'd');
		_deleteRowItem.addActionListener(new DeleteRowsListener(this));
		_deleteRowPopupItem.addActionListener(new RemoveRowsListener(this));
		editMenu.add(_deleteRowItem);
		_moveRowUpItem = new JMenuItem("Move Row Up", 'u');
		_moveRowUpItem.addActionListener(new MoveRowUpListener(this));
		_moveRowUpPopupItem = new JMenuItem("Move Row Up", 'u');
		_moveRowUpPopupItem.addActionListener(new RowUpActionListener(this));
		editMenu.add(_moveRowUpItem);
		_moveRowDownItem = new JMenuItem("Move Row Down", 'o');
		_moveRowDownItem.addActionListener(new RowDownActionListener(this));
		_moveRowDownPopupItem = new JMenuItem("Move Row Down", 'o');
		_moveRowDownPopupItem
			.addActionListener(new RowDownButtonActionListener(this));
		editMenu.add(_moveRowDownItem);
		_menus.add(editMenu);

		// No row is selected yet, so delete and move start disabled.
		_deleteRowItem.setEnabled(false);
		_deleteRowPopupItem.setEnabled(false);
		_moveRowUpItem.setEnabled(false);
		_moveRowUpPopupItem.setEnabled(false);
		_moveRowDownItem.setEnabled(false);
		_moveRowDownPopupItem.setEnabled(false);

		_popupMenu = new JPopupMenu();
		_popupMenu.add(_insertRowPopupItem);
		_popupMenu.add(_deleteRowPopupItem);
		_popupMenu.add(_moveRowUpPopupItem);
		_popupMenu.add(_moveRowDownPopupItem);
		_dataNamesTable.setPopupMenu(_popupMenu);
	}

	/**
	 * register listeners on components
	 */
	public void addListeners() {
		_dataNamesTable.getSelectionModel().addListSelectionListener(
			new DataNamesSelectionListener(this));
		// Finished edits reach editingStopped through this registration.
		_dataNamesTable.addCellEditorListener(this);
		_browseDssButton.addActionListener(new BrowseDssMenuAction(this));
		jComboBoxIcon.addActionListener(new IconComboBoxAction(this));
	}

	public Vector getPanelMenus() {
		return _menus;
	}

	/**
	 * Counts only names that have been set, so the blank trailing row is not counted: three filled
	 * rows plus the blank row give 3, which goes to the colour editor together with the current
	 * colour string.
	 */
	public void editIconCurveColors() {
		int count = 0;
		for (int i = 0; i < _dataNameList.size(); i++) {
			TsDataSetName current = _dataNameList.get(i);
			if (current.hasBeenSet()) {
				count++;
			}
		}
		PlotIconColorEditor dialog = 
			new PlotIconColorEditor(_parent, count, _iconCurveColors);
		dialog.setLocationRelativeTo(_parent);
		dialog.setVisible(true);
	}

	/**
	 * Commits any pending edit first, so the selected row's Source cell holds its latest value.
	 * That cell is passed as the starting file, or null when no row is selected, and this panel is
	 * passed as the listener that receives the chosen pathnames.
	 */
	protected void browseDSS() {
		_dataNamesTable.commitEdit(true);
		DssBrowser browser = 
			CExtensions.getDefault().getLookup().lookup(DssBrowser.class);
		if (browser != null) {
			String filePathIfAny = null;
			int row = _dataNamesTable.getSelectedRow();
			if (row > -1) {
				filePathIfAny = (String)_dataNamesTable.getValueAt(row, 1);
			}
			browser.browse(filePathIfAny, this);
		}
	}

	/**
	 *  Return the tab name.
	 *
	 *  @return The name to put on the tab.
	 */
	public String getTabname() {
		return "General";
	}

	/**
	 * Does nothing for anything but an IconNode, which leaves the earlier state in place.
	 */
	public void fillPanel(NamedType node) {
		if (!(node instanceof IconNode)) {
			return;
		}
		_node = (IconNode)node;


		// populate the combobox data source with the 
		// DSS files used by the locations of the set
		List otherNodes = 
			_node .getManager().getIconNodes();
		for (int i = 0; i < otherNodes.size(); i++) {
			IconNode otherNode = (IconNode)otherNodes.get(i);
			if (otherNode == null) {continue;}
			List dataNames = otherNode.getDataNameList();
			for (int j = 0; j < dataNames.size(); j++) {
				TsDataSetName name = (TsDataSetName)dataNames.get(j);
				if (name.hasBeenSet()
				&& !name.fromOracle()) {
					String dss = name.filename();
					if (!_sourceComboModel.contains(dss)) {
						_sourceComboBox.addItem(dss);
					}
				}
			}
		}
 
 
		jComboBoxIcon.setSelectedItem(_node.getIconName());
		_jComboPositionLabel.setSelectedIndex(_node.getLabelPosition());


		// now set up the list of data names 
		List nodeDataNames = _node.getDataNameList();
		// Clones of the node's names fill the working list; the node receives a new list only in
		// savePanel.
		_dataNameList.clear();
		for (int i = 0; i < nodeDataNames.size(); i++) {
			TsDataSetName dataName = (TsDataSetName)nodeDataNames.get(i);
			_dataNameList.add((TsDataSetName)dataName.clone());
		}
		// The blank trailing row where a new name can be typed.
		_dataNameList.add(getNewTsDataSetName());

		enableDataSetProperties();
		_iconCurveColors = _node.getIconCurveColors();
		_nodeName = _node.getName();

		// Filling is not a user edit, so the modified flag is cleared.
		setModified(false);
	}

	/**
	 * Ignores its argument and writes to the node given to fillPanel; _glyph must have been set by
	 * setGlyph. stopEditing runs first so text still in an editor reaches the list before it is
	 * read.
	 */
	public boolean savePanel(NamedType node) {
		stopEditing();
		_node.setDirty(true, true);
		_node.setName(_nodeName);
		boolean success = true;
		Object cbFile = jComboBoxIcon.getSelectedItem();
		if (cbFile != null) {
			_node.setIconName(cbFile.toString());
		} else {
			_node.setIconName("");
		}
		// Rows whose six parts are all empty are skipped; each other row is replaced in the
		// working list by a clone, and only rows that have been set go to the node, as separate
		// clones. For example, [set A, partly filled but unset B, blank] gives the node [A].
		List dataSets = new ArrayList();
		for (int i = 0; i < _dataNameList.size(); i++) {
			TsDataSetName origName = _dataNameList.get(i);
			if (origName.aPart().isEmpty() 
			&& origName.bPart().isEmpty()
			&& origName.cPart().isEmpty() 
			&& origName.dPart().isEmpty() 
			&& origName.ePart().isEmpty() 
			&& origName.fPart().isEmpty()) {continue;}
			TsDataSetName newName = (TsDataSetName)origName.clone();
			_dataNameList.set(i, newName);
			if (origName.hasBeenSet()) {
				dataSets.add((TsDataSetName)origName.clone());
		if (_parent.isDebug()) {
			if (origName.fromOracle())
				System.out.println(
					"apply_action: oracle dataset name is: " +
						origName.oracleName());
			else
				System.out.println(
					"apply_action: dss dataset Path and File Name: " +
						origName.combinedPathAndFilename());
		}
			}
		}
		_node.setDataNameList(dataSets);
		// Stores the combo index directly as the position code.
		_node.setLabelPosition(_jComboPositionLabel.getSelectedIndex());
		if (_iconCurveColors != null)
			_node.setIconCurveColors(_iconCurveColors);

		// Repaints the map, when there is one, so the new icon and label show.
		if (_parent.getMapPanel() != null)
			_parent.getMapPanel().paintMap();
		_glyph.setModified(true);
		setModified(false);
		return success;
	}

	@Override
	public void addPathnames(List pathnames) {
		addPathnamesToList(pathnames);
	}

	/**
	 * Adds the references starting at the selected row, without first deleting rows.
	 */
	public void addPathnamesToList(List pathnames) {
		applyPathnames(pathnames, false);
	}

	/**
	 * Applies the given data references to the data names table,
	 * starting at the selected row.
	 *
	 * @param	pathnames	the data references to apply
	 * @param	clear	whether the selected rows are deleted first
	 */
	private void applyPathnames(List pathnames, boolean clear) {
		String fpart;
		boolean fpartsFound = false;
		boolean replaceFparts = false;
		// The F-part question is asked only when a Mode implementation is found; without one a
		// warning is shown and F parts stay as they are.
		Mode mode =
			CExtensions.getDefault().getLookup().lookup(Mode.class);
		final String target = "forecast.dss";
		if (mode != null ) {
			// check if there will be more than 1 fpart
			for (int itemNum = 0; itemNum < pathnames.size(); itemNum++) {
				DataReference ref = (DataReference) pathnames.get(itemNum);
				String filename = ref.getFilename();
				// Matches file names that contain "forecast.dss" after at least one character and
				// do not start with "//".
				if (filename.indexOf(target) > 0 &&
					!filename.startsWith("//")) {
					DSSPathname path = new DSSPathname(ref.pathname());
					fpart = path.fPart();
					// Only a non-empty F part other than "OBS" counts as a model F part worth
					// asking about.
					if (fpart.length() > 0 && !fpart.equals("OBS")) {
						fpartsFound = true;
						break;
					}
				}
			}
		}
		else
			RMAIO.postWarning(this,
				"IconNodePropertiesDialog: Can't Find the mode to modifyPathnameList()",
				"Warning");

		if (fpartsFound == true) {
			int res = JOptionPane.showConfirmDialog(this,
				"Do you want model F parts set to %'s\n(to correspond to the alternatives selected)?",
				"Change Pathname F Parts",
				JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel leaves every row untouched; No adds the references with their F parts
			// unchanged.
			if (res == JOptionPane.CANCEL_OPTION)
				return;
			if (res == JOptionPane.YES_OPTION)
				replaceFparts = true;
		}

		if (clear)
			deleteRows();

		// Fifteen percent signs, which caps how long a replacement F part can be.
		final String percents =
			"%%%%%" + "%%%%%" + "%%%%%";

		DSSPathname path;
		for (int itemNum = 0; itemNum < pathnames.size(); itemNum++) {
			DataReference ref = (DataReference) pathnames.get(itemNum);
			String filename = ref.getFilename();
			path = new DSSPathname(ref.pathname());
			// Slash-delimited pathnames have their D part emptied before they go into the table.
			if ("/".equals(path._delimiter)) {
				path.setDPart("");
			}

			// A matching file is stored by the bare name, so "C:/run/forecast.dss" becomes
			// "forecast.dss".
			if (filename.indexOf(target) > 0 && !filename.startsWith("//")) {
				filename = target;
				if (replaceFparts == true) {
					fpart = path.fPart();
					// an even-length F part gets one % for every two
					// letters
					int length = fpart.length();
					int len = (length / 2) * 2;
					if (length > 0 && length == len && !fpart.equals("OBS")) {
						int len2 = length / 2;
						if (len2 > 0 && len2 < percents.length()) {
							fpart = percents.substring(0, len2);
							path.setFPart(fpart);
						}
					}
				}
			}
			// Writes into the selected row, or into the last row (normally the blank trailing one)
			// when nothing valid is selected.
			int activeRow = _dataNamesTable.getSelectedRow();
			if (activeRow < 0 || activeRow >= _dataNamesTableModel.getRowCount()) {
				activeRow = _dataNamesTableModel.getRowCount() - 1;
			}
			// The pathname is written before the source, so column 0 decides whether the row
			// becomes set and whether the model appends a new blank row.
			_dataNamesTableModel.setValueAt(path.pathname(), activeRow, 0);
			_dataNamesTableModel.setValueAt(filename, activeRow, 1);

			// A row already covered by the data set editor's list is reported as updated;
			// otherwise the row gets the glyph's default mode and is reported as added.
			if (_parent.getDataSetEditor().getDataSetNameList().size() - 1 >= activeRow) {
				_parent.getDataSetEditor().dataSetUpdated(
					_dataNamesTableModel.getDataSetNameAt(activeRow), activeRow);
			} else {
				_glyph.setDefaultModeForDataSet(
					_dataNamesTableModel.getDataSetNameAt(activeRow));
				_parent.getDataSetEditor().dataSetAdded(
					_dataNamesTableModel.getDataSetNameAt(activeRow));
			}
			// Moves the selection down so the next reference goes into the following row; filling
			// the trailing row makes the model append a new blank one, so a next row is usually
			// there.
			activeRow++;
			if (activeRow < _dataNamesTableModel.getRowCount()) {
				_dataNamesTable.setRowSelectionInterval(
					activeRow, activeRow);
			}
		}
		enableDataSetProperties();
	}

	protected void enableDataSetProperties() {
		boolean enabled = false;
		if (_showTimeSeriesIcons) {
			if (_dataNameList.size() > 1) {
				enabled = true;
			}
		}
	}

	/**
	 * Removes rows from the highest index down so each removal leaves the lower selected indices
	 * valid: with rows 2 and 5 selected, 5 goes first and then 2. Each removed name is reported to
	 * the data set editor.
	 */
	protected void deleteRows() {
		stopEditing();
		int[] rows = _dataNamesTable.getSelectedRows();
		if (rows.length == 0)
			return;
		while (true) {
			for (int i = rows.length - 1; i >= 0; i--) {
				TsDataSetName dataSetName =
					_dataNamesTableModel.getDataSetNameAt(rows[i]);
				_dataNamesTableModel.removeRow(rows[i]);
				_parent.getDataSetEditor().dataSetDeleted(dataSetName);
			}
			break;
		};
		// Selects the row that moved into the first deleted position, or the row above it when
		// that position is now past the end: deleting row 4 of 5 leaves 4 rows and selects row 3.
		int nextRow = rows[0];
		if (nextRow == _dataNameList.size()) {
			nextRow -= 1;
		}
		if (_dataNameList.size() > 0) {
			_dataNamesTable.setRowSelectionInterval(nextRow, nextRow);
		} else {
			_dataNamesTable.clearSelection();
		}
		setModified(true);
		checkMenuItemsEnabled();
	}

	/**
	 * Commits the value in an active cell editor so list operations neither lose it nor apply it
	 * to a shifted row.
	 */
	protected void stopEditing() {
		TableCellEditor editor = _dataNamesTable.getCellEditor();
		if (editor != null)
			editor.stopCellEditing();
	}

	/**
	 * Row commands are enabled only while a row is selected. Up is then disabled on row 0 and Down
	 * on the last row: with 3 rows, selecting row 2 disables Down.
	 */
	protected void checkMenuItemsEnabled() {
		int activeRow = _dataNamesTable.getSelectedRow();
		if (activeRow >= 0) {
			_deleteRowItem.setEnabled(true);
			_deleteRowPopupItem.setEnabled(true);
			_moveRowUpItem.setEnabled(true);
			_moveRowUpPopupItem.setEnabled(true);
			_moveRowDownItem.setEnabled(true);
			_moveRowDownPopupItem.setEnabled(true);
		} else {
			_deleteRowItem.setEnabled(false);
			_deleteRowPopupItem.setEnabled(false);
			_moveRowUpPopupItem.setEnabled(false);
			_moveRowUpItem.setEnabled(false);
			_moveRowDownItem.setEnabled(false);
			_moveRowDownPopupItem.setEnabled(false);
		}
		if (activeRow == 0) {
			_moveRowUpItem.setEnabled(false);
			_moveRowUpPopupItem.setEnabled(false);
		}
		if (activeRow >= _dataNameList.size() - 1) {
			_moveRowDownItem.setEnabled(false);
			_moveRowDownPopupItem.setEnabled(false);
		}
	}

	/**
	 * With a selection, a blank name is inserted before the selected row and the selection stays
	 * on the new row. Without one, the name goes to the end, after the trailing blank row, and is
	 * selected. addRow reports the insertion to the data set editor.
	 */
	protected void insertRow() {
		stopEditing();
		int activeRow = _dataNamesTable.getSelectedRow();
		if (activeRow >= 0) {
			_dataNamesTableModel.addRow(activeRow);
			 _dataNamesTable.setRowSelectionInterval(activeRow, activeRow);
		 } else {
			_dataNamesTableModel.addRow(_dataNameList.size());
			_dataNamesTable.setRowSelectionInterval(
				_dataNameList.size() - 1, _dataNameList.size() - 1);
		}
	}

	/**
	 * Swaps the row with the one above it in the list, moves the selection with it and makes the
	 * same move in the data set editor; on row 0 or with no selection nothing moves.
	 */
	protected void moveRowUp() {
		stopEditing();
		int activeRow = _dataNamesTable.getSelectedRow();

		if (activeRow > 0) {
			_dataNamesTableModel.moveRowUp(activeRow);
			_dataNamesTable.setRowSelectionInterval(
				activeRow - 1, activeRow - 1);
			_parent.getDataSetEditor().moveRowUp(activeRow);
			setModified(true);
		}
		checkMenuItemsEnabled();
	}

	/**
	 * The last row cannot move down, so a row never moves below the trailing blank row.
	 */
	protected void moveRowDown() {
		stopEditing();
		int activeRow = _dataNamesTable.getSelectedRow();
		if (activeRow >= 0 && activeRow < _dataNameList.size() - 1) {
			_dataNamesTableModel.moveRowDown(activeRow);
			_dataNamesTable.setRowSelectionInterval(
				activeRow + 1, activeRow + 1);
			_parent.getDataSetEditor().moveRowDown(activeRow);
			setModified(true);
		}
		checkMenuItemsEnabled();
	}

	//---------------------- DssBrowserListener methods ----------------------

	@Override
	public void replacePathnames(List pathnames) {
		// Takes the same path as addPathnames, so no rows are deleted first.
		addPathnames(pathnames);
	}

	/**
	 * Looks up the manager in the node's own lookup, so fillPanel must already have set _node.
	 */
	protected void openPhotoPropertiesDialog() {
		PhotoManager manager = 
			_node.getLookup().lookup(PhotoManager.class);
		if (manager == null) {
			RMAIO.postWarning(this, "No Photo Manager implementation found.");
			return;
		}
		manager.edit();
	}

	protected void openScriptsDialog() {
		ScriptManager manager = 
			_node.getLookup().lookup(ScriptManager.class);
		if (manager == null) {
			RMAIO.postWarning(this, "No Script Manager implementation found.");
			return;
		}
		manager.edit();
	}

	/**
	 * Builds a blank name carrying every layer of the node's set and the current module names;
	 * this needs _node, so it works only after fillPanel.
	 */
	protected TsDataSetName getNewTsDataSetName() {
		TsDataSetName name = new TsDataSetName();
		IconLocationSet parent = _node.getManager();
		ArrayList layers = new ArrayList(parent.getAllLayers());

		name.setLayers(new Vector(layers));

		// ********** Module Names ********** //
		IconModuleNamesProvider provider =
			CExtensions.getDefault().getLookup().lookup(IconModuleNamesProvider.class);
		List modNames =
			(provider != null) ? provider.getIconModuleNames(true) : Collections.emptyList();
		name.setModules(new Vector(modNames));
		return name;
	}

	public void setIconCurveColors(String s) {
		_iconCurveColors = s;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.CellEditorListener#editingStopped(ChangeEvent)
	 */
	@Override
	public void editingStopped(ChangeEvent e) {
		int row;
		Object source = e.getSource();

		if (source instanceof MyCellEditor) {
			row = ((MyCellEditor) source).row;
			if (row > -1 && row < _dataNameList.size()) {
				TsDataSetName name = _dataNameList.get(row);
				_parent.getDataSetEditor().dataSetUpdated(name, row);
			}
		} else if (source instanceof MyDefaultCellEditor) {
			row = ((MyDefaultCellEditor) source).row;
			if (row > -1 && row < _dataNameList.size()) {
				TsDataSetName name = _dataNameList.get(row);
				_parent.getDataSetEditor().dataSetUpdated(name, row);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.CellEditorListener#editingCanceled(ChangeEvent)
	 */
	@Override
	public void editingCanceled(ChangeEvent e) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * hec.iconlocationset.ui.IconPropertiesPanel#setGlyph(hec.iconlocationset.
	 * map.IconGlyph)
	 */
	@Override
	public void setGlyph(IconGlyph gl) {
		_glyph = gl;
		if (_glyph == null)
			return;

		String[] names = _glyph.getIconNames();
		List iconsList = new ArrayList();
		_glyphNames = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			ImageIcon icon = _glyph.getIconImage(names[i], 0);
			if (icon != null && icon.getIconHeight() > 0) {
				iconsList.add(icon);
				_glyphNames.add(names[i]);
			}
		}
		_iconCache = (ImageIcon[]) iconsList.toArray(
			new ImageIcon[iconsList.size()]);
		jComboBoxIcon.setModel(new RmaListModel(false, _glyphNames));
	}

	public int getSelectedTableIndex() {
		return _dataNamesTable.getSelectedRow();
	}

	@Override
	public void panelSelected() {
	}

	/**
	 * Static accessors that let helper classes in this package reach the panel's private state.
	 */
	static IconNode getNode(IconPropertiesGeneralPanel panel) { return panel._node; }

	static IconGlyph getGlyph(IconPropertiesGeneralPanel panel) { return panel._glyph; }

	static IconNodePropertiesDialog getParentDialog(IconPropertiesGeneralPanel panel) { return panel._parent; }

	static RmaJComboBox getIconComboBox(IconPropertiesGeneralPanel panel) { return panel.jComboBoxIcon; }

	static List getDataNameList(IconPropertiesGeneralPanel panel) { return panel._dataNameList; }

	static RmaListModel getSourceComboModel(IconPropertiesGeneralPanel panel) { return panel._sourceComboModel; }

	static JComboBox getSourceComboBox(IconPropertiesGeneralPanel panel) { return panel._sourceComboBox; }

	/**
	 * The data names table: the pathname (or database name) and the source (DSS file or "Oracle")
	 * of each name of the panel's list, the blank trailing row included. A row that becomes set
	 * past the data set editor's list is new: it gets the glyph's default mode and goes to the
	 * editor, and a new blank row follows the trailing one. An inserted row gets the default mode
	 * and goes to the editor at once, at its own index.
	 */
	static class DataNamesTableModel extends AbstractTableModel {
		private static final String ORACLE = "Oracle";
		private final IconPropertiesGeneralPanel _panel;
		private final IconNodePropertiesDialog _dialog;

		DataNamesTableModel(IconPropertiesGeneralPanel panel, IconNodePropertiesDialog dialog) {
			_panel = panel;
			_dialog = dialog;
		}

		@Override
		public int getRowCount() {
			return _panel._dataNameList.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Pathname" : "Source";
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public TsDataSetName getDataSetNameAt(int row) {
			// An out-of-range row gives null, which makes getValueAt return "" and setValueAt do
			// nothing.
			return row >= 0 && row < getRowCount() ? _panel._dataNameList.get(row) : null;
		}

		@Override
		public Object getValueAt(int row, int column) {
			TsDataSetName name = getDataSetNameAt(row);
			if (name == null)
				return "";
			if (column == 0)
				return name.hasBeenSet() ? name.name() : "";
			return name.fromOracle() ? ORACLE : name.filename();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			TsDataSetName name = getDataSetNameAt(row);
			if (name == null)
				return;
			// The value is trimmed, so a cell of blanks counts as empty and marks the name as not
			// set.
			String text = value == null ? "" : value.toString().trim();
			boolean wasSet = name.hasBeenSet();
			if (column == 0) {
				if (text.isEmpty())
					name.set(false);
				else if (name.fromOracle())
					name.setOracleName(text);
				else
					name.setPathname(text);
			} else if (ORACLE.equals(text)) {
				if (wasSet)
					name.setOracleName(name.name());
				else
					name.setFromOracle(true);
			} else {
				// Leaving Oracle for a file reuses the database name as the pathname when the name
				// was set.
				if (name.fromOracle()) {
					String oracleName = name.name();
					name.setFromOracle(false);
					if (wasSet)
						name.setPathname(oracleName);
				}
				name.setFilename(text);
			}
			// Acts only when a name changes from unset to set. For example, typing into row 3 of 4
			// rows while the editor's list holds 3 names adds the name to the editor, and because
			// row 3 is the last row a blank row 4 is appended.
			if (name.hasBeenSet() && !wasSet) {
				List editorNames = _dialog.getDataSetEditor().getDataSetNameList();
				if (editorNames != null && row >= editorNames.size()) {
					_panel._glyph.setDefaultModeForDataSet(name);
					_dialog.getDataSetEditor().dataSetAdded(name);
				}
				if (row == getRowCount() - 1) {
					_panel._dataNameList.add(_panel.getNewTsDataSetName());
					fireTableRowsInserted(row + 1, row + 1);
				}
			}
			fireTableRowsUpdated(row, row);
			_panel.setModified(true);
		}

		public void addRow(int row) {
			TsDataSetName name = _panel.getNewTsDataSetName();
			_panel._dataNameList.add(row, name);
			_panel._glyph.setDefaultModeForDataSet(name);
			_dialog.getDataSetEditor().dataSetInserted(name, row);
			fireTableRowsInserted(row, row);
			_panel.setModified(true);
		}

		/**
		 * Does not notify the data set editor; deleteRows does that for each row it removes.
		 */
		public void removeRow(int row) {
			_panel._dataNameList.remove(row);
			fireTableRowsDeleted(row, row);
		}

		/**
		 * The caller must pass a row of at least 1; moveRowUp checks this.
		 */
		public void moveRowUp(int row) {
			Collections.swap(_panel._dataNameList, row - 1, row);
			fireTableRowsUpdated(row - 1, row);
		}

		/**
		 * The caller must keep row + 1 inside the list; moveRowDown checks this.
		 */
		public void moveRowDown(int row) {
			Collections.swap(_panel._dataNameList, row, row + 1);
			fireTableRowsUpdated(row, row + 1);
		}
	}
}
