/*
 * Tests the icon layers dialog against a workspace built in a temporary folder. Setup makes that
 * folder the current project, registers the icon location set attribute set by name, opens it and
 * adds the layers Rivers and Gauges. The test edits Rivers and presses Apply, then reads the
 * properties file back from disk to check it. Next it edits Rivers and presses Cancel, edits
 * Gauges and presses OK, and checks that only the OK edit reached the file. All dialog work runs
 * on the event thread inside invokeAndWait.
 */
package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static example.ExampleTestSupport.close;
import static example.ExampleTestSupport.find;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.iconlocationset.map.IconLocationSetAttributeSet;
import hec.iconlocationset.model.IconLayerItem;
import hec.iconlocationset.properties.TSGlobalProperties;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSetFactory;

import java.awt.Frame;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 15: the icon layers dialog edits a layer's properties; Apply and OK save them to the
 * workspace's properties file, Cancel drops the edits.
 */
class TimeSeriesIconLayersDialogTest
{
	/**
	 * JUnit gives each test a new, empty folder and deletes it afterwards, so no saved properties
	 * carry over between tests.
	 */
	@TempDir
	Path workspace;
	TimeSeriesIconLayersDialog dialog;

	@BeforeEach
	void openWorkspaceWithLayers()
	{
		// This comes first; savedProperties expects the dialog to write under this folder at
		// shared/timeSeries.properties.
		Project.setCurrentProject(new Project(workspace.toString()));
		// Registers the class name under NAME so that the lookup on the next line can find the
		// attribute set by that name.
		ModelDrawingAttributeSetFactory.addMapping(IconLocationSetAttributeSet.NAME, IconLocationSetAttributeSet.class.getName());
		IconLocationSetAttributeSet layers = (IconLocationSetAttributeSet) ModeDrawingAttributeSet
				.getModeAttributeSet(IconLocationSetAttributeSet.NAME).getModelAttributeSet(IconLocationSetAttributeSet.NAME);
		layers.workspaceOpening();
		layers.addLayerItem(new IconLayerItem("Rivers"));
		layers.addLayerItem(new IconLayerItem("Gauges"));
	}

	@AfterEach
	void closeWorkspace() throws Exception
	{
		close(null);
		// The current project is static, so it is reset to keep later tests from seeing this
		// deleted folder.
		Project.setCurrentProject(null);
	}

	TSGlobalProperties savedProperties()
	{
		// A fresh object loaded from the file shows only what was written to disk, not the
		// dialog's in-memory values.
		TSGlobalProperties props = new TSGlobalProperties();
		props.setFile(new RmaFile(workspace.resolve("shared").resolve("timeSeries.properties").toFile()));
		props.loadProperties();
		return props;
	}

	void press(String label)
	{
		// Finds the button by its label in the dialog's content pane; callers run it inside
		// invokeAndWait because it clicks a Swing button.
		find(dialog.getContentPane(), AbstractButton.class, label).doClick();
	}

	@Test
	void applyAndOkSaveTheLayersPropertiesAndCancelDropsTheEdits() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			dialog = new TimeSeriesIconLayersDialog((Frame) null, true);
			dialog.fillForm();
			dialog.selectLayer("Rivers");
			TSGlobalPropPanel panel = dialog._propPanel;
			assertTrue(panel._drawLabels.isSelected());
			panel._drawLabels.setSelected(false);
			// Turning labels off disables the overlap option, which only applies when labels are
			// drawn.
			assertFalse(panel._overlap.isEnabled());
			panel._iconSize.setValue(3);
			// Per the check below, the third size field is saved as the layer's custom thumb
			// width.
			panel._sizes[2].setValue(44);
			press("Apply");
		});
		TSGlobalProperties saved = savedProperties();
		assertEquals(3, saved.getIconSize("Rivers"));
		assertFalse(saved.drawLabels("Rivers"));
		assertEquals(44, saved.getCustomThumbWidth("Rivers"));
		// Gauges was not edited, so it keeps icon size 1.
		assertEquals(1, saved.getIconSize("Gauges"));

		SwingUtilities.invokeAndWait(() -> {
			// Reloading the form shows Rivers still selected with its applied values.
			dialog.fillForm();
			TSGlobalPropPanel panel = dialog._propPanel;
			assertEquals("Rivers", dialog.m_layerComboBox.getSelectedItem());
			assertEquals(3, panel._iconSize.getValue());
			assertFalse(panel._drawLabels.isSelected());
			// This edit is cancelled, so Rivers must still read 3 in the file afterwards.
			panel._iconSize.setValue(0);
			press("Cancel");

			dialog.selectLayer("Gauges");
			assertEquals(1, panel._iconSize.getValue());
			// Gauges still draws labels, so its overlap option stays enabled.
			assertTrue(panel._overlap.isEnabled());
			panel._overlap.setSelected(true);
			press("OK");
		});
		saved = savedProperties();
		assertEquals(3, saved.getIconSize("Rivers"));
		assertTrue(saved.overlapLabels("Gauges"));
		// OK saved only the Gauges overlap; Rivers keeps its earlier state.
		assertFalse(saved.overlapLabels("Rivers"));
	}
}
