// Stand-in for the maker's service registry rma.util.lookup.Lookup: finds objects by type.
// getDefault() is the one shared lookup (see DefaultLookup).
package rma.util.lookup;

import java.util.Collection;
import java.util.Iterator;

public abstract class Lookup
{
	public static Lookup getDefault()
	{
		return DefaultLookup.getInstance();
	}

	/** All the objects of the type, in order; the result tells its listeners when they change. */
	public abstract <T> Result<T> lookupResult(Class<T> type);

	/** The first object of the type, or null. */
	public <T> T lookup(Class<T> type)
	{
		Iterator<? extends T> it = lookupAll(type).iterator();
		return it.hasNext() ? it.next() : null;
	}

	public <T> Collection<? extends T> lookupAll(Class<T> type)
	{
		return lookupResult(type).allInstances();
	}

	/** The objects of one type in a lookup. */
	public abstract static class Result<T>
	{
		public abstract Collection<? extends T> allInstances();

		public abstract void addLookupListener(LookupListener listener);
	}
}
