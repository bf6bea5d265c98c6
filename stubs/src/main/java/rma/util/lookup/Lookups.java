// Stand-in for the maker's factory rma.util.lookup.Lookups: a lookup over one fixed object.
package rma.util.lookup;

import java.util.Collection;
import java.util.List;

public class Lookups
{
	public static Lookup singleton(Object object)
	{
		return new Lookup() {
			@Override
			public <T> Result<T> lookupResult(final Class<T> type)
			{
				return new Result<T>() {
					@Override
					public Collection<? extends T> allInstances()
					{
						return type.isInstance(object) ? List.of(type.cast(object)) : List.of();
					}

					// Nothing changes in a fixed lookup, so listeners are never told.
					@Override
					public void addLookupListener(LookupListener listener)
					{
					}
				};
			}
		};
	}
}
