/*
 * Writes a DSS text file into the workspace and checks how the Viewing mode and UpdateService fill
 * the plot icons from it. The series are cut to the time window. A second read of the same or a
 * narrower window comes from the cache. A forced update reads the file again. A toolbar change
 * sends each node only once. Expected values and colours are read from the node's data containers
 * and from an icon painted into an image. A log handler on the reader's logger counts messages. A
 * second test reads a record that is not in the file and checks the error report.
 */
package hec.iconlocationset;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.DataReference;
import hec.heclib.util.ColorBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.ObjectContainer;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.PlotIconBase;
import hec.iconlocationset.map.ThumbnailPlot;
import hec.iconlocationset.model.IconNode;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rma.util.lookup.Lookup;

import example.ExampleTestSupport;

/**
 * Job 9 on the example's set, over a DSS text file written here: in the Viewing mode the plot icons
 * get the series of the time window (05Jan2020 00:00 to 06Jan2020 12:00), and a window read before
 * comes from the cache unless the update is forced.
 */
class DssDataReaderTest extends ExampleTestSupport {

	/**
	 * Start and end separated by ';', in the same form as the toolbar's time window.
	 */
	static final String WINDOW = "05Jan2020, 00:00;06Jan2020, 12:00";
	/**
	 * Expected where the window has an hour with no stored value.
	 */
	static final double U = PlotIconBase.UNDEFINED;

	/**
	 * A record is its path, a units line, a type line and value lines of "time; value[; quality]",
	 * ended by a blank line.
	 */
	static String record(String path, String... lines) {
		return path + "\nFT\nINST-VAL\n" + String.join("\n", lines) + "\n\n";
	}

	/** Lines of the value for the hours from to to after 05Jan2020, 00:00. */
	static String hours(int from, int to, String value) {
		List<String> lines = new ArrayList<>();
		for (int h = from; h <= to; h++)
			lines.add(String.format("%02dJan2020, %02d:00; %s", 5 + h / 24, h % 24, value));
		return String.join("\n", lines);
	}

	void writeData(double gage1) throws Exception {
		// Gage 1 has one value before the window and one after it, so only the hour 01 and 02
		// values fall inside. Its hour 01 value is the argument, so a re-read after a rewrite can
		// be told apart from the cache.
		Files.writeString(workspace.resolve("example.dss"),
				record("/RIVER/GAGE 1/FLOW//1HOUR/OBS/", "04Jan2020, 23:00; 1", "05Jan2020, 01:00; " + gage1,
						"05Jan2020, 02:00; 3", "06Jan2020, 13:00; 9")
				+ record("/RIVER/GAGE 2/STAGE//1HOUR/OBS/", hours(0, 7, "5"), hours(8, 15, "12"), hours(16, 23, "20"),
						hours(24, 24, "20.5"))
				+ record("/LAKE/DAM/ELEV//1HOUR/OBS/", hours(0, 11, "510; 3"), hours(12, 23, "511; 9"),
						hours(24, 36, "512; 17")));
	}

	/** The colours of the icon painted 90 pixels wide, at 15, 45 and 75. */
	static Color[] colors(PlotIconBase icon) {
		// The image is 2 pixels larger than the icon each way; y = 5 is mid-height, and x = 15, 45
		// and 75 are the centres of the three 30-pixel thirds.
		icon.setSize(new Dimension(90, 10));
		BufferedImage image = new BufferedImage(92, 12, BufferedImage.TYPE_INT_RGB);
		// paintIcon needs some component; an empty anonymous one is enough.
		icon.paintIcon(new Component() {
		}, image.getGraphics(), 0, 0);
		Color[] colors = new Color[3];
		for (int i = 0; i < 3; i++) {
			colors[i] = new Color(image.getRGB(15 + 30 * i, 5));
		}
		return colors;
	}

	static Color color(String name) {
		return ColorBase.getColorFromName(name);
	}

	/** Updates the nodes through the service and waits for the listener. */
	static void update(IconGlyph glyph, boolean force, TimeWindowProvider provider) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		UpdateService.getDefault().updatePlotIcons(false, force, glyph.getIconLocationSet(),
				glyph.getIconLocationSet().getIconNodes(), provider, done::countDown);
		// await returns false after 10 s without the callback, which fails the test.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** The first three values of the node's series and their number. */
	static double[] values(IconNode node) {
		// For Gage 1 after writeData(2) this gives {U, 2, 3, 37}: no value at hour 00, 2 and 3 at
		// hours 01 and 02, and 37 hourly values, because the 36-hour window is counted at both
		// ends.
		double[] values = ((TimeSeriesContainer) node.getPlotIcon().getDataContainerList().get(0)).values;
		return new double[] { values[0], values[1], values[2], values.length };
	}

