/*
 * Runs the plot and table displays against a store read from text: each test writes records into a
 * temporary directory, points ConnectionFactory at it through a system property, and reads series
 * back through the display classes. A display's worker is started with start() and joined with
 * waitForReturns() before its window is inspected. Cleanup clears the store property, resets the
 * display time zone and closes any windows left open.
 */
package hec.iconlocationset.ui;

import static org.junit.jupiter.api.Assertions.*;
import static example.ExampleTestSupport.close;
import static example.ExampleTestSupport.closeMessage;

import hec.dataTable.HecDataTableFrame;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.gfx2d.G2dPanelProp;
import hec.heclib.dss.DssTextFile;
import hec.iconlocationset.ReportStatus;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.services.ServiceLookup;

class DisplayTest
{
	/**
	 * Each record is a name, units, a type line, then time;value lines with an optional quality,
	 * with a blank line between records. M marks a missing value, and the 02Jan2020 row lies
	 * outside WINDOW, so Gage1 yields three times.
	 */
	static final String RECORDS = "# two series\n"
		+ "Gage1.Flow.Inst.1Hour.0.Obs\ncfs\nINST-VAL\n"
		+ "01Jan2020, 01:00; 10\n01Jan2020, 02:00; 12.5; 3\n01Jan2020, 03:00; M\n02Jan2020, 01:00; 99\n\n"
		+ "Gage2.Stage.Inst.1Hour.0.Obs\nft\nINST-VAL\n01Jan2020, 01:30; 4.25\n01Jan2020, 02:00; 4.5\n";
	/**
	 * Appended to every name by names(). The field before the first semicolon is left empty, and
	 * the other two give the start and end times of the read.
	 */
	static final String WINDOW = ";01Jan2020, 01:00;01Jan2020, 03:00";

	@TempDir
	Path dir;
	DataAccessFactory factory;
	ReportStatus status = new ReportStatus();

	@BeforeEach
	void store() throws Exception
	{
		Files.writeString(dir.resolve("store.txt"), RECORDS);
		System.setProperty(ConnectionFactory.STORE_PROPERTY, dir.toString());
		factory = ConnectionFactory.newInstance(new DbConnection("test"));
	}

	@AfterEach
	void dispose() throws Exception
	{
		System.clearProperty(ConnectionFactory.STORE_PROPERTY);
		ServiceLookup.getTimeZoneDisplayService().setTimeZone(null);
		close(null);
	}

	/**
	 * Builds the raw Vector of name-plus-window strings that the display constructors take.
	 */
	static Vector names(String... names)
	{
		Vector infos = new Vector();
		for (String name : names)
			infos.add(name + WINDOW);
		return infos;
	}

	@Test
	void plotsTheSeriesReadFromTheDatabase() throws Exception
	{
		IconPlotDataDisplay display = new IconPlotDataDisplay(null, factory,
			names("Gage1.Flow.Inst.1Hour.0.Obs", "Gage2.Stage.Inst.1Hour.0.Obs"), new Vector(), 2, status, new G2dPanelProp());
		display.start();
		display.waitForReturns();

		IconPlotDialog dialog = display.getPlotDialog();
		assertTrue(dialog.isVisible());
		// The dialog is titled with the first series' location.
		assertEquals("Gage1", dialog.getTitle());
		assertEquals(2, status.failureCount);
		List series = dialog.getTabulateObjects(dialog.getPlotpanel().getPlotObjects());
		assertEquals(2, series.size());
		TimeSeriesContainer flow = (TimeSeriesContainer) series.get(0);
		assertEquals(3, flow.times.length);
		assertEquals("cms", flow.units);
		// Flow is stored in cfs but comes back in cms, so each value is scaled by the factor. The
		// M row stays at -Float.MAX_VALUE, and the quality 3 from the second row is kept.
		assertEquals(10 * 0.028316846592, flow.values[0], 1e-9);
		assertEquals(-Float.MAX_VALUE, flow.values[2]);
		assertEquals(3, flow.quality[1]);
		assertEquals("m", ((TimeSeriesContainer) series.get(1)).units);
	}

	@Test
	void showsTheErrorsInsteadOfAPlot() throws Exception
	{
		// An error already in the status shows in one message together with the name that fails to
		// read. No plot dialog is shown.
		status.error = true;
		status.text.append("Path /X/Y/FLOW//1HOUR/OBS/ not found. ");
		IconPlotDataDisplay display = new IconPlotDataDisplay(null, factory,
			names("Gage1.Flow.Inst.1Hour.0.Obs", "Nope.Flow.Inst.1Hour.0.Obs"), new Vector(), 0, status);
		display.start();

		String message = closeMessage();
		display.waitForReturns();
		assertTrue(message.contains("/X/Y/FLOW//1HOUR/OBS/"), message);
		assertTrue(message.contains("Nope.Flow.Inst.1Hour.0.Obs"), message);
		assertFalse(display.getPlotDialog().isVisible());
		assertEquals(0, status.failureCount);
	}

