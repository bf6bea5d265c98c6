// Stand-in for the maker's table library class hec.dataTable.HecDataTableFrame: a frame showing data containers in
// a HecDataTable under a title line, with a Plot command when the model has a plot provider.
package hec.dataTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.table.TableColumn;

public class HecDataTableFrame extends JFrame
{
	private final HecDataTable _table = new HecDataTable();
	private final Title _title = new Title();

	/** @param parent the window the frame is placed by, or anything else for none */
	public HecDataTableFrame(Object parent)
	{
		super("Data Table");
		add(_title, BorderLayout.NORTH);
		add(_table.getScrollPane(), BorderLayout.CENTER);
		JMenu menu = new JMenu("File");
		JMenuItem plot = new JMenuItem("Plot");
		plot.addActionListener(e -> plot());
		menu.add(plot);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 450);
		setLocationRelativeTo(parent instanceof Component ? (Component) parent : null);
	}

	/** Puts the time series among the objects into the table: 0 when there are some to show, -1 when none. */
	public int setData(List objects)
	{
		TimeSeriesDataModel model = new TimeSeriesDataModel(objects);
		if (model.getColumnCount() == 0)
		{
			return -1;
		}
		_table.setModel(model);
		setTitle(model.getSeries().get(0).location == null ? "Data Table" : model.getSeries().get(0).location);
		tableResized();
		return 0;
	}

	public void allowEditing(boolean allow)
	{
		_table.editable = allow;
	}

	public HecDataTable getTable()
	{
		return _table;
	}

	public void setTableTitleText(String text)
	{
		_title.setText(text);
		_title.setDrawTitleOn();
	}

	public Title getTableTitle()
	{
		return _title;
	}

	/** Fits the date/time column to its widest text and lays the table out again. */
	public void tableResized()
	{
		if (_table.getColumnCount() > 0)
		{
			TableColumn column = _table.getColumnModel().getColumn(0);
			int width = 80;
			for (int row = 0; row < _table.getRowCount(); row++)
			{
				width = Math.max(width, _table.prepareRenderer(_table.getCellRenderer(row, 0), row, 0).getPreferredSize().width + 8);
			}
			column.setPreferredWidth(width);
		}
		_table.revalidate();
		_table.repaint();
	}

	private void plot()
	{
		if (_table.getModel() instanceof TimeSeriesDataModel)
		{
			TimeSeriesDataModel model = (TimeSeriesDataModel) _table.getModel();
			if (model.plotProvider != null)
			{
				model.plotProvider.getPlotDialog(null, getTitle(), false, new Vector(model.getSeries())).setVisible(true);
			}
		}
	}
}
