package hec.iconlocationset.a;

/**
 * Only setVisible is called from outside. The other methods exist for the editor's own use.
 * Selections reach other code only through SelectScriptListener callbacks.
 */
public interface ScriptingEditor {
    /**
     * This is the only method that the infrastructure calls on the editor.
     * The rest of the methods can be called (or not, depending on the
     * implementor) by the editor.
     */
    void setVisible(boolean yes);

    /**
     * Clear out the form.
     */
    void clearForm();

    /**
     * Set the currently selected script. If we could not select this
     * (either because it does not exist, or for some other error), return
     * false.
     *
     * @param scriptName    The name of the current script.
     * @return true if the set was successful; false if not
     */
    boolean setSelectedScript(String scriptName);

    /**
     * Add a select script listener.
     *
     * @param listener    The listener.
     */
    void addSelectScriptListener(SelectScriptListener listener);

    /**
     * Remove a select script listener.
     *
     * @param listener    The listener.
     */
    void removeSelectScriptListener(SelectScriptListener listener);

    /**
     * Register through addSelectScriptListener. Each user selection triggers one callback.
     */
    interface SelectScriptListener {
        /**
         * Called when the user selects a script name from a list.
         *
         * @param scriptName    The script name. May be null, if the user cleared
         *                      an old selection.
         */
        void selectScript(String scriptName);
    }
}
