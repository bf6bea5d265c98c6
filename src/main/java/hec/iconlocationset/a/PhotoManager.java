package hec.iconlocationset.a;

import javax.swing.Action;

/**
 * getActions may return null. edit runs its own dialog and returns nothing.
 */
public interface PhotoManager {
    /**
     * Get any needed menu actions. In other words, each {@link Action}
     * should have the text that it will appear as in a menu, plus the
     * actual action.
     *
     * @return the actions, or null if none are needed
     */
    Action[] getActions();

    /**
     * Edit the list of photos. Shows a dialog and allows the user to manage
     * a set of photos. The manager can do this however they want.
     */
    void edit();
}
