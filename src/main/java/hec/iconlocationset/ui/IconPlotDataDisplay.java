package hec.iconlocationset.ui;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.db.DataAccessFactory;
import hec.db.DisplayOracleTS;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.util.Unit;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.iconlocationset.ReportStatus;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import rma.services.ServiceLookup;

/**
 * Displays time series data read by DisplayOracleTS in a plot dialog.
 */
public class IconPlotDataDisplay extends DisplayOracleTS {
	JFrame frame = null;
	Vector objects = null;
	IconPlotDialog plotDialog = null;
	ReportStatus status;
	G2dPanelProp panelProp = null;
	private String plotTitle;

	/**
	 * Constructor
	 * 
	 * @param frame
	 *            javax.swing.JFrame
	 * @param conn
	 *            the data access factory
	 * @param infos
	 *            java.util.Vector
	 * @param times
	 *            java.util.Vector
	 * @param option
	 *            int
	 * @param status
	 *            the status that collects errors and counts
	 */
	public IconPlotDataDisplay(JFrame frame, DataAccessFactory conn,
			Vector infos, Vector times, int option, ReportStatus status) {
		super(conn, infos, times, option);
		this.frame = frame;
		this.status = status;
		// Built with no datasets. panelProp stays null here and is passed as-is to applyTemplate
		// in displayData.
		plotDialog = new IconPlotDialog(this.frame, "", false);
	}

	/**
	 * Constructor
	 * 
	 * @param frame
	 *            javax.swing.JFrame
	 * @param conn
	 *            the data access factory
	 * @param infos
	 *            java.util.Vector
	 * @param times
	 *            java.util.Vector
	 * @param option
	 *            int
	 * @param status
	 *            the status that collects errors and counts
	 * @param pnlProp
	 *            the template applied to the plot
	 */
	public IconPlotDataDisplay(JFrame frame, DataAccessFactory conn,
			Vector infos, Vector times, int option, ReportStatus status,
			G2dPanelProp pnlProp) {
		super(conn, infos, times, option);
		this.frame = frame;
		this.status = status;
		// Starts with an empty dataset list; displayData builds the real datasets later.
		plotDialog = new IconPlotDialog(this.frame, "", false, new Vector());
		this.panelProp = pnlProp;
	}

	/**
	 * Same as the first constructor, except takes a Vector of objects.
	 * 
	 * @param frame
	 *            javax.swing.JFrame
	 * @param conn
	 *            the data access factory
	 * @param infos
	 *            java.util.Vector
	 * @param times
	 *            java.util.Vector
	 * @param objects
	 *            java.util.Vector
	 * @param option
	 *            int
	 * @param status
	 *            the status that collects errors and counts
	 */
	public IconPlotDataDisplay(JFrame frame, DataAccessFactory conn,
			Vector infos, Vector times, Vector objects, int option,
			ReportStatus status) {
		this(frame, conn, infos, times, option, status);
		// Set after delegation; the delegated constructor leaves objects null.
		this.objects = objects;
	}

