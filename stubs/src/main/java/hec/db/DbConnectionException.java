// Stand-in for the maker's time-series database library class hec.db.DbConnectionException: the store cannot be reached.
package hec.db;

public class DbConnectionException extends DbException
{
	public DbConnectionException(String message)
	{
		super(message);
	}
}
