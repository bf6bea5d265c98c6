/*
 * Drives the Scripts tab of the "Dam" node's properties from start to finish. An empty script file
 * is first filled and saved through the host's scripting editor. Test then runs it against the
 * node, and the script appends the node's name to an output file. Test leaves the node's script
 * list empty; only the properties dialog's OK stores the script on the node and marks the icon
 * location set modified. After that the node runs the stored script by name, and runScript gives
 * false for an unknown extension or a missing file.
 */
package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.iconlocationset.a.ScriptingEditor;
import hec.iconlocationset.model.IconNode;
import hec.script.ScriptInfo;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;

/**
 * Job 22: in the Scripts tab a script chosen in the host's scripting editor (the example's, where its
 * text is edited and saved) is added, Test runs it through the node (a file named relative to the
 * icon set's folder), and OK saves it to the node.
 */
class ScriptsPanelTest extends ExampleTestSupport {

	@Test
	void addTestAndSaveScript() throws Exception {
		// The script appends one line per run, so the lines of this file count the runs and name
		// the node each run saw.
		Path out = workspace.resolve("ran.txt");
		// Only an empty file is made here; its text is written later through the editor's Save.
		Files.writeString(workspace.resolve("count.py"), "");
		// A one-element array lets the lambda passed to open hand the tab back, since a lambda can
		// only capture effectively final locals.
		Container[] scripts = new Container[1];
		open(false, () -> scripts[0] = propertiesTab(node("Dam"), "Scripts"));
		click(scripts[0], "Script Editor...");
		// The editor opens after the click, so the test waits for a list whose window is a
		// ScriptingEditor.
		JList<?> list = waitFor(JList.class, l -> SwingUtilities.getWindowAncestor(l) instanceof ScriptingEditor);
		Window editor = SwingUtilities.getWindowAncestor(list);
		// Selection, text and Save run together in one invokeAndWait, so the test goes on only
		// after Save has finished on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedValue("count.py", true);
			// Mode 'a' appends, which is why a second run later leaves ["Dam", "Dam"]; the r'' raw
			// string keeps any backslashes of the path literal.
			find(editor, JTextArea.class, null).setText(
					"f = open(r'" + out + "', 'a')\nf.write(node.getName() + '\\n')\nf.close()\n");
			find(editor, AbstractButton.class, "Save").doClick();
		});
		// later: a script that does not run shows a warning
		click(scripts[0], "Test");
		// The test waits for non-empty output rather than asserting at once, because the run may
		// end after the click returns.
		waitUntil(() -> Files.exists(out) && Files.size(out) > 0);
		assertTrue(Files.exists(out), "Test ran no script");
		assertEquals(List.of("Dam"), Files.readAllLines(out));
		IconNode node = node("Dam");
		assertTrue(node.getScriptInfoList().isEmpty());

		SwingUtilities.invokeAndWait(() -> find(SwingUtilities.getWindowAncestor(scripts[0]), AbstractButton.class, "OK").doClick());
		// The name is the file name without its extension, while the path keeps the extension.
		ScriptInfo saved = node.getScriptInfoList().get(0);
		assertEquals("count", saved.getName());
		assertEquals("count.py", saved.getPath());
		assertTrue(example.getGlyph().getIconLocationSet().isModified());
		// Runs the stored script by its name; this second run appends a second "Dam".
		assertTrue(node.runScript("count"));
		assertEquals(List.of("Dam", "Dam"), Files.readAllLines(out));
		// no engine for the extension, or no such file: the script does not run
		assertFalse(node.runScript(new ScriptInfo("x", "count.zz")));
		assertFalse(node.runScript(new ScriptInfo("y", "missing.py")));
	}
}
