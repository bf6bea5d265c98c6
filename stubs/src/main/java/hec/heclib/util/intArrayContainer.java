// Stand-in for the maker's utility class hec.heclib.util.intArrayContainer: an int array with its
// length.
package hec.heclib.util;

public class intArrayContainer
{
	public int[] array;
	public int length;

	public intArrayContainer()
	{
		set(new int[0]);
	}

	public intArrayContainer(int[] array)
	{
		set(array);
	}

	public void set(int[] array)
	{
		this.array = array;
		length = array == null ? 0 : array.length;
	}

	/** Smallest value, or Integer.MAX_VALUE when empty. */
	public int minimum()
	{
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < length; i++)
			min = Math.min(min, array[i]);
		return min;
	}

	/** Largest value, or Integer.MIN_VALUE when empty. */
	public int maximum()
	{
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < length; i++)
			max = Math.max(max, array[i]);
		return max;
	}
}
