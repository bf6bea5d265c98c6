// Stand-in for the maker's map library class hec.map.MapObject: something opened on the map (its data),
// drawn by the glyph that MapGlyphFactory makes for it.
package hec.map;

import java.io.File;
import java.io.IOException;

public class MapObject {

	private final MapIdentifier _identifier;
	private WorldRect _extent = new WorldRect();

	public MapObject(MapIdentifier identifier) {
		_identifier = identifier;
	}

	/**
	 * The file name of the identifier; subclasses name themselves.
	 */
	public String getName() {
		return new File(_identifier.getPath()).getName();
	}

	/**
	 * The map panel zooms to the extent of the first object opened.
	 */
	public WorldRect getExtent() {
		return _extent;
	}

	public void setExtent(WorldRect extent) {
		_extent = extent;
	}

	/**
	 * Called by MapPanel.addMapObject before the glyph is made.
	 */
	public void load() throws IOException {
	}

	public void unload() {
	}
}
