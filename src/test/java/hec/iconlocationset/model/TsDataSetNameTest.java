/*
 * Tests how TsDataSetName parses the two name forms it accepts: a DSS pathname, with or without a
 * file and colon in front, and a dotted database name. Each form is checked for the parts it
 * yields and for how setLocationName rewrites the name. The threshold tests check how
 * setThresholdColorInfo picks colors from a map keyed by parameter, and that it keeps colors set
 * beforehand.
 */
package hec.iconlocationset.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TsDataSetNameTest
{
	@Test
	void dssNameWithFileIsSplitIntoItsParts()
	{
		// The file prefix is kept by dataSetName() and by a clone, while name() returns only the
		// pathname after the colon; setLocationName replaces only the location part.
		TsDataSetName name = new TsDataSetName("run/forecast.dss:/BASIN/DAM1/FLOW//1HOUR/OBS/");
		assertFalse(name.fromOracle());
		assertEquals("DAM1", name.getLocation());
		assertEquals("FLOW", name.getParameter());
		assertEquals("OBS", name.getVersion());
		assertEquals("/BASIN/DAM1/FLOW//1HOUR/OBS/", name.name());
		assertEquals("run/forecast.dss:/BASIN/DAM1/FLOW//1HOUR/OBS/", ((TsDataSetName) name.clone()).dataSetName());
		name.setLocationName("DAM2");
		assertEquals("run/forecast.dss:/BASIN/DAM2/FLOW//1HOUR/OBS/", name.dataSetName());
	}

	@Test
	void databaseNameTakesLocationAndParameterFromItsFirstParts()
	{
		// A dotted name reports fromOracle, with its location and parameter taken from the first
		// and second fields.
		TsDataSetName name = new TsDataSetName("Dam1.Flow.Inst.1Hour.0.rev");
		assertTrue(name.fromOracle());
		assertEquals("Dam1", name.getLocation());
		assertEquals("Flow", name.getParameter());
		name.setLocationName("Dam2");
		assertEquals("Dam2.Flow.Inst.1Hour.0.rev", name.dataSetName());
	}

	@Test
	void thresholdColorsMatchTheParameterKeyElseTheDefault()
	{
		// FLOW finds the key p=flow, so the key is matched without regard to case; the matching
		// key is also stored in thresholdName.
		Map<String, String> thresholds = new LinkedHashMap<>();
		thresholds.put("p=Stage", "Blue,5,Red");
		thresholds.put("p=flow", "Blue,100,Red");
		thresholds.put("default", "Gray");

		TsDataSetName dss = new TsDataSetName("/B/DAM1/FLOW//1HOUR/OBS/");
		dss.setThresholdColorInfo(thresholds, false);
		assertEquals("Blue,100,Red", dss.thresholdColors);
		assertEquals("p=flow", dss.thresholdName);

		TsDataSetName db = new TsDataSetName("Dam1.Stage.Inst.1Hour.0.rev");
		db.setThresholdColorInfo(thresholds, false);
		assertEquals("Blue,5,Red", db.thresholdColors);

		// PRECIP matches no p= key, so the default entry is used, and the true flag sends it to
		// cumulativeThresholdColors.
		TsDataSetName other = new TsDataSetName("/B/DAM1/PRECIP//1HOUR/OBS/");
		other.setThresholdColorInfo(thresholds, true);
		assertEquals("Gray", other.cumulativeThresholdColors);
	}

	@Test
	void thresholdColorsAlreadySetAreKept()
	{
		TsDataSetName name = new TsDataSetName("/B/DAM1/FLOW//1HOUR/OBS/");
		// Colors already set are not replaced, even when the map offers a default.
		name.setThresholdColors("Green");
		name.setThresholdColorInfo(Map.of("default", "Gray"), false);
		assertEquals("Green", name.thresholdColors);
	}
}
