/*
 * Presents an `IconLocationSet` to the map as a map object, delegating its name, icon nodes, map
 * tools, node creation and modified flag to that set. The identifier is the absolute path of the
 * set's file, or an empty string when the set has no file. The extent is copied once, in the
 * constructor. A `MapObjectPropertyForwarder` is registered on the set. Listeners added to this
 * object are kept in its own `PropertyChangeSupport`, not on the set. `load` and `unload` do
 * nothing.
 */
package hec.iconlocationset.map;

import hec.iconlocationset.a.Mode;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.List;

/**
 * Map Object to represent an icon location set on a map.
 *
 */
@Deprecated
public class IconLocationSetMapObject extends MapObject implements MapObjectInterface2 {
    /**
     * Holds the listeners registered through `addPropertyChangeListener`, with this object as the
     * event source.
     */
    PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

    IconLocationSet mIconLocationSet = null;
    MapToolSet mts = null;
    Mode mCurrentMode = null;
    
    /**
     * Creates a new map object for the given icon location set.
     * @param set 
     */
    public IconLocationSetMapObject(IconLocationSet set) {
        // Every set that has no file gets the same empty identifier.
        super(new MapIdentifier(set.getFile() != null ? set.getFile().getAbsolutePath() : ""));
        mIconLocationSet = set;
        // The extent is read only here; nothing else in this class calls `setExtent`.
        setExtent(set.getExtent());
        mIconLocationSet.addPropertyChangeListener(new MapObjectPropertyForwarder(this));
    }

    public String getName(){
        return mIconLocationSet.getName();
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mSupport.removePropertyChangeListener(listener);
    }

    public void load() throws IOException {
    }

    public void unload() {
    }

    public List<IconNode> getIconNodes(){
        return mIconLocationSet.getIconNodes();
    }
    
    public MapToolSet getMapTools() {
        return mIconLocationSet.getMapTools();
    }
    
    public void setCurrentModule(Mode mode) {
        mCurrentMode = mode;
    }

    /**
     * Node creation and the modified flag go straight to the underlying set, which owns the nodes.
     */
    IconNode addNode(WorldPt location) {
        return mIconLocationSet.addNode(location);
    }
    
    void markModified(boolean b){
        mIconLocationSet.setModified(b);
    }
}
