package hec.iconlocationset.ui;

import com.rma.util.lookup.CExtensions;

import hec.gui.AbstractEditorPanel;
import hec.iconlocationset.a.ScriptingEditor;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TokenReplacer;
import hec.iconlocationset.model.TsDataSetName;
import hec.lang.NamedType;
import hec.script.ScriptInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Scripts tab of the icon node properties dialog: the node's scripts (name, file, description).
 * The table works on copies of the node's ScriptInfos; nothing reaches the node until savePanel.
 */
public class IconPropertiesScriptsHtmlPanel extends AbstractEditorPanel implements IconPropertiesPanel {

	private static final String[] COLUMNS = { "Name", "Script File", "Description" };

	private IconNodePropertiesDialog _parent;
	private IconNode _node;
	private IconGlyph _glyph;
	private final List<ScriptInfo> _scriptInfoList = new ArrayList<ScriptInfo>();
	private ScriptsTableModel _tableModel;
	protected RmaJTable _scriptsTable;
	/** Delete, move up, move down and test items, enabled by the selection. */
	private final List<JMenuItem> _rowItems = new ArrayList<JMenuItem>();
	private ButtonCmdPanel _buttonPanel;
	private ScriptingEditor _editor;

	public IconPropertiesScriptsHtmlPanel(IconNodePropertiesDialog parent) {
		super(new BorderLayout());
		_parent = parent;
		buildControls();
		buildMenus();
		checkMenuItemsEnabled();
	}

