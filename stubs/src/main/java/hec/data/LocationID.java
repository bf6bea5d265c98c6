// Stand-in for the maker's class hec.data.LocationID: a location name made of a base and an
// optional sub location ("Dam1-Tailwater").
package hec.data;

public class LocationID
{
	protected String _office = "";
	protected String _name = "";

	public LocationID()
	{
	}

	public LocationID(String name)
	{
		setName(name);
	}

	public LocationID(String office, String name)
	{
		_office = office == null ? "" : office;
		setName(name);
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name.trim();
	}

	public String getLocation()
	{
		return _name;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LocationID && ((LocationID) o)._name.equalsIgnoreCase(_name)
			&& ((LocationID) o)._office.equalsIgnoreCase(_office);
	}

	@Override
	public int hashCode()
	{
		return _name.toLowerCase().hashCode();
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
