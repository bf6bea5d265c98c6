// Stand-in for the maker's plot library class hec.gfx2d.PairedDataSet: paired data as a data set of a plot.
package hec.gfx2d;

import hec.io.PairedDataContainer;

public class PairedDataSet
{
	final PairedDataContainer container;

	public PairedDataSet(PairedDataContainer container)
	{
		this.container = container;
	}
}
