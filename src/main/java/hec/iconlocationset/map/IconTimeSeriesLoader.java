/*
 * Loads time series for a set of plot icons through the DisplayOracleTS base. As each container
 * arrives, addContainerToVector hands it to every icon that lists the container's full name among
 * its data set names. displayData only checks the shared report status and prints its text when an
 * error was recorded.
 */
package hec.iconlocationset.map;

import hec.db.DataAccessFactory;
import hec.db.DisplayOracleTS;
import hec.iconlocationset.ReportStatus;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Vector;

public class IconTimeSeriesLoader extends DisplayOracleTS
{
	Vector plotIcons;
	ReportStatus errorState;
	boolean validate;

	public IconTimeSeriesLoader(DataAccessFactory dataAccessFactory, Vector criteriaVector, Vector icons,
			                        Vector timeSeries, boolean validate, int unitsSystem, ReportStatus errorState) {
		super(dataAccessFactory, criteriaVector, timeSeries, unitsSystem);
		plotIcons = icons;
		this.errorState = errorState;
		this.validate = validate;
	}

  @Override
  protected void addContainerToVector(TimeSeriesContainer tsc)
  {
    // Once canceled, later containers are neither stored nor handed to icons.
    if(_canceled) return;

		super.addContainerToVector(tsc);

    for(int i = 0; i < plotIcons.size(); ++i)
    {
      PlotIconBase icon = (PlotIconBase)plotIcons.elementAt(i);
      List names = icon.getDataSetNames();
 			String tscPath = tsc.fullName;
      // Names are compared ignoring case; a name listed twice gives the icon the container twice.
      for(int j = 0; j < names.size(); ++j)
      {
        if(((String)names.get(j)).equalsIgnoreCase(tscPath))
        {
          icon.addData(tsc);
        }
      }
    }
  }

  public synchronized void displayData(Vector infos, Vector timeSeries)
  {
    // check report status for errors
    if(errorState.error)
    {
      showErrors(errorState.text.toString(), true);
      return;
    }
  }

	public void showErrors(String errMsg) {
		return;
	}

	public void showErrors(String errMsg, boolean hasErrors) {
		// Messages shorter than four characters are not printed.
		if(errMsg.length() < 4)
			return;
		System.out.println("");
		System.out.println(errMsg);
	}

}
