// Stand-in for the maker's plot library class hec.gfx2d.G2dDialog: a dialog whose G2dPanel plots the given data
// (containers or data sets), with a Tabulate command that shows the plotted series in a table.
package hec.gfx2d;

import hec.dataTable.HecDataTableFrame;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class G2dDialog extends JDialog
{
	protected G2dPanel _gfxPanel = new G2dPanel();

	public G2dDialog(Frame parent, String title, boolean modal)
	{
		this(parent, title, modal, null, null);
	}

	public G2dDialog(Frame parent, String title, boolean modal, Vector data)
	{
		this(parent, title, modal, data, null);
	}

	public G2dDialog(Frame parent, String title, boolean modal, Vector data, G2dPanelProp prop)
	{
		super(parent, title, modal);
		JPanel content = new JPanel(new BorderLayout());
		content.add(_gfxPanel, BorderLayout.CENTER);
		setContentPane(content);
		JMenu menu = new JMenu("File");
		JMenuItem tabulate = new JMenuItem("Tabulate");
		tabulate.addActionListener(e -> tabulate(true));
		menu.add(tabulate);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		if (data != null && !data.isEmpty())
		{
			Vector sets = new Vector();
			for (Object o : data)
			{
				sets.add(o instanceof TimeSeriesContainer ? new TimeSeriesDataSet((TimeSeriesContainer) o)
					: o instanceof PairedDataContainer ? new PairedDataSet((PairedDataContainer) o) : o);
			}
			DataTypeFactory.getFactory().reset();
			_gfxPanel.buildComponents(sets, DataTypeFactory.getFactory().getLineProperties(sets));
		}
		applyTemplate(prop);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(660, 480);
		setLocationRelativeTo(parent);
	}

	public G2dPanel getPlotpanel()
	{
		return _gfxPanel;
	}

	public void setPlotTitleText(String text)
	{
		_gfxPanel.setTitle(text);
	}

	public void setPlotTitleVisible(boolean visible)
	{
		_gfxPanel.titleVisible = visible;
		_gfxPanel.repaint();
	}

	/** Puts the template's title and line colours on the plot; null leaves the plot as it is. */
	public void applyTemplate(G2dPanelProp prop)
	{
		if (prop == null)
		{
			return;
		}
		if (prop.title != null)
		{
			setPlotTitleText(prop.title);
			setPlotTitleVisible(true);
		}
		for (int i = 0; i < prop.lineColors.size(); i++)
		{
			_gfxPanel.setLineColor(i, prop.lineColors.get(i));
		}
	}

	/** The data containers behind the given plot objects. */
	public List getTabulateObjects(List plotObjects)
	{
		List containers = new ArrayList();
		for (Object o : plotObjects)
		{
			if (o instanceof TimeSeriesDataSet)
			{
				containers.add(((TimeSeriesDataSet) o).container);
			}
			else if (o instanceof PairedDataSet)
			{
				containers.add(((PairedDataSet) o).container);
			}
		}
		return containers;
	}

	/** Shows the plotted series in a table frame; null when there is nothing to show. */
	public HecDataTableFrame tabulate(boolean showFrame)
	{
		HecDataTableFrame frame = new HecDataTableFrame(this);
		if (frame.setData(getTabulateObjects(_gfxPanel.getPlotObjects())) != 0)
		{
			frame.dispose();
			return null;
		}
		frame.setVisible(showFrame);
		return frame;
	}
}
