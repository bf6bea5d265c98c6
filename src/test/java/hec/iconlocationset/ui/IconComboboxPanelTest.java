/*
 * Checks the toolbar panel of combos in the running example against the glyph and the shared layer
 * attribute set. One test walks through the icon type combo, the values combo and the layers combo
 * in turn. It checks that each choice reaches the node's icon and label, and that a layer change
 * made outside the panel shows up in the panel.
 */
package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.ObjectContainer;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.PlotIconBase;
import hec.iconlocationset.map.ThumbnailPlot;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;

/**
 * Job 17: the icon set's combos on the example's toolbar choose the active layers, the icon type
 * and the values in the labels.
 */
class IconComboboxPanelTest extends ExampleTestSupport {

	/**
	 * Returns the label text the node gives for its current icon, built with a fresh
	 * ObjectContainer.
	 */
	static String label(IconGlyph glyph, IconNode node) {
		return node.getLabelData(new ObjectContainer(), glyph.getIcon(node));
	}

	@Test
	void layersIconTypeAndValues() throws Exception {
		open(true);
		IconComboboxPanel panel = find(example.getFrame().getToolBar(), IconComboboxPanel.class, null);
		IconGlyph glyph = example.getGlyph();
		IconNode gage = node("Gage 1");
		// An empty invokeAndWait lets pending Swing events run before the combo state is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(glyph.getIconLocationSet().getAllLayers().size(), panel._layersCombo.getItemCount());
		// The renderer shows how many layers are checked, and the first value item, the default,
		// starts selected.
		assertEquals("Layers (2)", panel._layersRenderer._label.getText());
		assertTrue(panel._values[0].isSelected());
		assertEquals("Gage 1", label(glyph, gage));

		// the icon type: a thumbnail plot in the current mode, kept in the data set names
		SwingUtilities.invokeAndWait(() -> panel._iconsTypeCombo.setSelectedItem("Thumbnail Plot"));
		assertTrue(glyph.getIcon(gage) instanceof ThumbnailPlot);
		// The choice is stored on the node, so the location set reports unsaved changes.
		assertEquals(IconNode.IconType.THUMBNAIL_PLOT.ordinal(), gage.getIconType(true));
		assertTrue(glyph.getIconLocationSet().isModified());

		// the values: "Last" instead of the name, once the data are read
		SwingUtilities.invokeAndWait(() -> panel._valuesCombo.setSelectedItem(panel._values[2]));
		assertFalse(panel._values[0].isSelected());
		// The label turns numeric only once the data are read in the background, so the test polls
		// instead of asserting once.
		waitUntil(() -> label(glyph, gage).matches("[-0-9.]+"));
		// nothing left chosen: "Default" again
		SwingUtilities.invokeAndWait(() -> panel._valuesCombo.setSelectedItem(panel._values[2]));
		waitUntil(() -> "Gage 1".equals(label(glyph, gage)) && panel._values[0].isSelected());

		// the layers: Rivers off in the combo turns it off in the set; its nodes draw no plot
		JCheckBoxMenuItem rivers = (JCheckBoxMenuItem) panel._layersCombo.getItemAt(0);
		assertEquals("Rivers", rivers.getText());
		// Selecting a checkbox item toggles it rather than making it the combo's value, so Rivers
		// goes from on to off.
		SwingUtilities.invokeAndWait(() -> panel._layersCombo.setSelectedItem(rivers));
		assertFalse(IconLocationSet.getLayerAttributeSet().isAttributeShown("Rivers"));
		assertFalse(rivers.isSelected());
		assertEquals("Layers (1)", panel._layersRenderer._label.getText());
		// With its layer hidden, the node no longer draws a plot icon, and its stored icon type
		// changes away from the thumbnail.
		assertFalse(glyph.getIcon(gage) instanceof PlotIconBase);
		assertNotEquals(IconNode.IconType.THUMBNAIL_PLOT.ordinal(), gage.getIconType(true));

		// switched on again elsewhere (the layer list), the combo follows
		SwingUtilities.invokeAndWait(() -> IconLocationSet.getLayerAttributeSet().setAttribute("Rivers", true));
		assertTrue(rivers.isSelected());
		assertEquals("Layers (2)", panel._layersRenderer._label.getText());
		assertTrue(glyph.getIcon(gage) instanceof ThumbnailPlot);

		// Rivers, the combo's current item, removed (as the Icon Types and Layers tab's Remove does): Reservoirs stays on
		SwingUtilities.invokeAndWait(() -> IconLocationSet.getLayerAttributeSet().removeAttribute("Rivers"));
		SwingUtilities.invokeAndWait(() -> { });
		JCheckBoxMenuItem reservoirs = (JCheckBoxMenuItem) panel._layersCombo.getItemAt(0);
		assertEquals("Reservoirs", reservoirs.getText());
		assertTrue(reservoirs.isSelected());
		assertTrue(IconLocationSet.getLayerAttributeSet().isAttributeShown("Reservoirs"));
	}
}
