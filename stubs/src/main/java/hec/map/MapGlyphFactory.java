// Stand-in for the maker's map library class hec.map.MapGlyphFactory: makes the glyph for a map object,
// from the MapGlyphMappingProvider services found in the lookup.
package hec.map;

import com.rma.util.services.LookupProvider;

import java.lang.reflect.InvocationTargetException;

public class MapGlyphFactory {

	/**
	 * Names the glyph class (public constructor (MapPanel, MapObject)) drawing map objects of a class or
	 * interface.
	 */
	public interface MapGlyphMappingProvider {

		String getMapObjectInterfaceClass();

		String getMapGlyphClass();
	}

	private MapGlyphFactory() {
	}

	/**
	 * Makes the glyph of the first provider whose map object class the object is an instance of.
	 */
	public static MapGlyph createGlyph(MapPanel mapPanel, MapObject mapObject) {
		ClassLoader loader = mapObject.getClass().getClassLoader();
		for (MapGlyphMappingProvider provider : LookupProvider.getDefault().getLookup().lookupAll(MapGlyphMappingProvider.class)) {
			try {
				if (!Class.forName(provider.getMapObjectInterfaceClass(), false, loader).isInstance(mapObject)) {
					continue;
				}
				Class<?> glyphClass = Class.forName(provider.getMapGlyphClass(), true, loader);
				return (MapGlyph) glyphClass.getConstructor(MapPanel.class, MapObject.class).newInstance(mapPanel, mapObject);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				}
				throw new IllegalStateException("Cannot make glyph " + provider.getMapGlyphClass(), e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot make glyph " + provider.getMapGlyphClass(), e);
			}
		}
		throw new IllegalArgumentException("No glyph for map object class " + mapObject.getClass().getName());
	}
}
