// Stand-in for the maker's time-series database library class hec.db.DisplayOracleTS: a thread that reads the
// series named by "name;start;end" entries from a data access factory, collects them, gathers the read errors
// and hands everything to displayData.
package hec.db;

import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import java.lang.reflect.InvocationTargetException;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.SwingUtilities;

public abstract class DisplayOracleTS extends Thread
{
	protected volatile boolean _canceled = false;
	private final DataAccessFactory _factory;
	private final Vector _infos;
	private final Vector _times;
	private final int _unitsSystem;
	private TimeZone _timeZone;

	/**
	 * @param infos the "name;start;end" entries to read
	 * @param times receives the series read (it may already hold others)
	 * @param unitsSystem the display units system the series are converted to (1 English, 2 SI, else none)
	 */
	public DisplayOracleTS(DataAccessFactory factory, Vector infos, Vector times, int unitsSystem)
	{
		_factory = factory;
		_infos = infos;
		_times = times;
		_unitsSystem = unitsSystem;
	}

	/** The zone the stored times are read in; null leaves the series without a zone. */
	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}

	@Override
	public void run()
	{
		Vector messages = new Vector();
		try
		{
			TimeSeriesDao dao = _factory.getTimeSeriesDao();
			for (int i = 0; i < _infos.size() && !_canceled; i++)
			{
				String[] entry = String.valueOf(_infos.get(i)).split(";");
				if (entry.length != 3)
				{
					messages.add("Not a \"name;start;end\" entry: " + _infos.get(i));
					continue;
				}
				try
				{
					TimeSeriesContainer tsc = dao.read(entry[0].trim(), entry[1].trim(), entry[2].trim());
					if (_timeZone != null)
					{
						tsc.timeZoneID = _timeZone.getID();
						tsc.timeZoneRawOffset = _timeZone.getRawOffset();
					}
					HecDataConversion.convertUnits(tsc, _unitsSystem);
					addContainerToVector(tsc);
				}
				catch (DbException e)
				{
					messages.add(e.getMessage());
				}
			}
		}
		catch (DbException e)
		{
			messages.add("Error connecting to database " + e.getMessage());
		}
		if (!messages.isEmpty())
		{
			showErrors(getErrors(messages));
		}
		Runnable display = () -> displayData(_infos, _times);
		if (SwingUtilities.isEventDispatchThread())
		{
			display.run();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(display);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			throw new IllegalStateException(e.getCause());
		}
	}

	protected void addContainerToVector(TimeSeriesContainer tsc)
	{
		synchronized (_times)
		{
			_times.add(tsc);
		}
	}

	/** The messages, one a line. */
	public String getErrors(Vector messages)
	{
		StringBuilder text = new StringBuilder();
		for (Object message : messages)
		{
			text.append(message).append('\n');
		}
		return text.toString();
	}

	public void showErrors(String text)
	{
		System.out.println(text);
	}

	public abstract void displayData(Vector infos, Vector times);

	/** Blocks until the series are read and displayed. */
	public void waitForReturns() throws InterruptedException
	{
		join();
	}
}
