/*
 * Drives the example's node properties dialog through its menus, tables and buttons as a user
 * would, then checks what reached the node. Each test opens the example, waits for the map to
 * paint, and opens the dialog on a node through the map popup. Table edits run on the Swing
 * thread, and buttons and menu items are clicked there with invokeAndWait. Actions that open a
 * modal chooser or input dialog are started with invokeLater, so the test thread stays free to
 * answer it. The set's modified flag is cleared before the last step, so the asserts see only what
 * OK or Cancel did.
 */
package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import hec.heclib.util.HecDouble;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;

/**
 * Job 7: popup Properties... in Setup mode opens the node's properties dialog; its edits reach the
 * node with OK, and not with Cancel.
 */
class IconNodePropertiesDialogTest extends ExampleTestSupport {

	/**
	 * Pathnames added to nodes by the tests. ELEV is also a record that the DSS browser lists from
	 * the example file.
	 */
	static final String STAGE = "/RIVER/GAGE 2/STAGE//1HOUR/OBS/";
	static final String ELEV = "/LAKE/DAM/ELEV//1HOUR/OBS/";

	IconGlyph glyph;
	IconNode node;

	@BeforeEach
	void openExample() throws Exception {
		open(true);
		// The map is painted before popup clicks are aimed at node positions.
		example.getFrame().getMapPanel().waitforPaintComplete();
		glyph = example.getGlyph();
		node = node("Gage 1");
	}

	/** Right-clicks the node, chooses Properties... and waits for the dialog. */
	IconNodePropertiesDialog openProperties() throws Exception {
		popup(example.getFrame().getMapPanel().getMapCanvas(), at(node), "Properties...");
		return waitFor(IconNodePropertiesDialog.class);
	}

