package hec.iconlocationset.a;

import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.model.IconNode;

import javax.swing.JPopupMenu;

/**
 * A map interaction mode. createPopupMenu may return null, so callers must check before showing a
 * menu. canCreateNodes decides whether nodes may be added.
 */
public interface Mode {
    /**
     * Hmm. What is the name of this mode? People will see this.
     *
     * @return the name
     */
    String getName();

    /**
     * Create a popup menu for this mode. Null is okay, if the mode has no
     * actions.
     *
     * @param glyph Who called this?
     * @param node What is our icon node?
     * @return The popup menu; may be null.
     */
    JPopupMenu createPopupMenu(IconGlyph glyph, IconNode node);

    /**
     * Should this mode allow for the creation of nodes?
     *
     * @return true or false
     */
    boolean canCreateNodes();

    /**
     * Do the default double-click action for this mode.
     *
     * @param glyph    Who called this?
     * @param node      What node is involved here?
     */
    void doubleClickAction(IconGlyph glyph, IconNode node);

    /**
     * Get the time window provider for this mode.
     *
     * @return The time window provider.
     */
    TimeWindowProvider getTimeWindowProvider();
}
