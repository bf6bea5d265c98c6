/*
 * Time zone hook for the data table frame: on a new zone it switches a time series table's view
 * zone, resizes the table and shows the zone ID as the table title. It reports no current zone.
 */
package hec.iconlocationset.ui;

import hec.dataTable.HecDataTable;
import hec.dataTable.TimeSeriesDataModel;
import hec.dataTable.Title;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import rma.services.tz.TimeZoneComponent;

class HecTableTimeZoneComponent extends Component implements TimeZoneComponent
{

	final IconDataTableFrame frame;

	HecTableTimeZoneComponent(IconDataTableFrame frame)
	{
		super();		
		this.frame = frame;
	}

	public void setTimeZone(TimeZone tz) 
	{
		HecDataTable hecDataTable = IconDataTableFrame.findTable(frame, frame);
		// When there is no table, or the model is not a TimeSeriesDataModel, the zone is ignored.
		if (hecDataTable == null)
			return;
		TableModel tm = hecDataTable.getModel();
		if (tm instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel)tm).getTimeArray().setViewTimeZone(tz);
			IconDataTableFrame.resizeTable(frame);
			Title currentTitle = frame.getTableTitle();
			frame.setTableTitleText(tz.getID());
			currentTitle.setText(tz.getID());
			currentTitle.setDrawTitleOn();
			frame.getTableTitle().invalidate();
			frame.getTableTitle().repaint();
			// Hands this component to InvalidateRepaintRunnable, which is queued to run on the
			// Swing event thread after the current event has finished.
			SwingUtilities.invokeLater(new InvalidateRepaintRunnable(HecTableTimeZoneComponent.this));
		}
	}

	public TimeZone getTimeZone() 
	{
		return null;
	}

}
