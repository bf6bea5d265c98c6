package hec.iconlocationset.a;

import hec.iconlocationset.model.IconNode;

/**
 * Receives only the clicked node; unlike Mode.doubleClickAction, no glyph is passed.
 */
public interface DefaultDoubleClickAction {
    /**
     * A method that will execute when the user double-clicks on an icon.
     *
     */
    void doubleClick(IconNode iconNode);
}
