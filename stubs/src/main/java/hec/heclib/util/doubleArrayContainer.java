// Stand-in for the maker's utility class hec.heclib.util.doubleArrayContainer: a double array.
package hec.heclib.util;

public class doubleArrayContainer
{
	public double[] array;

	public doubleArrayContainer(double[] array)
	{
		this.array = array;
	}

	/** Smallest value, or Double.MAX_VALUE when empty. */
	public double minimum()
	{
		double min = Double.MAX_VALUE;
		for (int i = 0; array != null && i < array.length; i++)
			min = Math.min(min, array[i]);
		return min;
	}

	/** Largest value, or -Double.MAX_VALUE when empty. */
	public double maximum()
	{
		double max = -Double.MAX_VALUE;
		for (int i = 0; array != null && i < array.length; i++)
			max = Math.max(max, array[i]);
		return max;
	}
}
