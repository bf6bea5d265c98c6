// Stand-in for the maker's data class hec.io.PairedDataContainer: x ordinates with one or more
// curves of y ordinates, and their parameters.
package hec.io;

public class PairedDataContainer extends DataContainer
{
	public double[] xOrdinates;
	public double[][] yOrdinates;
	public String xparameter;
	public String yparameter;
	public int xprecision = -1;
}
