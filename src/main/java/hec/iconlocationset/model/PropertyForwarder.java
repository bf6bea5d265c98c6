package hec.iconlocationset.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Passes every received event unchanged to the owning set's mSupport, so the original source and
 * property name are kept.
 */
class PropertyForwarder implements PropertyChangeListener {

    final IconLocationSet o;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        o.mSupport.firePropertyChange(evt);
    }


    private PropertyForwarder(IconLocationSet o) {
        this.o = o;
    }

    PropertyForwarder(IconLocationSet o, AccessMarker marker) {
        this(o);
    }

}
