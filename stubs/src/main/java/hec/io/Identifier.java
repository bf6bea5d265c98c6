// Stand-in for the maker's I/O library class hec.io.Identifier: names a file by its path and
// hands out the file to read or write it.
package hec.io;

public class Identifier {

	private final String _path;

	public Identifier(String path) {
		if (path == null) {
			throw new IllegalArgumentException("path is null");
		}
		_path = path;
	}

	public String getPath() {
		return _path;
	}

	public HecFile getFile() {
		return new HecFile(_path);
	}
}
