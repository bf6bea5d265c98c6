/*
 * Supplies the list of map panels available to callers.
 */
package hec.iconlocationset.a;

import hec.map.MapPanel;

import java.util.List;

public interface MapPanelProvider {
    List<MapPanel> getMapPanels();
}
