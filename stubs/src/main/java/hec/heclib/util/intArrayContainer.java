// Stand-in for the maker's utility class hec.heclib.util.intArrayContainer: an int array with its
// length.
package hec.heclib.util;

public class intArrayContainer
{
	public int[] array;
	public int length;

	public intArrayContainer(int[] array)
	{
		this.array = array;
		length = array == null ? 0 : array.length;
	}
}
