/*
 * Exercises the threshold colour editor reached from a node's properties dialog. Each test builds
 * the dialog on the event thread and opens the editor with invokeLater, then waits for the editor
 * to appear. The first test edits the cumulative table and checks that the editor's OK followed by
 * the dialog's OK writes the colours into the node's first data set name. The second test saves
 * the default set to a file, empties the editor, opens the file again and checks the restored
 * colours and set name.
 */
package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.ColorBase;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;

/**
 * Job 19: Threshold Colors... of the node properties' data set tab opens the editor; its OK writes
 * the edited colours into the active data set (and the dialog's OK into the node), and a threshold
 * set saved to a file opens again.
 */
class ThresholdColorBarEditorTest extends ExampleTestSupport
{
	/**
	 * Set inside openEditor; the tests later use it to press the dialog's OK or to read its data
	 * set editor.
	 */
	IconNodePropertiesDialog dialog;

	@BeforeEach
	void openExample() throws Exception
	{
		open(false);
	}

	/** Opens the node's properties and, later (the editor is modal), its threshold colours editor. */
	ThresholdColorBarEditor openEditor(IconNode node) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			dialog = new IconNodePropertiesDialog(example.getFrame(), false, node, example.getGlyph());
			dialog.setVisible(true);
		});
		// invokeAndWait here would not return until the modal editor closed, so the test could
		// never reach the editor.
		SwingUtilities.invokeLater(() -> dialog.getDataSetEditor().thresholdColorsAction());
		return waitFor(ThresholdColorBarEditor.class);
	}

	static String tableColors(ThresholdColorBarEditor editor) throws Exception
	{
		String[] colors = new String[1];
		// The one-element array carries the result out of the event-thread lambda; the value is
		// null while no colours are set.
		SwingUtilities.invokeAndWait(() -> colors[0] = editor.getTableColors());
		return colors[0];
	}

	@Test
	void okWritesTheEditedCumulativeColoursIntoTheDataSet() throws Exception
	{
		IconNode rain = node("Rain");
		ThresholdColorBarEditor editor = openEditor(rain);
		// Rain has no thresholds yet, so the table starts with no colours.
		assertNull(tableColors(editor));
		click(editor, "Cumulative");
		SwingUtilities.invokeAndWait(() -> {
			// The string alternates colours and thresholds. The edits below turn threshold 1 into
			// 2 and the last colour, DarkBlue, into Red, which gives "LightBlue,2,Blue,3,Red".
			assertEquals("LightBlue,1,Blue,3,DarkBlue", editor.getTableColors());
			JTable table = editor._colorTablePanel._colorTable;
			table.changeSelection(1, 0, false, false);
			table.setValueAt("2", 1, 0);
			// The cell takes the table's own label for red, looked up by its ColorBase index,
			// rather than a new string.
			table.setValueAt(editor._colorTablePanel._colorLabels[ColorBase.getColorIndex(java.awt.Color.red)], 2, 2);
		});
		click(editor, "OK");
		waitUntil(() -> !editor.isShowing());
		// The editor's OK only changes the dialog's data set; the dialog's OK is what stores it on
		// the node.
		click(dialog, "OK");
		waitUntil(() -> !dialog.isShowing());

		TsDataSetName name = rain.getDataNameList().get(0);
		assertEquals("LightBlue,2,Blue,3,Red", name.cumulativeThresholdColors);
		// Only the cumulative colours were chosen, so the plain threshold colours stay unset.
		assertNull(name.thresholdColors);
	}

	@Test
	void aSavedThresholdSetOpensAgain() throws Exception
	{
		IconNode gage = node("Gage 2");
		ThresholdColorBarEditor editor = openEditor(gage);
		File file = workspace.resolve("thresholds.properties").toFile();
		click(editor, "Default");
		click(editor, "Save...");
		chooseFile(file);
		// the file is there before it is written through
		waitUntil(() -> file.exists() && Files.readString(file.toPath()).contains("default=Green,10,Yellow,15,Red"));

		click(editor, "Clear Table");
		click(editor, "None");
		// After Clear Table and None, the editor reports no colours, which proves the later values
		// come from the file.
		waitUntil(() -> tableColors(editor) == null);
		click(editor, "Open...");
		chooseFile(file);
		// Opening asks for confirmation in a dialog titled "Open Threshold Set...", which must be
		// confirmed with OK.
		click(waitFor(Dialog.class, d -> d.getTitle().startsWith("Open Threshold Set")), "OK");
		waitUntil(() -> tableColors(editor) != null);
		assertEquals("Green,10,Yellow,15,Red", tableColors(editor));
		// The set name is restored too, so the Default button is selected again.
		assertTrue(editor._namePanel._defaultButton.isSelected());

		click(editor, "OK");
		waitUntil(() -> !editor.isShowing());
		// The dialog's OK is never pressed here, so the result is read from the dialog's active
		// data set rather than from the node.
		TsDataSetName active = dialog.getDataSetEditor().getDataSetNameList().get(0);
		assertEquals("default", active.thresholdName);
		assertEquals("Green,10,Yellow,15,Red", active.thresholdColors);
	}
}
