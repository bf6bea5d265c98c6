/*
 * Mutable tally of a report: message text, error flag, item and failure counts.
 */
package hec.iconlocationset;

public class ReportStatus
{
    public StringBuffer text = new StringBuffer();
    public boolean error = false;
    public int failureCount = 0;
    public int itemCount = 0;
}
