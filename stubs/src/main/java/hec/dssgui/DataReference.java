// Stand-in for the maker's DSS browser class hec.dssgui.DataReference: a pathname in a DSS file.
package hec.dssgui;

public class DataReference
{
	private final String _path;
	private final String _filename;

	public DataReference(String path, String filename)
	{
		_path = path;
		_filename = filename;
	}

	public String getPath()
	{
		return _path;
	}

	public String pathname()
	{
		return _path;
	}

	public String getFilename()
	{
		return _filename;
	}
}