	@Test
	void viewingFillsThePlotIconsWithTheWindowsDataFromTheCacheUnlessForced() throws Exception {
		writeData(2);
		// Vector is synchronized, because the reader may log from a thread other than the test
		// thread.
		List<String> logged = new Vector<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(DssDataReader.class.getName());
		logger.addHandler(handler);
		open(true, () -> mode(1));
		IconGlyph glyph = example.getGlyph();
		IconNode gage1 = node("Gage 1");
		IconNode gage2 = node("Gage 2");
		IconNode dam = node("Dam");
		// The Viewing mode reads in the background; Dam's data list is taken as the sign that the
		// read has finished.
		waitUntil(() -> dam.getPlotIcon() != null && dam.getPlotIcon().getDataContainerList() != null);
		assertSame(UpdateService.getDefault(), DssDataReader.getDefault());

		// the thumbnail plot holds the window's part of the series, a value an hour, missing where none is stored
		assertTrue(glyph.getIcon(gage1) instanceof ThumbnailPlot);
		assertArrayEquals(new double[] { U, 2, 3, 37 }, values(gage1));
		assertEquals(1, ((ThumbnailPlot) gage1.getPlotIcon()).getYDataVector().size());
		// the threshold bar (Green,10,Yellow,15,Red) and the quality bar show their steps over the window, the
		// threshold bar no data after 06Jan2020, 00:00
		assertArrayEquals(new Color[] { color("Green"), color("Red"), Color.gray }, colors(gage2.getPlotIcon()));
		assertArrayEquals(new Color[] { color("DarkGreen"), color("Yellow"), color("Red") }, colors(dam.getPlotIcon()));
		// the label's values: the last one, and the threshold colour of it
		gage2.setShowValues(new boolean[] { false, false, true, false, false, false, false, false, false, true, false });
		ObjectContainer oc = new ObjectContainer();
		assertEquals("20.5", gage2.getLabelData(oc, glyph.getIcon(gage2)));
		assertEquals(color("Red"), oc.object);

		// the same window again comes from the cache; a forced update reads the file again
		writeData(7);
		TimeWindowProvider provider = Lookup.getDefault().lookup(Mode.class).getTimeWindowProvider();
		// writeData(7) changed Gage 1's hour 01 value, so an unforced update still showing 2
		// proves the cache was used.
		update(glyph, false, provider);
		assertArrayEquals(new double[] { U, 2, 3, 37 }, values(gage1));
		update(glyph, true, provider);
		assertArrayEquals(new double[] { U, 7, 3, 37 }, values(gage1));
		// a window inside the one read is cut from the cache, quality and all
		update(glyph, false, new TimeWindowProvider() {
			public void getTimeWindow(HecTime start, HecTime end) {
				start.set("05Jan2020, 12:00");
				end.set("06Jan2020, 12:00");
			}

			public TimeZone getTimeZone() {
				return provider.getTimeZone();
			}
		});
		assertArrayEquals(new Color[] { color("Yellow"), color("Red"), color("Red") }, colors(dam.getPlotIcon()));

		// a new time window on the toolbar sends each node once (the 6 nodes in batches of 5 and 1), so Rain's
		// missing record is logged once
		Thread.sleep(300);
		logged.clear();
		// The second text field on the toolbar is taken as the end of the time window;
		// postActionEvent fires its action listeners as Enter would.
		JTextField end = all(example.getFrame().getToolBar(), JTextField.class).get(1);
		SwingUtilities.invokeAndWait(() -> {
			end.setText("06Jan2020, 13:00");
			end.postActionEvent();
		});
		// Moving the end one hour later gives 38 hourly values.
		waitUntil(() -> values(gage1)[3] == 38);
		// Gives the last batch time to log before the handler is removed.
		Thread.sleep(300);
		logger.removeHandler(handler);
		assertEquals(1, logged.stream().filter(m -> m.contains("/BASIN/RAIN/")).count());
	}

	@Test
	void readingAMissingRecordSetsTheError() throws Exception {
		String file = workspace.resolve("example.dss").toString();
		writeData(2);
		// Only the Gage 1 record exists, so out gets one series, and the status counts one failure
		// and names the missing path.
		ReportStatus status = new ReportStatus();
		Vector out = new Vector();
		DssDataReader.getDefault().readDssDataSets(List.of(new DataReference("/RIVER/GAGE 1/FLOW//1HOUR/OBS/", file),
				new DataReference("/RIVER/NONE/FLOW//1HOUR/OBS/", file)), WINDOW, out, status);
		assertEquals(1, out.size());
		assertTrue(status.error);
		assertEquals(1, status.failureCount);
		assertTrue(status.text.toString().contains("/RIVER/NONE/FLOW//1HOUR/OBS/"));
	}
}
