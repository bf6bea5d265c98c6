// Stand-in for the maker's utility class rma.util.RMASort: sorts a list in place.
package rma.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RMASort
{
	/** Sorts comparable items (strings) ascending or descending; nulls come last. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void quickSort(List list, boolean ascending)
	{
		if (list == null)
			return;
		Comparator<Comparable> order = Comparator.naturalOrder();
		list.sort(Comparator.nullsLast(ascending ? order : Collections.reverseOrder(order)));
	}
}
