// Stand-in for the maker's DSS class hec.heclib.dss.DSSPathAndFilename: a pathname together with
// the DSS file it is in, written "file.dss:/A/B/C/D/E/F/".
package hec.heclib.dss;

import java.io.File;

public class DSSPathAndFilename extends DSSPathname
{
	protected String _filename = "";

	public DSSPathAndFilename()
	{
	}

	/** A combined "file:pathname" name, or a pathname alone. */
	public DSSPathAndFilename(String combinedName)
	{
		split(combinedName);
	}

	/**
	 * Sets the pathname; a combined "file:pathname" name also sets the file name, a pathname alone
	 * keeps it.
	 */
	@Override
	public int setPathname(String name)
	{
		return split(name);
	}

	/**
	 * The pathname is the tail from the seventh '/' counted back from a closing '/'; what comes
	 * before it, less the ':' between, is the file name. Without such a tail the whole text is the
	 * pathname.
	 */
	int split(String name)
	{
		String s = name == null ? "" : name.trim();
		int start = -1;
		if (s.endsWith("/")) {
			int pos = s.length() - 1, count = 1;
			while (count < 7 && pos > 0) {
				pos = s.lastIndexOf('/', pos - 1);
				if (pos < 0)
					break;
				count++;
			}
			if (count == 7)
				start = pos;
		}
		if (start <= 0)
			return super.setPathname(s);
		String file = s.substring(0, start);
		if (file.endsWith(":"))
			file = file.substring(0, file.length() - 1);
		setFilename(file);
		return super.setPathname(s.substring(start));
	}

	public void setFilename(String filename)
	{
		_filename = filename == null ? "" : filename.trim();
	}

	public String filename()
	{
		return _filename;
	}

	public boolean isFilenameGiven()
	{
		return _filename.length() > 0;
	}

	/** "file:pathname", or the pathname alone when no file is given. */
	public String combinedPathAndFilename()
	{
		return isFilenameGiven() ? _filename + ":" + pathname() : pathname();
	}

	/**
	 * Same pathname (any case) and, when both name a file, the same file (any case, either
	 * separator).
	 */
	public boolean isSameName(String combinedName)
	{
		DSSPathAndFilename other = new DSSPathAndFilename(combinedName);
		if (!pathname().equalsIgnoreCase(other.pathname()))
			return false;
		if (!isFilenameGiven() || !other.isFilenameGiven())
			return true;
		return normal(_filename).equalsIgnoreCase(normal(other._filename));
	}

	static String normal(String filename)
	{
		return new File(filename.replace('\\', '/')).getAbsoluteFile().toPath().normalize().toString();
	}

	@Override
	public String toString()
	{
		return combinedPathAndFilename();
	}
}
