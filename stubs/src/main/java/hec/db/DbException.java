// Stand-in for the maker's time-series database library class hec.db.DbException: a failed database request.
package hec.db;

public class DbException extends Exception
{
	public DbException(String message)
	{
		super(message);
	}
}
