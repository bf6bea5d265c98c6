// Stand-in for the maker's class hec.data.LocationID: a location name made of a base and an
// optional sub location ("Dam1-Tailwater").
package hec.data;

public class LocationID
{
	protected final String _name;

	public LocationID(String name)
	{
		_name = name == null ? "" : name.trim();
	}

	public String getLocation()
	{
		return _name;
	}
}
