/*
 * Tests IconLocationSetAttributeSet, which keeps icon layer items in a file under the workspace's
 * shared folder. Each new instance reads that file, so several instances here act as separate
 * readers of one stored state. The workspace comes from a Project registered in DefaultLookup, so
 * the project must be added before any set is created and removed after each test. Changes are
 * made durable by writeFile, by workspaceClosing and by removeAttribute. An older stored item type
 * is converted to IconLayerItem on reading.
 */
package hec.iconlocationset.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.model.Project;

import hec.dssmapgui.model.TimeSeriesIconLayerItem;
import hec.event.AttributeChangedListener;
import hec.iconlocationset.model.IconLayerItem;
import hec.io.HecAsciiSerializer;

import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.util.lookup.DefaultLookup;

/**
 * Job 16: the icon layers kept in the workspace's shared/TimeSeriesLayers.config.
 */
class IconLocationSetAttributeSetTest {

	/**
	 * JUnit supplies a fresh empty directory as the workspace for each test.
	 */
	@TempDir
	Path workspace;
	Project project;
	Path config;

	@BeforeEach
	void openWorkspace() {
		project = new Project(workspace.toString());
		// The set finds its workspace through this lookup entry. closeWorkspace removes it, so the
		// next test sees only its own project.
		DefaultLookup.getInstance().add(project);
		// The path where the set stores its layers, used to inspect or pre-write the file.
		config = workspace.resolve("shared").resolve(IconLocationSetAttributeSet.FILE_NAME);
	}

	@AfterEach
	void closeWorkspace() {
		DefaultLookup.getInstance().remove(project);
	}

	@Test
	void layersAreAddedShownHiddenAndRemovedInTheWorkspaceFile() throws Exception {
		IconLocationSetAttributeSet set = new IconLocationSetAttributeSet();
		// With no file yet, a new set starts with no items.
		assertTrue(set.getAttributeItems().isEmpty());
		IconLayerItem rivers = new IconLayerItem("Rivers");
		rivers.description = "main rivers";
		rivers.moduleState = IconLayerItem.DATA_VIS_MODULE;
		set.addLayerItem(rivers);
		set.addLayerItem(new IconLayerItem("Gauges"));
		assertTrue(set.isModified());
		// Adding items marks the set modified, and writeFile puts them in the file, including the
		// description.
		assertTrue(set.writeFile());
		assertTrue(Files.readString(config).contains("main rivers"));

		// A new instance reads both items back from the file. An item read back starts out shown.
		IconLocationSetAttributeSet read = new IconLocationSetAttributeSet();
		assertEquals(2, read.getAttributeItems().size());
		IconLayerItem back = read.getLayerItem("Rivers");
		assertEquals("main rivers", back.description);
		assertEquals(IconLayerItem.DATA_VIS_MODULE, back.moduleState);
		assertTrue(read.isAttributeShown("Rivers"));

		List<String> changes = new ArrayList<>();
		// The listener receives the item's type, name and new shown flag. One setAttribute
		// produces exactly one event.
		read.addAttributeChangedListener((AttributeChangedListener) (type, name, shown) -> changes.add(name + "=" + shown));
		read.setAttribute("Rivers", false);
		assertEquals(List.of("Rivers=false"), changes);
		assertFalse(read.isAttributeShown("Rivers"));
		// Closing the workspace writes the hidden state, which a new reader then sees.
		read.workspaceClosing();
		assertFalse(new IconLocationSetAttributeSet().isAttributeShown("Rivers"));

		read.workspaceOpening();
		// After reopening, removeAttribute rewrites the file at once. A reader made afterwards has
		// only Rivers.
		read.removeAttribute("Gauges");
		IconLocationSetAttributeSet afterRemove = new IconLocationSetAttributeSet();
		assertNull(afterRemove.getLayerItem("Gauges"));
		assertEquals(1, afterRemove.getAttributeItems().size());
	}

	@Test
	void anOldLayerItemComesBackAsAnIconLayerItem() throws Exception {
		// Builds an item of the older type and stores it as a name-to-item map. This is the layout
		// the set reads back.
		TimeSeriesIconLayerItem old = new TimeSeriesIconLayerItem();
		old.name = "Reservoirs";
		old.description = "pools";
		old.moduleState = IconLayerItem.MODELING_MODULE;
		old.visibleInAllLayers = false;
		Map<String, Object> items = new LinkedHashMap<>();
		items.put(old.name, old);
		Files.createDirectories(config.getParent());
		try (BufferedWriter writer = Files.newBufferedWriter(config)) {
			new HecAsciiSerializer(writer).serializeObject(items);
		}

		IconLocationSetAttributeSet set = new IconLocationSetAttributeSet();
		// The stored item comes back as an IconLayerItem with its name, description, module state
		// and visibility kept. The conversion does not count as a modification.
		IconLayerItem item = assertInstanceOf(IconLayerItem.class, set.getAttributeItems().get(0));
		assertEquals("Reservoirs", item.name);
		assertEquals("pools", item.description);
		assertEquals(IconLayerItem.MODELING_MODULE, item.moduleState);
		assertFalse(item.isVisibleInAllLayers());
		assertFalse(set.isModified());
	}
}
