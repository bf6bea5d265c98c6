/*
 * Tests the icon set's entry in the map's layer list through its popup menus. Setting a zoom-in or
 * zoom-out limit records the current map scale as the layer's maximum or minimum scale in
 * TSGlobalProperties. Beyond that limit the layer's nodes are neither drawn nor hit, while other
 * layers stay. Removing the limits restores Integer.MAX_VALUE and Integer.MIN_VALUE. Add Icon
 * Layer creates a layer that appears in the attribute set, the workspace config file, the layer
 * list and the toolbar's layer combo.
 */
package hec.iconlocationset.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.properties.TSGlobalProperties;
import hec.iconlocationset.ui.IconComboboxPanel;
import hec.map.LocalPt;
import hec.map.MapPanel;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;

/**
 * Job 14: the icon set's entry in the layer list: scale limits of a layer from its right-click
 * menu, and Add Icon Layer from the entry's menu.
 */
class LayerListMenuTest extends ExampleTestSupport {

	/**
	 * A node counts as drawn when a hit test at its own screen point finds it, since hidden layers
	 * are not hit.
	 */
	boolean drawn(IconGlyph glyph, String name) {
		IconNode node = node(name);
		return glyph.findNodes(at(node)).contains(node);
	}

	void zoom(MapPanel panel, double factor) throws Exception {
		// Zooms on the event thread, then waits for the repaint so that hit tests use the new
		// scale.
		SwingUtilities.invokeAndWait(() -> panel.zoomByFactor(factor));
		panel.waitforPaintComplete();
	}

	void scaleMenu(JCheckBox layer, String item) throws Exception {
		// A right-click on the layer checkbox opens its menu. The item is found by its text and
		// clicked on the event thread.
		mouse(layer, MouseEvent.MOUSE_CLICKED, new LocalPt(5, 5), InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		SwingUtilities.invokeAndWait(waitFor(JMenuItem.class, item)::doClick);
		example.getFrame().getMapPanel().waitforPaintComplete();
	}

	@Test
	void scaleLimitsAndAddLayer() throws Exception {
		open(true);
		MapPanel panel = example.getFrame().getMapPanel();
		IconGlyph glyph = example.getGlyph();
		TSGlobalProperties props = glyph.getProperties();
		IconLocationSetLayerSelection entry = find(example.getFrame().getContentPane(), IconLocationSetLayerSelection.class, null);
		JCheckBox rivers = find(entry, JCheckBox.class, "Rivers");
		panel.waitforPaintComplete();
		assertTrue(drawn(glyph, "Gage 1"));

		// zoom-in limit: zoomed out beyond it the layer's icons are not drawn, the other layer's are
		scaleMenu(rivers, "Set Scale for Zoom-in");
		// The limit is the current map scale cut to an int, so at that very scale the layer is
		// still drawn.
		assertEquals((int) panel.viewport().computeMapScale(), props.getMaximumScale("Rivers"));
		assertTrue(drawn(glyph, "Gage 1")); // still drawn at the scale where the limit was taken
		// Halving the zoom leaves Gage 1, on Rivers, undrawn. Dam, on another layer, is still
		// drawn.
		zoom(panel, 0.5);
		assertFalse(drawn(glyph, "Gage 1"));
		assertTrue(drawn(glyph, "Dam"));
		scaleMenu(rivers, "Remove Scale Factors");
		// Removing the limits sets the maximum to Integer.MAX_VALUE, so no scale hides the layer.
		assertEquals(Integer.MAX_VALUE, props.getMaximumScale("Rivers"));
		assertTrue(drawn(glyph, "Gage 1"));

		// zoom-out limit: zoomed in beyond it they are not drawn
		scaleMenu(rivers, "Set Scale for Zoom-out");
		assertEquals((int) panel.viewport().computeMapScale(), props.getMinimumScale("Rivers"));
		assertTrue(drawn(glyph, "Gage 1"));
		// Zooming in by 2 passes the minimum scale, and the layer's node disappears.
		zoom(panel, 2);
		assertFalse(drawn(glyph, "Gage 1"));
		scaleMenu(rivers, "Remove Scale Factors");
		// Removing the limits resets the minimum to Integer.MIN_VALUE.
		assertEquals(Integer.MIN_VALUE, props.getMinimumScale("Rivers"));
		assertTrue(drawn(glyph, "Gage 1"));

		// Add Icon Layer: in the layers, their file, the layer list and the toolbar's layers combo
		mouse(find(entry, JCheckBox.class, "Example River"), MouseEvent.MOUSE_PRESSED, new LocalPt(5, 5),
				InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		// invokeLater is used because the item opens a dialog that waits for OK. Calling it with
		// invokeAndWait would block the test before it could reach that button.
		SwingUtilities.invokeLater(waitFor(JMenuItem.class, "Add Icon Layer")::doClick);
		AbstractButton ok = waitFor(AbstractButton.class, "OK");
		SwingUtilities.invokeAndWait(() -> {
			find(SwingUtilities.getWindowAncestor(ok), JTextField.class, null).setText("Lakes");
			ok.doClick();
		});
		// An empty task on the event thread lets the work queued by OK finish before the checks.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(IconLocationSet.getLayerAttributeSet().isAttributeShown("Lakes"));
		// The new layer is written to the workspace config file straight away.
		assertTrue(Files.readString(workspace.resolve("shared/TimeSeriesLayers.config")).contains("string Lakes"));
		assertTrue(find(entry, JCheckBox.class, "Lakes").isSelected());
		JComboBox<?> layers = find(find(example.getFrame().getToolBar(), IconComboboxPanel.class, null), JComboBox.class, null);
		// The new layer is the combo's third entry, a selected check box item.
		JCheckBoxMenuItem lakes = (JCheckBoxMenuItem) layers.getItemAt(2);
		assertEquals("Lakes", lakes.getText());
		assertTrue(lakes.isSelected());
	}
}
