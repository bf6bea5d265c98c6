package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import hec.heclib.util.HecDouble;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;
import hec.map.LocalPt;
import hec.map.MapCanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.IconMapExample;

/**
 * Job 7: popup Properties... in Setup mode opens the node's properties dialog; its edits reach the
 * node with OK, and not with Cancel.
 */
class IconNodePropertiesDialogTest {

	static final String STAGE = "/RIVER/GAGE 2/STAGE//1HOUR/OBS/";
	static final String ELEV = "/LAKE/DAM/ELEV//1HOUR/OBS/";

	@TempDir
	Path workspace;
	IconMapExample example;
	IconGlyph glyph;
	IconNode node;

	@BeforeEach
	void openExample() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				example = IconMapExample.open(workspace.toFile());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			example.getFrame().setVisible(true);
		});
		example.getFrame().getMapPanel().waitforPaintComplete();
		glyph = example.getGlyph();
		node = glyph.getIconLocationSet().findNode("Gage 1");
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			example.close();
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** Right-clicks the node, chooses Properties... and waits for the dialog. */
	IconNodePropertiesDialog openProperties() throws Exception {
		MapCanvas canvas = example.getFrame().getMapPanel().getMapCanvas();
		LocalPt pt = new LocalPt();
		example.getFrame().getMapPanel().scale(glyph).wp2lp(node.getLocation(), pt);
		SwingUtilities.invokeAndWait(() -> {
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
					pt.x, pt.y, 1, false, MouseEvent.BUTTON3));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, pt.x, pt.y, 1, false,
					MouseEvent.BUTTON3));
		});
		SwingUtilities.invokeAndWait(waitFor(JMenuItem.class, b -> "Properties...".equals(b.getText()))::doClick);
		for (Window w : Window.getWindows()) {
			if (w instanceof IconNodePropertiesDialog && w.isShowing()) {
				return (IconNodePropertiesDialog) w;
			}
		}
		return fail("no properties dialog");
	}

	static <T> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				all((Container) child, type, found);
			}
		}
		return found;
	}

	static <T extends Component> T waitFor(Class<T> type, Predicate<T> which) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				for (T c : w.isShowing() ? all(w, type, new ArrayList<T>()) : List.<T>of()) {
					if (c.isShowing() && which.test(c)) {
						return c;
					}
				}
			}
			Thread.sleep(100);
		}
		return fail("no " + type.getSimpleName() + " shown");
	}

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

	static JComboBox<?> comboWith(Container panel, Object item) {
		for (JComboBox<?> combo : all(panel, JComboBox.class, new ArrayList<JComboBox>())) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				if (combo.isEnabled() && item.equals(combo.getItemAt(i))) {
					return combo;
				}
			}
		}
		return fail("no combo with " + item);
	}

	static List<String> pathnames(List<TsDataSetName> names) {
		List<String> paths = new ArrayList<String>();
		for (TsDataSetName name : names) {
			paths.add(name.pathname());
		}
		return paths;
	}

	@Test
	void editsReachTheNodeWithOk() throws Exception {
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
		SwingUtilities.invokeLater(waitFor(AbstractButton.class, b -> "Browse...".equals(b.getText()))::doClick);
		JFileChooser chooser = waitFor(JFileChooser.class, c -> true);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(new File(dss));
			chooser.approveSelection();
		});
		JList<?> list = waitFor(JList.class, l -> SwingUtilities.getAncestorOfClass(JOptionPane.class, l) != null);
		SwingUtilities.invokeAndWait(() -> list.setSelectedValue(ELEV, false));
		SwingUtilities.invokeAndWait(waitFor(AbstractButton.class, b -> "OK".equals(b.getText())
				&& SwingUtilities.getAncestorOfClass(JOptionPane.class, b) != null)::doClick);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(ELEV, general._dataNamesTable.getValueAt(2, 0));
			assertEquals(dss, general._dataNamesTable.getValueAt(2, 1));
			assertEquals(4, general._dataNamesTable.getRowCount());
		});
		// move the browsed row up, delete the typed row
		SwingUtilities.invokeAndWait(() -> general._dataNamesTable.setRowSelectionInterval(2, 2));
		click(dialog, "Edit", "Move Row Up");
		SwingUtilities.invokeAndWait(() -> general._dataNamesTable.setRowSelectionInterval(2, 2));
		click(dialog, "Edit", "Delete Rows");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(ELEV, general._dataNamesTable.getValueAt(1, 0));
			assertEquals(3, general._dataNamesTable.getRowCount());
			// icon types and layers of the first name, the one the other tab shows
			IconPropertiesDataSetPanel types = dialog.getDataSetEditor();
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
		assertEquals(0, node.getLabelPosition());
		assertEquals(before, pathnames(node.getDataNameList()));
		assertFalse(glyph.getIconLocationSet().isModified());
	}
}
