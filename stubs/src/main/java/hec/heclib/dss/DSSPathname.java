// Stand-in for the maker's DSS class hec.heclib.dss.DSSPathname: a "/A/B/C/D/E/F/" pathname and
// its six parts. A name without '/' is read as a database name with '.' between the parts
// ("Dam1.Flow.Inst.1Hour.0.rev"); _delimiter tells which.
package hec.heclib.dss;

import java.io.Serializable;

public class DSSPathname implements Serializable
{
	public String _delimiter = "/";
	protected String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	public DSSPathname(String pathname)
	{
		setPathname(pathname);
	}

	/**
	 * Splits the name into its parts; returns 0, or -1 when a '/' name has not the seven slashes
	 * of six parts (the parts are then read as far as they go).
	 */
	public int setPathname(String pathname)
	{
		_parts = new String[] {"", "", "", "", "", ""};
		String s = pathname == null ? "" : pathname.trim();
		if (s.indexOf('/') < 0 && s.length() > 0) {
			_delimiter = ".";
			String[] t = s.split("\\.", 6);
			for (int i = 0; i < t.length; i++)
				_parts[i] = t[i];
			return 0;
		}
		_delimiter = "/";
		if (s.startsWith("/"))
			s = s.substring(1);
		if (s.endsWith("/"))
			s = s.substring(0, s.length() - 1);
		String[] t = s.split("/", -1);
		for (int i = 0; i < t.length && i < 6; i++)
			_parts[i] = t[i];
		return t.length == 6 ? 0 : -1;
	}

	public String pathname()
	{
		if (".".equals(_delimiter))
			return String.join(".", _parts);
		return "/" + String.join("/", _parts) + "/";
	}

	public String getPathname()
	{
		return pathname();
	}

	public String getPart(int index)
	{
		return _parts[index];
	}

	public void setPart(int index, String part)
	{
		_parts[index] = part == null ? "" : part.trim();
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }

	public void setBPart(String part) { setPart(1, part); }
	public void setDPart(String part) { setPart(3, part); }
	public void setFPart(String part) { setPart(5, part); }

	@Override
	public String toString()
	{
		return pathname();
	}
}
