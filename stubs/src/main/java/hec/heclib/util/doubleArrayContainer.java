// Stand-in for the maker's utility class hec.heclib.util.doubleArrayContainer: a double array
// with its length.
package hec.heclib.util;

public class doubleArrayContainer
{
	public double[] array;
	public int length;

	public doubleArrayContainer()
	{
		set(new double[0]);
	}

	public doubleArrayContainer(double[] array)
	{
		set(array);
	}

	public void set(double[] array)
	{
		this.array = array;
		length = array == null ? 0 : array.length;
	}

	/** Smallest value, or Double.MAX_VALUE when empty. */
	public double minimum()
	{
		double min = Double.MAX_VALUE;
		for (int i = 0; i < length; i++)
			min = Math.min(min, array[i]);
		return min;
	}

	/** Largest value, or -Double.MAX_VALUE when empty. */
	public double maximum()
	{
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < length; i++)
			max = Math.max(max, array[i]);
		return max;
	}
}
