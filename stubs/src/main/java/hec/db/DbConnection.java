// Stand-in for the maker's time-series database library class hec.db.DbConnection: the named description of a
// connection. The local store keeps no sign-in, so the security settings are not used.
package hec.db;

public class DbConnection
{
	private final String _name;

	public DbConnection(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setShowSecurityLogin(boolean show)
	{
	}

	public void setSecurityClassName(String className)
	{
	}

	public void setSingleServerMode(boolean single)
	{
	}
}
