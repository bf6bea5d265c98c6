/*
 * Names one time series either as a DSS pathname, possibly paired with a file, or as a dotted
 * database name. It caches the location, parameter and version parts according to which kind it
 * is. init is where the kind, the set flag and these parts are assigned; it is called from the
 * constructors, setPathname and setOracleName. Alongside the name it carries layer membership,
 * per-module icon types kept as two parallel vectors, threshold color strings with their names,
 * and thumbnail min and max values. Threshold colors are chosen from a name-keyed map once and
 * then kept.
 */
package hec.iconlocationset.model;

import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.util.HecDouble;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Name of a time series data set, either a DSS pathname or an Oracle name.
 */
public class TsDataSetName extends DSSPathAndFilename implements Cloneable, Serializable {

    /**
     * _set stays false after the no-argument constructor until init or set(true) runs.
     */
    protected boolean _fromOracle = false;
    protected boolean _set = false;
    protected String _oracleName = "";

    public Vector layers = new Vector();
    public Vector modules = new Vector();    //module we add for
    public Vector iconTypes = new Vector();  //type of icon for that module
    public String thresholdColors = null;
    public String cumulativeThresholdColors = null;
    public String thresholdName = null;
    public String cumulativeThresholdName = null;

    protected String _displayName;

    //- can be either aPart() or bPart() depending on fromOracle
    protected String _location;
    //- can be either bPart() or cPart() depending on fromOracle
    protected String _parameter;
    //- always fPart()
    protected String _version;

    /**
     * The public methods copy values into and out of these bounds rather than sharing the
     * HecDouble objects.
     */
    protected HecDouble _thumbnailMin = new HecDouble();
    protected HecDouble _thumbnailMax = new HecDouble();

    /**
     * Location, parameter and version stay null until init runs.
     */
    public TsDataSetName() {
        _set = false;
        _displayName = "";
    }

    public TsDataSetName(String name) {
        // A name with no slash is treated as a database name, such as "LOC.Flow.Inst", while
        // "/A/B/C/D/E/F/" takes the DSS branch.
        init(name.indexOf("/") == -1, name);
    }

    public TsDataSetName(boolean fromOracle, String name) {
        init(fromOracle, name);
    }

