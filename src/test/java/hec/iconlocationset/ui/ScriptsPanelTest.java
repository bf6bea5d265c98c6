package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.iconlocationset.a.ScriptingEditor;
import hec.iconlocationset.model.IconNode;
import hec.script.ScriptInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.IconMapExample;
import rma.util.lookup.DefaultLookup;

/**
 * Job 22: in the Scripts tab a script chosen in the host's scripting editor is added, Test runs it
 * through the node (a file named relative to the icon set's folder), and OK saves it to the node.
 */
class ScriptsPanelTest {

	@TempDir
	Path workspace;
	IconMapExample example;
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
		SwingUtilities.invokeAndWait(() -> {
			example.close();
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void addTestAndSaveScript() throws Exception {
		Path out = workspace.resolve("ran.txt");
		Files.writeString(workspace.resolve("count.py"),
				"f = open(r'" + out + "', 'a')\nf.write(node.getName() + '\\n')\nf.close()\n");
		DefaultLookup.getInstance().add(editor);
		IconNodePropertiesDialog[] dialog = new IconNodePropertiesDialog[1];
		IconNode[] node = new IconNode[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				example = IconMapExample.open(workspace.toFile());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			node[0] = example.getGlyph().getIconLocationSet().findNode("Dam");
			dialog[0] = new IconNodePropertiesDialog(example.getFrame(), false, node[0], example.getGlyph());
			dialog[0].setVisible(true);
			JTabbedPane tabs = (JTabbedPane) dialog[0].getContentPane().getComponent(0);
			tabs.setSelectedIndex(tabs.indexOfTab("Scripts"));
			Container scripts = (Container) tabs.getSelectedComponent();
			button(scripts, "Script Editor...").doClick();
			// later: a script that does not run shows a warning
			SwingUtilities.invokeLater(button(scripts, "Test")::doClick);
		});
		for (int i = 0; i < 100 && !(Files.exists(out) && Files.size(out) > 0); i++)
			Thread.sleep(100);
		assertTrue(Files.exists(out), "Test ran no script");
		assertEquals(List.of("Dam"), Files.readAllLines(out));
		assertTrue(node[0].getScriptInfoList().isEmpty());

		SwingUtilities.invokeAndWait(() -> button(dialog[0].getContentPane(), "OK").doClick());
		ScriptInfo saved = node[0].getScriptInfoList().get(0);
		assertEquals("count", saved.getName());
		assertEquals("count.py", saved.getPath());
		assertTrue(example.getGlyph().getIconLocationSet().isModified());
		assertTrue(node[0].runScript("count"));
		assertEquals(List.of("Dam", "Dam"), Files.readAllLines(out));
		// no engine for the extension, or no such file: the script does not run
		assertFalse(node[0].runScript(new ScriptInfo("x", "count.zz")));
		assertFalse(node[0].runScript(new ScriptInfo("y", "missing.py")));
	}
}
