/*
 * Tests IconTimeSeriesLoader against a text data store named by a system property. The loader
 * reads each requested series for its time window, collects every container it read, and hands
 * each one to all plot icons whose data set names match it ignoring case. An icon that names
 * nothing that was read keeps a null list.
 */
package hec.iconlocationset.map;

import static org.junit.jupiter.api.Assertions.*;

import hec.db.ConnectionFactory;
import hec.db.DbConnection;
import hec.iconlocationset.ReportStatus;
import hec.io.DataContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconTimeSeriesLoaderTest
{
	@AfterEach
	void clear()
	{
		// The store property is global, so it is cleared to keep other tests off this file.
		System.clearProperty(ConnectionFactory.STORE_PROPERTY);
	}

	static PlotIconBase icon(String... names)
	{
		PlotIconBase icon = new PlotIconBase();
		icon.setDataSetNames(List.of(names));
		return icon;
	}

	@Test
	void handsEachSeriesToThePlotIconsThatNameIt(@TempDir Path dir) throws Exception
	{
		// Each series block in the store gives a name, units and a type, then time;value lines. A
		// blank line ends the block.
		Files.writeString(dir.resolve("store.txt"), "Dam1.Flow.Inst.1Hour.0.Rev\ncfs\nINST-VAL\n01Jan2020, 01:00; 10\n01Jan2020, 02:00; 12\n\n"
			+ "Dam1.Elev.Inst.1Hour.0.Rev\nft\nINST-VAL\n01Jan2020, 01:00; 501.5\n");
		System.setProperty(ConnectionFactory.STORE_PROPERTY, dir.resolve("store.txt").toString());
		// The lower-case name still receives the Flow series, so matching ignores case.
		PlotIconBase flow = icon("dam1.flow.inst.1hour.0.rev");
		PlotIconBase both = icon("Dam1.Elev.Inst.1Hour.0.Rev", "Dam1.Flow.Inst.1Hour.0.Rev");
		PlotIconBase other = icon("Dam2.Flow.Inst.1Hour.0.Rev");
		Vector icons = new Vector(List.of(flow, both, other));
		// Each request is a name, a start and an end, separated by semicolons.
		Vector infos = new Vector(List.of("Dam1.Flow.Inst.1Hour.0.Rev;01Jan2020, 00:00;01Jan2020, 12:00",
			"Dam1.Elev.Inst.1Hour.0.Rev;01Jan2020, 00:00;01Jan2020, 12:00"));
		Vector read = new Vector();

		IconTimeSeriesLoader loader = new IconTimeSeriesLoader(ConnectionFactory.newInstance(new DbConnection("test")),
			infos, icons, read, false, 0, new ReportStatus());
		loader.start();
		// start runs the loader, and waitForReturns blocks until it finishes, so the checks below
		// see the final state.
		loader.waitForReturns();

		assertEquals(2, read.size());
		assertEquals(1, flow.getDataContainerList().size());
		DataContainer dc = (DataContainer) flow.getDataContainerList().get(0);
		assertEquals("Dam1.Flow.Inst.1Hour.0.Rev", dc.fullName);
		// The location is taken from the first dot-separated part of the name.
		assertEquals("Dam1", dc.location);
		assertEquals(2, both.getDataContainerList().size());
		assertNotNull(both.getDataContainer("Dam1.Elev.Inst.1Hour.0.Rev"));
		assertNull(other.getDataContainerList());
	}
}
