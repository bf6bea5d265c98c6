/*
 * Extends the database time-series display so results go either to an Excel export or to a
 * read-only table frame, while errors are gathered in a shared ReportStatus. getErrors appends
 * each error text to status.text, and displayData reports it later. If the error flag is set, the
 * text is shown and nothing is displayed. An empty result shows the text in a dialog, while a
 * non-empty result with more than five characters of text only prints it. Each non-error call adds
 * the size of the second argument to status.failureCount.
 */
package hec.iconlocationset.ui;

import hec.dataTable.HecDataTableFrame;
import hec.dataTable.HecDataTableToExcel;
import hec.db.DataAccessFactory;
import hec.db.DisplayOracleTS;
import hec.iconlocationset.ReportStatus;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import rma.util.RMAIO;

public class DataTableDisplay extends DisplayOracleTS
{
	public DataTableDisplay(JFrame jframe, DataAccessFactory dataaccessfactory, Vector vector, Vector vector1, int i, boolean flag, ReportStatus reportstatus)
	{
		super(dataaccessfactory, vector, vector1, i);
		frame = jframe;
		toExcel = flag;
		status = reportstatus;
		dataFrame = new HecDataTableFrame(frame);
	}

	public void displayData(Vector vector, Vector vector1)
	{
		if(status.error)
		{
			showErrors(status.text.toString(),true);
			return;
		}
		
		status.failureCount += vector1.size();
		if(vector1.isEmpty())
			showErrors(status.text.toString(),true);
		else
		if(status.text.length() > 5)
			showErrors(status.text.toString(),false);
		
		if(toExcel)
		{
			HecDataTableToExcel hecdatatabletoexcel = new HecDataTableToExcel();
			try{
				hecdatatabletoexcel.runExcel(vector1);
			}
			catch(Exception ex){
				// Export failures become a warning in the owning frame instead of propagating.
				RMAIO.postWarning(frame, ex.getMessage());
			}
		} else
		{
			int i = dataFrame.setData(vector1);
			
			// The frame is shown only when setData returns 0.
			if(i == 0)
			{
				dataFrame.allowEditing(false);
				dataFrame.show();
				dataFrame.toFront();
			}
		}
	}

	public String getErrors(Vector vector)
	{
		String s = super.getErrors(vector);		
		// Appends to status.text so that displayData can report these errors later.
		status.text.append(s);
		
		return s;
	}
	
	/**
	 * Overrides the one-argument form with no action; reporting goes through the two-argument form
	 * below.
	 */
	public void showErrors(String s)
	{}

    public void showErrors(String message, boolean flag) 
    {
        // Messages under four characters are dropped; longer ones always go to standard output,
        // and a warning dialog appears only when flag is true.
        if(message.length() < 4)
      	  return;
       
        System.out.println("");
        System.out.println(message);
        
        if(flag)
            JOptionPane.showMessageDialog(frame, message, "", JOptionPane.WARNING_MESSAGE);        
    }

	public HecDataTableFrame getFrame()
	{
		return dataFrame;
	}

	JFrame frame = null;
	HecDataTableFrame dataFrame;
	boolean toExcel;
	ReportStatus status;
}
