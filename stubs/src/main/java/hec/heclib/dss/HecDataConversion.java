// Stand-in for the maker's DSS library class hec.heclib.dss.HecDataConversion: converts time series to the units of
// a display system (1 English, 2 SI; any other leaves them as they are).
package hec.heclib.dss;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Map;

public final class HecDataConversion
{
	public static final int ENGLISH = 1;
	public static final int SI = 2;
	private static final Map<String, String> TO_SI = Map.ofEntries(Map.entry("cfs", "cms"), Map.entry("kcfs", "cms"),
		Map.entry("mgd", "cms"), Map.entry("ft", "m"), Map.entry("in", "mm"), Map.entry("mi", "km"), Map.entry("F", "C"),
		Map.entry("ac-ft", "1000 m3"), Map.entry("kaf", "1000 m3"), Map.entry("dsf", "1000 m3"), Map.entry("ft3", "m3"),
		Map.entry("mi2", "km2"), Map.entry("ft2", "m2"), Map.entry("ft/s", "m/s"),
		Map.entry("mph", "kph"));
	private static final Map<String, String> TO_ENGLISH = Map.ofEntries(Map.entry("cms", "cfs"), Map.entry("m", "ft"),
		Map.entry("mm", "in"), Map.entry("cm", "in"), Map.entry("km", "mi"), Map.entry("C", "F"), Map.entry("K", "F"),
		Map.entry("1000 m3", "ac-ft"), Map.entry("m3", "ft3"), Map.entry("km2", "mi2"), Map.entry("m2", "ft2"),
		Map.entry("m/s", "ft/s"), Map.entry("kph", "mph"));

	private HecDataConversion()
	{
	}

	/** Converts each time series of the list. */
	public static void convertUnits(List containers, int unitsSystem)
	{
		for (Object o : containers)
		{
			if (o instanceof TimeSeriesContainer)
			{
				convertUnits((TimeSeriesContainer) o, unitsSystem);
			}
		}
	}

	/** Converts the values and units in place; units of no other system, or unknown ones, stay. */
	public static void convertUnits(TimeSeriesContainer tsc, int unitsSystem)
	{
		Map<String, String> system = unitsSystem == SI ? TO_SI : unitsSystem == ENGLISH ? TO_ENGLISH : null;
		String from = Units.getUnitsForAlias(tsc.units);
		String to = system == null || from == null ? null : system.get(from);
		if (to == null)
		{
			return;
		}
		try
		{
			Units.convertUnits(tsc.values, from, to);
			tsc.units = to;
		}
		catch (UnitsConversionException e)
		{
			System.out.println(e.getMessage());
		}
	}
}
