// Stand-in for the maker's map library class hec.map.ModelDrawingAttributeSetFactory: maps a key to the
// class of a ModelDrawingAttributeSet and makes one (public no-argument constructor) on demand.
package hec.map;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModelDrawingAttributeSetFactory {

	private static final Map<String, String> MAPPINGS = new ConcurrentHashMap<>();

	private ModelDrawingAttributeSetFactory() {
	}

	public static void addMapping(String key, String className) {
		MAPPINGS.put(key, className);
	}

	public static boolean hasMapping(String key) {
		return MAPPINGS.containsKey(key);
	}

	/**
	 * A new set of the class mapped to key, or null when nothing is mapped.
	 */
	public static ModelDrawingAttributeSet createAttributeSet(String key) {
		String className = MAPPINGS.get(key);
		if (className == null) {
			return null;
		}
		try {
			return (ModelDrawingAttributeSet) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make attribute set " + className, e);
		}
	}
}
