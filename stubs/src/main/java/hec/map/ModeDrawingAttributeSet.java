// Stand-in for the maker's map library class hec.map.ModeDrawingAttributeSet: the drawing attribute sets
// of one name (one per mode of the host). It exists for every name that
// ModelDrawingAttributeSetFactory maps, and makes each model set once, from the mapped class.
package hec.map;

import java.util.HashMap;
import java.util.Map;

public class ModeDrawingAttributeSet {

	private static final Map<String, ModeDrawingAttributeSet> MODE_SETS = new HashMap<>();

	private final Map<String, ModelDrawingAttributeSet> _modelSets = new HashMap<>();

	private ModeDrawingAttributeSet() {
	}

	/**
	 * The set of that name, or null when the factory maps no class to the name.
	 */
	public static synchronized ModeDrawingAttributeSet getModeAttributeSet(String name) {
		return MODE_SETS.computeIfAbsent(name,
				n -> ModelDrawingAttributeSetFactory.hasMapping(n) ? new ModeDrawingAttributeSet() : null);
	}

	/**
	 * Made on first use, then the same instance; null when the factory maps no class to the name.
	 */
	public synchronized ModelDrawingAttributeSet getModelAttributeSet(String name) {
		return _modelSets.computeIfAbsent(name, ModelDrawingAttributeSetFactory::createAttributeSet);
	}
}
