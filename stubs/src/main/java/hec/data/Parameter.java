// Stand-in for the maker's class hec.data.Parameter: a parameter name ("Flow-Res Out") and the id
// of its base parameter.
package hec.data;

public class Parameter
{
	static final String[] BASE = {"Flow", "Stage", "Elev", "Precip", "Temp", "Stor", "Volume",
		"Depth", "Speed", "Area", "Count", "Evap", "Energy", "Power", "%", "Code"};

	protected final String _name;

	/** Throws for a null or blank name. */
	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		if (name == null || name.trim().length() == 0)
			throw new DataSetIllegalArgumentException("Empty parameter name");
		_name = name.trim();
	}

	/**
	 * 1-based id of the base parameter (the text before the first '-', any case), or
	 * Integer.MIN_VALUE for an unknown one.
	 */
	public int getParameterId()
	{
		int dash = _name.indexOf('-');
		String base = dash > 0 ? _name.substring(0, dash) : _name;
		for (int i = 0; i < BASE.length; i++) {
			if (BASE[i].equalsIgnoreCase(base))
				return i + 1;
		}
		return Integer.MIN_VALUE;
	}
}
