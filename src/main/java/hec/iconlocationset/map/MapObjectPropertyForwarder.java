/*
 * Property listener that re-fires each event it receives, with the same name and the same old and
 * new values, through the map object's own property-change support.
 */
package hec.iconlocationset.map;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class MapObjectPropertyForwarder implements PropertyChangeListener{

	private final IconLocationSetMapObject object;

	MapObjectPropertyForwarder(IconLocationSetMapObject _object) {
		this.object = _object;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		object.mSupport.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}


}
