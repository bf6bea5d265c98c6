/*
 * Edits copies of the node's scripts, each carrying only name, path and description. A file
 * reaches a row through three file choosers or the host's scripting editor, and every route ends
 * in scriptFileSelected, which adds a row when none is selected. savePanel writes back only rows
 * that name a script or a file, then marks the node dirty. Test runs the selected row as edited,
 * without saving it. The command panel's only button, Cancel, is relabeled Test and serves as the
 * row button.
 */
package hec.iconlocationset.ui;

import com.rma.util.lookup.CExtensions;

import hec.iconlocationset.a.ScriptingEditor;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TokenReplacer;
import hec.iconlocationset.model.TsDataSetName;
import hec.lang.NamedType;
import hec.script.ScriptInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.swing.ButtonCmdPanel;
import rma.util.RMAIO;

/**
 * Scripts tab of the icon node properties dialog: the node's scripts (name, file, description).
 */
public class IconPropertiesScriptsHtmlPanel extends IconPropertiesTablePanel<ScriptInfo> {

	/**
	 * The editor this tab has registered its listener on, remembered so the listener is not added
	 * again each time the editor opens.
	 */
	private ScriptingEditor _editor;

	public IconPropertiesScriptsHtmlPanel(IconNodePropertiesDialog parent) {
		// Only the Cancel button is created; it becomes Test below.
		super("Scripts", new String[] { "Name", "Script File", "Description" }, ButtonCmdPanel.CANCEL_BUTTON);
		// Keeps the row items and the Test button in step with the selection.
		_table.getSelectionModel().addListSelectionListener(new ScriptsSelectionListener(this));
		addButton("Add Row", new ScriptsAddRowListener(this));
		addButton("Browse...", new ScriptsBrowseListener(this));
		addButton("Script Editor...", new ScriptEditorListener(this));
		// The command panel's button of code 4 is the Test button.
		_rowButton = _buttonPanel.getButton("Cancel");
		_rowButton.setText("Test");
		_buttonPanel.addCmdPanelListener(new ScriptsButtonListener(this));
		// the tab's actions are in the table's popup menu; the dialog's menu bar is the General tab's
		JPopupMenu popupMenu = rowsMenu(new ScriptsAddRowListener(this), new ScriptsInsertRowListener(this),
			new ScriptsDeleteRowsListener(this), new ScriptsMoveUpListener(this), new ScriptsMoveDownListener(this));
		popupMenu.addSeparator();
		popupMenu.add(item("Browse...", 'b', new ScriptsBrowseListener(this)));
		popupMenu.add(item("Browse DSS Folder...", 's', new ScriptsBrowseDssListener(this)));
		popupMenu.add(item("Browse Other Files...", 'f', new ScriptsBrowseOtherListener(this)));
		popupMenu.add(item("Script Editor...", 'e', new ScriptEditorListener(this)));
		popupMenu.addSeparator();
		// Test joins _rowItems after delete, up and down, so it is enabled only with a selection.
		JMenuItem testItem = item("Test", 't', new ScriptsTestListener(this));
		_rowItems.add(testItem);
		popupMenu.add(testItem);
		// Runs last because it needs _rowButton, which is set above.
		checkMenuItemsEnabled();
	}

	@Override
	public String getTabname() {
		return "Scripts";
	}

	@Override
	List<ScriptInfo> copyItems(IconNode node) {
		List<ScriptInfo> copies = new ArrayList<ScriptInfo>();
		for (ScriptInfo info : node.getScriptInfoList()) {
			// Copies, so table edits leave the node's ScriptInfo objects alone until save.
			copies.add(copy(info));
		}
		return copies;
	}

	/**
	 * Replaces the node's scripts by the rows that name a script or a file.
	 */
	@Override
	public boolean savePanel(NamedType node) {
		_table.commitEdit(true);
		// Writes to the node given to fillPanel; the argument is not read.
		List<ScriptInfo> scripts = _node.getScriptInfoList();
		scripts.clear();
		for (ScriptInfo info : _items) {
			// A row left with both name and path empty is dropped, for example an added row never
			// filled in.
			if (!info.getName().isEmpty() || !info.getPath().isEmpty()) {
				scripts.add(copy(info));
			}
		}
		// This tab marks the node dirty itself, so the node is dirty even when the dialog's own
		// step is not reached.
		_node.setDirty(true, true);
		setModified(false);
		return true;
	}

