/*
 * Implements the host's ScriptingEditor as a dialog. setSelectedScript rebuilds the list model by
 * walking the workspace, and the list's selection listener calls open, which loads the chosen file
 * into the text area. The selecting flag is shared by these paths, so selection changes made by
 * the code itself (rebuilding the list, clearForm) still load the text but do not reach the
 * SelectScriptListeners; only a user's choice notifies them. Save writes the text area back to
 * whichever entry is selected.
 */
package example;

import com.rma.model.Project;

import hec.iconlocationset.a.ScriptingEditor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * The host's scripting editor: lists the script files of the workspace (those of an installed
 * script engine), shows the chosen file's text to edit and Save, and tells its listeners the
 * chosen file, named relative to the workspace.
 */
class ExampleScriptingEditor extends JDialog implements ScriptingEditor {

	/**
	 * Entries are workspace-relative path strings in sorted order; each read or write resolves
	 * them against workspace() again.
	 */
	final DefaultListModel<String> scripts = new DefaultListModel<String>();
	final JList<String> list = new JList<String>(scripts);
	final JTextArea text = new JTextArea(25, 60);
	final List<SelectScriptListener> listeners = new ArrayList<SelectScriptListener>();
	/**
	 * True while the code itself changes the list selection; open checks it so that such changes
	 * are never passed on to the listeners.
	 */
	boolean selecting;

	ExampleScriptingEditor(Frame owner) {
		super(owner, "Script Editor");
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(e -> {
			// Skips the intermediate events of a drag, so each choice opens its file once.
			if (!e.getValueIsAdjusting()) {
				open(list.getSelectedValue());
			}
		});
		JButton save = new JButton("Save");
		save.addActionListener(e -> save());
		// The split pane takes the centre of the dialog's BorderLayout and Save takes the south.
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(text)));
		add(save, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	Path workspace() {
		return Paths.get(Project.getCurrentProject().getWorkspacePath());
	}

	/** Shows the text of the chosen script and, when the user chose it, tells the listeners. */
	void open(String script) {
		try {
			// A cleared selection gives null, which empties the text instead of reading a file.
			text.setText(script == null ? "" : Files.readString(workspace().resolve(script)));
			text.setCaretPosition(0);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Script Editor", JOptionPane.ERROR_MESSAGE);
		}
		if (!selecting) {
			// Iterates over a copy, so a listener may add or remove listeners while it is being
			// told.
			for (SelectScriptListener listener : new ArrayList<SelectScriptListener>(listeners)) {
				listener.selectScript(script);
			}
		}
	}

	void save() {
		String script = list.getSelectedValue();
		try {
			if (script != null) {
				Files.writeString(workspace().resolve(script), text.getText());
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Script Editor", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Shown, it lists the workspace's scripts again, keeping the chosen one. */
	@Override
	public void setVisible(boolean yes) {
		// Rescans only when the dialog goes from hidden to shown, passing the current choice so it
		// survives the rescan if its file is still there.
		if (yes && !isShowing()) {
			setSelectedScript(list.getSelectedValue());
		}
		super.setVisible(yes);
	}

	public void clearForm() {
		// The flag keeps the deselection's open(null) from telling listeners, but the text area is
		// still emptied.
		selecting = true;
		list.clearSelection();
		selecting = false;
	}

	/** Lists the workspace's scripts again and chooses the one of that name (relative to the workspace). */
	public boolean setSelectedScript(String scriptName) {
		List<String> extensions = new ArrayList<String>();
		// Gathers every extension of every installed engine. A file matches when the text after
		// its last dot is one of them: for "sub/b.js", lastIndexOf('.') is 5 and substring(6) is
		// "js". A name without a dot gives -1 + 1 = 0 and is compared whole.
		for (ScriptEngineFactory factory : new ScriptEngineManager().getEngineFactories()) {
			extensions.addAll(factory.getExtensions());
		}
		selecting = true;
		// Clearing fires selection events while selecting is set, so the text is blanked without
		// notifying anyone.
		scripts.clear();
		try (Stream<Path> files = Files.walk(workspace())) {
			files.filter(Files::isRegularFile).map(p -> workspace().relativize(p).toString())
					.filter(p -> extensions.contains(p.substring(p.lastIndexOf('.') + 1))).sorted()
					.forEach(scripts::addElement);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Script Editor", JOptionPane.ERROR_MESSAGE);
		}
		// A null name, or one no longer listed, leaves nothing selected and the method returns
		// false. A listed name is scrolled into view and opened with listeners silenced.
		list.setSelectedValue(scriptName, true);
		selecting = false;
		return list.getSelectedValue() != null;
	}

	public void addSelectScriptListener(SelectScriptListener listener) {
		listeners.add(listener);
	}

	public void removeSelectScriptListener(SelectScriptListener listener) {
		listeners.remove(listener);
	}
}
