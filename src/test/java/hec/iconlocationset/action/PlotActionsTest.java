/*
 * Writes an icon set of four nodes, a DSS text file and a layer config into the workspace before
 * each test. It then opens the example in Viewing mode. Each test selects nodes and clicks an item
 * of the mode's popup menu, then waits for the window or message the action shows. A, B and C read
 * DSS records; D names a database series that is read from the store given by
 * ConnectionFactory.STORE_PROPERTY. The property is set by some tests and cleared after each one.
 */
package hec.iconlocationset.action;

import static org.junit.jupiter.api.Assertions.*;

import hec.dataTable.HecDataTableFrame;
import hec.db.ConnectionFactory;
import hec.heclib.util.HecTime;
import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.IconLegendFrame;
import hec.iconlocationset.map.QualityColorBarLegend;
import hec.iconlocationset.map.ThresholdColorBarLegend;
import hec.iconlocationset.map.ThumbnailPlot;
import hec.iconlocationset.map.ThumbnailPlotLegend;
import hec.iconlocationset.ui.ColorEditorTablePanel;
import hec.iconlocationset.ui.IconDataTableFrame;
import hec.iconlocationset.ui.IconPlotDialog;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.ExampleTestSupport;
import rma.util.lookup.Lookup;

/** Jobs 10-13 through the viewing mode's popup menu of the example, on an icon set written here. */
class PlotActionsTest extends ExampleTestSupport
{
	/**
	 * The arguments are the name, x location, record part, Viewing module number and extra lines.
	 * ${WORKSPACE} has no format specifier, so it reaches the file unchanged.
	 */
	static final String NODE = "Node\nName=%s\nLocation=%d,5000.0\nVisible=true\nIconName=Circle\n"
		+ "DataSet=DSS,${WORKSPACE}/t.dss:/R/%s/FLOW//1HOUR/OBS/\nLayer=Rivers\nModule=0,Setup\nModule=%d,Viewing\n%sEndNode\n";
	/**
	 * The arguments are the record part and its values at hours 01 and 02; the second value given
	 * for A is M, which the legend test expects the minimum to skip.
	 */
	static final String RECORD = "/R/%s/FLOW//1HOUR/OBS/\nCFS\nINST-VAL\n05Jan2020, 01:00; %s\n05Jan2020, 02:00; %s\n\n";

	IconGlyph glyph;

	@BeforeEach
	void writeSetAndOpen() throws Exception
	{
		// D has no DSS set, only a database name, so its data can come only from the store.
		Files.writeString(workspace.resolve("Example.icons"), "IconLocationSet\nName=T\nExtent=0.0,0.0,10000.0,8000.0\nNodes\n"
			+ String.format(NODE, "A", 2000, "A", 2, "IconCurveColors=Flow,Blue\n")
			+ String.format(NODE, "B", 5000, "B", 4, "Threshold=Green,10,Yellow,15,Red\n")
			+ String.format(NODE, "C", 8000, "C", 3, "")
			+ "Node\nName=D\nLocation=3000,3000\nDataSet=DB,D.Flow.Inst.1Hour.0.Obs\nLayer=Rivers\nModule=1,Viewing\nEndNode\n");
		Files.writeString(workspace.resolve("t.dss"), String.format(RECORD, "A", "10", "M") + String.format(RECORD, "B", "20", "22")
			+ String.format(RECORD, "C", "30", "33"));
		Files.createDirectory(workspace.resolve("shared"));
		// Writes the layer config listing Rivers as shown, the layer all four nodes use.
		Files.writeString(workspace.resolve("shared/TimeSeriesLayers.config"), "HecAscii 1\nmap java.util.LinkedHashMap\n"
			+ "string Rivers\nobject hec.iconlocationset.model.IconLayerItem\nfield name\nstring Rivers\nfield shown\nboolean true\nend\nend\n");
		open(true, () -> mode(1));
		glyph = example.getGlyph();
	}

	@AfterEach
	void close() throws Exception
	{
		// Cleared so that a store set by one test does not reach the next; this runs before the
		// superclass closes the example.
		System.clearProperty(ConnectionFactory.STORE_PROPERTY);
	}

