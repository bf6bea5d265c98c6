// Stand-in for the maker's time-series database library class hec.db.ConnectionFactory: hands out the data access
// factory of a connection. The database here is a local store of text records (see hec.heclib.dss.DssTextFile)
// named by the system property "hec.db.store": a folder of record files or one record file.
package hec.db;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ConnectionFactory
{
	public static final String STORE_PROPERTY = "hec.db.store";
	private static final Map<String, DataAccessFactory> FACTORIES = new HashMap<>();

	private ConnectionFactory()
	{
	}

	/** The factory made before for this connection and the store set now, or null. */
	public static synchronized DataAccessFactory getInstance(DbConnection connection) throws DbPluginNotFoundException
	{
		File store = configuredStore();
		DataAccessFactory factory = FACTORIES.get(connection.getName());
		return factory != null && factory.getStore().equals(store) ? factory : null;
	}

	public static synchronized DataAccessFactory newInstance(DbConnection connection) throws DbPluginNotFoundException
	{
		DataAccessFactory factory = new DataAccessFactory(configuredStore());
		FACTORIES.put(connection.getName(), factory);
		return factory;
	}

	private static File configuredStore() throws DbPluginNotFoundException
	{
		String path = System.getProperty(STORE_PROPERTY);
		if (path == null || path.isBlank())
		{
			throw new DbPluginNotFoundException("No time-series store is set; set the system property " + STORE_PROPERTY);
		}
		return new File(path.trim()).getAbsoluteFile();
	}
}
