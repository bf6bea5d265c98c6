/*
 * Two paths share the per-key cache. readDssDataSets serves the synchronous actions on the
 * caller's thread. updatePlotIcons queues an IconUpdateTask on one daemon thread, and that task
 * ends in update, which reads DSS records through read and database names through an
 * IconTimeSeriesLoader, then hands the results to the plot icons and the listener through
 * invokeLater. Cache keys are "file:path" for DSS records and "db:" plus the series name for
 * database ones. Every access goes through cached and put, which lock the map.
 */
package hec.iconlocationset;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbPluginNotFoundException;
import hec.dssgui.DataReference;
import hec.heclib.dss.DssTextFile;
import hec.heclib.util.HecTime;
import hec.iconlocationset.cache.TimeSeriesCache;
import hec.iconlocationset.cache.TimeSeriesCacheException;
import hec.iconlocationset.map.IconTimeSeriesLoader;
import hec.iconlocationset.map.PlotIconBase;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TokenReplacer;
import hec.iconlocationset.model.TsDataSetName;
import hec.io.TimeSeriesContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import rma.services.ServiceLookup;

/**
 * Reads DSS records (and database series) for a time window: for the plot and export actions, and
 * in the background for the plot icons of icon nodes. What was read is kept, a TimeSeriesCache a
 * series, so a window read before is read again only when the update is forced.
 */
public class DssDataReader extends UpdateService
{
	private static final Logger LOGGER = Logger.getLogger(DssDataReader.class.getName());
	/**
	 * Set once by getDefault; because that method is synchronized, concurrent first calls end up
	 * with the same instance.
	 */
	private static DssDataReader instance;

	/**
	 * One daemon thread: updates run one at a time in submission order and do not keep the JVM
	 * alive.
	 */
	private final ExecutorService _updates = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Icon data updates");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, TimeSeriesCache> _cache = new HashMap<String, TimeSeriesCache>();

	/**
	 * The one in the lookup (the UpdateService), else one of its own.
	 */
	public static synchronized DssDataReader getDefault()
	{
		if (instance == null)
		{
			UpdateService service = UpdateService.getDefault();
			instance = service instanceof DssDataReader ? (DssDataReader) service : new DssDataReader();
		}
		return instance;
	}

	/**
	 * Reads each DataReference for the window "start;end" into out, adding the records read to
	 * status.failureCount as IconPlotDataDisplay does; a record that cannot be read sets
	 * status.error and its message.
	 */
	public void readDssDataSets(List references, String timeWindow, Vector out, ReportStatus status)
	{
		// The window is "start;end"; without a semicolon, the end is built from null.
		String[] window = timeWindow.split(";");
		HecTime start = new HecTime(window[0]);
		HecTime end = new HecTime(window.length > 1 ? window[1] : null);
		for (Object o : references)
		{
			DataReference ref = (DataReference) o;
			String message = "No record " + ref.getPath() + " in " + ref.getFilename();
			try
			{
				// Never forced, so a window read before comes from the cache.
				TimeSeriesContainer tsc = read(ref.getFilename(), ref.getPath(), start, end, false);
				if (tsc != null)
				{
					out.add(tsc);
					status.failureCount++;
					continue;
				}
			}
			catch (IOException e)
			{
				// The IOException's message replaces the no-record message, and both fall through
				// to the error lines below.
				message = "Cannot read " + ref.getPath() + ": " + e.getMessage();
			}
			status.error = true;
			status.text.append(message).append('\n');
		}
	}

	@Override
	public void updatePlotIcons(boolean activeOnly, boolean forceUpdate, IconLocationSet iconLocationSet,
			List<IconNode> nodes, TimeWindowProvider provider, UpdateServiceListener listener)
	{
		IconUpdateTask task = new IconUpdateTask(this, activeOnly, forceUpdate, nodes, provider, listener);
		// Caught here so that a failed update is logged as a warning and the exception ends inside
		// this task.
		_updates.execute(() -> {
			try
			{
				task.call();
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Icon data update failed", e);
			}
		});
	}

