/*
 * Reads the data behind one icon, or all icons, for the current time window and sends it to a
 * spreadsheet. getDataSetNameList splits the names into a DSS list and a database list. DSS sets
 * are read first, then findOracleIconData handles the database names. If there are database
 * results and a data access factory, a DataTableDisplay is built on both result lists; otherwise
 * the DSS results alone are exported through HecDataTableToExcel.
 */
package hec.iconlocationset.action;

import hec.dataTable.HecDataTableToExcel;
import hec.db.DataAccessFactory;
import hec.iconlocationset.DssDataReader;
import hec.iconlocationset.ReportStatus;
import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.ui.DataTableDisplay;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Action;

import rma.services.ServiceLookup;
import rma.util.RMAIO;

public class PlotFromExcelAction extends AbstractPlotIconAction
{
	
	private static final Logger LOGGER = Logger.getLogger(PlotIconAction.class.getName());
        
    public PlotFromExcelAction(IconLocationSet iconLocSet, IconNode node, TimeWindowProvider provider, boolean justActive)
	{
		super(iconLocSet, node, provider, justActive);
        
        // justActive chooses between the active-only label and the All label.
        if(justActive)
        {
            putValue(Action.NAME, ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("PlotFromExcelAction.label"));
        }
        else
        {
            putValue(Action.NAME, ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("PlotAllFromExcelAction.label"));
        }
	}

	public void actionPerformed(ActionEvent e)
	{
                
        String rangeString = getTimeWindowString();
        
            
		// setIconActive runs before the time window check, so it happens even when the action then
		// stops with the No Time Window Set warning.
		setIconActive();
		
		// A null or empty time window string skips all reading and only posts a warning.
		if((rangeString != null) && (!rangeString.isEmpty()))
		{
			List dataNameList = new ArrayList();
						
			Vector returnObjList = new Vector();
			
			List oracleDataNameList = new ArrayList();
			
			ReportStatus status = new ReportStatus();
			
			// Sort out the DSS and Oracle pathnames
			getDataSetNameList(mJustActive, dataNameList, oracleDataNameList, status);

			// Read the Dss data here
			if (dataNameList.size() > 0) {
				// status.error stops the action, with its warning, before any Oracle read or Excel
				// export.
				DssDataReader.getDefault().readDssDataSets(dataNameList, rangeString, returnObjList, status);
				if (status.error) {
					RMAIO.postWarning(getJFrame(), status.text.toString());
					return;
				}
			}
			
			// Read Oracle data here
			Vector oracleReturnObjs = new Vector();
			findOracleIconData(oracleDataNameList, oracleReturnObjs, returnObjList);
			if (status.error) {
				RMAIO.postWarning(getJFrame(), status.text.toString());
				return;
			}
			
			// Names no plot icon holds are read from the database and exported with the rest, in
			// one spreadsheet.
			DataAccessFactory das = oracleReturnObjs.isEmpty() ? null : getDataAccessFactory();
			if (das != null) {
				DataTableDisplay display = new DataTableDisplay(getJFrame(), das, oracleReturnObjs, returnObjList,
						ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem(), true, status);
				display.setTimeZone(ServiceLookup.getTimeZoneDisplayService().getTimeZone());
				display.start();
			}
			else if (returnObjList.size() > 0) {
				HecDataTableToExcel dataTableToExcel = new HecDataTableToExcel();
				try {
					// Any failure of the export is shown as a warning with the exception message
					// and is not rethrown.
					dataTableToExcel.runExcel(returnObjList);	
				}
				catch (Exception ex) {
					RMAIO.postWarning(getJFrame(), ex.getMessage());
				}
							
			}
		}
		else
		{
			RMAIO.postWarning(getJFrame(), "No Time Window Set");			
		}
	}
}
