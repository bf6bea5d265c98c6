/*
 * Unit tests of IconNode and IconLocationSet rules. They check location renaming on paste, the
 * event and removal of a deleted node, how active data names follow the active layers, and label
 * text built from selected statistics of a series with a threshold colour. They also check which
 * plot icon class a node builds for each layer, from the icon types its data names give the
 * current Mode. That Mode is found through DefaultLookup. Each test starts from its own unsaved
 * set, and the Mode is registered only for the duration of the test that needs it.
 */
package hec.iconlocationset.model;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;
import hec.heclib.util.ObjectContainer;
import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.PlotIconBase;
import hec.iconlocationset.map.QualityColorBarContainer;
import hec.iconlocationset.map.SeriesColorBarContainer;
import hec.iconlocationset.map.ThumbnailPlot;
import hec.io.TimeSeriesContainer;
import hec.map.WorldPt;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import rma.util.lookup.DefaultLookup;

/**
 * The rules of the node and the set behind jobs 1, 5, 6, 9 and 17.
 */
class IconNodeRulesTest
{
	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty set. The file
	 * is never written.
	 */
	IconLocationSet set = new IconLocationSet(new File("unsaved.icons"));

	/**
	 * A data set name with one layer and one icon type for the mode named View.
	 */
	static TsDataSetName name(String text, String layer, int iconType)
	{
		TsDataSetName n = new TsDataSetName(text);
		n.addLayer(layer);
		n.addModule("View", iconType);
		return n;
	}

	@Test
	void pasteCopiesDataNamesWithLocationsRenamed()
	{
		IconNode from = set.addNode(new WorldPt(0, 0));
		IconNode to = set.addNode(new WorldPt(1, 1));
		from.setDataNameList(List.of(name("a.dss:/B/LOC1/FLOW//1HOUR/OBS/", "Flows", 4),
			name("LOC1.Stage.Inst.1Hour.0.rev", "Stages", 2), name("a.dss:/B/LOC2/STAGE//1HOUR/OBS/", "Stages", 2)));
		// Location names are listed once each, in order of first appearance. LOC1 comes from both
		// the DSS path and the database name.
		assertEquals(List.of("LOC1", "LOC2"), from.getLocationNames());

		// Old names map to new ones by position: LOC1 to NEW1, and LOC2 to itself. The DSS
		// location part and the first part of the database name are both replaced.
		to.paste(from, from.getLocationNames(), List.of("NEW1", "LOC2"));

		List<TsDataSetName> pasted = to.getDataNameList();
		assertEquals(3, pasted.size());
		assertEquals("a.dss:/B/NEW1/FLOW//1HOUR/OBS/", pasted.get(0).dataSetName());
		assertEquals("NEW1", pasted.get(0).getLocation());
		assertEquals("NEW1.Stage.Inst.1Hour.0.rev", pasted.get(1).oracleName());
		assertTrue(pasted.get(1).fromOracle());
		assertEquals("a.dss:/B/LOC2/STAGE//1HOUR/OBS/", pasted.get(2).dataSetName());
		assertEquals(List.of("Stages"), pasted.get(2).layers);
		assertEquals(List.of("NEW1", "LOC2"), to.getLocationNames());
		// the copied node keeps its own names
		assertEquals(List.of("LOC1", "LOC2"), from.getLocationNames());
		// Pasted names are separate copies, even where nothing was renamed.
		assertNotSame(from.getDataNameList().get(2), pasted.get(2));
	}