	/**
	 * Clicks every item with that text in the menu with that text. The loop does not stop at the
	 * first match, and it returns after the actions have run on the Swing thread.
	 */
	static void click(IconNodePropertiesDialog dialog, String menu, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < dialog.getJMenuBar().getMenuCount(); i++) {
				for (Component c : dialog.getJMenuBar().getMenu(i).getMenuComponents()) {
					if (dialog.getJMenuBar().getMenu(i).getText().equals(menu) && c instanceof JMenuItem
							&& ((JMenuItem) c).getText().equals(item)) {
						((JMenuItem) c).doClick();
					}
				}
			}
		});
	}

	/**
	 * Returns the first enabled combo in the panel that lists item, compared with equals. If none
	 * does, fail throws, so nothing is returned.
	 */
	static JComboBox<?> comboWith(Container panel, Object item) {
		for (JComboBox<?> combo : all(panel, JComboBox.class)) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				if (combo.isEnabled() && item.equals(combo.getItemAt(i))) {
					return combo;
				}
			}
		}
		return fail("no combo with " + item);
	}

	/** Types the text into the row's pathname cell through its editor, as a user does; on the Swing thread. */
	static void type(IconPropertiesGeneralPanel general, int row, String text) {
		// Edits the cell through its editor and commits it with stopCellEditing, rather than
		// through setValueAt. The caller must already be on the Swing thread.
		general._dataNamesTable.editCellAt(row, 0);
		((JTextField) general._dataNamesTable.getEditorComponent()).setText(text);
		general._dataNamesTable.getCellEditor().stopCellEditing();
	}

	/**
	 * Waits for a button with that text whose window is this dialog, so a button of the same name
	 * elsewhere is never pressed.
	 */
	static void press(IconNodePropertiesDialog dialog, String button) throws Exception {
		SwingUtilities.invokeAndWait(waitFor(AbstractButton.class, b -> button.equals(b.getText())
				&& SwingUtilities.getWindowAncestor(b) == dialog)::doClick);
	}

	/**
	 * Reduces names to their pathnames so the lists compare without their file parts.
	 */
	static List<String> pathnames(List<TsDataSetName> names) {
		List<String> paths = new ArrayList<String>();
		for (TsDataSetName name : names) {
			paths.add(name.pathname());
		}
		return paths;
	}

	@Test
	void editsReachTheNodeWithOk() throws Exception {
		// A thumbnail scale set before the dialog opens must survive OK; the max of 500 is checked
		// at the end.
		node.getDataNameList().get(0).setThumbnailScale("0,500");
		IconNodePropertiesDialog dialog = openProperties();
		IconPropertiesGeneralPanel general = dialog.getTablePanel();
		String dss = new File(workspace.toFile(), "example.dss").getPath();
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, general._dataNamesTable.getRowCount());	// the node's name and the blank row
			comboWith(general, "Below").setSelectedItem("Below");
			// a row typed into the table's blank row; a new blank row follows
			general._dataNamesTable.setValueAt(STAGE, 1, 0);
			general._dataNamesTable.setValueAt(dss, 1, 1);
			assertEquals(3, general._dataNamesTable.getRowCount());
			general._dataNamesTable.setRowSelectionInterval(2, 2);
		});
		// a row from the host's DSS browser, into the selected blank row
		SwingUtilities.invokeLater(waitFor(AbstractButton.class, "Browse...")::doClick);
		chooseFile(new File(dss));
		// The browser's pathname list is the JList inside a JOptionPane, and its own OK button is
		// told apart from the dialog's by that ancestor.
		JList<?> list = waitFor(JList.class, l -> SwingUtilities.getAncestorOfClass(JOptionPane.class, l) != null);
		SwingUtilities.invokeAndWait(() -> list.setSelectedValue(ELEV, false));
		SwingUtilities.invokeAndWait(waitFor(AbstractButton.class, b -> "OK".equals(b.getText())
				&& SwingUtilities.getAncestorOfClass(JOptionPane.class, b) != null)::doClick);
		SwingUtilities.invokeAndWait(() -> {
			// The browsed record fills the selected blank row 2 with pathname and file, and
			// another blank row makes four.
			assertEquals(ELEV, general._dataNamesTable.getValueAt(2, 0));
			assertEquals(dss, general._dataNamesTable.getValueAt(2, 1));
			assertEquals(4, general._dataNamesTable.getRowCount());
		});
		// move the browsed row up, delete the typed row
		SwingUtilities.invokeAndWait(() -> general._dataNamesTable.setRowSelectionInterval(2, 2));
		// Move Row Up puts ELEV at row 1 and pushes STAGE to row 2. Delete Rows then removes
		// STAGE, leaving three rows.
		click(dialog, "Edit", "Move Row Up");
		SwingUtilities.invokeAndWait(() -> general._dataNamesTable.setRowSelectionInterval(2, 2));
		click(dialog, "Edit", "Delete Rows");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(ELEV, general._dataNamesTable.getValueAt(1, 0));
			assertEquals(3, general._dataNamesTable.getRowCount());
			// icon types and layers of the first name, the one the other tab shows
			IconPropertiesDataSetPanel types = dialog.getDataSetEditor();
			// Quality Color Bar is expected to be stored as Viewing icon type 3 on the first name,
			// and Reservoirs is left as its only layer.
			comboWith(types, "Quality Color Bar").setSelectedItem("Quality Color Bar");
			for (Object box : IconPropertiesDataSetPanel.getLayerCheckBoxes(types)) {
				((JCheckBox) box).setSelected("Reservoirs".equals(((JCheckBox) box).getText()));
			}
		});
		glyph.getIconLocationSet().setModified(false);
		SwingUtilities.invokeAndWait(waitFor(AbstractButton.class, b -> "OK".equals(b.getText())
				&& SwingUtilities.getWindowAncestor(b) == dialog)::doClick);

		assertFalse(dialog.isShowing());
		assertEquals(3, node.getLabelPosition());
		List<TsDataSetName> names = node.getDataNameList();
		// STAGE is gone, and the browsed ELEV follows the original name, keeping the example file
		// as its filename. Below was stored as label position 3.
		assertEquals(List.of("/RIVER/GAGE 1/FLOW//1HOUR/OBS/", ELEV), pathnames(names));
		assertEquals(dss, names.get(1).filename());
		assertEquals(3, names.get(0).getIconType("Viewing"));
		assertEquals(List.of("Reservoirs"), names.get(0).getLayers());
		HecDouble min = new HecDouble(), max = new HecDouble();
		names.get(0).getThumbnailMinMax(min, max);
		assertEquals(500, max.value());	// kept
		assertEquals(0, names.get(1).getIconType("Setup"));	// the default mode of a new name
		assertTrue(glyph.getIconLocationSet().isModified());
	}

	@Test
	void cancelChangesNothing() throws Exception {
		// Cancel must throw away the label choice, the typed row and the deleted row.
		List<String> before = pathnames(node.getDataNameList());
		IconNodePropertiesDialog dialog = openProperties();
		IconPropertiesGeneralPanel general = dialog.getTablePanel();
		glyph.getIconLocationSet().setModified(false);
		SwingUtilities.invokeAndWait(() -> {
			comboWith(general, "Below").setSelectedItem("Below");
			general._dataNamesTable.setValueAt(STAGE, 1, 0);
			general._dataNamesTable.setRowSelectionInterval(0, 0);
		});
		click(dialog, "Edit", "Delete Rows");
		SwingUtilities.invokeAndWait(waitFor(AbstractButton.class, b -> "Cancel".equals(b.getText())
				&& SwingUtilities.getWindowAncestor(b) == dialog)::doClick);

		assertFalse(dialog.isShowing());
		// The label position stays at 0 instead of Below's 3, and the node keeps its old
		// pathnames.
		assertEquals(0, node.getLabelPosition());
		assertEquals(before, pathnames(node.getDataNameList()));
		assertFalse(glyph.getIconLocationSet().isModified());
	}

	@Test
	void movedRowKeepsItsIconTypes() throws Exception {
		IconNodePropertiesDialog dialog = openProperties();
		IconPropertiesGeneralPanel general = dialog.getTablePanel();
		SwingUtilities.invokeAndWait(() -> {
			type(general, 1, STAGE);
			general._dataNamesTable.setRowSelectionInterval(1, 1);
		});
		// STAGE moves above the node's FLOW name. The icon type chosen next must follow STAGE into
		// the node, not stay with row 0.
		click(dialog, "Edit", "Move Row Up");
		SwingUtilities.invokeAndWait(() -> {
			IconPropertiesDataSetPanel types = dialog.getDataSetEditor();
			// The data set tab's name combo is switched to STAGE by value, so the Quality Color
			// Bar choice applies to that name.
			Object stage = IconPropertiesGeneralPanel.getDataNameList(general).get(0);
			comboWith(types, stage).setSelectedItem(stage);
			comboWith(types, "Quality Color Bar").setSelectedItem("Quality Color Bar");
		});
		press(dialog, "OK");

		List<TsDataSetName> names = node.getDataNameList();
		assertEquals(List.of(STAGE, "/RIVER/GAGE 1/FLOW//1HOUR/OBS/"), pathnames(names));
		// STAGE gets type 3, and FLOW keeps its Viewing type 2.
		assertEquals(3, names.get(0).getIconType("Viewing"));
		assertEquals(2, names.get(1).getIconType("Viewing"));
	}

	@Test
	void insertedRowKeepsTheRowBelow() throws Exception {
		node = node("Camera");
		IconNodePropertiesDialog dialog = openProperties();
		IconPropertiesGeneralPanel general = dialog.getTablePanel();
		SwingUtilities.invokeAndWait(() -> {
			type(general, 0, STAGE);
			general._dataNamesTable.setRowSelectionInterval(0, 0);
		});
		// Insert Row adds a row above the selected one, so ELEV is typed into the new row 0 and
		// STAGE moves down.
		click(dialog, "Edit", "Insert Row");
		SwingUtilities.invokeAndWait(() -> type(general, 0, ELEV));
		click(dialog, "Edit", "Insert Row");	// left blank
		// Both tabs must list the same first three entries, the blank inserted row included, so
		// the inserts keep the two lists in step. OK then keeps only ELEV and STAGE.
		SwingUtilities.invokeAndWait(() -> assertEquals(IconPropertiesGeneralPanel.getDataNameList(general).subList(0, 3),
				dialog.getDataSetEditor().getDataSetNameList()));
		press(dialog, "OK");

		assertEquals(List.of(ELEV, STAGE), pathnames(node.getDataNameList()));
	}

	@Test
	void layerChoicesOutlastRemovingALayer() throws Exception {
		// Every layer box is unchecked, and Reservoirs is selected in the list so that Remove
		// removes it.
		IconNodePropertiesDialog dialog = openProperties();
		IconPropertiesDataSetPanel types = dialog.getDataSetEditor();
		SwingUtilities.invokeAndWait(() -> {
			List<?> boxes = IconPropertiesDataSetPanel.getLayerCheckBoxes(types);
			for (int i = 0; i < boxes.size(); i++) {
				JCheckBox box = (JCheckBox) boxes.get(i);
				box.setSelected(false);	// Rivers off
				if (box.getText().equals("Reservoirs")) {
					IconPropertiesDataSetPanel.getLayerList(types).setSelectedIndex(i);
				}
			}
		});
		click(types, "Remove");
		SwingUtilities.invokeAndWait(waitFor(AbstractButton.class, b -> "Yes".equals(b.getText()))::doClick);
		// Lets the Swing events queued by the removal run before the boxes are read; the remaining
		// Rivers box must still be unchecked.
		SwingUtilities.invokeAndWait(() -> { });
		List<?> boxes = IconPropertiesDataSetPanel.getLayerCheckBoxes(types);
		assertEquals(1, boxes.size());
		assertFalse(((JCheckBox) boxes.get(0)).isSelected());
	}

	@Test
	void renameWaitsForOk() throws Exception {
		IconNodePropertiesDialog dialog = openProperties();
		glyph.getIconLocationSet().setModified(false);
		// Rename is in the second menu. It opens an input dialog that blocks, so it is clicked
		// with invokeLater and the field is filled below.
		SwingUtilities.invokeLater(find(dialog.getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class, "Rename")::doClick);
		JTextField field = waitFor(JTextField.class, f -> SwingUtilities.getAncestorOfClass(JOptionPane.class, f) != null);
		SwingUtilities.invokeAndWait(() -> field.setText("Gage 9"));
		SwingUtilities.invokeAndWait(waitFor(AbstractButton.class, b -> "OK".equals(b.getText())
				&& SwingUtilities.getAncestorOfClass(JOptionPane.class, b) != null)::doClick);
		SwingUtilities.invokeAndWait(() -> { });
		// The new name shows in the title at once but reaches the node only through OK, so Cancel
		// leaves both the name and the modified flag unchanged.
		assertEquals("Icon Properties - Gage 9", dialog.getTitle());
		assertEquals("Gage 1", node.getName());
		press(dialog, "Cancel");

		assertEquals("Gage 1", node.getName());
		assertFalse(glyph.getIconLocationSet().isModified());
	}
}
