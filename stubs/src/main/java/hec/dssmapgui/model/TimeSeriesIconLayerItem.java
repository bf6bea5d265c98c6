// Stand-in for the maker's class hec.dssmapgui.model.TimeSeriesIconLayerItem: the older form of an icon
// layer entry that may still be found in a workspace's TimeSeriesLayers.config.
package hec.dssmapgui.model;

import java.io.Serializable;

public class TimeSeriesIconLayerItem implements Serializable {

	public String name = "";
	public String description;
	public int moduleState;
	public boolean visibleInAllLayers = true;
}
