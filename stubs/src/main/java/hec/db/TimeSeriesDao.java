// Stand-in for the maker's time-series database access object: reads a named series of the local store within a
// time window. The store is one record file or a folder of them, in the text format of hec.heclib.dss.DssTextFile.
package hec.db;

import hec.heclib.dss.DssTextFile;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class TimeSeriesDao
{
	private final File _store;

	TimeSeriesDao(File store)
	{
		_store = store;
	}

	public TimeSeriesContainer read(String name, String startTime, String endTime) throws DbException
	{
		File[] files = _store.isDirectory() ? _store.listFiles(File::isFile) : new File[] {_store};
		if (files == null)
		{
			throw new DbConnectionException("Cannot list the time-series store " + _store);
		}
		Arrays.sort(files);
		for (File file : files)
		{
			try
			{
				TimeSeriesContainer tsc = DssTextFile.read(file.getPath(), name, startTime, endTime);
				if (tsc != null)
				{
					return tsc;
				}
			}
			catch (IOException e)
			{
				throw new DbConnectionException("Cannot read " + file + ": " + e.getMessage());
			}
		}
		throw new DbException("No time series named " + name + " in the store " + _store);
	}
}
