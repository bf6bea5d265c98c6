// Stand-in for the maker's event rma.util.lookup.LookupEvent: its source is the changed
// Lookup.Result.
package rma.util.lookup;

import java.util.EventObject;

public class LookupEvent extends EventObject
{
	public LookupEvent(Lookup.Result<?> source)
	{
		super(source);
	}
}