	/**
	 * Puts the data of each node's names (only its active ones when activeOnly) for the provider's
	 * time window in the node's plot icon, then tells the listener on the Swing thread. DSS names
	 * are read from their files, database names through an IconTimeSeriesLoader.
	 */
	static void update(DssDataReader owner, boolean activeOnly, boolean forceUpdate, List nodes,
			TimeWindowProvider provider, UpdateServiceListener listener)
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		provider.getTimeWindow(start, end);
		ReportStatus status = new ReportStatus();
		Vector criteria = new Vector();
		Vector icons = new Vector();
		TokenReplacer tokens = TokenReplacer.getDefault();
		// what was read for each plot icon, handed to it on the Swing thread
		Map<PlotIconBase, PlotIconBase> data = new LinkedHashMap<PlotIconBase, PlotIconBase>();
		for (Object o : nodes)
		{
			IconNode node = (IconNode) o;
			PlotIconBase icon = node.getPlotIcon();
			// An undefined start or end skips every node, and a node without a plot icon is
			// skipped too; the listener is still notified at the end.
			if (icon == null || !start.isDefined() || !end.isDefined())
			{
				continue;
			}
			// Data is gathered into a separate PlotIconBase rather than the live icon, because
			// this runs off the Swing thread; the live icon changes only in the invokeLater below.
			PlotIconBase read = new PlotIconBase();
			read.setDataSetNames(icon.getDataSetNames());
			data.put(icon, read);
			for (Object n : activeOnly ? node.getActiveDataNameList() : node.getAllValidDataNameList())
			{
				TsDataSetName name = (TsDataSetName) n;
				// Only names the plot icon shows are read: database names match by their database
				// name, and DSS names by path and file combined.
				if (!icon.getDataSetNames().contains(name.fromOracle() ? name.oracleName() : name.combinedPathAndFilename()))
				{
					continue;
				}
				if (name.fromOracle())
				{
					// A forced update skips the cache lookup, and through put it replaces the
					// cached series.
					TimeSeriesContainer tsc = forceUpdate ? null : owner.cached("db:" + name.oracleName(), start, end);
					if (tsc != null)
					{
						read.addData(tsc);
						continue;
					}
					// Uncached database names are batched as "name;start;end" and loaded together
					// after the loop; each plot icon is listed once for the loader.
					criteria.add(name.oracleName() + ";" + start.dateAndTime(104) + ";" + end.dateAndTime(104));
					if (!icons.contains(read))
					{
						icons.add(read);
					}
					continue;
				}
				String file = tokens.replaceFilenameTokens(name.filename());
				// A pathname with tokens may expand to several paths, each counted as an item and
				// read on its own.
				for (String path : tokens.replaceDssPathTokens(name.pathname()))
				{
					status.itemCount++;
					try
					{
						TimeSeriesContainer tsc = owner.read(file, path, start, end, forceUpdate);
						if (tsc != null)
						{
							read.addData(tsc);
							continue;
						}
						status.text.append("No record " + path + " in " + file + "\n");
					}
					catch (IOException e)
					{
						status.text.append(e.getMessage()).append('\n');
					}
					// Reached only when the record is missing or the read failed.
					status.failureCount++;
				}
			}
		}
		if (!criteria.isEmpty())
		{
			status.itemCount += criteria.size();
			Vector loaded = new Vector();
			try
			{
				// Reuses the factory already made for this connection, otherwise creates one.
				DbConnection connection = new DbConnection("db-dbi");
				DataAccessFactory factory = ConnectionFactory.getInstance(connection);
				if (factory == null)
				{
					factory = ConnectionFactory.newInstance(connection);
				}
				new IconTimeSeriesLoader(factory, criteria, icons, loaded, false,
						ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem(), status).run();
			}
			catch (DbPluginNotFoundException e)
			{
				status.text.append(e.getMessage()).append('\n');
			}
			// Failures are the batched criteria the loader returned nothing for: 5 requested and 3
			// loaded count 2.
			status.failureCount += criteria.size() - loaded.size();
			for (Object tsc : loaded)
			{
				// Cached under "db:" plus the series' full name, the same prefix the cache check
				// above uses.
				owner.put("db:" + ((TimeSeriesContainer) tsc).fullName, (TimeSeriesContainer) tsc, start, end, forceUpdate);
			}
		}
		if (status.failureCount > 0)
		{
			LOGGER.log(Level.INFO, status.text.toString());
		}
		// On the Swing thread, each live icon is cleared and given the window as its x limits,
		// then gets the data read, if any; a node that got nothing keeps an empty icon.
		SwingUtilities.invokeLater(() -> {
			for (Map.Entry<PlotIconBase, PlotIconBase> e : data.entrySet())
			{
				e.getKey().clearData();
				e.getKey().setXLimits(start.value(), end.value());
				if (e.getValue().getDataContainerList() != null)
				{
					e.getKey().setDataContainerList(e.getValue().getDataContainerList());
				}
			}
		});
		if (listener != null)
		{
			// Queued after the icon changes, so when the listener runs the icons are already
			// updated.
			SwingUtilities.invokeLater(new IconsUpdatedNotifier(owner, listener));
		}
	}

	/**
	 * The record of the pathname in the file for the window, from the cache unless forced; null
	 * when the file holds no such record.
	 */
	TimeSeriesContainer read(String file, String path, HecTime start, HecTime end, boolean force) throws IOException
	{
		// The key joins file and pathname, so the same path in two files is cached separately.
		String key = file + ":" + path;
		TimeSeriesContainer tsc = force ? null : cached(key, start, end);
		if (tsc == null)
		{
			// On a miss, reads only the window's span from the file; a missing record returns null
			// and is not cached.
			tsc = DssTextFile.read(file, path, start.dateAndTime(104), end.dateAndTime(104));
			if (tsc != null)
			{
				put(key, tsc, start, end, force);
			}
		}
		return tsc;
	}

	TimeSeriesContainer cached(String key, HecTime start, HecTime end)
	{
		synchronized (_cache)
		{
			TimeSeriesCache cache = _cache.get(key);
			try
			{
				// A cache exception counts as a miss, so the caller reads the record again.
				return cache == null ? null : cache.get(start.value(), end.value());
			}
			catch (TimeSeriesCacheException e)
			{
				return null;
			}
		}
	}

	/**
	 * Keeps the series read for the window; a forced read replaces what was kept.
	 */
	void put(String key, TimeSeriesContainer tsc, HecTime start, HecTime end, boolean force)
	{
		synchronized (_cache)
		{
			// A forced read starts a fresh TimeSeriesCache for the key, dropping what other
			// windows had kept; otherwise the series is added to the existing cache.
			if (force || !_cache.containsKey(key))
			{
				_cache.put(key, new TimeSeriesCache());
			}
			_cache.get(key).put(tsc, start.value(), end.value());
		}
	}
}
