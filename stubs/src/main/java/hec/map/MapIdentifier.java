// Stand-in for the maker's map library class hec.map.MapIdentifier: names the file a map object comes from.
package hec.map;

public class MapIdentifier {

	private final String _path;

	public MapIdentifier(String path) {
		_path = path;
	}

	public String getPath() {
		return _path;
	}
}
