// Stand-in for the maker's host service that keeps the unit system values are shown in (the code
// hec.heclib.dss.HecDataConversion converts to: ENGLISH, SI, or 0 by default for values as stored)
// and the windows that show values in it. This host keeps values as stored and follows no window.
package rma.services;

import java.awt.Container;

public class UnitsDisplayService {

	public int getDisplayUnitsSystem() {
		return 0;
	}

	/**
	 * The window no longer follows changes of the unit system.
	 */
	public void removeContainer(Container container) {
	}
}