	/**
	 * Fill the plot dialog with the data and make it visible.
	 * 
	 * @param infos
	 *            java.util.Vector
	 * @param times
	 *            java.util.Vector
	 */
	public void displayData(Vector infos, Vector times) {
		// A recorded error suppresses the plot; the collected text is shown in a warning dialog
		// instead.
		if (status.error) {
			showErrors(status.text.toString(), true);
			return;
		}
		status.failureCount += times.size();
		// With no data the messages go to a dialog. With data, only text longer than 5 characters
		// is printed, so 4- or 5-character text is dropped here although showErrors would accept
		// it.
		if (times.size() == 0)
			showErrors(status.text.toString(), true);
		else {
			if (status.text.length() > 5)
				showErrors(status.text.toString(), false);
		}

		if (times.size() > 0) {
			// The title comes from the first element, which must be a TimeSeriesContainer even
			// though the loop below accepts other types.
			String curTitle = ((TimeSeriesContainer) times.elementAt(0)).location;

			plotDialog.setTitle(curTitle);

			Vector vDatasets = new Vector();
			for (int i = 0; i < times.size(); i++) {
				Object o = times.elementAt(i);
				if (o instanceof TimeSeriesContainer) {
					TimeSeriesDataSet ds = new TimeSeriesDataSet(
							(TimeSeriesContainer) o);
					if (((TimeSeriesContainer) o).timeZoneID != null
							&& !((TimeSeriesContainer) o).timeZoneID.equals("")) {
						// timeZoneRawOffset is in milliseconds. Integer division gives whole
						// hours, e.g. -18000000 gives -5 and 19800000 gives 5, dropping the half
						// hour.
						ds.setGmtOffset(((TimeSeriesContainer) o).timeZoneRawOffset / 3600000);
					}
					ds.setYParameterId(parseParameterId(((TimeSeriesContainer) o).parameter));
					vDatasets.addElement(ds);
				} else if (o instanceof PairedDataContainer) {
					vDatasets.addElement(new PairedDataSet(
							(PairedDataContainer) o));
				} else {
					// Objects of any other type are passed to the plot unchanged.
					vDatasets.addElement(o);
				}
			}

			// get the line properties for the dataset
			DataTypeFactory.getFactory().reset();
			Vector vProps = DataTypeFactory.getFactory()
					.getLineProperties(vDatasets);
			plotDialog.getPlotpanel().buildComponents(vDatasets, vProps);
						
			if (plotTitle != null) {
				plotDialog.setPlotTitleText(plotTitle);
				plotDialog.setPlotTitleVisible(true);
			}
			
			// panelProp is null unless the template constructor was used. The template is applied
			// after the plot title is set.
			plotDialog.applyTemplate(panelProp);

			plotDialog.setVisible(true);
			plotDialog.toFront();

			ServiceLookup.getUnitsDisplayService().removeContainer(plotDialog);
		}
	}
	
	/**
	 * Returns the parameter id for the given parameter name, or -1 if it is
	 * unknown.
	 */
	private int parseParameterId(String paramName) {
		int retVal = -1;
		try {
			retVal = new Parameter(paramName).getParameterId();
			// Integer.MIN_VALUE from Parameter is treated the same as an unparseable name.
			if (retVal == Integer.MIN_VALUE) {
				retVal = -1;			
			}
		} catch (DataSetIllegalArgumentException ex) {
			retVal = -1;
		}

		return retVal;
	}

	/**
	 * Returns 1 for English units, 2 for SI units and 0 otherwise.
	 */
	private int getUnitSystem(String units) {

		if (units == null) {
			return 0;
		}

		// Aliases are resolved to base units first; an alias with no base units yields 0.
		String baseUnits = Units.getUnitsForAlias(units);
		if (baseUnits != null) {

			// first check English
			String[] englishUnits = Unit.getUnitsForSystem("English");
			boolean found = false;
			// English is checked before SI, so a unit listed in both systems returns 1. A null
			// list counts as empty.
			for (int i = 0; (englishUnits != null) && (i < englishUnits.length); i++) {
				if (englishUnits[i].equalsIgnoreCase(baseUnits)) {
					return 1;
				}
			}

			// next check SI
			if (!found) {
				String[] siUnits = Unit.getUnitsForSystem("SI");
				for (int i = 0; (siUnits != null) && (i < siUnits.length); i++) {
					if (siUnits[i].equalsIgnoreCase(baseUnits)) {
						return 2;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the plotDialog.
	 * @return the plotDialog
	 */
	public IconPlotDialog getPlotDialog() {
		return plotDialog;
	}

	/**
	 * Get the errors from the vector, add them to the status text and return
	 * them.
	 * 
	 * @param messages
	 *            java.util.Vector
	 * @return java.lang.String
	 */
	@Override
	public String getErrors(Vector messages) {
		String temps = super.getErrors(messages);
		// Messages accumulate in status.text, which displayData later shows.
		status.text.append(temps);
		return temps;
	}

	/**
	 * Does nothing; errors are shown by showErrors(String, boolean).
	 * 
	 * @param t
	 *            java.lang.String
	 */
	public void showErrors(String t) {
	}

	/**
	 * Prints the error message and, if flag is set, shows it in a warning
	 * dialog. Messages shorter than 4 characters are ignored.
	 * 
	 * @param t
	 *            java.lang.String
	 */
	public void showErrors(String t, boolean flag) {
		// t must not be null. Example: a 3-character message is neither printed nor shown.
		if (t.length() < 4) {
			return;
		}
		System.out.println("");
		System.out.println(t);
		if (flag)
			JOptionPane.showMessageDialog(this.frame, t, "", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Sets the title shown on the plot.
	 * 
	 * @param title
	 */
	public void setPlotTitle(String title) {
		this.plotTitle = title;
	}	

}
