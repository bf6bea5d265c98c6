/*
 * Holds a time-zone component and, when run, invalidates and repaints the frame that component
 * keeps.
 */
package hec.iconlocationset.ui;

class InvalidateRepaintRunnable implements Runnable
{
	final HecTableTimeZoneComponent component;

	InvalidateRepaintRunnable(HecTableTimeZoneComponent mc)
	{
		component = mc;
	}
	/**
	 * On the AWT thread this will invalidate and repaint the
	 * enclosing frame.
	 */
	public void run()
	{
		// Only marks the layout stale; it is recomputed on the next validate, not here.
		component.frame.invalidate();
		component.frame.repaint();
	}

}
