// Stand-in for the maker's DSS file library: a DSS file is kept here as a plain text file of records, and
// read(file, pathname, start, end) reads the record of a pathname within a time window. The local database store
// (hec.db) keeps its series in the same format, named by their database names.
//
// Format of a record file (UTF-8 text):
//   # a comment line (anywhere)
//   /RIVER/GAGE 1/FLOW//1HOUR/OBS/      line 1 of a record: the DSS pathname (or the database name,
//                                        e.g. Gage1.Flow.Inst.1Hour.0.Obs)
//   CFS                                  line 2: the units
//   INST-VAL                             line 3: the data type
//   05Jan2020, 13:00; 120.5              then one line a value: time; value[; quality]
//   05Jan2020, 14:00; M; 5               (a time as HecTime reads it, e.g. "05Jan2020, 13:00" or
//   2020-01-05 15:00; 131.25              "2020-01-05 15:00"; "M" or nothing for a missing value;
//                                         an optional whole-number quality)
//   (a blank line ends the record)
// Pathnames match without regard to case, and the D part (the date block) of a DSS pathname is not compared,
// so all the blocks of a series are read together.
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DssTextFile
{
	static final double MISSING = -Float.MAX_VALUE;
	private static final int MISSING_TIME = HecTime.UNDEFINED_TIME;
	private static final Pattern INTERVAL = Pattern.compile("(?i)(\\d+)\\s*(MIN|HOUR|DAY|WEEK|MON|YEAR)\\w*");

	private DssTextFile()
	{
	}

	/**
	 * Reads the record of the pathname from the file, keeping the values from startTime to endTime (either may be
	 * null or empty for no limit). Read for a bounded window, a regular record of an interval of a day or less (E part
	 * such as 15MIN, 1HOUR, 1DAY) holds a value for each interval in the window, missing where none is stored. Returns
	 * null when the file holds no record of that pathname.
	 */
	public static TimeSeriesContainer read(String file, String pathname, String startTime, String endTime)
		throws IOException
	{
		int start = windowTime(startTime, Integer.MIN_VALUE), end = windowTime(endTime, Integer.MAX_VALUE);
		String[] head = null;
		Map<Integer, double[]> data = new TreeMap<>();
		boolean withQuality = false;
		try (BufferedReader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8))
		{
			String[] record = new String[3];
			int n = 0;
			int lineNo = 0;
			boolean match = false;
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				lineNo++;
				line = line.trim();
				if (line.startsWith("#"))
				{
					continue;
				}
				if (line.isEmpty())
				{
					n = 0;
					continue;
				}
				if (n < 3)
				{
					record[n++] = line;
					match = n == 3 && samePath(record[0], pathname);
					head = match && head == null ? record.clone() : head;
					continue;
				}
				if (!match)
				{
					continue;
				}
				String[] f = line.split(";", -1);
				int time = parseTime(f[0]);
				if (time == MISSING_TIME || f.length > 3)
				{
					throw new IOException(file + " line " + lineNo + ": not \"time; value[; quality]\": " + line);
				}
				if (time < start || time > end)
				{
					continue;
				}
				try
				{
					String v = f.length > 1 ? f[1].trim() : "";
					boolean q = f.length > 2 && !f[2].isBlank();
					withQuality |= q;
					data.put(time, new double[] {v.isEmpty() || v.equalsIgnoreCase("M") ? MISSING : Double.parseDouble(v),
						q ? Integer.parseInt(f[2].trim()) : 0});
				}
				catch (NumberFormatException e)
				{
					throw new IOException(file + " line " + lineNo + ": not a number: " + line);
				}
			}
		}
		if (head == null)
		{
			return null;
		}
		return container(file, pathname, head, data, withQuality, start, end);
	}

	/** The pathnames (first lines) of the file's records, in file order. */
	public static List<String> catalog(String file) throws IOException
	{
		List<String> pathnames = new ArrayList<>();
		boolean inRecord = false;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
		{
			line = line.trim();
			if (line.isEmpty())
			{
				inRecord = false;
			}
			else if (!line.startsWith("#") && !inRecord)
			{
				pathnames.add(line);
				inRecord = true;
			}
		}
		return pathnames;
	}

	private static int windowTime(String text, int none) throws IOException
	{
		if (text == null || text.isBlank())
		{
			return none;
		}
		int time = parseTime(text);
		if (time == MISSING_TIME)
		{
			throw new IOException("Not a time: " + text);
		}
		return time;
	}

	/** The time in minutes, or MISSING_TIME when the text is not a time. */
	private static int parseTime(String text)
	{
		HecTime time = new HecTime();
		return time.set(text.trim()) == 0 ? time.value() : MISSING_TIME;
	}

	private static boolean samePath(String recordPath, String pathname)
	{
		DSSPathname a = new DSSPathname(recordPath), b = new DSSPathname(pathname);
		if (!a._delimiter.equals(b._delimiter))
		{
			return false;
		}
		for (int i = 0; i < 6; i++)
		{
			if (!(i == 3 && "/".equals(a._delimiter)) && !a.getPart(i).trim().equalsIgnoreCase(b.getPart(i).trim()))
			{
				return false;
			}
		}
		return true;
	}

	private static TimeSeriesContainer container(String file, String pathname, String[] head, Map<Integer, double[]> data,
		boolean withQuality, int start, int end)
	{
		DSSPathname path = new DSSPathname(pathname);
		boolean dss = "/".equals(path._delimiter);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		tsc.fileName = file;
		tsc.location = path.getPart(dss ? 1 : 0);
		tsc.parameter = path.getPart(dss ? 2 : 1);
		tsc.units = head[1];
		Matcher m = INTERVAL.matcher(path.getPart(dss ? 4 : 3));
		if (m.matches())
		{
			int minutes = Map.of("MIN", 1, "HOUR", 60, "DAY", 1440, "WEEK", 10080, "MON", 43200, "YEAR", 525600)
				.get(m.group(2).toUpperCase());
			tsc.interval = Integer.parseInt(m.group(1)) * minutes;
			if (tsc.interval <= 1440 && start != Integer.MIN_VALUE && end != Integer.MAX_VALUE)
			{
				for (int t = -Math.floorDiv(-start, tsc.interval) * tsc.interval; t <= end; t += tsc.interval)
				{
					data.putIfAbsent(t, new double[] {MISSING, 0});
				}
			}
		}
		int[] times = new int[data.size()];
		tsc.values = new double[times.length];
		tsc.quality = withQuality ? new int[times.length] : null;
		int i = 0;
		for (Map.Entry<Integer, double[]> e : data.entrySet())
		{
			times[i] = e.getKey();
			tsc.values[i] = e.getValue()[0];
			if (withQuality)
			{
				tsc.quality[i] = (int) e.getValue()[1];
			}
			i++;
		}
		tsc.setTimes(times);
		return tsc;
	}
}
