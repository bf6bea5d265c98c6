// Stand-in for the maker's time-series database library class hec.db.DataAccessFactory: the access to one store.
package hec.db;

import java.io.File;

public class DataAccessFactory
{
	private final File _store;

	DataAccessFactory(File store)
	{
		_store = store;
	}

	File getStore()
	{
		return _store;
	}

	public TimeSeriesDao getTimeSeriesDao() throws DbException
	{
		if (!_store.exists())
		{
			throw new DbConnectionException("The time-series store " + _store + " does not exist");
		}
		return new TimeSeriesDao(_store);
	}
}