	@Test
	void deleteNodeFiresNodeRemovedAndDropsTheNode()
	{
		IconNode keep = set.addNode(new WorldPt(0, 0));
		IconNode gone = set.addNode(new WorldPt(5, 5));
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		// The set forwards events from its nodes too. A name change arrives as "name" with the
		// node as its source.
		set.addPropertyChangeListener(events::add);

		gone.setName("Gone");
		assertEquals("name", events.get(0).getPropertyName());
		assertSame(gone, events.get(0).getSource());

		// Deleting by name fires NODE_REMOVED with the node as the old value and marks the set
		// modified.
		set.deleteNode("Gone");
		assertEquals(List.of(keep), set.getIconNodes());
		assertEquals("NODE_REMOVED", events.get(1).getPropertyName());
		assertSame(gone, events.get(1).getOldValue());
		assertTrue(set.isModified());

		gone.setDescription("changed after removal");
		set.deleteNode("Gone");
		// Once removed, the node's changes no longer reach the set, and deleting the name again
		// fires nothing, so the count stays at 2.
		assertEquals(2, events.size());
	}

	@Test
	void activeNamesAreTheValidNamesOfTheActiveLayers()
	{
		IconNode node = set.addNode(new WorldPt(0, 0));
		TsDataSetName flow = name("a.dss:/B/L/FLOW//1HOUR/OBS/", "Flows", 2);
		TsDataSetName stage = name("a.dss:/B/L/STAGE//1HOUR/OBS/", "Stages", 2);
		TsDataSetName unset = new TsDataSetName();
		unset.addLayer("Flows");
		node.setDataNameList(List.of(flow, stage, unset));

		// The name with no data set is not valid and is left out.
		assertEquals(List.of(flow, stage), node.getAllValidDataNameList());
		// With no active layer nothing is active. The active list keeps the order of the data name
		// list, not the order layers were added.
		assertEquals(List.of(), node.getActiveDataNameList());
		node.addActiveLayer("Flows");
		assertEquals(List.of(flow), node.getActiveDataNameList());
		node.addActiveLayer("Stages");
		assertEquals(List.of(flow, stage), node.getActiveDataNameList());
		node.removeLayer("Flows");
		assertEquals(List.of(stage), node.getActiveDataNameList());
	}

	@Test
	void labelShowsTheChosenValuesOfTheSeries()
	{
		IconNode node = set.addNode(new WorldPt(0, 0));
		node.setName("Dam");
		TsDataSetName flow = name("a.dss:/B/DAM/FLOW//1HOUR/OBS/", "Flows", 4);
		flow.setThresholdColors("Green,10,Yellow,20,Red");
		node.setDataNameList(List.of(flow));
		node.addActiveLayer("Flows");
		PlotIconBase icon = node.getPlotIcon();
		// Times are in minutes, one sample per hour from 23:00.
		int start = new HecTime("01Jan2020, 23:00").value();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/B/DAM/FLOW//1HOUR/OBS/";
		tsc.fileName = "a.dss";
		tsc.times = new int[] { start, start + 60, start + 120, start + 180, start + 240 };
		tsc.values = new double[] { 5, 15, PlotIconBase.UNDEFINED, 12, PlotIconBase.UNDEFINED };
		tsc.startTime = start;
		tsc.endTime = start + 240;
		tsc.precision = 1;
		icon.addData(tsc);

		ObjectContainer oc = new ObjectContainer();
		assertEquals("Dam", node.getLabelData(oc));
		boolean[] show = new boolean[IconNode.SelectableIconValues.length];
		show[1] = show[2] = show[3] = show[4] = show[5] = show[6] = show[7] = show[8] = show[9] = true;
		node.setShowValues(show);
		// The label shows 12.0, the last defined value; 32.0, the total 5+15+12; 15.0 and 5.0, the
		// extremes; 10.7, the mean 32/3 at precision 1; and 02Jan2020 02:00, which is 23:00 plus
		// 180 minutes. Both 12 and 10.7 lie in the band between 10 and 20, which gives Yellow.
		assertEquals("Dam 12.0 32.0 15.0 5.0 10.7 02Jan2020 02:00", node.getLabelData(oc));
		assertEquals(Color.yellow, oc.object);

		show[9] = false;
		show[10] = true;
		node.setShowValues(show);
		// With this selection, the overload that takes the icon returns empty text and clears the
		// colour holder.
		assertEquals("", node.getLabelData(oc, icon));
		assertNull(oc.object);
	}

