// Stand-in for the maker's data class hec.io.DataContainer: the name, location and file of a data
// set read from a DSS file or database.
package hec.io;

public class DataContainer implements Cloneable
{
	public String fullName;
	public String location;
	public String fileName;
	public String watershed;
	public String version;
	public String description;

	/** Copies the fields of this container into target. */
	public void clone(DataContainer target)
	{
		target.fullName = fullName;
		target.location = location;
		target.fileName = fileName;
		target.watershed = watershed;
		target.version = version;
		target.description = description;
	}

	@Override
	public Object clone()
	{
		try {
			DataContainer c = getClass().getDeclaredConstructor().newInstance();
			clone(c);
			return c;
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
