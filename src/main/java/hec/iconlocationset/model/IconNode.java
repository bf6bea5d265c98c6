/*
 * Contract for a map icon node: a located, named item with a description, a chosen icon type and a
 * list of time-series data names. It is drawn as a symbol, dot, thumbnail plot, color bar or
 * photo, depending on the active layer. The contract also covers photo and script actions, dirty
 * tracking, property-change listeners and text persistence through readData and writeData. The
 * string arrays hold the internal icon type names, their display names and the value choices, and
 * IconType pairs the first two by index.
 */
package hec.iconlocationset.model;

import hec.data.LocationID;
import hec.heclib.util.ObjectContainer;
import hec.iconlocationset.map.PlotIconBase;
import hec.map.WorldPt;
import hec.script.ScriptInfo;

import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import rma.util.lookup.Lookup;

public interface IconNode {
	/**
	 * Index order matters because IconType reads entries 0 to 6 by position. Entry 7, "Image", has
	 * no enum constant.
	 */
	public final static String[] IconTypes = { "Graphic Symbol", "Dot",
			"ThumbnailPlot", "QualityColorBar", "ThresholdColorBar",
			"CumulativeThreshold", "None", "Image" };
	/**
	 * Display names line up index for index with IconTypes but stop at "None", so there is no
	 * display name for "Image".
	 */
	public final static String[] SelectableIconTypes = { "Graphic Symbol",
			"Dot", "Thumbnail Plot", "Quality Color Bar", "Threshold Color Bar",
			"Cumulative Threshold", "None" };
	public final static String[] SelectableIconValues = { "Default", "Name",
			"Last", "Total", "Max", "Min", "Average", "Date", "Time", "Color",
			"Don't Show" };

	/**
	 * Each constant binds the internal and display names at the same index. For example,
	 * THUMBNAIL_PLOT gets "ThumbnailPlot" internally and "Thumbnail Plot" for display.
	 */
	public enum IconType
	{
	    GRAPHIC_SYMBBOL(IconNode.IconTypes[0], IconNode.SelectableIconTypes[0]),
	    DOT(IconNode.IconTypes[1], IconNode.SelectableIconTypes[1]),
	    THUMBNAIL_PLOT(IconNode.IconTypes[2], IconNode.SelectableIconTypes[2]),
	    QUALITY_COLOR_BAR(IconNode.IconTypes[3], IconNode.SelectableIconTypes[3]),
	    THRESHHOLD_COLOR_BAR(IconNode.IconTypes[4], IconNode.SelectableIconTypes[4]),
	    CUMULATIVE_THRESHOLD(IconNode.IconTypes[5], IconNode.SelectableIconTypes[5]),
	    NONE(IconNode.IconTypes[6], IconNode.SelectableIconTypes[6]);

	    private String _intName;
	    private String _extName;

	    IconType(String internalName, String externalName)
	    {
	        _intName = internalName;
	        _extName = externalName;
	    }

	    /**
	     * A constant turned into text shows its display name, while getInternalName gives the
	     * IconTypes form.
	     */
	    @Override
	    public String toString()
	    {
	        return _extName;
	    }

	    public String getInternalName()
	    {
	        return _intName;
	    }

	}

	List getPhotoNameList(boolean includeScenario);

	String getPhotoIconName();

	IconLocationSet getManager();

	int getIndex();

	String getName();

	List<NodeData> getNodeData();

	Lookup getLookup();

	boolean isVisible();

	WorldPt getLocation();

	String getIconTypeName();

	String getIconName();

	Icon getIcon(String activeLayer);

	Icon getIcon();

	void setPhotoIconName(String photoName);

	String getDescription();

	int getLabelPosition();

	List<TsDataSetName> getDataNameList();

	void paste(IconNode node, List dataNames, List iconLayerItems);

	/**
	 * The second flag tells whether the dirty state should also be passed on to the data set.
	 */
	void setDirty(boolean b, boolean shouldSetDatasetDirty);

	void setName(String name);

	void setDescription(String description);

	void setIconName(String typeName);

	void setLabelPosition(int labelPosition);

	void setDataNameList(List<TsDataSetName> namesList);

	String getIconCurveColors();

	PlotIconBase getPlotIcon();

	PlotIconBase getPlotIcon(String activeLayer);

	void setIconCurveColors(String curveColors);

	String getLabelData(ObjectContainer oc);

	String getLabelData(ObjectContainer oc, Icon icon);

	List getActiveDataNameList();

	boolean showPhoto(String scrnPath, boolean refresh);

	List getScriptNameList();

	boolean runScript(String script);

	LocationID getLocationId();

	List getLocationNames();

	boolean readData(BufferedReader rd);

	void writeData(BufferedWriter wr);

	void setThresholdColors(Map<String, String> map, boolean defaultColors);

	boolean isDirty();

	void removeLayer(String layerToRemove);

	void addActiveLayer(String activeLayer);

	void modeChanged();

	int getIconType(boolean isVisibleType);

	String getPlotPropertiesPath();

	List getAllValidDataNameList();

	@SuppressWarnings("hiding")
	void removePropertyChangeListener(PropertyChangeListener listener);

	@SuppressWarnings("hiding")
	void addPropertyChangeListener(PropertyChangeListener listener);

	List<PhotoViewerInfo> getPhotoInfoList();

	boolean showPhoto(String name, boolean refresh, PhotoViewerInfo info);

    void setShowValues(boolean[] showingValue);

    boolean runScript(ScriptInfo scriptInfo);

    List<ScriptInfo> getScriptInfoList();

    boolean hasPhotos();

    List<String> getPhotoNameList(String iconType);
}