	@Test
	void tabulatesTheSeriesReadFromTheDatabase() throws Exception
	{
		DataTableDisplay display = new DataTableDisplay(null, factory,
			names("Gage1.Flow.Inst.1Hour.0.Obs", "Gage2.Stage.Inst.1Hour.0.Obs"), new Vector(), 0, false, status);
		display.start();
		display.waitForReturns();

		HecDataTableFrame frame = display.getFrame();
		assertTrue(frame.isVisible());
		assertEquals(2, status.failureCount);
		TableModel model = frame.getTable().getModel();
		// The table merges the times of both series, 01:00, 01:30, 02:00 and 03:00, into four
		// rows, with a time column and one column per series. Row 1 (01:30) has only a stage
		// value.
		assertEquals(4, model.getRowCount());
		assertEquals(3, model.getColumnCount());
		assertEquals("01Jan2020, 01:30", model.getValueAt(1, 0));
		assertEquals("", model.getValueAt(1, 1));
		assertEquals("4.25", model.getValueAt(1, 2));
		// At 03:00 the missing flow shows blank, the same as a time the series lacks.
		assertEquals("", model.getValueAt(3, 1));
		assertFalse(frame.getTable().isCellEditable(0, 1));
	}

	@Test
	void tabulatesThePlottedSeriesInTheDisplayTimeZone() throws Exception
	{
		Path dss = dir.resolve("river.dss");
		// The stored pathnames carry a date part, and the reads below find them with that part
		// left empty.
		Files.writeString(dss, "/RIVER/GAGE1/FLOW/01JAN2020/1HOUR/OBS/\ncfs\nINST-VAL\n01Jan2020, 01:00; 10\n01Jan2020, 02:00; 11\n\n"
			+ "/RIVER/GAGE2/FLOW/01JAN2020/1HOUR/OBS/\ncfs\nINST-VAL\n01Jan2020, 02:00; 20\n");
		Vector data = new Vector();
		for (String path : new String[] {"/RIVER/GAGE1/FLOW//1HOUR/OBS/", "/RIVER/GAGE2/FLOW//1HOUR/OBS/"})
		{
			TimeSeriesContainer tsc = DssTextFile.read(dss.toString(), path, "01Jan2020, 01:00", "01Jan2020, 02:00");
			// The series are marked UTC, so the display service's zone decides how their times are
			// shown.
			tsc.timeZoneID = "UTC";
			data.add(tsc);
		}
		ServiceLookup.getTimeZoneDisplayService().setTimeZone(TimeZone.getTimeZone("UTC"));
		IconPlotDialog dialog = new IconPlotDialog(null, "Plot", false, data, null);

		HecDataTableFrame table = dialog.tabulate(true);
		assertTrue(table instanceof IconDataTableFrame);
		assertEquals("UTC", table.getTableTitle().getText());
		TableModel model = table.getTable().getModel();
		assertEquals(2, model.getRowCount());
		// Each column is headed by pathname and units, and values show two decimals: row 1 is
		// 02:00, with 11 and 20.
		assertEquals("/RIVER/GAGE2/FLOW//1HOUR/OBS/ (cfs)", model.getColumnName(2));
		assertEquals("11.00", model.getValueAt(1, 1));
		assertEquals("20.00", model.getValueAt(1, 2));

		// A zone change on the Swing thread must retitle the open table and shift its times: 01:00
		// UTC reads as 03:00 in Etc/GMT-2.
		SwingUtilities.invokeAndWait(() -> ServiceLookup.getTimeZoneDisplayService().setTimeZone(TimeZone.getTimeZone("Etc/GMT-2")));
		assertEquals("Etc/GMT-2", table.getTableTitle().getText());
		assertEquals("01Jan2020, 03:00", model.getValueAt(0, 0));

		// The first item of the dialog's first menu opens a second table window, so two are
		// visible.
		SwingUtilities.invokeAndWait(() -> dialog.getJMenuBar().getMenu(0).getItem(0).doClick());
		long shown = List.of(Window.getWindows()).stream().filter(w -> w instanceof IconDataTableFrame && w.isVisible()).count();
		assertEquals(2, shown);
	}
}
