/*
 * Pairs the icon location set model class with the IconGlyph class by fully qualified name, for
 * the map glyph factory.
 */
package hec.iconlocationset.map;

import hec.iconlocationset.model.IconLocationSet;
import hec.map.MapGlyphFactory;

public class IconLocationSetMappingProvider implements MapGlyphFactory.MapGlyphMappingProvider
{
	@Override
	public String getMapObjectInterfaceClass() {
		return IconLocationSet.class.getName();
	}

	@Override
	public String getMapGlyphClass() {
		return IconGlyph.class.getName();
	}

}
