/*
 * Implements one map node of an icon location set: its name, location and display settings plus
 * lists of time-series data set names, photos and scripts, saved as a key=value block by writeData
 * and read back by readData. Setters go through changed, which drops the cached plot icons, marks
 * the node dirty and the owning set modified, then fires a property change that the set forwards
 * to its own listeners. Which names count depends on the node's active layers, filled lazily from
 * the set's current mode and reset by modeChanged. getIconType picks the icon type to show,
 * getPlotIcon builds and caches the matching plot per layer key, and getLabelData reads that
 * plot's first time series for label values.
 */
package hec.iconlocationset.model;

import hec.data.LocationID;
import hec.heclib.util.ColorBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.ObjectContainer;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.map.ColorBarBaseContainer;
import hec.iconlocationset.map.PlotIconBase;
import hec.iconlocationset.map.QualityColorBarContainer;
import hec.iconlocationset.map.SeriesColorBarContainer;
import hec.iconlocationset.map.ThumbnailPlot;
import hec.iconlocationset.model.blank.BlankNodeData;
import hec.iconlocationset.model.empty.EmptyNodeData;
import hec.iconlocationset.ui.PhotoViewerJFrame;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.script.ScriptInfo;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.Icon;

import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

/**
 * A node of an icon location set: a named location with its data set names, photos and scripts.
 * Which icon it shows comes from the icon types its data set names give for the current mode
 * (module), over the data set names active in the node's active layers. Every edit fires a
 * property change and marks the node dirty; the plot icons are built again after an edit.
 */
public class IconNodeImpl implements IconNode, NamedType {

	static final Logger LOGGER = Logger.getLogger(IconNodeImpl.class.getName());
	static final String BEGIN = "Node";
	static final String END = "EndNode";

	/**
	 * The owning set; getActiveLayers, runScript and setDirty each check it for null before use.
	 */
	private final IconLocationSet _manager;
	private String _name = "";
	private String _description = "";
	private WorldPt _location = new WorldPt();
	/**
	 * Separate from the node's list position: addNode chooses it one past the largest index,
	 * readData takes it from the file.
	 */
	private int _index;
	private boolean _visible = true;
	private String _iconName = "";
	private int _labelPosition;
	private String _iconCurveColors;
	private String _photoIconName;
	private String _plotPropertiesPath;
	private List<TsDataSetName> _dataNames = new ArrayList<TsDataSetName>();
	private final List<PhotoViewerInfo> _photoInfoList = new ArrayList<PhotoViewerInfo>();
	private final List<ScriptInfo> _scriptInfoList = new ArrayList<ScriptInfo>();
	/**
	 * Null means not yet computed; getActiveLayers fills it from the set's shown layers, and
	 * modeChanged sets it back to null.
	 */
	private List<String> _activeLayers;
	/**
	 * Flags chosen by setShowValues, read by index in getLabelData.
	 */
	private boolean[] _showValues;
	/**
	 * Starts true, so a new or freshly read node gets its icons updated.
	 */
	private boolean _dirty = true;
	// read by the background icon updates too
	private final Map<String, PlotIconBase> _plotIcons = Collections.synchronizedMap(new HashMap<String, PlotIconBase>());
	private final PropertyChangeSupport _support = new PropertyChangeSupport(this);
	private Lookup _lookup;

	/**
	 * An empty node, filled by readData.
	 */
	IconNodeImpl(IconLocationSet manager) {
		_manager = manager;
	}

	IconNodeImpl(IconLocationSet manager, String name, int index, WorldPt location) {
		_manager = manager;
		_name = name;
		_index = index;
		_location = location;
	}

	@Override
	public IconLocationSet getManager() {
		return _manager;
	}

