// Stand-in for the maker's table library class hec.dataTable.HecDataTable: a table of data in its own scroll pane.
package hec.dataTable;

import java.util.TimeZone;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class HecDataTable extends JTable
{
	private final JScrollPane _scrollPane = new JScrollPane(this);
	boolean editable = true;

	public JScrollPane getScrollPane()
	{
		return _scrollPane;
	}

	/** Shows the times of a time-series model in the given zone. */
	public void setTimeZone(TimeZone timeZone)
	{
		if (getModel() instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel) getModel()).getTimeArray().setViewTimeZone(timeZone);
			repaint();
		}
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return editable && super.isCellEditable(row, column);
	}
}