	@Test
	void plotIconFollowsTheIconTypesOfTheNamesForTheMode()
	{
		// A Mode named View is placed in DefaultLookup so that the node reads the View icon types.
		// The finally block removes it, so other tests do not see it.
		Mode view = new Mode() {
			public String getName() { return "View"; }
			public JPopupMenu createPopupMenu(IconGlyph glyph, IconNode node) { return null; }
			public boolean canCreateNodes() { return false; }
			public void doubleClickAction(IconGlyph glyph, IconNode node) { }
			public TimeWindowProvider getTimeWindowProvider() { return null; }
		};
		DefaultLookup.getInstance().add(view);
		try {
			IconNode node = set.addNode(new WorldPt(0, 0));
			node.setIconName("Circle");
			TsDataSetName flow = name("a.dss:/B/L/FLOW//1HOUR/OBS/", "Bars", 4);
			flow.addModule("Setup", 0);
			TsDataSetName stage = name("a.dss:/B/L/STAGE//1HOUR/OBS/", "Bars", 2);
			TsDataSetName quality = name("a.dss:/B/L/ELEV//1HOUR/OBS/", "Quality", 3);
			TsDataSetName total = name("a.dss:/B/L/PRECIP//1HOUR/OBS/", "Totals", 5);
			TsDataSetName plot = name("a.dss:/B/L/TEMP//1HOUR/OBS/", "Plots", 2);
			node.setDataNameList(List.of(flow, stage, quality, total, plot));
			for (String layer : List.of("Bars", "Quality", "Totals", "Plots")) {
				node.addActiveLayer(layer);
			}

			// In layer Bars only the type 4 name forms the icon, a SeriesColorBarContainer with a
			// negative cumulative interval. The type 2 stage name is left out of it.
			PlotIconBase bars = node.getPlotIcon("Bars");
			assertInstanceOf(SeriesColorBarContainer.class, bars);
			assertTrue(((SeriesColorBarContainer) bars).getCumulativeInterval() < 0);
			assertEquals(List.of("a.dss:/B/L/FLOW//1HOUR/OBS/"), bars.getDataSetNames());
			// The node keeps its plot icon per layer and returns the same object again.
			assertSame(bars, node.getPlotIcon("Bars"));
			// Type 3 gives a QualityColorBarContainer. Type 5 gives a series bar with a cumulative
			// interval of at least 0. Type 2 gives a ThumbnailPlot.
			assertInstanceOf(QualityColorBarContainer.class, node.getPlotIcon("Quality"));
			PlotIconBase totals = node.getPlotIcon("Totals");
			assertTrue(((SeriesColorBarContainer) totals).getCumulativeInterval() >= 0);
			assertInstanceOf(ThumbnailPlot.class, node.getPlotIcon("Plots"));
			// The node reports 4 and the matching type name for these data names.
			assertEquals(4, node.getIconType(true));
			assertEquals("ThresholdColorBar", node.getIconTypeName());

			// a name with no type for the mode gives the graphic symbol of the icon name
			TsDataSetName other = new TsDataSetName("a.dss:/B/L/FLOW//1HOUR/OBS/");
			// This name has a type only for the mode Other, which is not the current one, so no
			// plot icon is built.
			other.addLayer("Bars");
			other.addModule("Other", 4);
			node.setDataNameList(List.of(other));
			assertNull(node.getPlotIcon("Bars"));
			// The passed flag changes the fallback: 0 with true, -1 with false.
			assertEquals(0, node.getIconType(true));
			assertEquals(-1, node.getIconType(false));
			// Without a plot icon, getIcon returns the shared ImageIcon registered for the node's
			// icon name.
			Object symbol = node.getIcon("Bars");
			assertInstanceOf(ImageIcon.class, symbol);
			assertSame(symbol, IconInfo.find("Circle").imageIcon);
		} finally {
			DefaultLookup.getInstance().remove(view);
		}
	}
}
