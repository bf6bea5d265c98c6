/*
 * Relays each property change it receives, unchanged, to the owning IconLocationSet's mSupport.
 * Instances can only be made through the constructor that takes an AccessMarker.
 */
package hec.iconlocationset.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyForwarder implements PropertyChangeListener {

    final IconLocationSet iconLocationSet;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        iconLocationSet.mSupport.firePropertyChange(evt);
    }


    private PropertyForwarder(IconLocationSet iconLocationSet) {
        this.iconLocationSet = iconLocationSet;
    }

    PropertyForwarder(IconLocationSet iconLocationSet, AccessMarker marker) {
        this(iconLocationSet);
    }

}
