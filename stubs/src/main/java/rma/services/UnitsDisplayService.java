// Stand-in for the maker's host service that keeps the unit system values are shown in (the code
// hec.heclib.dss.HecDataConversion converts to: ENGLISH, SI, or 0 by default for values as stored)
// and the windows that show values in it.
package rma.services;

import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnitsDisplayService {

	private int _unitsSystem;
	private final List<Container> _containers = new CopyOnWriteArrayList<>();

	public int getDisplayUnitsSystem() {
		return _unitsSystem;
	}

	/**
	 * Sets the unit system and repaints the windows that show values in it.
	 */
	public void setDisplayUnitsSystem(int unitsSystem) {
		_unitsSystem = unitsSystem;
		for (Container container : _containers) {
			container.repaint();
		}
	}

	public void addContainer(Container container) {
		if (container != null && !_containers.contains(container)) {
			_containers.add(container);
		}
	}

	/**
	 * The window no longer follows changes of the unit system.
	 */
	public void removeContainer(Container container) {
		_containers.remove(container);
	}
}
