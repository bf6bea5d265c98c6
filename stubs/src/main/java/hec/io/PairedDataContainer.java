// Stand-in for the maker's data class hec.io.PairedDataContainer: x ordinates with one or more
// curves of y ordinates, and their parameters and units.
package hec.io;

public class PairedDataContainer extends DataContainer
{
	public double[] xOrdinates;
	public double[][] yOrdinates;
	public int numberOrdinates;
	public int numberCurves;
	public String xparameter;
	public String yparameter;
	public String xunits;
	public String yunits;
	public int xprecision = -1;
	public int yprecision = -1;
	public String[] labels;

	@Override
	public void clone(DataContainer target)
	{
		super.clone(target);
		if (!(target instanceof PairedDataContainer))
			return;
		PairedDataContainer p = (PairedDataContainer) target;
		p.xOrdinates = xOrdinates == null ? null : xOrdinates.clone();
		if (yOrdinates != null) {
			p.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++)
				p.yOrdinates[i] = yOrdinates[i] == null ? null : yOrdinates[i].clone();
		}
		else
			p.yOrdinates = null;
		p.numberOrdinates = numberOrdinates;
		p.numberCurves = numberCurves;
		p.xparameter = xparameter;
		p.yparameter = yparameter;
		p.xunits = xunits;
		p.yunits = yunits;
		p.xprecision = xprecision;
		p.yprecision = yprecision;
		p.labels = labels == null ? null : labels.clone();
	}
}