	protected void buildControls() {
		_tableModel = new ScriptsTableModel();
		_scriptsTable = new RmaJTable(this);
		_scriptsTable.setModel(_tableModel);
		_scriptsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_scriptsTable.setPreferredScrollableViewportSize(new Dimension(500, 140));
		_scriptsTable.setFillsViewportHeight(true);
		_scriptsTable.getSelectionModel().addListSelectionListener(new ScriptsSelectionListener(this));
		JScrollPane pane = new JScrollPane(_scriptsTable);
		pane.setBorder(new TitledBorder(new EtchedBorder(), "Scripts"));
		add(pane, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton addButton = new JButton("Add Row");
		addButton.addActionListener(new ScriptsAddRowListener(this));
		buttons.add(addButton);
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new ScriptsBrowseListener(this));
		buttons.add(browseButton);
		JButton editorButton = new JButton("Script Editor...");
		editorButton.addActionListener(new ScriptEditorListener(this));
		buttons.add(editorButton);
		// The command panel's button of code 4 is the Test button.
		_buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.CANCEL_BUTTON);
		_buttonPanel.getButton("Cancel").setText("Test");
		_buttonPanel.addCmdPanelListener(new ScriptsButtonListener(this));
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.WEST);
		south.add(_buttonPanel, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
	}

	/**
	 * The tab's actions are in the table's popup menu; the dialog's menu bar is the General tab's.
	 */
	private void buildMenus() {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(item("Add Row", 'a', new ScriptsAddRowListener(this)));
		popupMenu.add(item("Insert Row", 'i', new ScriptsInsertRowListener(this)));
		_rowItems.add(item("Delete Rows", 'd', new ScriptsDeleteRowsListener(this)));
		_rowItems.add(item("Move Row Up", 'u', new ScriptsMoveUpListener(this)));
		_rowItems.add(item("Move Row Down", 'o', new ScriptsMoveDownListener(this)));
		for (JMenuItem item : _rowItems) {
			popupMenu.add(item);
		}
		popupMenu.addSeparator();
		popupMenu.add(item("Browse...", 'b', new ScriptsBrowseListener(this)));
		popupMenu.add(item("Browse DSS Folder...", 's', new ScriptsBrowseDssListener(this)));
		popupMenu.add(item("Browse Other Files...", 'f', new ScriptsBrowseOtherListener(this)));
		popupMenu.add(item("Script Editor...", 'e', new ScriptEditorListener(this)));
		popupMenu.addSeparator();
		JMenuItem testItem = item("Test", 't', new ScriptsTestListener(this));
		_rowItems.add(testItem);
		popupMenu.add(testItem);
		_scriptsTable.setPopupMenu(popupMenu);
	}

	private static JMenuItem item(String text, char mnemonic, ActionListener listener) {
		JMenuItem item = new JMenuItem(text, mnemonic);
		item.addActionListener(listener);
		return item;
	}

	@Override
	public String getTabname() {
		return "Scripts";
	}

	@Override
	public void fillPanel(NamedType node) {
		if (!(node instanceof IconNode)) {
			return;
		}
		_node = (IconNode)node;
		_scriptInfoList.clear();
		for (ScriptInfo info : _node.getScriptInfoList()) {
			_scriptInfoList.add(copy(info));
		}
		_tableModel.fireTableDataChanged();
		checkMenuItemsEnabled();
		setModified(false);
	}

	/**
	 * Replaces the node's scripts by the rows that name a script or a file.
	 */
	@Override
	public boolean savePanel(NamedType node) {
		stopEditing();
		List<ScriptInfo> scripts = _node.getScriptInfoList();
		scripts.clear();
		for (ScriptInfo info : _scriptInfoList) {
			if (!info.getName().isEmpty() || !info.getPath().isEmpty()) {
				scripts.add(copy(info));
			}
		}
		_node.setDirty(true, true);
		setModified(false);
		return true;
	}

	private static ScriptInfo copy(ScriptInfo info) {
		ScriptInfo copy = new ScriptInfo(info.getName(), info.getPath());
		copy.setDescription(info.getDescription());
		return copy;
	}

	@Override
	public void setGlyph(IconGlyph glyph) {
		_glyph = glyph;
	}

	@Override
	public void panelSelected() {
	}

	protected void stopEditing() {
		TableCellEditor editor = _scriptsTable.getCellEditor();
		if (editor != null)
			editor.stopCellEditing();
	}

	protected void checkMenuItemsEnabled() {
		int row = _scriptsTable.getSelectedRow();
		for (JMenuItem item : _rowItems) {
			item.setEnabled(row >= 0);
		}
		if (row == 0)
			_rowItems.get(1).setEnabled(false);
		if (row >= _scriptInfoList.size() - 1)
			_rowItems.get(2).setEnabled(false);
		_buttonPanel.getButton("Cancel").setEnabled(row >= 0);
	}

	protected void addRow() {
		stopEditing();
		insertAt(_scriptInfoList.size());
	}

	/**
	 * At the selected row, else at the end.
	 */
	protected void insertRow() {
		stopEditing();
		int row = _scriptsTable.getSelectedRow();
		insertAt(row >= 0 ? row : _scriptInfoList.size());
	}

	private void insertAt(int row) {
		_scriptInfoList.add(row, new ScriptInfo());
		_tableModel.fireTableRowsInserted(row, row);
		_scriptsTable.setRowSelectionInterval(row, row);
		setModified(true);
	}

	protected void deleteRows() {
		stopEditing();
		int[] rows = _scriptsTable.getSelectedRows();
		if (rows.length == 0)
			return;
		for (int i = rows.length - 1; i >= 0; i--) {
			_scriptInfoList.remove(rows[i]);
		}
		_tableModel.fireTableDataChanged();
		int next = Math.min(rows[0], _scriptInfoList.size() - 1);
		if (next >= 0)
			_scriptsTable.setRowSelectionInterval(next, next);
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
		stopEditing();
		int row = _scriptsTable.getSelectedRow();
		int to = row + step;
		if (row >= 0 && to >= 0 && to < _scriptInfoList.size()) {
			_scriptInfoList.add(to, _scriptInfoList.remove(row));
			_tableModel.fireTableDataChanged();
			_scriptsTable.setRowSelectionInterval(to, to);
			setModified(true);
		}
		checkMenuItemsEnabled();
	}

	/**
	 * Chooses a script file, starting in the folder of the selected script.
	 */
	protected void browse() {
		ScriptInfo info = getSelectedScript();
		chooseScriptFile(info == null ? null : scriptFile(info.getPath()).getParentFile(), true);
	}

	/**
	 * Chooses a script file, starting in the folder of the node's first DSS file.
	 */
	protected void browseDSS() {
		File dir = null;
		for (Object o : _node.getDataNameList()) {
			TsDataSetName name = (TsDataSetName)o;
			if (name.hasBeenSet() && !name.fromOracle()) {
				dir = scriptFile(name.filename()).getParentFile();
				break;
			}
		}
		chooseScriptFile(dir, true);
	}

	/**
	 * Chooses any file, not only those of an installed script engine.
	 */
	protected void browseOther() {
		chooseScriptFile(null, false);
	}

	private void chooseScriptFile(File dir, boolean scriptsOnly) {
		JFileChooser chooser = new JFileChooser(dir);
		if (scriptsOnly) {
			List<String> extensions = new ArrayList<String>();
			for (ScriptEngineFactory factory : new ScriptEngineManager().getEngineFactories()) {
				extensions.addAll(factory.getExtensions());
			}
			if (!extensions.isEmpty())
				chooser.setFileFilter(new FileNameExtensionFilter("Script Files",
					extensions.toArray(new String[extensions.size()])));
		}
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			scriptFileSelected(chooser.getSelectedFile().getPath());
		}
	}

	private static File scriptFile(String path) {
		return new File(TokenReplacer.getDefault().replaceFilenameTokens(path));
	}

	/**
	 * The file goes into the selected row, or a new row; a row without a name takes the file's.
	 * Null (a cleared selection) clears the row's file.
	 */
	protected void scriptFileSelected(String path) {
		stopEditing();
		if (_scriptsTable.getSelectedRow() < 0)
			addRow();
		int row = _scriptsTable.getSelectedRow();
		ScriptInfo info = _scriptInfoList.get(row);
		info.setPath(path);
		if (info.getName().isEmpty() && path != null) {
			String name = new File(path).getName();
			info.setName(name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
		}
		_tableModel.fireTableRowsUpdated(row, row);
		setModified(true);
	}

	/**
	 * The host's scripting editor; the script chosen there comes back through scriptFileSelected.
	 */
	protected void scriptEditor() {
		ScriptingEditor editor =
			(ScriptingEditor)CExtensions.getDefault().getLookup().lookup(ScriptingEditor.class);
		if (editor == null) {
			RMAIO.postWarning(this, "No Scripting Editor implementation found.");
			return;
		}
		if (editor != _editor) {
			editor.addSelectScriptListener(new ScriptSelectedListener(this));
			_editor = editor;
		}
		ScriptInfo info = getSelectedScript();
		if (info != null)
			editor.setSelectedScript(info.getPath());
		editor.setVisible(true);
	}

	/**
	 * Runs the selected row's script through the node, as it is in the table.
	 */
	protected void test() {
		stopEditing();
		ScriptInfo info = getSelectedScript();
		if (info == null) {
			RMAIO.postWarning(this, "Select a script to test.");
		} else if (!_node.runScript(info)) {
			RMAIO.postWarning(this, "The script " + info.getName() + " did not run (" + info.getPath() + ").");
		}
	}

	private ScriptInfo getSelectedScript() {
		int row = _scriptsTable.getSelectedRow();
		return row < 0 ? null : _scriptInfoList.get(row);
	}

	private class ScriptsTableModel extends AbstractTableModel {
		@Override
		public int getRowCount() {
			return _scriptInfoList.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			ScriptInfo info = _scriptInfoList.get(row);
			return column == 0 ? info.getName() : column == 1 ? info.getPath() : info.getDescription();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			ScriptInfo info = _scriptInfoList.get(row);
			String text = value == null ? "" : value.toString();
			if (column == 0)
				info.setName(text);
			else if (column == 1)
				info.setPath(text);
			else
				info.setDescription(text);
		}
	}
}
