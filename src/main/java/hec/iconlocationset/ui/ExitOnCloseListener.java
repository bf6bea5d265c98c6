/*
 * Ends the whole JVM with status zero as soon as the watched window starts closing.
 */
package hec.iconlocationset.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter
{
	final NodePropertiesDialogLauncher runner;

	ExitOnCloseListener(NodePropertiesDialogLauncher r)
	{
		runner = r;
	}
	public void windowClosing(WindowEvent we)
	{
		System.exit(0);
	}
}
