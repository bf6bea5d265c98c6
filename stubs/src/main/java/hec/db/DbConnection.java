// Stand-in for the maker's time-series database library class hec.db.DbConnection: the named description of a
// connection. The local store keeps no sign-in, so the security settings are only held.
package hec.db;

public class DbConnection
{
	private final String _name;
	private boolean _showSecurityLogin;
	private String _securityClassName;
	private boolean _singleServerMode;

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
		_showSecurityLogin = show;
	}

	public void setSecurityClassName(String className)
	{
		_securityClassName = className;
	}

	public void setSingleServerMode(boolean single)
	{
		_singleServerMode = single;
	}
}
