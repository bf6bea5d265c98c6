/*
 * Extends the plot dialog so that each constructor adds a hidden time zone component to the plot
 * panel's parent container, and so that tabulation builds an IconDataTableFrame from the plotted
 * objects. tabulate sets the view time zone from the display service and has superTabulate build
 * the table without showing it. It then applies the same zone and title to the table and registers
 * this dialog as the model's plot provider. getPlotDialog creates a new dialog of this class from
 * the given data.
 */
package hec.iconlocationset.ui;

import hec.dataTable.HecDataTableFrame;
import hec.dataTable.PlotProvider;
import hec.dataTable.TimeSeriesDataModel;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

import rma.services.ServiceLookup;

/**
 * PlotDialog to display timeseries data created by the DisplayOracleTS class.
 * Calls the G2dDialog class and creates the plot.
 */
public class IconPlotDialog extends G2dDialog implements PlotProvider {

	/**
	 * constructor
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 * @param v
	 */
	public IconPlotDialog(Frame parent, String title, boolean modal, Vector v) {
		super(parent, title, modal, v);
		G2dTimeZoneComponent timeZoneComponent = new G2dTimeZoneComponent(this);
		timeZoneComponent.setVisible(false);
		// "Last" is the layout constraint passed to the parent container; BorderLayout reads it as
		// its page-end position.
		getPlotpanel().getParent().add(timeZoneComponent, "Last");
	}

	
	/**
	 * constructor
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 */
	public IconPlotDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		G2dTimeZoneComponent timeZoneComponent = new G2dTimeZoneComponent(this);
		timeZoneComponent.setVisible(false);
		getPlotpanel().getParent().add(timeZoneComponent, "Last");
	}

	/**
	 * constructor
	 * 
	 * @param parent
	 * @param title
	 * @param modal
	 * @param dataSets
	 * @param pnlProp
	 */
	public IconPlotDialog(Frame parent, String title, boolean modal,
			Vector dataSets, G2dPanelProp pnlProp) {
		super(parent, title, modal, dataSets, pnlProp);
		G2dTimeZoneComponent timeZoneComponent = new G2dTimeZoneComponent(this);
		timeZoneComponent.setVisible(false);
		getPlotpanel().getParent().add(timeZoneComponent, "Last");
	}


	@Override
	public IconPlotDialog getPlotDialog(Frame parent, String title, boolean modal,
			Vector data) {
		IconPlotDialog plotDialog = null;
		final String timeZoneID = ServiceLookup.getTimeZoneDisplayService()
				.getTimeZone().getID();

		plotDialog = new IconPlotDialog(parent, title, modal, data);

		// The title is set only when the display service reports a zone ID; the ID itself is not
		// used afterwards.
		if (timeZoneID != null) {
			plotDialog.setPlotTitleText(title);
		}
		return plotDialog;
	}

	public HecDataTableFrame tabulate(boolean showFrame) {

		// Both calls are static, so the zone set here is not limited to this dialog's table.
		TimeSeriesDataModel.setGlobalViewTimeZone(null);
		TimeSeriesDataModel
				.setGlobalViewTimeZone(ServiceLookup.getTimeZoneDisplayService()
						.getTimeZone());

		HecDataTableFrame hec_data_table = null;

		// Builds the frame hidden so that it is shown only after its title and time zone are set
		// below.
		hec_data_table = superTabulate(false);
		if (hec_data_table == null) {
			return null;
		}
		hec_data_table.setTableTitleText(ServiceLookup
				.getTimeZoneDisplayService().getTimeZone().getID());
		hec_data_table.getTable().setTimeZone(ServiceLookup
				.getTimeZoneDisplayService().getTimeZone());
		hec_data_table.setVisible(showFrame);
		
		TableModel tbMdl = hec_data_table.getTable().getModel();
		
		// Only a TimeSeriesDataModel gets this dialog as its plot provider; any other model is
		// left unchanged.
		if ( tbMdl instanceof TimeSeriesDataModel ) {
			((TimeSeriesDataModel)tbMdl).setPlotProvider(this);
		}

		return hec_data_table;
	}
	
	/**
	 * Builds the data table frame for the plotted data.
	 * 
	 * @param showFrame whether to show the frame
	 * @return the table frame, or null if there is nothing to tabulate
	 */
	public HecDataTableFrame superTabulate(boolean showFrame) {
		
		List plotObjects = _gfxPanel.getPlotObjects();

		System.out.println("Plot objects vector length = "
				+ plotObjects.size());

			// Copies the panel's plot objects into a new list, so getTabulateObjects receives a
			// copy rather than the panel's own list.
			List newObjects = new ArrayList();
			
			if (plotObjects != null && plotObjects.size() > 0 ) {
				newObjects.addAll(plotObjects);
			}
			
			newObjects = getTabulateObjects(newObjects);


			System.out.println("Plot objects vector length AFTER getTabulateObjects = "
					+ newObjects.size());

			// Returns null when nothing remains to tabulate, and tabulate passes that null on to
			// its caller.
			if( newObjects.isEmpty() ) return null;
			HecDataTableFrame hec_data_table = new IconDataTableFrame(this);
			int status = hec_data_table.setData(newObjects);
			System.out.println("Tabulate Status = " + status);
			// Editing is turned off and the frame shown only when setData returns 0; on any other
			// status the frame is still returned, but not locked or shown here.
			if (status == 0) {
				hec_data_table.allowEditing(false);
				if (showFrame) {
					hec_data_table.show();
				}
			}
			return hec_data_table;
	}

}