	private static ScriptInfo copy(ScriptInfo info) {
		// A copy carries only name, path and description.
		ScriptInfo copy = new ScriptInfo(info.getName(), info.getPath());
		copy.setDescription(info.getDescription());
		return copy;
	}

	@Override
	ScriptInfo newItem() {
		return new ScriptInfo();
	}

	/**
	 * Chooses a script file, starting in the folder of the selected script.
	 */
	protected void browse() {
		ScriptInfo info = getSelectedItem();
		// With no selection the chooser opens in its default folder; otherwise it opens in the
		// folder of the row's path once tokens are replaced.
		chooseScriptFile(info == null ? null : scriptFile(info.getPath()).getParentFile(), true);
	}

	/**
	 * Chooses a script file, starting in the folder of the node's first DSS file.
	 */
	protected void browseDSS() {
		File dir = null;
		// Takes the first data name that has been set and is not from Oracle; if there is none,
		// the chooser opens in its default folder.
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
		// A null folder makes JFileChooser start in the user's default directory.
		JFileChooser chooser = new JFileChooser(dir);
		if (scriptsOnly) {
			List<String> extensions = new ArrayList<String>();
			// Collects the extensions of every script engine on the JVM; with none, no filter is
			// set and all files show.
			for (ScriptEngineFactory factory : new ScriptEngineManager().getEngineFactories()) {
				extensions.addAll(factory.getExtensions());
			}
			if (!extensions.isEmpty())
				chooser.setFileFilter(new FileNameExtensionFilter("Script Files",
					extensions.toArray(new String[extensions.size()])));
		}
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// A cancelled chooser changes nothing.
			scriptFileSelected(chooser.getSelectedFile().getPath());
		}
	}

	private static File scriptFile(String path) {
		// Filename tokens are replaced before the path becomes a File, so folders are looked up on
		// the real path.
		return new File(TokenReplacer.getDefault().replaceFilenameTokens(path));
	}

	/**
	 * The file goes into the selected row, or a new row; a row without a name takes the file's.
	 * Null (a cleared selection) clears the row's file.
	 */
	protected void scriptFileSelected(String path) {
		_table.commitEdit(true);
		// insertAt selects the added row, so the next line finds it.
		if (_table.getSelectedRow() < 0)
			addRow();
		int row = _table.getSelectedRow();
		ScriptInfo info = _items.get(row);
		info.setPath(path);
		if (info.getName().isEmpty() && path != null) {
			String name = new File(path).getName();
			// The name is cut at the last dot, so "flow.check.py" gives "flow.check". A name whose
			// only dot leads, such as ".profile", is kept whole because indexOf is 0.
			info.setName(name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
		}
		// Redraws the row, since both path and name may have changed outside the table model.
		_tableModel.fireTableRowsUpdated(row, row);
		setModified(true);
	}

	/**
	 * The host's scripting editor; the script chosen there comes back through scriptFileSelected.
	 */
	protected void scriptEditor() {
		ScriptingEditor editor =
			CExtensions.getDefault().getLookup().lookup(ScriptingEditor.class);
		if (editor == null) {
			RMAIO.postWarning(this, "No Scripting Editor implementation found.");
			return;
		}
		// The listener is registered once per editor instance, so the chosen script comes back
		// here once.
		if (editor != _editor) {
			editor.addSelectScriptListener(new ScriptSelectedListener(this));
			_editor = editor;
		}
		ScriptInfo info = getSelectedItem();
		if (info != null)
			editor.setSelectedScript(info.getPath());
		editor.setVisible(true);
	}

	/**
	 * Runs the selected row's script through the node, as it is in the table.
	 */
	protected void test() {
		// Commits a pending edit so the test uses the table's current values.
		_table.commitEdit(true);
		ScriptInfo info = getSelectedItem();
		if (info == null) {
			RMAIO.postWarning(this, "Select a script to test.");
		} else if (!_node.runScript(info)) {
			RMAIO.postWarning(this, "The script " + info.getName() + " did not run (" + info.getPath() + ").");
		}
	}

	@Override
	Object getValue(ScriptInfo info, int column) {
		return column == 0 ? info.getName() : column == 1 ? info.getPath() : info.getDescription();
	}

	@Override
	void setValue(ScriptInfo info, int column, Object value) {
		// Null becomes empty text; unlike the Photos tab, nothing is trimmed.
		String text = value == null ? "" : value.toString();
		if (column == 0)
			info.setName(text);
		else if (column == 1)
			info.setPath(text);
		else
			info.setDescription(text);
	}
}
