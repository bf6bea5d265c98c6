// Stand-in for the maker's utility class hec.heclib.util.doubleArrayContainer: a double array.
package hec.heclib.util;

public class doubleArrayContainer
{
	public double[] array;

	public doubleArrayContainer(double[] array)
	{
		this.array = array;
	}

	/** Smallest value that is not missing (HecDouble.UNDEFINED), or Double.MAX_VALUE when there is none. */
	public double minimum()
	{
		double min = Double.MAX_VALUE;
		for (int i = 0; array != null && i < array.length; i++)
			if (array[i] != HecDouble.UNDEFINED)
				min = Math.min(min, array[i]);
		return min;
	}

	/** Largest value that is not missing (HecDouble.UNDEFINED), or -Double.MAX_VALUE when there is none. */
	public double maximum()
	{
		double max = -Double.MAX_VALUE;
		for (int i = 0; array != null && i < array.length; i++)
			if (array[i] != HecDouble.UNDEFINED)
				max = Math.max(max, array[i]);
		return max;
	}
}
