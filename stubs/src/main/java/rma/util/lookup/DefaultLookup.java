// Stand-in for the maker's shared service registry behind rma.util.lookup.Lookup.getDefault()
// and the com.rma.util providers: it finds the services listed in META-INF/services (each made
// once) and the objects the host program adds and removes, and tells result listeners of changes.
package rma.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultLookup extends Lookup
{
	static final DefaultLookup INSTANCE = new DefaultLookup();

	final List<Object> added = new CopyOnWriteArrayList<>();
	final Map<Class<?>, Object> made = new ConcurrentHashMap<>();
	final Map<Class<?>, List<Object>> serviceLists = new ConcurrentHashMap<>();
	final List<DefaultResult<?>> results = new CopyOnWriteArrayList<>();

	public static DefaultLookup getInstance()
	{
		return INSTANCE;
	}

	/** Adds an object; results of its types tell their listeners. */
	public void add(Object object)
	{
		added.add(object);
		fire(object);
	}

	/** Removes an object added before; results of its types tell their listeners. */
	public void remove(Object object)
	{
		if (added.remove(object))
			fire(object);
	}

	void fire(Object object)
	{
		for (DefaultResult<?> r : results) {
			if (r.type.isInstance(object)) {
				LookupEvent event = new LookupEvent(r);
				for (LookupListener l : r.listeners)
					l.resultChanged(event);
			}
		}
	}

	@Override
	public <T> Result<T> lookupResult(Class<T> type)
	{
		return new DefaultResult<>(type);
	}

	/** Added objects first, in the order added, then the registered services. */
	<T> List<T> find(Class<T> type)
	{
		List<T> out = new ArrayList<>();
		for (Object o : added) {
			if (type.isInstance(o))
				out.add(type.cast(o));
		}
		for (Object service : services(type)) {
			if (!out.contains(service))
				out.add(type.cast(service));
		}
		return out;
	}

	/** The services listed for the type, read and made once (one object per class for all types). */
	List<Object> services(Class<?> type)
	{
		List<Object> list = serviceLists.get(type);
		if (list != null)
			return list;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = DefaultLookup.class.getClassLoader();
		list = new ArrayList<>();
		for (ServiceLoader.Provider<?> p : ServiceLoader.load(type, loader).stream().toList()) {
			Object service = made.get(p.type());
			if (service == null) {
				// made outside the map so that a service may use the lookup while being made
				Object object = p.get();
				service = made.putIfAbsent(p.type(), object);
				if (service == null)
					service = object;
			}
			list.add(service);
		}
		serviceLists.putIfAbsent(type, list);
		return serviceLists.get(type);
	}

	class DefaultResult<T> extends Result<T>
	{
		final Class<T> type;
		final List<LookupListener> listeners = new CopyOnWriteArrayList<>();

		DefaultResult(Class<T> type)
		{
			this.type = type;
		}

		@Override
		public Collection<? extends T> allInstances()
		{
			return find(type);
		}

		@Override
		public void addLookupListener(LookupListener listener)
		{
			listeners.add(listener);
			if (!results.contains(this))
				results.add(this);
		}
	}
}
