// Stand-in for the maker's map library interface hec.map.MapObjectInterface2: a map object that puts
// tools on the host's toolbar.
package hec.map;

public interface MapObjectInterface2 {

	/**
	 * The tools MapApplicationFrame.addMapObject puts on its toolbar; null for none.
	 */
	MapToolSet getMapTools();
}
