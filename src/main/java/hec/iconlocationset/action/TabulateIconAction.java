/*
 * actionPerformed uses the base class's getDataSetNameList to split the node's data names into DSS
 * and database ones. It reads the DSS ones through DssDataReader and converts their units;
 * findOracleIconData then adds database series already at hand and lists the rest as missing. With
 * nothing missing the table is shown at once; otherwise a DataTableDisplay loads the missing
 * series and a TableReturnsWaiter thread waits for it.
 */
package hec.iconlocationset.action;

import hec.dataTable.TimeSeriesDataModel;
import hec.db.DataAccessFactory;
import hec.heclib.dss.HecDataConversion;
import hec.iconlocationset.DssDataReader;
import hec.iconlocationset.ReportStatus;
import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.ui.DataTableDisplay;
import hec.iconlocationset.ui.IconDataTableFrame;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.services.ServiceLookup;

/**
 * Tabulates the data of the selected icons (active or all): DSS series in an IconDataTableFrame,
 * database names through a DataTableDisplay.
 */
public class TabulateIconAction extends AbstractPlotIconAction {

	public TabulateIconAction(IconLocationSet iconset, IconNode node, TimeWindowProvider provider, boolean justActive) {
		super(iconset, node, provider, justActive);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (mIconNode == null) {
			return;
		}
		List dssNames = new ArrayList();
		List oracleNames = new ArrayList();
		ReportStatus status = new ReportStatus();
		int units = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
		// The table shows times in the display time zone, set globally before any data is read.
		TimeSeriesDataModel.setGlobalViewTimeZone(ServiceLookup.getTimeZoneDisplayService().getTimeZone());
		setIconActive();
		getDataSetNameList(mJustActive, dssNames, oracleNames, status);
		Vector data = new Vector();
		// An error while listing names skips the DSS read, and the dialog below reports it.
		if (!status.error && !dssNames.isEmpty()) {
			DssDataReader.getDefault().readDssDataSets(dssNames, getTimeWindowString(), data, status);
			HecDataConversion.convertUnits(data, units);
		}
		Vector missing = new Vector();
		findOracleIconData(oracleNames, missing, data);
		// A database connection is sought only when some database data is still missing.
		DataAccessFactory das = missing.isEmpty() ? null : getDataAccessFactory();
		if (!missing.isEmpty() && das == null) {
			status.text.append("No database connection");
			status.error = true;
		}
		// Any error, whether from listing, reading or the connection, shows the collected messages
		// and no table.
		if (status.error) {
			JOptionPane.showMessageDialog(getJFrame(), status.text.toString(), "", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (das == null) {
			IconDataTableFrame frame = new IconDataTableFrame(getJFrame());
			// The table is shown only when setData returns 0.
			if (frame.setData(data) == 0) {
				frame.allowEditing(false);
				frame.setTableTitleText(ServiceLookup.getTimeZoneDisplayService().getTimeZone().getID());
				frame.setVisible(true);
			}
			return;
		}
		DataTableDisplay display = new DataTableDisplay(getJFrame(), das, missing, data, units, false, status);
		display.setTimeZone(ServiceLookup.getTimeZoneDisplayService().getTimeZone());
		display.start();
		// waitForReturns blocks, so it runs on a new thread instead of the Swing thread.
		new Thread(new TableReturnsWaiter(this, display)).start();
	}
}
