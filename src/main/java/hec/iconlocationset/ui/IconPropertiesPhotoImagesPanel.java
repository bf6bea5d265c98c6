package hec.iconlocationset.ui;

import com.rma.util.lookup.CExtensions;

import hec.gui.AbstractEditorPanel;
import hec.iconlocationset.a.IconModuleNamesProvider;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.PhotoViewerInfo;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Photos tab of the icon node properties dialog: the node's photos (name, URL or file, refresh
 * seconds, a column for each mode they are used in) and which of them is the node's icon. The
 * table works on copies of the node's PhotoViewerInfos; nothing reaches the node until savePanel.
 */
public class IconPropertiesPhotoImagesPanel extends AbstractEditorPanel implements IconPropertiesPanel {

	private static final String[] COLUMNS = { "Name", "URL or File", "Refresh (sec)" };

	private IconNodePropertiesDialog _parent;
	private IconNode _node;
	private IconGlyph _glyph;
	private final List<PhotoViewerInfo> _photoInfoList = new ArrayList<PhotoViewerInfo>();
	private String[] _modeNames = new String[0];
	private String _photoIconName;
	private PhotoTableModel _tableModel;
	protected RmaJTable _photoTable;
	/** Delete, move up, move down and view items, enabled by the selection. */
	private final List<JMenuItem> _rowItems = new ArrayList<JMenuItem>();
	private JCheckBox _photoIconCheckBox;
	private ButtonCmdPanel _buttonPanel;
	/** The window View opened last; Pause acts on it. */
	private PhotoViewerJFrame _viewer;

	public IconPropertiesPhotoImagesPanel(IconNodePropertiesDialog parent) {
		super(new BorderLayout());
		_parent = parent;
		buildControls();
		buildMenus();
		checkMenuItemsEnabled();
	}

