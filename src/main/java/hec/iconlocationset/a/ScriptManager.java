package hec.iconlocationset.a;

import hec.script.ScriptInfo;

import java.util.List;

import javax.swing.Action;

/**
 * getScriptInfoList is meant to be read after edit has run. Both it and getActions may return
 * null, so callers must check.
 */
public interface ScriptManager {
    /**
     * Get any needed menu actions. In other words, each {@link Action}
     * should have the text that it will appear as in a menu, plus the
     * actual action.
     *
     * @return the actions, or null if none are needed
     */
    Action[] getActions();

    /**
     * Get any script names that the manager knows about. This should not be
     * called until after {@link #edit} is called, since we don't expect
     * the user to edit the list from some other means and then just call
     * this method.
     *
     * @return the list of script names, or null for none.
     */
    List<ScriptInfo> getScriptInfoList();

    /**
     * Edit the list of script names. Shows a dialog and allows the user to
     * manage a set of script names. As an implementor, you can do this however
     * you want.
     */
    void edit();
}
