// Stand-in for the maker's table library interface hec.dataTable.PlotProvider: what can make a plot dialog of data.
package hec.dataTable;

import hec.gfx2d.G2dDialog;

import java.awt.Frame;
import java.util.Vector;

public interface PlotProvider
{
	G2dDialog getPlotDialog(Frame parent, String title, boolean modal, Vector data);
}
