// Stand-in for the maker's factory rma.util.lookup.Lookups: lookups over fixed objects.
package rma.util.lookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Lookups
{
	public static Lookup singleton(Object object)
	{
		return fixed(object);
	}

	public static Lookup fixed(Object... objects)
	{
		final List<Object> items = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(objects)));
		return new Lookup() {
			@Override
			public <T> Result<T> lookupResult(final Class<T> type)
			{
				return new Result<T>() {
					@Override
					public Collection<? extends T> allInstances()
					{
						List<T> out = new ArrayList<>();
						for (Object o : items) {
							if (type.isInstance(o))
								out.add(type.cast(o));
						}
						return out;
					}

					// Nothing changes in a fixed lookup, so listeners are never told.
					@Override
					public void addLookupListener(LookupListener listener)
					{
					}

					@Override
					public void removeLookupListener(LookupListener listener)
					{
					}
				};
			}
		};
	}
}