    public final void init(boolean fromOracle, String name) {
        _fromOracle = fromOracle;
        _set = true;

        // The parent's setPathname is called directly because this class's override calls init and
        // would recurse. On the database branch, location and parameter are whatever parts the
        // parent extracts from the dotted text.
        super.setPathname(name);
        if (fromOracle) {
            _oracleName = name;
            _location = aPart();
            _parameter = bPart();
        }
        else {
            _oracleName = "";
            _location = bPart();
            _parameter = cPart();
        }

        // Version comes from the F part for both kinds.
        _version = fPart();

        //-- we will display the full name
        _displayName = name;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getLocation() {
        return _location;
    }

    public String getParameter() {
        return _parameter;
    }

    public String getVersion() {
        return _version;
    }

    @Override
    public Object clone() {
        // The copy is rebuilt from dataSetName, so a DSS name is parsed again from the combined
        // path and file text. The vectors are shallow copies and the strings are shared.
        TsDataSetName tsDataSetName = new TsDataSetName(_fromOracle, dataSetName());
        tsDataSetName.layers = (Vector) layers.clone();
        tsDataSetName.modules = (Vector) modules.clone();
        tsDataSetName.iconTypes = (Vector) iconTypes.clone();
        tsDataSetName.thresholdColors = thresholdColors;    //just use the same string in the dataset
        tsDataSetName.cumulativeThresholdColors = cumulativeThresholdColors;
        tsDataSetName.thresholdName = thresholdName;
        tsDataSetName.cumulativeThresholdName = cumulativeThresholdName;

        tsDataSetName._thumbnailMin.set(_thumbnailMin);
        tsDataSetName._thumbnailMax.set(_thumbnailMax);

        return tsDataSetName;
    }

    public boolean fromOracle() {
        return _fromOracle;
    }
    
    public void setFromOracle(boolean b)
    {
    	_fromOracle = b;
    }

    public String oracleName() {
        return _oracleName;
    }

    /**
     * name gives the bare pathname for DSS names, while dataSetName includes the file. Both give
     * the database name otherwise.
     */
    public String name() {
        if(_fromOracle)
        {
        	return _oracleName;
        }
        else
        {
        	return pathname();
        }
    }
    

    public String dataSetName() {
        if(_fromOracle)
        {
        	return _oracleName;
        }
        else
        {
        	return combinedPathAndFilename();
        }
    }

    public boolean hasBeenSet() {
        return _set;
    }

    @Override
    public int setPathname(String pathname) {
        // Any pathname set this way switches the object to DSS mode, marks it set and reports 0.
        init(false, pathname);
        return 0;
    }

    public void setOracleName(String name) {
        init(true, name);
    }

    /**
     * Clearing resets to DSS mode and empties the database name, but leaves the parsed parts and
     * display name unchanged.
     */
    public void set(boolean set) {
        if (set) {
            _set = true;
        }
        else {
            _set = false;
            _oracleName = "";
            _fromOracle = false;
        }
    }

    /**
     * True when at least one of this data set's layers is in activeLayers. With no layers the
     * result is false.
     */
    public boolean isActive(List activeLayers) {
        for (int i = 0; i < layers.size(); i++) {
            String currLayer = (String) layers.elementAt(i);
            if (activeLayers.contains(currLayer)) {
                return true;
            }
        }
        return false;
    }

    public void addLayer(String layerName) {
        // A layer name already present is not added again.
        if (!layers.contains(layerName)) {
            layers.addElement(layerName);
        }
    }

    public void setLayers(Vector layers) {
        this.layers = layers;
    }

    public Vector getLayers() {
        return layers;
    }

    /**
     * modules and iconTypes are parallel: a module's icon type sits at the same index, so both are
     * appended together. A repeated module keeps its first icon type.
     */
    public void addModule(String module, Integer iconType) {
        if (!modules.contains(module)) {
            modules.addElement(module);
            iconTypes.addElement(iconType);
        }
    }

    public void setModules(Vector modules) {
        // When the sizes already match, the old icon types are kept even if the modules were
        // reordered.
        this.modules = modules;

        //if the icon types no longer match the modules, set every
        //module's icon type to 0
        if (this.modules.size() != iconTypes.size()) {
            iconTypes.removeAllElements();
            for (int i = 0; i < this.modules.size(); i++) {
                iconTypes.add(new Integer(0));
            }
        }
    }

    public int getIconType(String module) {
        int index = modules.indexOf(module);

        // -1 means the module has no entry.
        if (index == -1) {
            return -1;
        }
        else {
            return ((Integer) iconTypes.elementAt(index)).intValue();
        }
    }

    public String getLocationName() {
        if (fromOracle()) {
            // The location is the text before the first dot. "LOC.Flow" gives "LOC", while a name
            // that starts with a dot or has no dot gives "".
            int index = _oracleName.indexOf(".");

            if (index > 0) {
                return _oracleName.substring(0, index);
            }
            else {
                return "";
            }
        }
        else {
            return bPart();
        }
    }

    public void setLocationName(String loc) {
        if (fromOracle()) {
            int index = _oracleName.indexOf(".");
            // Only the text before the first dot is replaced, so "NEW" on "LOC.Flow" gives
            // "NEW.Flow". A name without a dot is left as it is.
            if (index > -1) {
                _oracleName = loc + _oracleName.substring(index);
            }
        }
        else {
            setBPart(loc);
        }
    }

    public void setThumbnailMinMax(HecDouble min, HecDouble max) {
        _thumbnailMin.set(min);
        _thumbnailMax.set(max);
    }

    public void getThumbnailMinMax(HecDouble min, HecDouble max) {
        min.set(_thumbnailMin);
        max.set(_thumbnailMax);
    }

    public void setThumbnailScale(String scale) {
        // Expects "min,max", where a value starting with "u" makes that bound undefined. A missing
        // second value leaves max unchanged. For example, "0,u" sets min to 0 and max to
        // undefined.
        String[] values = scale.split(",");
        if (values.length > 0) {
            if (values[0].startsWith("u")) {
                _thumbnailMin.setUndefined();
            }
            else {
                _thumbnailMin.set(values[0]);
            }
        }
        if (values.length > 1) {
            if (values[1].startsWith("u")) {
                _thumbnailMax.setUndefined();
            }
            else {
                _thumbnailMax.set(values[1]);
            }
        }
    }

    public void setThresholdColors(String colors) {
        thresholdColors = colors;
    }

    public void setCumulativeThresholdColors(String colors) {
        cumulativeThresholdColors = colors;
    }

    public void setThresholdName(String thresholdName) {
        this.thresholdName = thresholdName;
    }

    public void setCumulativeThresholdName(String cumName) {
        cumulativeThresholdName = cumName;
    }

    /**
     * Sets the threshold (or cumulative threshold) colors from the map,
     * unless they have already been set.
     */
    public void setThresholdColorInfo(Map<String, String> thresholds, boolean cumulative)
    {
        // Colors that are already present are kept, so a map applied later does not override them.
        // null is the only marker for colors not yet set.
        if (cumulative && cumulativeThresholdColors != null) {
            return;
        }
        if (!cumulative && thresholdColors != null) {
            return;
        }

        if (cumulative) {
            setCumColors(thresholds);
        }
        else {
            setThreshColors(thresholds);
        }
    }
    
    protected void setThreshColors(Map<String, String> thresholds)
    {
        // With a threshold name, only that map entry is used. A missing or empty entry leaves the
        // colors null, so a later call can try again.
        if (thresholdName != null) {
            String named = thresholds.get(thresholdName);
            if (named != null && named.length() > 0) {
                setThresholdColors(named);
            }
        } else {
            // Otherwise the "p=" keys are searched for the parameter. A database name matches when
            // ".param." appears in it, and a DSS name matches when the upper-cased param equals
            // the C part, so "p=flow" matches C part "FLOW". The first match in map iteration
            // order wins, and its key is stored as the threshold name.
            Iterator iter = thresholds.keySet().iterator();
            while (iter.hasNext()) {
                String name = (String) iter.next();
                String columns = thresholds.get(name);

                if (name.startsWith("p=")) {
                    String param = name.substring(2, name.length());
                    if (_fromOracle) {
                        if (_oracleName.indexOf("." + param + ".") > -1) {
                            setThresholdColors(columns);
                            thresholdName = name;
                            return;
                        }
                    } else {
                        if (param.toUpperCase().equals(cPart())) {
                            setThresholdColors(columns);
                            thresholdName = name;
                            return;
                        }
                    }
                }
            }

            // With no parameter match, the "default" entry is used if the map has one.
            String defValues = thresholds.get("default");
            if (defValues != null) {
                thresholdColors = defValues;
                thresholdName = "default";
                return;
            }
        }
    }
    
    /**
     * Runs the same search as setThreshColors for the cumulative colors, except that the matched
     * key is not stored in cumulativeThresholdName.
     */
    protected void setCumColors(Map<String, String> thresholds)
    {
        if (cumulativeThresholdName != null) {
            String named = thresholds.get(cumulativeThresholdName);
            if (named != null && named.length() > 0) {
                setCumulativeThresholdColors(named);
            }
        } else {
            Iterator iter = thresholds.keySet().iterator();
            while (iter.hasNext()) {
                String name = (String) iter.next();
                String columns = thresholds.get(name);

                if (name.startsWith("p=")) {
                    String param = name.substring(2, name.length());
                    if (_fromOracle) {
                        if (_oracleName.indexOf("." + param + ".") > -1) {
                            setCumulativeThresholdColors(columns);
                            return;
                        }
                    } else {
                        if (param.toUpperCase().equals(cPart())) {
                            setCumulativeThresholdColors(columns);
                            return;
                        }
                    }
                }
            }

            String defValues = thresholds.get("default");
            if (defValues != null) {
                setCumulativeThresholdColors(defValues);
            }
        }
    }

}
