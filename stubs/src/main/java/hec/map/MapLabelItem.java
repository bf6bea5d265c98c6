// Stand-in for the maker's map library class hec.map.MapLabelItem: the label positions a map label can take.
package hec.map;

public class MapLabelItem {

	/**
	 * A label position is an index into this array.
	 */
	public static final String[] POSITION_STRINGS = {"Right", "Left", "Above", "Below", "Center"};
}
