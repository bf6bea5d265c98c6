// Stand-in for the maker's units class hec.data.Units: unit aliases and conversions between the
// common hydrologic units (flow, length, temperature, volume, area, speed).
package hec.data;

import java.util.ArrayList;
import java.util.List;

public class Units
{
	/** Missing values, left as they are by conversions. */
	public static final double UNDEFINED = -Float.MAX_VALUE;

	// name, system, dimension, factor, offset (value in the dimension's base = v * factor + offset), aliases
	static final Object[][] TABLE = {
		{"cfs", "English", "flow", 0.028316846592, 0.0, "ft3/s", "cu ft/s"},
		{"kcfs", "English", "flow", 28.316846592, 0.0, "1000 cfs"},
		{"mgd", "English", "flow", 0.0438126363888889, 0.0},
		{"cms", "SI", "flow", 1.0, 0.0, "m3/s", "cumecs"},
		{"ft", "English", "length", 0.3048, 0.0, "feet", "foot"},
		{"in", "English", "length", 0.0254, 0.0, "inch", "inches"},
		{"mi", "English", "length", 1609.344, 0.0, "mile", "miles"},
		{"m", "SI", "length", 1.0, 0.0, "meter", "meters", "metre", "metres"},
		{"mm", "SI", "length", 0.001, 0.0, "millimeter", "millimeters"},
		{"cm", "SI", "length", 0.01, 0.0, "centimeter", "centimeters"},
		{"km", "SI", "length", 1000.0, 0.0, "kilometer", "kilometers"},
		{"F", "English", "temperature", 5.0 / 9.0, -160.0 / 9.0, "degF", "deg F"},
		{"C", "SI", "temperature", 1.0, 0.0, "degC", "deg C"},
		{"K", "SI", "temperature", 1.0, -273.15, "degK"},
		{"ac-ft", "English", "volume", 1233.48183754752, 0.0, "acre-ft", "af", "acft", "acre-feet"},
		{"kaf", "English", "volume", 1233481.83754752, 0.0, "1000 ac-ft"},
		{"ft3", "English", "volume", 0.028316846592, 0.0, "cu ft"},
		{"dsf", "English", "volume", 2446.575744, 0.0, "cfs-day"},
		{"m3", "SI", "volume", 1.0, 0.0, "cu m"},
		{"1000 m3", "SI", "volume", 1000.0, 0.0, "tcm"},
		{"acre", "English", "area", 4046.8564224, 0.0, "acres"},
		{"mi2", "English", "area", 2589988.110336, 0.0, "sq mi"},
		{"ft2", "English", "area", 0.09290304, 0.0, "sq ft"},
		{"m2", "SI", "area", 1.0, 0.0, "sq m"},
		{"km2", "SI", "area", 1.0e6, 0.0, "sq km"},
		{"ft/s", "English", "speed", 0.3048, 0.0, "fps"},
		{"mph", "English", "speed", 0.44704, 0.0},
		{"m/s", "SI", "speed", 1.0, 0.0, "mps"},
		{"kph", "SI", "speed", 1.0 / 3.6, 0.0, "km/h"},
	};

	static Object[] row(String units)
	{
		if (units == null)
			return null;
		String u = units.trim();
		for (Object[] r : TABLE) {
			for (int i = 0; i < r.length; i++) {
				if ((i == 0 || i > 4) && u.equalsIgnoreCase((String) r[i]))
					return r;
			}
		}
		return null;
	}

	/** The unit name an alias stands for ("feet" gives "ft"), or null for an unknown unit. */
	public static String getUnitsForAlias(String alias)
	{
		Object[] r = row(alias);
		return r == null ? null : (String) r[0];
	}

	/** True when both units are known and measure the same thing. */
	public static boolean canConvertBetweenUnits(String from, String to)
	{
		Object[] a = row(from), b = row(to);
		return a != null && b != null && a[2].equals(b[2]);
	}

	/** Converts the values in place; missing values stay missing. */
	public static void convertUnits(double[] values, String from, String to) throws UnitsConversionException
	{
		if (!canConvertBetweenUnits(from, to))
			throw new UnitsConversionException("Cannot convert from " + from + " to " + to);
		Object[] a = row(from), b = row(to);
		if (a == b || values == null)
			return;
		double fa = (Double) a[3], oa = (Double) a[4], fb = (Double) b[3], ob = (Double) b[4];
		for (int i = 0; i < values.length; i++) {
			if (values[i] != UNDEFINED)
				values[i] = (values[i] * fa + oa - ob) / fb;
		}
	}

	/** The unit names of "English" or "SI"; null for another system. */
	public static String[] getUnitsForSystem(String system)
	{
		List<String> names = new ArrayList<>();
		for (Object[] r : TABLE) {
			if (((String) r[1]).equalsIgnoreCase(system))
				names.add((String) r[0]);
		}
		return names.isEmpty() ? null : names.toArray(new String[0]);
	}
}