	/** Selects the nodes and clicks the item of the first one's popup menu (later: it may show a modal dialog). */
	void popup(String item, String... nodes) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < nodes.length; i++)
				glyph.selectNode(node(nodes[i]), i > 0, true);
		});
		// The menu is built for the first node after the selection is made, and its item is found
		// by its text.
		JMenuItem menuItem = find(Lookup.getDefault().lookup(Mode.class).createPopupMenu(glyph, node(nodes[0])), JMenuItem.class, item);
		assertNotNull(menuItem, "no item " + item);
		SwingUtilities.invokeLater(menuItem::doClick);
	}

	@Test
	void plotShowsTheSelectedIconsSeriesUnderTheJoinedTitle() throws Exception
	{
		Path template = Files.writeString(workspace.resolve("t.template"), "LineColor=255,200,0\nLineColor=255,200,0\n");
		// Both LineColor lines are 255,200,0, which is 0xffc800 as an RGB value; the check below
		// looks for it.
		glyph.getProperties().setCustomPlotTemplate("Rivers", template.toString());
		popup("Plot", "A", "B");
		IconPlotDialog dialog = waitFor(IconPlotDialog.class);
		// The titles of the selected nodes, joined by ", " in selection order.
		assertEquals("A, B", dialog.getTitle());
		List series = dialog.getTabulateObjects(dialog.getPlotpanel().getPlotObjects());
		assertEquals(2, series.size());
		assertEquals("/R/B/FLOW//1HOUR/OBS/", ((TimeSeriesContainer) series.get(1)).fullName);
		// a value for each hour of the window, 05Jan2020, 00:00 to 06Jan2020, 12:00
		assertEquals(37, ((TimeSeriesContainer) series.get(0)).numberValues);
		// the layer's template colours both curves
		BufferedImage image = new BufferedImage(dialog.getPlotpanel().getWidth(), dialog.getPlotpanel().getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> dialog.getPlotpanel().paint(image.getGraphics()));
		Set<Integer> colours = new HashSet<>();
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				colours.add(image.getRGB(x, y) & 0xffffff);
		assertTrue(colours.contains(0xffc800));
		assertFalse(colours.contains(0x0000ff));
	}

	@Test
	void plotWithoutATimeWindowWarnsAndPlotsNothing() throws Exception
	{
		// Leaves start and end as they come, so the action sees no time window.
		TimeWindowProvider none = new TimeWindowProvider()
		{
			public void getTimeWindow(HecTime start, HecTime end)
			{
			}

			public TimeZone getTimeZone()
			{
				return TimeZone.getDefault();
			}
		};
		SwingUtilities.invokeAndWait(() -> glyph.selectNode(node("A"), false, false));
		// Run later because the warning is a modal dialog that would block the test thread.
		SwingUtilities.invokeLater(() -> new PlotIconAction(glyph.getIconLocationSet(), node("A"), none, true).actionPerformed(null));
		assertEquals("No Time Window Set", closeMessage());
		for (Window w : Window.getWindows())
			assertFalse(w instanceof IconPlotDialog && w.isVisible());
	}

	@Test
	void tabulateShowsTheSeriesInATable() throws Exception
	{
		popup("Tabulate", "A", "C");
		HecDataTableFrame frame = waitFor(IconDataTableFrame.class);
		TableModel model = frame.getTable().getModel();
		assertEquals(3, model.getColumnCount());
		assertEquals(37, model.getRowCount());
		// Rows run hourly from hour 00, so row 2 is hour 02. Column 2 is the second series, C,
		// whose hour 02 value is 33; the third column is the one besides the two series.
		assertEquals("33.00", model.getValueAt(2, 2));
	}

	@Test
	void tabulateReadsDatabaseNamesFromTheStore() throws Exception
	{
		// The store file uses the same record layout, with the database name in place of the DSS
		// path.
		Files.writeString(workspace.resolve("store.txt"), String.format(RECORD, "X", "5", "6").replace("/R/X/FLOW//1HOUR/OBS/", "D.Flow.Inst.1Hour.0.Obs"));
		System.setProperty(ConnectionFactory.STORE_PROPERTY, workspace.toString());
		popup("Tabulate", "D", "A");
		HecDataTableFrame frame = waitFor(HecDataTableFrame.class);
		TableModel model = frame.getTable().getModel();
		// The column name is the series name followed by its units from the record's second line;
		// 6 is the hour 02 value.
		assertEquals("D.Flow.Inst.1Hour.0.Obs (CFS)", model.getColumnName(2));
		assertEquals("6.00", model.getValueAt(2, 2));
	}

	@Test
	void excelWritesTheValuesToASpreadsheetFile() throws Exception
	{
		// D's database name, which no plot icon holds, is read from the store into the same spreadsheet
		Files.writeString(workspace.resolve("store.txt"), String.format(RECORD, "X", "5", "6").replace("/R/X/FLOW//1HOUR/OBS/", "D.Flow.Inst.1Hour.0.Obs"));
		System.setProperty(ConnectionFactory.STORE_PROPERTY, workspace.toString());
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The spreadsheet's path appears only in a printed message, so System.out is captured and
		// restored in finally even when the wait fails.
		System.setOut(new PrintStream(out, true));
		try
		{
			popup("Excel", "B", "D");
			waitUntil(() -> out.toString().contains(".csv"));
		}
		finally
		{
			System.setOut(stdout);
		}
		// (?s) lets .* cross line breaks, and the lazy group takes the text after "Spreadsheet
		// written to" up to the first ".csv".
		Path file = Path.of(out.toString().replaceAll("(?s)^.*Spreadsheet written to (.*?\\.csv).*$", "$1"));
		String csv = Files.readString(file);
		// Deleted so the spreadsheet is not left behind after the test.
		Files.delete(file);
		assertTrue(csv.contains("/R/B/FLOW//1HOUR/OBS/"), csv);
		assertTrue(csv.contains("22.00"), csv);
		assertTrue(csv.contains("D.Flow.Inst.1Hour.0.Obs"), csv);
	}

	@Test
	void databaseFailuresAreShown() throws Exception
	{
		// Plot: the store is not there
		System.setProperty(ConnectionFactory.STORE_PROPERTY, workspace.resolve("none").toString());
		popup("Plot", "D");
		assertTrue(closeMessage().startsWith("Error connecting to database"));
		// Excel: the store lacks the name, so nothing is left to export
		System.setProperty(ConnectionFactory.STORE_PROPERTY, Files.createDirectory(workspace.resolve("store")).toString());
		popup("Excel", "D");
		assertTrue(closeMessage().startsWith("No time series named D.Flow.Inst.1Hour.0.Obs"));
		assertEquals("There is no time series to export", closeMessage());
	}

	@Test
	void iconLegendShowsTheNodesColoursOrSeries() throws Exception
	{
		popup("Icon Legend", "C");
		Vector names = new Vector(), colors = new Vector();
		QualityColorBarLegend quality = waitFor(QualityColorBarLegend.class);
		find(quality, ColorEditorTablePanel.class, null).getSelections(names, colors);
		assertEquals(List.of("Valid", "DarkGreen"), List.of(names.get(0), colors.get(0)));
		clickOk(quality);

		popup("Icon Legend", "B");
		ThresholdColorBarLegend threshold = waitFor(ThresholdColorBarLegend.class);
		find(threshold, ColorEditorTablePanel.class, null).getSelections(names, colors);
		// The threshold Green,10,Yellow,15,Red gives three bands: below 10, 10 to 15, and above
		// 15.
		assertEquals(List.of("< 10", "10 to 15", "> 15"), names);
		assertEquals(List.of("Green", "Yellow", "Red"), colors);
		clickOk(threshold);

		ThumbnailPlot plot = (ThumbnailPlot) node("A").getPlotIcon();
		// The legend lists the thumbnail plot's series, so it waits until the background read has
		// filled the plot.
		waitUntil(() -> plot.getYDataVector() != null);
		popup("Icon Legend", "A");
		ThumbnailPlotLegend thumbnail = waitFor(ThumbnailPlotLegend.class);
		JList list = find(thumbnail, JList.class, null);
		assertEquals("/R/A/FLOW//1HOUR/OBS/", list.getModel().getElementAt(0));
		assertEquals("        Color:  Blue", list.getModel().getElementAt(1));
		// the minimum passes over the missing value
		assertEquals("        Minimum:  10", list.getModel().getElementAt(2));
		clickOk(thumbnail);
	}

	static void clickOk(IconLegendFrame legend) throws Exception
	{
		SwingUtilities.invokeAndWait(find(legend, AbstractButton.class, "OK")::doClick);
		// The OK click must dispose the legend, which leaves it no longer displayable.
		assertFalse(legend.isDisplayable());
	}
}
