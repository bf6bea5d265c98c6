// Stand-in for the maker's scripting class hec.script.ScriptInfo: a script's name, file and
// description.
package hec.script;

public class ScriptInfo
{
	protected String _name = "";
	protected String _path = "";
	protected String _description = "";

	public ScriptInfo()
	{
	}

	public ScriptInfo(String name, String path)
	{
		setName(name);
		setPath(path);
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path == null ? "" : path;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description == null ? "" : description;
	}
}
