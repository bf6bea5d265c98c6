package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.iconlocationset.a.ScriptingEditor;
import hec.iconlocationset.model.IconNode;
import hec.script.ScriptInfo;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;
import rma.util.lookup.DefaultLookup;

/**
 * Job 22: in the Scripts tab a script chosen in the host's scripting editor is added, Test runs it
 * through the node (a file named relative to the icon set's folder), and OK saves it to the node.
 */
class ScriptsPanelTest extends ExampleTestSupport {

	/** The host's scripting editor: showing it selects count.py. */
	final ScriptingEditor editor = new ScriptingEditor() {
		final List<SelectScriptListener> listeners = new ArrayList<SelectScriptListener>();

		public void setVisible(boolean yes) {
			listeners.forEach(l -> l.selectScript("count.py"));
		}

		public void clearForm() {
		}

		public boolean setSelectedScript(String scriptName) {
			return false;
		}

		public void addSelectScriptListener(SelectScriptListener listener) {
			listeners.add(listener);
		}

		public void removeSelectScriptListener(SelectScriptListener listener) {
			listeners.remove(listener);
		}
	};

	@AfterEach
	void close() throws Exception {
		DefaultLookup.getInstance().remove(editor);
	}

	@Test
	void addTestAndSaveScript() throws Exception {
		Path out = workspace.resolve("ran.txt");
		Files.writeString(workspace.resolve("count.py"),
				"f = open(r'" + out + "', 'a')\nf.write(node.getName() + '\\n')\nf.close()\n");
		DefaultLookup.getInstance().add(editor);
		IconNodePropertiesDialog[] dialog = new IconNodePropertiesDialog[1];
		open(false, () -> {
			Container scripts = propertiesTab(node("Dam"), "Scripts");
			dialog[0] = (IconNodePropertiesDialog) SwingUtilities.getWindowAncestor(scripts);
			find(scripts, AbstractButton.class, "Script Editor...").doClick();
			// later: a script that does not run shows a warning
			click(scripts, "Test");
		});
		waitUntil(() -> Files.exists(out) && Files.size(out) > 0);
		assertTrue(Files.exists(out), "Test ran no script");
		assertEquals(List.of("Dam"), Files.readAllLines(out));
		IconNode node = node("Dam");
		assertTrue(node.getScriptInfoList().isEmpty());

		SwingUtilities.invokeAndWait(() -> find(dialog[0].getContentPane(), AbstractButton.class, "OK").doClick());
		ScriptInfo saved = node.getScriptInfoList().get(0);
		assertEquals("count", saved.getName());
		assertEquals("count.py", saved.getPath());
		assertTrue(example.getGlyph().getIconLocationSet().isModified());
		assertTrue(node.runScript("count"));
		assertEquals(List.of("Dam", "Dam"), Files.readAllLines(out));
		// no engine for the extension, or no such file: the script does not run
		assertFalse(node.runScript(new ScriptInfo("x", "count.zz")));
		assertFalse(node.runScript(new ScriptInfo("y", "missing.py")));
	}
}
