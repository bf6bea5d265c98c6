// Stand-in for the maker's units class hec.heclib.util.Unit: the unit names of a unit system.
package hec.heclib.util;

import hec.data.Units;

public class Unit
{
	/** The units of "English" or "SI" (any case); null for another system. */
	public static String[] getUnitsForSystem(String system)
	{
		return Units.getUnitsForSystem(system);
	}
}