	@Override
	public int getIndex() {
		return _index;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void setName(String name) {
		String old = _name;
		// Null is stored as "", so getName never returns null and findNode's equals call has a
		// string to work on.
		_name = name == null ? "" : name;
		// PropertyChangeSupport skips the event when old and new are equal and non-null, but
		// changed still drops the icons and marks node and set dirty.
		changed("name", old, _name);
	}

	@Override
	public String getDescription() {
		return _description;
	}

	@Override
	public void setDescription(String description) {
		String old = _description;
		_description = description == null ? "" : description;
		changed("description", old, _description);
	}

	/**
	 * The node's own point: moving the icon moves this point.
	 */
	@Override
	public WorldPt getLocation() {
		return _location;
	}

	@Override
	public boolean isVisible() {
		return _visible;
	}

	@Override
	public String getIconName() {
		return _iconName;
	}

	@Override
	public void setIconName(String typeName) {
		String old = _iconName;
		// Null becomes "", which IconInfo.find then matches against no symbol unless one has that
		// name.
		_iconName = typeName == null ? "" : typeName;
		changed("iconName", old, _iconName);
	}

	@Override
	public int getLabelPosition() {
		return _labelPosition;
	}

	@Override
	public void setLabelPosition(int labelPosition) {
		int old = _labelPosition;
		_labelPosition = labelPosition;
		changed("labelPosition", old, labelPosition);
	}

	@Override
	public String getIconCurveColors() {
		return _iconCurveColors;
	}

	@Override
	public void setIconCurveColors(String curveColors) {
		String old = _iconCurveColors;
		_iconCurveColors = curveColors;
		changed("iconCurveColors", old, curveColors);
	}

	@Override
	public String getPhotoIconName() {
		return _photoIconName;
	}

	/**
	 * The photo shown as the node's icon; null or empty for none.
	 */
	@Override
	public void setPhotoIconName(String photoName) {
		String old = _photoIconName;
		_photoIconName = photoName;
		changed("photoIconName", old, photoName);
	}

	@Override
	public String getPlotPropertiesPath() {
		return _plotPropertiesPath;
	}

	// ------------------------------------------------------------ data set names

	/**
	 * The node's own list.
	 */
	@Override
	public List<TsDataSetName> getDataNameList() {
		return _dataNames;
	}

	@Override
	public void setDataNameList(List<TsDataSetName> namesList) {
		// the node keeps its own list: a properties tab that holds it sees what another tab saved
		List<TsDataSetName> names = new ArrayList<TsDataSetName>(namesList);
		// Copying before clear keeps this correct when namesList is this node's own list, which
		// clear would otherwise empty before it is read.
		_dataNames.clear();
		_dataNames.addAll(names);
		// Old value null makes the event fire on every call, since the new value is the same list
		// object each time.
		changed("dataNames", null, _dataNames);
	}

	/**
	 * The names that have been set.
	 */
	@Override
	public List getAllValidDataNameList() {
		// A fresh list each call, in list order; names not yet set are left out.
		List<TsDataSetName> valid = new ArrayList<TsDataSetName>();
		for (TsDataSetName name : _dataNames) {
			if (name.hasBeenSet()) {
				valid.add(name);
			}
		}
		return valid;
	}

	/**
	 * The valid names in at least one of the node's active layers.
	 */
	@Override
	public List getActiveDataNameList() {
		return getActiveNames(null);
	}

	/**
	 * The valid names active in the layer, or in any active layer when layer is null.
	 */
	List<TsDataSetName> getActiveNames(String layer) {
		List<String> layers = getActiveLayers();
		List<TsDataSetName> active = new ArrayList<TsDataSetName>();
		for (TsDataSetName name : _dataNames) {
			// A name counts only when it is set and active for the node's layers
			// (TsDataSetName.isActive); with a layer given, its own layers must also include that
			// layer.
			if (!name.hasBeenSet() || !name.isActive(layers)) {
				continue;
			}
			if (layer == null || name.layers.contains(layer)) {
				active.add(name);
			}
		}
		return active;
	}

	/**
	 * The location names of the valid names, each once, in list order.
	 */
	@Override
	public List getLocationNames() {
		List<String> locations = new ArrayList<String>();
		for (Object o : getAllValidDataNameList()) {
			String location = ((TsDataSetName) o).getLocationName();
			// Empty and null location names are dropped and repeats kept once: locations A, B, A
			// give [A, B].
			if (location != null && !location.isEmpty() && !locations.contains(location)) {
				locations.add(location);
			}
		}
		return locations;
	}

	/**
	 * The node's data set names become copies of the other node's valid names; a copy whose
	 * location is fromNames[i] gets the location toNames[i].
	 */
	@Override
	public void paste(IconNode node, List fromNames, List toNames) {
		List<TsDataSetName> copies = new ArrayList<TsDataSetName>();
		for (Object o : node.getAllValidDataNameList()) {
			TsDataSetName copy = (TsDataSetName) ((TsDataSetName) o).clone();
			// Matched by the copy's current location name: fromNames [A, B] with toNames [X] turns
			// A into X, while B has no partner in toNames and keeps its location.
			int i = fromNames.indexOf(copy.getLocationName());
			if (i >= 0 && i < toNames.size()) {
				copy.setLocationName((String) toNames.get(i));
				// a new copy parses the renamed name again, so its location follows
				copy = (TsDataSetName) copy.clone();
			}
			copies.add(copy);
		}
		// Replaces the whole list, so names not yet set in this node are dropped, and fires one
		// change for the paste.
		setDataNameList(copies);
	}

	/**
	 * Each valid name takes its threshold colours from the map, unless it has its own. With
	 * defaultColors the map gives the cumulative threshold colours too.
	 */
	@Override
	public void setThresholdColors(Map<String, String> map, boolean defaultColors) {
		for (Object o : getAllValidDataNameList()) {
			TsDataSetName name = (TsDataSetName) o;
			// Plain threshold colours are always offered; the cumulative ones only with
			// defaultColors.
			name.setThresholdColorInfo(map, false);
			if (defaultColors) {
				name.setThresholdColorInfo(map, true);
			}
		}
		changed("thresholdColors", null, map);
	}

	@Override
	public LocationID getLocationId() {
		List locations = getLocationNames();
		// Falls back to the node's name when no valid data set name has a location.
		return new LocationID(locations.isEmpty() ? _name : (String) locations.get(0));
	}

	/**
	 * One entry a data set name: a blank one for a name not set, else one holding the name; an
	 * empty one when the node has no names.
	 */
	@Override
	public List<NodeData> getNodeData() {
		List<NodeData> data = new ArrayList<NodeData>();
		for (TsDataSetName name : _dataNames) {
			if (name.hasBeenSet()) {
				// Each entry wraps its own name in a one-item lookup, which the lambda returns as
				// the NodeData's lookup.
				final Lookup lookup = Lookups.singleton(name);
				data.add(() -> lookup);
			} else {
				data.add(new BlankNodeData());
			}
		}
		// Guarantees the list is never empty.
		if (data.isEmpty()) {
			data.add(new EmptyNodeData());
		}
		return data;
	}

	@Override
	public Lookup getLookup() {
		if (_lookup == null) {
			// Made once and reused; it holds only this node.
			_lookup = Lookups.singleton(this);
		}
		return _lookup;
	}

	// ------------------------------------------------------------ layers

	/**
	 * The node's active layers; at first the layers shown in the set's current mode.
	 */
	List<String> getActiveLayers() {
		if (_activeLayers == null) {
			// A copy, so adding or removing layers on the node leaves the set's result alone;
			// without a set the list starts empty.
			_activeLayers = new ArrayList<String>(_manager == null ? new ArrayList<String>() : _manager.getActiveLayers());
		}
		return _activeLayers;
	}

	@Override
	public void addActiveLayer(String activeLayer) {
		// getActiveLayers runs first, so _activeLayers is filled before it is added to. A new
		// layer changes which names are active, so the cached icons are dropped; unlike the
		// setters, no event fires and the set is not marked modified.
		if (!getActiveLayers().contains(activeLayer)) {
			_activeLayers.add(activeLayer);
			_plotIcons.clear();
			_dirty = true;
		}
	}

	@Override
	public void removeLayer(String layerToRemove) {
		// remove returns false for a layer not in the list, and then the icons are kept.
		if (getActiveLayers().remove(layerToRemove)) {
			_plotIcons.clear();
			_dirty = true;
		}
	}

	/**
	 * The active layers are those of the new mode, and the icons are built again.
	 */
	@Override
	public void modeChanged() {
		// Nulling makes the next getActiveLayers copy the new mode's shown layers, discarding
		// layers added or removed by hand.
		_activeLayers = null;
		_plotIcons.clear();
		_dirty = true;
	}

	// ------------------------------------------------------------ icons

	static String currentModule() {
		// Null when no Mode is in the default lookup; iconTypeOf and getPhotoNameList then behave
		// as with no mode.
		Mode mode = Lookup.getDefault().lookup(Mode.class);
		return mode == null ? null : mode.getName();
	}

	/**
	 * The icon type the name gives for the module (its first one when there is no mode), -1 for
	 * none.
	 */
	static int iconTypeOf(TsDataSetName name, String module) {
		if (module != null) {
			return name.getIconType(module);
		}
		// Without a mode the name's first listed type is taken, so iconTypes [4, 2] give 4; an
		// empty list gives -1.
		return name.iconTypes.isEmpty() ? -1 : ((Integer) name.iconTypes.get(0)).intValue();
	}

	/**
	 * The index in IconTypes of the first icon type the active names give for the current mode.
	 * As shown (isVisibleType): "None" for a hidden node, "Image" when a photo used in the current
	 * mode is the icon, and a graphic symbol when no name gives a type; else -1 when no name gives
	 * one.
	 */
	@Override
	public int getIconType(boolean isVisibleType) {
		return getIconType(null, isVisibleType);
	}

	int getIconType(String layer, boolean isVisibleType) {
		String module = currentModule();
		int type = -1;
		// The first active name with a type of 0 or more decides, and later names are not looked
		// at; with none, type stays -1.
		for (TsDataSetName name : getActiveNames(layer)) {
			type = iconTypeOf(name, module);
			if (type >= 0) {
				break;
			}
		}
		if (!isVisibleType) {
			return type;
		}
		// Precedence when shown: hidden beats a photo, a photo beats the data types, and a missing
		// or out-of-range type falls back to a graphic symbol.
		if (!_visible) {
			return IconType.NONE.ordinal();
		}
		// The photo counts only if a photo of that name exists and is used in the current mode,
		// checked through getPhotoNameList(false).
		if (_photoIconName != null && !_photoIconName.isEmpty() && getPhotoNameList(false).contains(_photoIconName)) {
			return IconTypes.length - 1;
		}
		if (type < 0 || type >= IconType.values().length) {
			return IconType.GRAPHIC_SYMBBOL.ordinal();
		}
		return type;
	}

	@Override
	public String getIconTypeName() {
		// Uses the shown type, so a hidden node gives the NONE entry and a used photo icon the
		// last one.
		return IconTypes[getIconType(true)];
	}

	@Override
	public PlotIconBase getPlotIcon() {
		return getPlotIcon(null);
	}

	/**
	 * The plot icon of the active names of the layer (all active layers when null) whose icon type
	 * is the one shown; null for a type without a plot. Kept until the names, colours, layers or
	 * mode change, so data put in it stay.
	 */
	@Override
	public synchronized PlotIconBase getPlotIcon(String activeLayer) {
		// A null layer and a layer literally named "" share the same cache key.
		String key = activeLayer == null ? "" : activeLayer;
		// containsKey rather than a null test, so a cached null for a type without plot is not
		// rebuilt on every call; synchronized on this node, so two callers do not build the same
		// icon at once.
		if (_plotIcons.containsKey(key)) {
			return _plotIcons.get(key);
		}
		int type = getIconType(activeLayer, true);
		String module = currentModule();
		List<TsDataSetName> names = new ArrayList<TsDataSetName>();
		for (TsDataSetName name : getActiveNames(activeLayer)) {
			int t = iconTypeOf(name, module);
			// Only names whose own type matches the shown type feed the plot, and for a graphic
			// symbol names without any type join too: types [3, -1, 3] with shown type 3 use the
			// first and third names.
			if (t == type || (t < 0 && type == IconType.GRAPHIC_SYMBBOL.ordinal())) {
				names.add(name);
			}
		}
		// Types other than the four handled below leave icon null.
		PlotIconBase icon = null;
		if (type == IconType.THUMBNAIL_PLOT.ordinal()) {
			ThumbnailPlot plot = new ThumbnailPlot();
			if (_iconCurveColors != null) {
				plot.setColorSettings(_iconCurveColors);
			}
			plot.setTsDataSetNames(names);
			icon = plot;
		} else if (type == IconType.QUALITY_COLOR_BAR.ordinal()) {
			QualityColorBarContainer bars = new QualityColorBarContainer();
			bars.setTsDataSetNames(names);
			icon = bars;
		} else if (type == IconType.THRESHHOLD_COLOR_BAR.ordinal()) {
			SeriesColorBarContainer bars = new SeriesColorBarContainer();
			bars.setTsDataSetNames(names);
			icon = bars;
		} else if (type == IconType.CUMULATIVE_THRESHOLD.ordinal()) {
			// summed over the whole time window
			SeriesColorBarContainer bars = new SeriesColorBarContainer(0, 1);
			bars.setTsDataSetNames(names);
			icon = bars;
		}
		// Cached under the key even when null, until the next edit, layer or mode change clears
		// the map.
		_plotIcons.put(key, icon);
		return icon;
	}

	@Override
	public Icon getIcon() {
		return getIcon(null);
	}

	/**
	 * The plot icon, else the graphic symbol of the icon name (IconInfo) for a graphic symbol;
	 * null for a dot, a photo or none, which the glyph draws itself.
	 */
	@Override
	public Icon getIcon(String activeLayer) {
		PlotIconBase plot = getPlotIcon(activeLayer);
		if (plot != null) {
			return plot;
		}
		// getIconType is computed again here, not read from the cache; only a graphic symbol falls
		// through to the named symbol's image.
		if (getIconType(activeLayer, true) != IconType.GRAPHIC_SYMBBOL.ordinal()) {
			return null;
		}
		// An icon name missing from IconInfo's list gives null.
		IconInfo info = IconInfo.find(_iconName);
		return info == null ? null : info.imageIcon;
	}

	// ------------------------------------------------------------ labels

	/**
	 * Which of SelectableIconValues the label shows, by index.
	 */
	@Override
	public void setShowValues(boolean[] showingValue) {
		// Copied, so later changes to the caller's array do not alter the label.
		_showValues = showingValue == null ? null : showingValue.clone();
	}

	@Override
	public String getLabelData(ObjectContainer oc) {
		// Uses the all-layer plot icon, building it when it is not cached.
		return getLabelData(oc, getPlotIcon());
	}

	/**
	 * The label: the name by default, nothing for "Don't Show", else the chosen values of the
	 * icon's first time series (last, total, max, min, average over the defined values; date and
	 * time of the last one) joined by spaces. With "Color" oc gets the threshold colour of the last
	 * value (of the total for a cumulative icon), else null.
	 */
	@Override
	public String getLabelData(ObjectContainer oc, Icon icon) {
		if (oc != null) {
			// Cleared first, so the caller never sees a colour left from an earlier call.
			oc.object = null;
		}
		boolean[] show = _showValues;
		boolean any = false;
		// any looks only at indexes from 1, so a null array, an all-false one, or one with index 0
		// set gives the plain name. The indexes are 1 name, 2 last, 3 total, 4 max, 5 min, 6
		// average, 7 date, 8 time, 9 colour and 10 nothing.
		for (int i = 1; show != null && i < show.length; i++) {
			any |= show[i];
		}
		if (!any || show[0]) {
			return _name;
		}
		if (show.length > 10 && show[10]) {
			return "";
		}
		List<String> parts = new ArrayList<String>();
		if (show[1]) {
			parts.add(_name);
		}
		TimeSeriesContainer tsc = firstSeries(icon);
		int last = -1;
		int count = 0;
		double total = 0;
		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		// Undefined and NaN values are skipped in every statistic, and last is the index of the
		// last defined value: values [2, UNDEFINED, 4] give last 2, count 2, total 6, max 4, min 2
		// and average 3.
		for (int i = 0; tsc != null && i < tsc.values.length; i++) {
			double v = tsc.values[i];
			if (v == HecDouble.UNDEFINED || Double.isNaN(v)) {
				continue;
			}
			last = i;
			count++;
			total += v;
			max = Math.max(max, v);
			min = Math.min(min, v);
		}
		// With no defined value only the name part, if chosen, remains, so the label can be an
		// empty string.
		if (last >= 0) {
			double[] values = { tsc.values[last], total, max, min, total / count };
			for (int i = 0; i < values.length; i++) {
				if (i + 2 < show.length && show[i + 2]) {
					// Each number is formatted with the series' own precision; a chosen index
					// beyond the array's length is skipped.
					parts.add(new HecDouble(values[i], tsc.precision).string());
				}
			}
			// Date and time are those of the last defined value, which need not be the series end.
			HecTime time = new HecTime(tsc.times[last]);
			if (show.length > 7 && show[7]) {
				parts.add(time.date());
			}
			if (show.length > 8 && show[8]) {
				parts.add(time.time(true));
			}
			if (show.length > 9 && show[9] && oc != null) {
				boolean cumulative = icon instanceof SeriesColorBarContainer
						&& ((SeriesColorBarContainer) icon).getCumulativeInterval() >= 0;
				oc.object = thresholdColor(icon, cumulative ? total : tsc.values[last]);
			}
		}
		return String.join(" ", parts);
	}

	static TimeSeriesContainer firstSeries(Icon icon) {
		// Only a PlotIconBase with a data list can give a series.
		if (!(icon instanceof PlotIconBase) || ((PlotIconBase) icon).getDataContainerList() == null) {
			return null;
		}
		// The first container holding both values and times is taken; containers of other kinds
		// are skipped.
		for (Object o : ((PlotIconBase) icon).getDataContainerList()) {
			if (o instanceof TimeSeriesContainer && ((TimeSeriesContainer) o).values != null
					&& ((TimeSeriesContainer) o).times != null) {
				return (TimeSeriesContainer) o;
			}
		}
		return null;
	}

	/**
	 * The colour of the threshold range holding the value: settings "Green,10,Yellow,20,Red" give
	 * Green below 10, Yellow from 10 to 20, Red from 20 up. Null for icons without thresholds.
	 */
	static Color thresholdColor(Icon icon, double value) {
		// Quality bars are left out, though they are colour bar containers too.
		if (!(icon instanceof ColorBarBaseContainer) || icon instanceof QualityColorBarContainer) {
			return null;
		}
		Vector labels = new Vector();
		Vector colors = new Vector();
		ColorBase.parseSettingsString(((ColorBarBaseContainer) icon).getColorSettings(), labels, colors, true);
		if (colors.isEmpty()) {
			return null;
		}
		int k = 0;
		// Label 0 is never compared, so a value below every bound keeps k = 0 and the first
		// colour. k ends at the last label from index 1 whose number is at or below the value, and
		// the min keeps k inside the colours when there are more labels than colours.
		for (int j = 1; j < labels.size(); j++) {
			try {
				if (value >= Double.parseDouble(((String) labels.get(j)).trim())) {
					k = j;
				}
			} catch (NumberFormatException e) {
				// a label that is no number bounds nothing
			}
		}
		return (Color) colors.get(Math.min(k, colors.size() - 1));
	}

	// ------------------------------------------------------------ photos and scripts

	/**
	 * The node's own list.
	 */
	@Override
	public List<PhotoViewerInfo> getPhotoInfoList() {
		return _photoInfoList;
	}

	@Override
	public boolean hasPhotos() {
		return !_photoInfoList.isEmpty();
	}

	/**
	 * All photo names with includeScenario, else those used in the current mode.
	 */
	@Override
	public List getPhotoNameList(boolean includeScenario) {
		// Without includeScenario the current mode's name filters the list; with no mode set it is
		// null and every photo is returned.
		return includeScenario ? getPhotoNameList((String) null) : getPhotoNameList(currentModule());
	}

	/**
	 * The names of the photos used in the named mode (all when null); a photo without modes is
	 * used in every mode.
	 */
	@Override
	public List<String> getPhotoNameList(String iconType) {
		List<String> names = new ArrayList<String>();
		for (PhotoViewerInfo info : _photoInfoList) {
			// A null mode name or a photo without a mode list is always used; otherwise the photo
			// needs an entry equal to the mode with its modeUsed flag true, so modeNames [A, B]
			// with modeUsed [false, true] is used for B but not for A.
			boolean used = iconType == null || info.modeNames == null;
			for (int i = 0; !used && i < info.modeNames.length; i++) {
				used = iconType.equals(info.modeNames[i]) && info.modeUsed != null && info.modeUsed[i];
			}
			if (used) {
				names.add(info.name);
			}
		}
		return names;
	}

	@Override
	public boolean showPhoto(String scrnPath, boolean refresh) {
		return showPhoto(scrnPath, refresh, null);
	}

	/**
	 * Opens the photo (info, else the node's photo of that name) in a viewer window with its File
	 * menu; without refresh it is read once. False when there is no such photo or it has no source.
	 */
	@Override
	public boolean showPhoto(String name, boolean refresh, PhotoViewerInfo info) {
		// A given info wins; otherwise the first photo whose name equals name is taken.
		for (int i = 0; info == null && i < _photoInfoList.size(); i++) {
			if (_photoInfoList.get(i).name.equals(name)) {
				info = _photoInfoList.get(i);
			}
		}
		if (info == null) {
			return false;
		}
		// The viewer gets a copy, so setting refreshInterval to -1 leaves the stored photo
		// unchanged.
		PhotoViewerInfo shown = (PhotoViewerInfo) info.clone();
		if (!refresh) {
			shown.refreshInterval = -1;
		}
		PhotoViewerJFrame frame = new PhotoViewerJFrame(shown, true);
		frame.pack();
		frame.setVisible(true);
		// The result is the frame's status after it is built and shown, with 0 counted as success.
		return frame.status == 0;
	}

	/**
	 * The node's own list.
	 */
	@Override
	public List<ScriptInfo> getScriptInfoList() {
		return _scriptInfoList;
	}

	@Override
	public List getScriptNameList() {
		List<String> names = new ArrayList<String>();
		for (ScriptInfo info : _scriptInfoList) {
			names.add(info.getName());
		}
		return names;
	}

	/**
	 * Runs the node's script of that name.
	 */
	@Override
	public boolean runScript(String script) {
		for (ScriptInfo info : _scriptInfoList) {
			// The first script of that name runs; false when none matches.
			if (info.getName().equals(script)) {
				return runScript(info);
			}
		}
		return false;
	}

	/**
	 * Runs the script file with the javax.script engine of its extension, the node bound as "node".
	 * A relative file is taken from the icon set's folder. False when no engine runs it.
	 */
	@Override
	public boolean runScript(ScriptInfo scriptInfo) {
		// Tokens in the stored path are replaced before the path is resolved.
		File file = new File(TokenReplacer.getDefault().replaceFilenameTokens(scriptInfo.getPath()));
		if (!file.isAbsolute() && _manager != null && _manager.getFile() != null) {
			// A relative path resolves against the folder holding the set's file, so a path
			// sub/a.py beside a set in folder D becomes D/sub/a.py.
			file = new File(_manager.getFile().getAbsoluteFile().getParentFile(), file.getPath());
		}
		String name = file.getName();
		// The extension is the text after the last dot, and a name without a dot passes the whole
		// name; a new ScriptEngineManager is made on every run.
		ScriptEngine engine = new ScriptEngineManager().getEngineByExtension(name.substring(name.lastIndexOf('.') + 1));
		if (engine == null) {
			LOGGER.warning("No script engine for " + file);
			return false;
		}
		// Bound before evaluation, so the script's code can call this node's methods directly.
		engine.put("node", this);
		// Files.newBufferedReader without a charset reads UTF-8; read and script errors are logged
		// and reported as false.
		try (Reader rd = Files.newBufferedReader(file.toPath())) {
			engine.eval(rd);
			return true;
		} catch (IOException | ScriptException e) {
			LOGGER.log(Level.WARNING, "Script " + file + " failed", e);
			return false;
		}
	}

	// ------------------------------------------------------------ state and listeners

	/**
	 * A dirty node needs its icons updated; with shouldSetDatasetDirty the set is marked modified
	 * too.
	 */
	@Override
	public void setDirty(boolean b, boolean shouldSetDatasetDirty) {
		_dirty = b;
		// Clearing the flag never touches the set; only setting it with shouldSetDatasetDirty
		// marks the set modified.
		if (b && shouldSetDatasetDirty && _manager != null) {
			_manager.setModified(true);
		}
	}

	@Override
	public boolean isDirty() {
		return _dirty;
	}

	private void changed(String property, Object oldValue, Object newValue) {
		// Icons are dropped and flags set before the event, so a listener that redraws gets icons
		// rebuilt from the new state.
		_plotIcons.clear();
		setDirty(true, true);
		_support.firePropertyChange(property, oldValue, newValue);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_support.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		_support.removePropertyChangeListener(listener);
	}

	@Override
	public String toString() {
		return _name;
	}

	// ------------------------------------------------------------ file part

	/**
	 * Writes the node as "key=value" lines between "Node" and "EndNode". Each data set name,
	 * photo and script starts with its own key (DataSet, Photo, Script); the keys after it belong
	 * to it.
	 */
	@Override
	public void writeData(BufferedWriter wr) {
		try {
			wr.write(BEGIN);
			wr.newLine();
			write(wr, "Name", _name);
			write(wr, "Description", _description);
			write(wr, "Index", Integer.toString(_index));
			write(wr, "Location", _location.x + "," + _location.y);
			write(wr, "Visible", Boolean.toString(_visible));
			write(wr, "IconName", _iconName);
			write(wr, "LabelPosition", Integer.toString(_labelPosition));
			write(wr, "IconCurveColors", _iconCurveColors);
			write(wr, "PhotoIconName", _photoIconName);
			write(wr, "PlotProperties", _plotPropertiesPath);
			// Names not yet set are not written, so they are gone after a save and reload.
			for (TsDataSetName name : _dataNames) {
				if (!name.hasBeenSet()) {
					continue;
				}
				// The first field tells readData the source: DB for a database name, DSS
				// otherwise.
				write(wr, "DataSet", name.fromOracle() ? "DB," + name.oracleName() : "DSS," + name.dataSetName());
				for (Object layer : name.layers) {
					write(wr, "Layer", (String) layer);
				}
				for (int i = 0; i < name.modules.size(); i++) {
					// Module lines pair iconTypes[i] with modules[i] by index, type first;
					// readData splits them at the first comma.
					write(wr, "Module", name.iconTypes.get(i) + "," + name.modules.get(i));
				}
				write(wr, "Threshold", name.thresholdColors);
				write(wr, "ThresholdName", name.thresholdName);
				write(wr, "CumulativeThreshold", name.cumulativeThresholdColors);
				write(wr, "CumulativeThresholdName", name.cumulativeThresholdName);
				HecDouble min = new HecDouble();
				HecDouble max = new HecDouble();
				name.getThumbnailMinMax(min, max);
				// An undefined side is written as u, so only a max of 10 gives u,10.0; with both
				// sides undefined no line is written.
				if (min.isDefined() || max.isDefined()) {
					write(wr, "ThumbnailScale", (min.isDefined() ? Double.toString(min.value()) : "u") + ","
							+ (max.isDefined() ? Double.toString(max.value()) : "u"));
				}
			}
			for (PhotoViewerInfo info : _photoInfoList) {
				write(wr, "Photo", info.name);
				write(wr, "PhotoUrl", info.url);
				write(wr, "PhotoRefresh", Integer.toString(info.refreshInterval));
				write(wr, "PhotoShowing", Boolean.toString(info.showing));
				write(wr, "PhotoFade", Boolean.toString(info.fade));
				write(wr, "PhotoFrame", Boolean.toString(info.hasFrame));
				write(wr, "PhotoRemote", Boolean.toString(info.remote));
				write(wr, "PhotoSize", info.xSize + "," + info.ySize);
				for (int i = 0; info.modeNames != null && i < info.modeNames.length; i++) {
					// One line per mode with the used flag first, so readData rebuilds both arrays
					// in the same order.
					write(wr, "PhotoMode", (info.modeUsed != null && info.modeUsed[i]) + "," + info.modeNames[i]);
				}
			}
			for (ScriptInfo info : _scriptInfoList) {
				write(wr, "Script", info.getName());
				write(wr, "ScriptPath", info.getPath());
				write(wr, "ScriptDescription", info.getDescription());
			}
			wr.write(END);
			wr.newLine();
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Cannot write node " + _name, e);
		}
	}

	private static void write(BufferedWriter wr, String key, String value) throws IOException {
		// Null values are left out; reading then keeps the field's default, so _iconCurveColors
		// stays null.
		if (value != null) {
			wr.write(key + "=" + escape(value));
			wr.newLine();
		}
	}

	/**
	 * Reads the next node written by writeData into this node. Returns false when the reader holds
	 * no more nodes, or cannot be read.
	 */
	@Override
	public boolean readData(BufferedReader rd) {
		try {
			String line;
			// Skips all lines before the next Node line, including the NODES line; reaching end of
			// file means there are no more nodes.
			while ((line = rd.readLine()) != null && !line.trim().equals(BEGIN)) {
				// skip to the start of the next node
			}
			if (line == null) {
				return false;
			}
			TsDataSetName name = null;
			PhotoViewerInfo photo = null;
			ScriptInfo script = null;
			// A block ends at EndNode or at end of file; in both cases the node read so far is
			// kept.
			while ((line = rd.readLine()) != null && !line.trim().equals(END)) {
				int eq = line.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String key = line.substring(0, eq).trim();
				// The value is unescaped before the comma split, and only the first comma splits:
				// DataSet=DSS,x,y gives head DSS and tail x,y.
				String value = unescape(line.substring(eq + 1));
				int comma = value.indexOf(',');
				String head = comma < 0 ? value : value.substring(0, comma);
				String tail = comma < 0 ? "" : value.substring(comma + 1);
				switch (key) {
				case "Name": _name = value; break;
				case "Description": _description = value; break;
				// A bad number throws NumberFormatException, caught below, so the node reads as
				// failed and load stops there.
				case "Index": _index = Integer.parseInt(value.trim()); break;
				case "Location":
					double[] xy = parseDoubles(value, 2);
					_location = new WorldPt(xy[0], xy[1]);
					break;
				case "Visible": _visible = Boolean.parseBoolean(value.trim()); break;
				case "IconName": _iconName = value; break;
				case "LabelPosition": _labelPosition = Integer.parseInt(value.trim()); break;
				case "IconCurveColors": _iconCurveColors = value; break;
				case "PhotoIconName": _photoIconName = value; break;
				case "PlotProperties": _plotPropertiesPath = value; break;
				case "DataSet":
					// Later keys from Layer to ThumbnailScale apply to this most recent name, as
					// Photo and Script keys do to theirs; such a key before its owner line throws
					// NullPointerException, which the catch turns into false.
					name = new TsDataSetName(head.equals("DB"), tail);
					_dataNames.add(name);
					break;
				case "Layer": name.addLayer(value); break;
				case "Module": name.addModule(tail, Integer.valueOf(head.trim())); break;
				case "Threshold": name.setThresholdColors(value); break;
				case "ThresholdName": name.setThresholdName(value); break;
				case "CumulativeThreshold": name.setCumulativeThresholdColors(value); break;
				case "CumulativeThresholdName": name.setCumulativeThresholdName(value); break;
				case "ThumbnailScale": name.setThumbnailScale(value); break;
				case "Photo":
					photo = new PhotoViewerInfo();
					photo.name = value;
					_photoInfoList.add(photo);
					break;
				case "PhotoUrl": photo.url = value; break;
				case "PhotoRefresh": photo.refreshInterval = Integer.parseInt(value.trim()); break;
				case "PhotoShowing": photo.showing = Boolean.parseBoolean(value.trim()); break;
				case "PhotoFade": photo.fade = Boolean.parseBoolean(value.trim()); break;
				case "PhotoFrame": photo.hasFrame = Boolean.parseBoolean(value.trim()); break;
				case "PhotoRemote": photo.remote = Boolean.parseBoolean(value.trim()); break;
				case "PhotoSize":
					double[] size = parseDoubles(value, 2);
					photo.xSize = size[0];
					photo.ySize = size[1];
					break;
				case "PhotoMode":
					// Each PhotoMode line grows both arrays by one, keeping earlier entries in
					// order.
					int n = photo.modeNames == null ? 0 : photo.modeNames.length;
					String[] modeNames = new String[n + 1];
					boolean[] modeUsed = new boolean[n + 1];
					for (int i = 0; i < n; i++) {
						modeNames[i] = photo.modeNames[i];
						modeUsed[i] = photo.modeUsed[i];
					}
					modeNames[n] = tail;
					modeUsed[n] = Boolean.parseBoolean(head.trim());
					photo.modeNames = modeNames;
					photo.modeUsed = modeUsed;
					break;
				case "Script":
					script = new ScriptInfo();
					script.setName(value);
					_scriptInfoList.add(script);
					break;
				case "ScriptPath": script.setPath(value); break;
				case "ScriptDescription": script.setDescription(value); break;
				default:
					// Unknown keys are skipped, so a block with extra keys still loads.
					LOGGER.log(Level.FINE, "Unknown key " + key + " in node " + _name);
				}
			}
			// Reading marks the node dirty so its icons are updated, but leaves the set's modified
			// flag alone.
			_dirty = true;
			return true;
		} catch (IOException | RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Cannot read node " + _name, e);
			return false;
		}
	}

	static double[] parseDoubles(String value, int count) {
		// Only the first count parts are used, so extra parts are ignored, too few throw
		// ArrayIndexOutOfBoundsException and a bad number NumberFormatException; "1.5, 2" with
		// count 2 gives [1.5, 2.0].
		String[] parts = value.split(",");
		double[] result = new double[count];
		for (int i = 0; i < count; i++) {
			result[i] = Double.parseDouble(parts[i].trim());
		}
		return result;
	}

	/**
	 * Values are kept on one line: backslash, new line and return are written as \\, \n and \r.
	 */
	static String escape(String value) {
		// Backslashes are doubled first, so the backslashes added for line breaks are not doubled
		// again, and a value with line breaks is written as one line.
		return value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}

	static String unescape(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A backslash takes the next character literally unless it is n or r, so a doubled
			// backslash gives one backslash; a backslash at the very end is kept as it is.
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
