/*
 * Tests TSGlobalProperties, which stores each setting under a key made of the layer name, a dot
 * and the property name. The tests check which value a layer gets when it has none of its own,
 * that plot templates are collected across layers without repeats, and that values written by
 * saveProperties to the file given by setFile are read back by loadProperties.
 */
package hec.iconlocationset.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.io.RmaFile;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TSGlobalPropertiesTest
{
	@Test
	void layerValuesAreKeptApartWithoutFallingBackToTheBareKey()
	{
		TSGlobalProperties props = new TSGlobalProperties();
		// An empty layer name sets the bare key, which getIconSize(null) reads; LAYER2 was never
		// set and gets the default 1, not the bare value 2.
		props.setIconSize("", 2);
		props.setIconSize("LAYER1", 3);
		assertEquals("3", props.getProperty("LAYER1." + TSGlobalProperties.ICON_SIZE_PROP));
		assertEquals(3, props.getIconSize("LAYER1"));
		assertEquals(2, props.getIconSize(null));
		assertEquals(1, props.getIconSize("LAYER2"));
		assertEquals(Integer.MAX_VALUE, props.getMaximumScale("LAYER2"));
	}

	@Test
	void plotTemplatesAreListedOnceForAllLayers()
	{
		TSGlobalProperties props = new TSGlobalProperties();
		props.setCustomPlotTemplate("L1", "a.template");
		props.setCustomPlotTemplate("L2", "b.template");
		// L3 repeats a.template, so the list holds it once, in the order first set.
		props.setCustomPlotTemplate("L3", "a.template");
		assertEquals(List.of("a.template", "b.template"), props.getUserSelectedPlotTemplates());
		assertEquals("a.template", props.getCustomPlotTemplate("L3"));
	}

	@Test
	void savedPropertiesLoadBack(@TempDir File dir)
	{
		RmaFile file = new RmaFile(new File(dir, "timeSeries.properties"));
		TSGlobalProperties props = new TSGlobalProperties();
		props.setFile(file);
		props.setLabelForeground("L1", Color.red);
		props.setFont("L1", new Font("Dialog", Font.BOLD, 12));
		props.setMaximumScale("L1", 100);
		props.setDrawLabels("L1", false);
		// A color, a font, a number and a boolean must all come back equal after the round trip
		// through the properties file.
		props.saveProperties();

		TSGlobalProperties loaded = new TSGlobalProperties();
		loaded.setFile(file);
		loaded.loadProperties();
		assertTrue(loaded.isLoaded());
		assertEquals(Color.red, loaded.getLabelForeground("L1"));
		assertEquals(new Font("Dialog", Font.BOLD, 12), loaded.getFont("L1"));
		assertEquals(100, loaded.getMaximumScale("L1"));
		assertEquals(false, loaded.drawLabels("L1"));
	}
}