	protected void buildControls() {
		_tableModel = new PhotoTableModel();
		_photoTable = new RmaJTable(this);
		_photoTable.setModel(_tableModel);
		_photoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_photoTable.setPreferredScrollableViewportSize(new Dimension(500, 140));
		_photoTable.setFillsViewportHeight(true);
		_photoTable.getSelectionModel().addListSelectionListener(new MenuItemsSelectionListener(this));
		_photoTable.addTableChangeListener(new PhotoTableChangeListener(this));
		JScrollPane pane = new JScrollPane(_photoTable);
		pane.setBorder(new TitledBorder(new EtchedBorder(), "Photos"));
		add(pane, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton addButton = new JButton("Add Row");
		addButton.addActionListener(new PhotoImagesAddRowListener(this));
		buttons.add(addButton);
		_photoIconCheckBox = new JCheckBox("Show as Icon");
		_photoIconCheckBox.addActionListener(e -> photoIconSelected());
		buttons.add(_photoIconCheckBox);
		// The command panel's buttons of code 8 and 4 are View and Pause.
		_buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		_buttonPanel.getButton("OK").setText("View");
		_buttonPanel.getButton("Cancel").setText("Pause");
		_buttonPanel.addCmdPanelListener(new PhotoImagesButtonListener(this));
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.WEST);
		south.add(_buttonPanel, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
	}

	private void buildMenus() {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(item("Add Row", 'a', new PhotoImagesAddRowListener(this)));
		popupMenu.add(item("Insert Row", 'i', new PhotoImagesInsertRowListener(this)));
		_rowItems.add(item("Delete Rows", 'd', new PhotoImagesDeleteRowsListener(this)));
		_rowItems.add(item("Move Row Up", 'u', new PhotoImagesMoveUpListener(this)));
		_rowItems.add(item("Move Row Down", 'o', new PhotoImagesMoveDownListener(this)));
		_rowItems.add(item("View", 'v', new ViewImageListener(this)));
		for (JMenuItem item : _rowItems) {
			popupMenu.add(item);
		}
		_photoTable.setPopupMenu(popupMenu);
	}

	private static JMenuItem item(String text, char mnemonic, ActionListener listener) {
		JMenuItem item = new JMenuItem(text, mnemonic);
		item.addActionListener(listener);
		return item;
	}

	@Override
	public String getTabname() {
		return "Photos";
	}

	/**
	 * The mode columns are the host's module names; a copied photo gets exactly those modes, used
	 * where it was (a photo without modes is used in all).
	 */
	@Override
	public void fillPanel(NamedType node) {
		if (!(node instanceof IconNode)) {
			return;
		}
		_node = (IconNode)node;
		IconModuleNamesProvider modules =
			(IconModuleNamesProvider)CExtensions.getDefault().getLookup().lookup(IconModuleNamesProvider.class);
		_modeNames = modules == null ? new String[0] : modules.getIconModuleNames(true).toArray(new String[0]);
		_photoInfoList.clear();
		for (PhotoViewerInfo info : _node.getPhotoInfoList()) {
			PhotoViewerInfo copy = (PhotoViewerInfo)info.clone();
			if (_modeNames.length > 0) {
				copy.addModes(_modeNames, false, false);
				for (int i = 0; i < _modeNames.length; i++) {
					int k = info.modeNames == null ? -1 : Arrays.asList(info.modeNames).indexOf(_modeNames[i]);
					copy.modeUsed[i] = info.modeNames == null || (k >= 0 && info.modeUsed != null && info.modeUsed[k]);
				}
			}
			_photoInfoList.add(copy);
		}
		_photoIconName = _node.getPhotoIconName();
		_tableModel.fireTableStructureChanged();
		checkMenuItemsEnabled();
		setModified(false);
	}

	/**
	 * Replaces the node's photos by the table's rows, and sets its photo icon (none when that
	 * photo is gone).
	 */
	@Override
	public boolean savePanel(NamedType node) {
		_photoTable.commitEdit(true);
		List<PhotoViewerInfo> photos = _node.getPhotoInfoList();
		photos.clear();
		for (PhotoViewerInfo info : _photoInfoList) {
			photos.add((PhotoViewerInfo)info.clone());
		}
		_node.setPhotoIconName(_node.getPhotoNameList(true).contains(_photoIconName) ? _photoIconName : null);
		if (_glyph != null)
			_glyph.setModified(true);
		setModified(false);
		return true;
	}

	@Override
	public void setGlyph(IconGlyph glyph) {
		_glyph = glyph;
	}

	@Override
	public void panelSelected() {
	}

	protected void checkMenuItemsEnabled() {
		int row = _photoTable.getSelectedRow();
		for (JMenuItem item : _rowItems) {
			item.setEnabled(row >= 0);
		}
		if (row == 0)
			_rowItems.get(1).setEnabled(false);
		if (row >= _photoInfoList.size() - 1)
			_rowItems.get(2).setEnabled(false);
		_buttonPanel.getButton("OK").setEnabled(row >= 0);
		updatePhotoIconCheckbox();
	}

	/**
	 * Checked when the selected photo is the node's icon; enabled with a selection.
	 */
	protected void updatePhotoIconCheckbox() {
		int row = _photoTable.getSelectedRow();
		boolean valid = row >= 0 && row < _photoInfoList.size();
		_photoIconCheckBox.setEnabled(valid);
		_photoIconCheckBox.setSelected(valid && _photoInfoList.get(row).name.equals(_photoIconName));
	}

	void photoIconSelected() {
		int row = _photoTable.getSelectedRow();
		if (row < 0)
			return;
		_photoIconName = _photoIconCheckBox.isSelected() ? _photoInfoList.get(row).name : null;
		setModified(true);
	}

	protected void addRow() {
		_photoTable.commitEdit(true);
		insertAt(_photoInfoList.size());
	}

	/**
	 * At the selected row, else at the end.
	 */
	protected void insertRow() {
		_photoTable.commitEdit(true);
		int row = _photoTable.getSelectedRow();
		insertAt(row >= 0 ? row : _photoInfoList.size());
	}

	/**
	 * A new photo is used in every mode but the setup ones.
	 */
	private void insertAt(int row) {
		PhotoViewerInfo info = new PhotoViewerInfo(_modeNames.length > 0 ? _modeNames : null, true, true);
		info.name = "Photo " + (_photoInfoList.size() + 1);
		_photoInfoList.add(row, info);
		_tableModel.fireTableRowsInserted(row, row);
		_photoTable.setRowSelectionInterval(row, row);
		setModified(true);
	}

	protected void deleteRows() {
		_photoTable.commitEdit(true);
		int[] rows = _photoTable.getSelectedRows();
		if (rows.length == 0)
			return;
		for (int i = rows.length - 1; i >= 0; i--) {
			_photoInfoList.remove(rows[i]);
		}
		_tableModel.fireTableDataChanged();
		int next = Math.min(rows[0], _photoInfoList.size() - 1);
		if (next >= 0)
			_photoTable.setRowSelectionInterval(next, next);
		setModified(true);
		checkMenuItemsEnabled();
	}

	protected void moveRowUp() {
		moveRow(-1);
	}

	protected void moveRowDown() {
		moveRow(1);
	}

	private void moveRow(int step) {
		_photoTable.commitEdit(true);
		int row = _photoTable.getSelectedRow();
		int to = row + step;
		if (row >= 0 && to >= 0 && to < _photoInfoList.size()) {
			_photoInfoList.add(to, _photoInfoList.remove(row));
			_tableModel.fireTableDataChanged();
			_photoTable.setRowSelectionInterval(to, to);
			setModified(true);
		}
		checkMenuItemsEnabled();
	}

	/**
	 * Opens the selected photo, as it is in the table, in a viewer window.
	 */
	protected void viewImage() {
		_photoTable.commitEdit(true);
		int row = _photoTable.getSelectedRow();
		if (row < 0) {
			RMAIO.postWarning(this, "Select a photo to view.");
			return;
		}
		_viewer = new PhotoViewerJFrame((PhotoViewerInfo)_photoInfoList.get(row).clone(), true);
		_viewer.pack();
		_viewer.setLocationRelativeTo(this);
		_viewer.setVisible(true);
	}

	/**
	 * Pauses or resumes the viewer window View opened.
	 */
	protected void pause() {
		if (_viewer != null && _viewer.isDisplayable())
			_viewer.setPaused(!_viewer._paused);
	}

	private class PhotoTableModel extends AbstractTableModel {
		@Override
		public int getRowCount() {
			return _photoInfoList.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length + _modeNames.length;
		}

		@Override
		public String getColumnName(int column) {
			return column < COLUMNS.length ? COLUMNS[column] : _modeNames[column - COLUMNS.length];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column < 2 ? String.class : column == 2 ? Integer.class : Boolean.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			PhotoViewerInfo info = _photoInfoList.get(row);
			if (column >= COLUMNS.length)
				return info.modeUsed[column - COLUMNS.length];
			return column == 0 ? info.name : column == 1 ? info.url : (Object)info.refreshInterval;
		}

		/**
		 * Renaming the icon's photo keeps it the icon.
		 */
		@Override
		public void setValueAt(Object value, int row, int column) {
			PhotoViewerInfo info = _photoInfoList.get(row);
			if (column >= COLUMNS.length) {
				info.modeUsed[column - COLUMNS.length] = Boolean.TRUE.equals(value);
			} else if (column == 2) {
				info.refreshInterval = value == null ? -1 : ((Integer)value).intValue();
			} else {
				String text = value == null ? "" : value.toString().trim();
				if (column == 1) {
					info.url = text;
				} else {
					if (info.name.equals(_photoIconName))
						_photoIconName = text;
					info.name = text;
				}
			}
			fireTableRowsUpdated(row, row);
			setModified(true);
		}
	}
}
