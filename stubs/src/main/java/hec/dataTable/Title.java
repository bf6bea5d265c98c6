// Stand-in for the maker's table library class hec.dataTable.Title: the title line above a data table, drawn once
// it is switched on.
package hec.dataTable;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Title extends JLabel
{
	public Title()
	{
		super("", SwingConstants.CENTER);
		setVisible(false);
	}

	public void setDrawTitleOn()
	{
		setVisible(true);
	}
}
