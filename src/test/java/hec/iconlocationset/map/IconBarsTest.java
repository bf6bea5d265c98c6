/*
 * Tests the bar icons. PlotIconBase.accumulate reduces values over fixed time blocks according to
 * a cumulative type. QualityColorBar turns quality flags, and gaps longer than the no-report time,
 * into coded steps. SeriesColorBarContainer keeps one bar per data set name, sends each incoming
 * series to the bar whose file and path match, and paints the bars stacked top to bottom. The
 * Steps subclass reads the protected step arrays, so the tests can check what a bar will draw
 * without painting it.
 */
package hec.iconlocationset.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.iconlocationset.model.TsDataSetName;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class IconBarsTest
{
	/**
	 * Short alias for the missing-value marker, used inside the arrays.
	 */
	static final double U = PlotIconBase.UNDEFINED;

	/** Blocks of 120 minutes over 60..240; the third value is missing. */
	@ParameterizedTest
	@CsvSource({"0, 4;5;0;6", "1, 5;5;6;6", "2, 1;1;6;6", "3, 4;4;6;6", "4, 2.5;2.5;6;6", "5, 1;1;6;6"})
	void accumulateAppliesTheTypeToEachBlock(int type, String expected)
	{
		PlotIconBase icon = new PlotIconBase();
		// With 120-minute blocks, times 60 and 120 form the first block and 180 and 240 the
		// second. In the second block the missing value is skipped, so for most types 6 is the
		// result. Type 0 gives 4, then 4+1=5, then 0 at the missing sample. Type 1 gives the block
		// totals 5 and 6. Type 3 gives 4 and 6. Type 4 gives (4+1)/2=2.5. Types 2 and 5 both give
		// 1 and 6 on this data.
		icon.setCumulative(120, type);
		double[] out = icon.accumulate(new int[] {60, 120, 180, 240}, new double[] {4, 1, U, 6});
		// The expected text holds one number per output index, separated by semicolons.
		String[] e = expected.split(";");
		for (int i = 0; i < e.length; i++)
			assertEquals(Double.parseDouble(e[i]), out[i], "index " + i);
	}

	/**
	 * The fileName and fullName are what SeriesColorBarContainer matches against a data set name
	 * of the form file:path.
	 */
	static TimeSeriesContainer series(int[] times, double[] values, int[] quality)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = "a.dss";
		tsc.fullName = "/B/DAM1/FLOW//1HOUR/OBS/";
		tsc.times = times;
		tsc.values = values;
		tsc.quality = quality;
		tsc.numberValues = times.length;
		tsc.startTime = times[0];
		tsc.endTime = times[times.length - 1];
		return tsc;
	}

	/** Shows the steps QualityColorBar hands to its bar. */
	static class Steps extends QualityColorBar
	{
		/**
		 * Exposes the step times the bar will draw.
		 */
		int[] times()
		{
			return _times;
		}

		/**
		 * The step codes are stored as doubles in _values, so they are cast back to int for
		 * comparison.
		 */
		int[] codes()
		{
			int[] codes = new int[_values.length];
			for (int i = 0; i < codes.length; i++)
				codes[i] = (int) _values[i];
			return codes;
		}
	}

	@Test
	void qualityFlagsBecomeSteps()
	{
		Steps bar = new Steps();
		// Four samples become five steps. The last time 780 is repeated so that the final step has
		// an end point. Each flag combination maps to its own code: 2 to 1, 16|8 to 4, 8 to 3, and
		// 0 to 2.
		bar.setData(series(new int[] {600, 660, 720, 780}, new double[] {1, 2, 3, U}, new int[] {2, 16 | 8, 8, 0}));
		assertArrayEquals(new int[] {600, 660, 720, 780, 780}, bar.times());
		assertArrayEquals(new int[] {1, 4, 3, 2, 2}, bar.codes());
	}

	@Test
	void noReportTimeFromSettingsMarksLateData()
	{
		Steps bar = new Steps();
		bar.setXLimits(600, 1200);
		bar.setData(series(new int[] {600, 1000, 1060}, new double[] {1, 1, 1}, null));
		// The setting is applied after setData, yet the steps reflect it, so setColorSettings
		// rebuilds them. 2 hours is 120 minutes. After the sample at 600 nothing arrives before
		// 1000, so code 5 starts at 600+120=720. After 1060 nothing arrives before the x-limit
		// 1200, so code 5 runs from 1180 to 1200.
		bar.setColorSettings("No Report Time,2");
		assertEquals(2.0, bar.getNoReportTime());
		assertArrayEquals(new int[] {600, 720, 1000, 1060, 1180, 1200}, bar.times());
		assertArrayEquals(new int[] {0, 5, 0, 0, 5, 5}, bar.codes());
	}

	@Test
	void containerRoutesASeriesToTheBarOfItsName()
	{
		SeriesColorBarContainer container = new SeriesColorBarContainer();
		TsDataSetName other = new TsDataSetName("a.dss:/B/DAM2/FLOW//1HOUR/OBS/");
		TsDataSetName dam1 = new TsDataSetName("a.dss:/B/DAM1/FLOW//1HOUR/OBS/");
		other.setThresholdColors("Blue,10,Red");
		dam1.setThresholdColors("Blue,10,Red");
		// Bars stack in list order, each as tall as the size height of 8. So "other" fills rows 0
		// to 7 and dam1 fills rows 8 to 15 of the 16-pixel image.
		container.setTsDataSetNames(List.of(other, dam1));
		container.setSize(new Dimension(70, 8));
		container.setXLimits(0, 100);
		container.addData(series(new int[] {0, 50}, new double[] {20, 20}, null));

		BufferedImage image = new BufferedImage(70, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		container.paintIcon(null, g, 0, 0);
		g.dispose();
		// The bar of "other" received no data and paints gray. Dam1's value 20 is above 10, which
		// gives Red.
		assertEquals(Color.gray.getRGB(), image.getRGB(35, 4));
		assertEquals(Color.red.getRGB(), image.getRGB(35, 12));

		// new data replaces the old one in the bar of its name
		container.setData(series(new int[] {0, 50}, new double[] {5, 5}, null));
		container.paintIcon(null, image.createGraphics(), 0, 0);
		assertEquals(Color.blue.getRGB(), image.getRGB(35, 12));
	}

	@Test
	void colourSettingsWithoutValuesOrWithoutColours()
	{
		SeriesColorBarContainer container = new SeriesColorBarContainer();
		TsDataSetName dam1 = new TsDataSetName("a.dss:/B/DAM1/FLOW//1HOUR/OBS/");
		// A colour list with no threshold values paints the whole bar in that single colour,
		// whatever the value.
		dam1.setThresholdColors("Red");
		container.setTsDataSetNames(List.of(dam1));
		container.setSize(new Dimension(70, 8));
		container.addData(series(new int[] {0, 50}, new double[] {20, 20}, null));
		BufferedImage image = new BufferedImage(70, 8, BufferedImage.TYPE_INT_RGB);
		container.paintIcon(null, image.createGraphics(), 0, 0);
		assertEquals(Color.red.getRGB(), image.getRGB(35, 4));

		// Values with no colours are accepted, and the getter returns the text unchanged.
		container.setColorSettings("10,20");
		assertEquals("10,20", container.getColorSettings());
	}
}
