// Stand-in for the maker's data class hec.io.DataContainer: the name, location and file of a data
// set read from a DSS file or database.
package hec.io;

public class DataContainer
{
	public String fullName;
	public String location;
	public String fileName;

	/** Copies the fields of this container into target. */
	public void clone(DataContainer target)
	{
		target.fullName = fullName;
		target.location = location;
		target.fileName = fileName;
	}
}
