package hec.iconlocationset.action;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.message.MessageTaker;

import hec.dataTable.TimeSeriesDataModel;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;
import hec.heclib.dss.HecDataConversion;
import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.DssDataReader;
import hec.iconlocationset.ReportStatus;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.ui.IconPlotDialog;
import hec.iconlocationset.ui.IconPlotDataDisplay;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import rma.services.ServiceLookup;

public class PlotIconAction extends AbstractPlotIconAction {
	private static final Logger LOGGER = Logger.getLogger(PlotIconAction.class.getName());
	private G2dDialog _g2d;

	public PlotIconAction(IconLocationSet iconset, IconNode node, TimeWindowProvider provider, boolean justActive) {
		super(iconset,node,provider,justActive);
		if (justActive){
			putValue(javax.swing.Action.NAME, ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("PlotIconAction.label"));
		} else {
			putValue(javax.swing.Action.NAME, ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("PlotAllIconAction.label"));
		}
	}

	public G2dPanelProp loadPlotProperties(String uri) {

		RmaFile pathRmaFile = null;
		G2dPanelProp plotProp = new G2dPanelProp();
		// A null path yields null rather than an empty property set.
		if (uri == null) {
			return null;
		}
		pathRmaFile = FileManagerImpl.getFileManager().getFile(uri);
		BufferedReader bufferedReader = pathRmaFile.getBufferedReader();
		plotProp.readProperties(bufferedReader);
		try {
			// A close failure is only printed; the properties already read are still returned.
			bufferedReader.close();
		} catch (Exception e) {
			System.out.println("Error Closing Properties Template");
			System.out.println(e.getMessage());
		}
		return plotProp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (mIconNode == null) {
			return;
		}
		Vector dssDataSets = new Vector();
		Vector oracleDataSets = new Vector();
		ReportStatus errs = new ReportStatus();
		TimeSeriesDataModel.setGlobalViewTimeZone(null);
		TimeSeriesDataModel.setGlobalViewTimeZone(ServiceLookup
				.getTimeZoneDisplayService().getTimeZone());
		setIconActive();
		getDataSetNameList(mJustActive, dssDataSets, oracleDataSets, errs);
		// If collecting data set names flagged an error, a warning is shown and nothing is
		// plotted.
		if (errs.error) {
			JOptionPane.showMessageDialog(getJFrame(), errs.text.toString(), "",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		String title = getPlotName();
		if (title == null) {
			title = "";
		}
		String custprop = getPlotPropertiesPath();
		System.out.println("Loading Properties: " + custprop);
		_g2d = plot(dssDataSets, oracleDataSets, title, true,
				loadPlotProperties(custprop), null, errs);
		// An error that stopped the plot is shown as the one above is.
		if (errs.error) {
			JOptionPane.showMessageDialog(getJFrame(), errs.text.toString(), "",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	protected G2dDialog plot(List dssRecords, List oracleRecords,
			String dialogTitle, boolean showDssDialog, G2dPanelProp prop,
			String profileTimeWindow, ReportStatus status) 
	{
		G2dDialog g2d = null;

		if (oracleRecords.isEmpty()) {
			IconPlotDialog d = plot(dssRecords, dialogTitle, showDssDialog, prop, status);
			// The empty-list case of the DSS overload sets status.failureCount to -1, so its message is logged
			// here unless status.itemCount is also -1.
			if (!status.error && status.failureCount != 0) {
				if (status.failureCount != status.itemCount && !status.text.toString().isEmpty()) {
					LOGGER.log(Level.INFO, status.text.toString());
				}
			} else if (status.error) {
				showErrors(status.text.toString());
			} else if (status.itemCount > 0) {
				status.text
						.append("The List of Data Records to read for the "
								+ mIconNode.getName().toString()
								+ " cannot be read. Check data set source path.");
				Logger.getLogger(PlotIconAction.class.getName()).log(Level.INFO,
						status.text.toString());
			}
			g2d = d;

		} else {
			// A caller-supplied window takes precedence over the provider's. If both are null, the
			// plot is abandoned and the flag is set.
			if (profileTimeWindow == null) {
				profileTimeWindow = getTimeWindowString();
			}
			if (profileTimeWindow == null) {
				status.text.append("No Time Window Set");
				status.error = true;
				return null;
			}
			Vector containers = new Vector();
			// In the mixed case, DSS records are read into containers, which are then passed to the IconPlotDataDisplay
			// constructor.
			if (dssRecords.size() > 0) {
				DssDataReader.getDefault().readDssDataSets(
						dssRecords, profileTimeWindow, containers, status);
				if (status.error) {
					return null;
				}
			}
			Vector oracleDataSets = new Vector();
			findOracleIconData(oracleRecords, oracleDataSets, containers);
			DataAccessFactory das = getDataAccessFactory();
			// With no factory, null is returned without any message or flag.
			if (das == null) {
				return g2d;
			}
			try {
				// Called only to test the connection; the result is discarded. Both exception
				// types append the same message and set the flag.
				das.getTimeSeriesDao();
			} catch (DbConnectionException e) {
				status.text.append("Error connecting to database ").append(
						e.getMessage());
				status.error = true;
				return null;
			} catch (DbException e) {
				status.text.append("Error connecting to database ").append(
						e.getMessage());
				status.error = true;
				return null;
			}
			JFrame jf = getJFrame();
			// The icon set's message taker becomes the parent frame when it is a JFrame.
			if (mIconLocationSet != null) {
				MessageTaker mt = mIconLocationSet.getMessageTaker();
				if (mt instanceof JFrame) {
					jf = (JFrame) mt;
				}
			}

			IconPlotDataDisplay pt = new IconPlotDataDisplay(jf, das,
					oracleDataSets, containers, ServiceLookup
							.getUnitsDisplayService().getDisplayUnitsSystem(),
					status, prop);
			pt.setTimeZone(ServiceLookup.getTimeZoneDisplayService()
					.getTimeZone());
			// The dialog is fetched before pt and the runner thread start, so it is returned while
			// both may still be running.
			IconPlotDialog ppd = pt.getPlotDialog();
			pt.setPlotTitle(ServiceLookup.getTimeZoneDisplayService()
					.getTimeZone().getID());
			Runnable runner = new ReturnsWaiter(this, pt);
			pt.start();
			new Thread(runner).start();
			g2d = ppd;
		}
		return g2d;
	}

	/**
	 * Retrieves dss data set records from the list of dssRecords and shows the
	 * records in a dss graphics display.
	 * 
	 * @param dssRecords
	 *            the list of dss records
	 * @param dialogTitle
	 *            the dialog title to display in the graphics
	 * @param showDssDialog
	 *            if true, the dialog is made visible once it is created.
	 * @param prop
	 *            the G2d properties used to initialize the plot. This can be
	 *            null.
	 * @param status
	 *            collects error messages and status for the read
	 * 
	 * @return a g2d dialog display of the records plotted in the dss g2d plot.
	 */
	protected IconPlotDialog plot(List dssRecords, String dialogTitle,
			boolean showDssDialog, G2dPanelProp prop, ReportStatus status) {
		IconPlotDialog g2d = null;
		String timeWindow = getTimeWindowString();
		if (timeWindow == null) {
			status.text.append("No Time Window Set");
			status.error = true;
			return null;
		}
		if (prop == null) {
			prop = loadPlotProperties(getPlotPropertiesPath());
		}
		Vector tsList = new Vector();
		if (dssRecords.size() > 0) {
			DssDataReader.getDefault().readDssDataSets(
					dssRecords, timeWindow, tsList, status);
			if (status.error) {
				return null;
			}
			// filter out empty dss records so they don't show
			// up in the dialog selection view
			Vector nonEmptyValues = new Vector();
			// Keeps every entry that is not a TimeSeriesContainer, and every container with at
			// least one time. If nothing is kept, no dialog is built and null is returned without
			// setting status.error.
			for (Object obj : tsList) {
				if (obj instanceof TimeSeriesContainer) {
					TimeSeriesContainer tc = (TimeSeriesContainer) obj;
					if (tc.times.length > 0) {
						nonEmptyValues.add(obj);
					}
				} else {
					nonEmptyValues.add(obj);
				}
			}

			if (!nonEmptyValues.isEmpty()) {
				tsList = nonEmptyValues;
				// Units are converted to the display system on the kept list before the dialog is
				// built.
				HecDataConversion.convertUnits(tsList, ServiceLookup
						.getUnitsDisplayService().getDisplayUnitsSystem());
				g2d = new IconPlotDialog(getJFrame(), dialogTitle,
						false, tsList, prop);
				g2d.setPlotTitleText(ServiceLookup.getTimeZoneDisplayService().getTimeZone().getID());
				g2d.setPlotTitleVisible(true);

				if (showDssDialog) {
					g2d.setVisible(true);
					ServiceLookup.getUnitsDisplayService().removeContainer(
							g2d);
				}
			}
		} else {
			String name = "";
			if (mIconNode != null) {
				name = " for " + mIconNode.getName();
				// status.failureCount is set to -1 only when a node exists. The message replaces any text
				// already held in status.text.
				status.failureCount = -1;
			}
			status.text = new StringBuffer("The List of DSS Records to read" + name
					+ " is empty.");
		}
		return g2d;
	}
}
