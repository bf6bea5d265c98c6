// Stand-in for the maker's map library class hec.map.MapToolSet: the components a map object puts on
// the host's toolbar.
package hec.map;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapToolSet {

	private final List<Component> _tools = new ArrayList<>();

	public void addTool(Component tool) {
		_tools.add(tool);
	}

	public List<Component> getTools() {
		return Collections.unmodifiableList(_tools);
	}
}
