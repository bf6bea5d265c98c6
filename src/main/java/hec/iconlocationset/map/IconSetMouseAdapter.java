/*
 * Concrete mouse adapter: the inherited handlers find their managing glyph by the `IconGlyph`
 * class name.
 */
package hec.iconlocationset.map;

import hec.map.MapCanvas;
import hec.map.MapPanel;

public class IconSetMouseAdapter extends IconMouseAdapter {

    public IconSetMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
        super(mapPanel, mapCanvas);
    }

    @Override
    protected  String getManagerClassname() {
        return IconGlyph.class.getName();
    }

}
