package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.ColorBase;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.IconMapExample;

/**
 * Job 19: Threshold Colors... of the node properties' data set tab opens the editor; its OK writes
 * the edited colours into the active data set (and the dialog's OK into the node), and a threshold
 * set saved to a file opens again.
 */
class ThresholdColorBarEditorTest
{
	@TempDir
	Path workspace;
	IconMapExample example;
	IconNodePropertiesDialog dialog;

	@BeforeEach
	void openExample() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try {
				example = IconMapExample.open(workspace.toFile());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			example.close();
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Opens the node's properties and, later (the editor is modal), its threshold colours editor. */
	ThresholdColorBarEditor openEditor(IconNode node) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			dialog = new IconNodePropertiesDialog(example.getFrame(), false, node, example.getGlyph());
			dialog.setVisible(true);
		});
		SwingUtilities.invokeLater(() -> dialog.getDataSetEditor().thresholdColorsAction());
		return (ThresholdColorBarEditor) dialogTitled("Threshold Colors");
	}

	static Dialog dialogTitled(String title) throws Exception
	{
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().startsWith(title))
					return (Dialog) w;
			return null;
		});
	}

	static <T> T waitFor(Callable<T> c) throws Exception
	{
		for (int i = 0; i < 100; i++) {
			T found = c.call();
			if (found != null)
				return found;
			Thread.sleep(100);
		}
		throw new AssertionError("not shown");
	}

	static <T> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing()
				&& (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Clicks the button later, as it may open a modal dialog. */
	static void click(Container c, String text)
	{
		AbstractButton button = find(c, AbstractButton.class, text);
		assertNotNull(button, text);
		SwingUtilities.invokeLater(button::doClick);
	}

	static void chooseFile(File file) throws Exception
	{
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && find(w, JFileChooser.class, null) != null)
					return find(w, JFileChooser.class, null);
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	static String tableColors(ThresholdColorBarEditor editor) throws Exception
	{
		String[] colors = new String[1];
		SwingUtilities.invokeAndWait(() -> colors[0] = editor.getTableColors());
		return colors[0];
	}

	@Test
	void okWritesTheEditedCumulativeColoursIntoTheDataSet() throws Exception
	{
		IconNode rain = example.getGlyph().getIconLocationSet().findNode("Rain");
		ThresholdColorBarEditor editor = openEditor(rain);
		assertNull(tableColors(editor));
		click(editor, "Cumulative");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("LightBlue,1,Blue,3,DarkBlue", editor.getTableColors());
			JTable table = editor._colorTablePanel._colorTable;
			table.changeSelection(1, 0, false, false);
			table.setValueAt("2", 1, 0);
			table.setValueAt(editor._colorTablePanel._colorLabels[ColorBase.getColorIndex(java.awt.Color.red)], 2, 2);
		});
		click(editor, "OK");
		waitFor(() -> editor.isShowing() ? null : editor);
		click(dialog, "OK");
		waitFor(() -> dialog.isShowing() ? null : dialog);

		TsDataSetName name = rain.getDataNameList().get(0);
		assertEquals("LightBlue,2,Blue,3,Red", name.cumulativeThresholdColors);
		assertNull(name.thresholdColors);
	}

	@Test
	void aSavedThresholdSetOpensAgain() throws Exception
	{
		IconNode gage = example.getGlyph().getIconLocationSet().findNode("Gage 2");
		ThresholdColorBarEditor editor = openEditor(gage);
		File file = workspace.resolve("thresholds.properties").toFile();
		click(editor, "Default");
		click(editor, "Save...");
		chooseFile(file);
		// the file is there before it is written through
		waitFor(() -> file.exists() && Files.readString(file.toPath()).contains("default=Green,10,Yellow,15,Red") ? file : null);

		click(editor, "Clear Table");
		click(editor, "None");
		waitFor(() -> tableColors(editor) == null ? editor : null);
		click(editor, "Open...");
		chooseFile(file);
		click(dialogTitled("Open Threshold Set"), "OK");
		waitFor(() -> tableColors(editor) != null ? editor : null);
		assertEquals("Green,10,Yellow,15,Red", tableColors(editor));
		assertTrue(editor._namePanel._defaultButton.isSelected());

		click(editor, "OK");
		waitFor(() -> editor.isShowing() ? null : editor);
		TsDataSetName active = dialog.getDataSetEditor().getDataSetNameList().get(0);
		assertEquals("default", active.thresholdName);
		assertEquals("Green,10,Yellow,15,Red", active.thresholdColors);
	}
}
