package hec.iconlocationset.ui;

class RevalidateRepaintRunnable implements Runnable
{
	final IconHecDataTableFrame.MyComponent component;

	RevalidateRepaintRunnable(IconHecDataTableFrame.MyComponent mc)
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
		component.outer.invalidate();
		component.outer.repaint();
	}

}
