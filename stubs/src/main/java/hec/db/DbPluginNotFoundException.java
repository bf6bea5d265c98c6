// Stand-in for the maker's time-series database library class hec.db.DbPluginNotFoundException: no database is configured.
package hec.db;

public class DbPluginNotFoundException extends DbException
{
	public DbPluginNotFoundException(String message)
	{
		super(message);
	}
}
