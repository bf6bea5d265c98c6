/*
 * Tests TimeSeriesCache, which stores time series containers under closed time ranges and builds
 * answers from them. put always has to come before get. get returns a fresh container that is
 * sliced to the request, or merged from several stored pieces in time order. When any part of the
 * request is not covered, get throws TimeSeriesCacheException carrying the missing ranges. Later
 * puts win where pieces overlap, and a merged result takes the units of the newest piece.
 */
package hec.iconlocationset.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.collect.Range;

import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

class TimeSeriesCacheTest
{
	/**
	 * Builds a container from parallel times and values arrays. numberValues, startTime and
	 * endTime are derived from the times, so times must not be empty: times[0] is read.
	 */
	static TimeSeriesContainer series(int interval, int[] times, double[] values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.interval = interval;
		tsc.units = "cfs";
		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = times.length;
		tsc.startTime = times[0];
		tsc.endTime = times[times.length - 1];
		return tsc;
	}

	@Test
	void getOfStoredRangeReturnsACopy() throws Exception
	{
		TimeSeriesCache cache = new TimeSeriesCache();
		TimeSeriesContainer data = series(60, new int[] {0, 60, 120}, new double[] {1, 2, 3});
		cache.put(data, 0, 120);
		// The caller's array is changed after put; the assertion below shows the cache kept its
		// own copy.
		data.values[0] = 99;

		TimeSeriesContainer got = cache.get(0, 120);
		assertArrayEquals(new double[] {1, 2, 3}, got.values);
		// Changing the returned container must not reach the cache either, so every get hands out
		// a new copy.
		got.values[1] = 99;
		assertArrayEquals(new double[] {1, 2, 3}, cache.get(0, 120).values);
	}

	@Test
	void getInsideStoredRangeSlices() throws Exception
	{
		TimeSeriesCache cache = new TimeSeriesCache();
		cache.put(series(10, new int[] {0, 10, 20, 30, 40}, new double[] {0, 1, 2, 3, 4}), 0, 40);

		// From samples 0..40 every 10, the request 10..30 keeps indices 1 to 3, and the count and
		// end times are recomputed from the slice.
		TimeSeriesContainer got = cache.get(10, 30);
		assertArrayEquals(new int[] {10, 20, 30}, got.times);
		assertArrayEquals(new double[] {1, 2, 3}, got.values);
		assertEquals(3, got.numberValues);
		assertEquals(10, got.startTime);
		assertEquals(30, got.endTime);
		// ends between samples hold only the samples inside
		assertArrayEquals(new int[] {10, 20}, cache.get(5, 25).times);
	}

	@Test
	void missingPartsAreReportedAsGaps()
	{
		TimeSeriesCache cache = new TimeSeriesCache();
		cache.put(series(5, new int[] {10, 15, 20}, new double[] {1, 2, 3}), 10, 20);
		cache.put(series(5, new int[] {30, 35, 40}, new double[] {4, 5, 6}), 30, 40);

		// Stored [10..20] and [30..40], requested [5..45]: the uncovered parts are closed ranges
		// that share their ends with the stored ones, giving [5..10], [20..30] and [40..45].
		TimeSeriesCacheException e = assertThrows(TimeSeriesCacheException.class, () -> cache.get(5, 45));
		assertEquals("[[5..10], [20..30], [40..45]]", e.getMissingDataRanges().asRanges().toString());
		// An empty cache reports the whole request as missing, so the span is exactly 0..9.
		e = assertThrows(TimeSeriesCacheException.class, () -> new TimeSeriesCache().get(0, 9));
		assertEquals(Range.closed(0L, 9L), e.getMissingDataRanges().span());
	}

	@Test
	void regularPiecesMergeIntoOneSeries() throws Exception
	{
		TimeSeriesCache cache = new TimeSeriesCache();
		cache.put(series(60, new int[] {0, 60, 120}, new double[] {1, 2, 3}), 0, 120);
		// Both pieces hold time 120. The merged value there is 30, from the later put, and the
		// time is not duplicated.
		cache.put(series(60, new int[] {120, 180, 240}, new double[] {30, 4, 5}), 120, 240);

		TimeSeriesContainer got = cache.get(0, 240);
		assertArrayEquals(new int[] {0, 60, 120, 180, 240}, got.times);
		assertArrayEquals(new double[] {1, 2, 30, 4, 5}, got.values);
		assertEquals(240, got.endTime);
	}

	@Test
	void irregularPiecesMergeInTimeOrder() throws Exception
	{
		TimeSeriesCache cache = new TimeSeriesCache();
		cache.put(series(0, new int[] {0, 10, 20, 30}, new double[] {0, 1, 2, 3}), 0, 30);
		// Interval 0 marks irregular data. The times are merged as a sorted union: 0, 5, 10, 20,
		// 30, 40. At the shared time 20, the later value 20 replaces 2.
		cache.put(series(0, new int[] {5, 20, 40}, new double[] {0.5, 20, 4}), 5, 40);

		TimeSeriesContainer got = cache.get(0, 40);
		assertArrayEquals(new int[] {0, 5, 10, 20, 30, 40}, got.times);
		assertArrayEquals(new double[] {0, 0.5, 1, 20, 3, 4}, got.values);
		assertEquals(6, got.numberValues);
		assertEquals(0, got.startTime);
		assertEquals(40, got.endTime);
	}

	@Test
	void mergeConvertsCachedValuesToTheNewUnits() throws Exception
	{
		TimeSeriesCache cache = new TimeSeriesCache();
		TimeSeriesContainer cms = series(0, new int[] {0, 10}, new double[] {1, 2});
		cms.units = "cms";
		cache.put(cms, 0, 10);
		// The first piece is in cms and the second in cfs. The merge converts the cached value 1
		// cms to about 35.3147 cfs. At the shared time 10 the newer value 100 wins.
		cache.put(series(0, new int[] {10, 20}, new double[] {100, 200}), 10, 20);

		TimeSeriesContainer got = cache.get(0, 20);
		assertEquals("cfs", got.units);
		assertArrayEquals(new int[] {0, 10, 20}, got.times);
		assertEquals(35.3147, got.values[0], 1e-3);
		assertEquals(100, got.values[1]);
	}
}
