package hec.iconlocationset.a;

import java.util.List;

/**
 * Selected pathnames come back through the listener, not as a return value.
 */
public interface DssBrowser {

    /**
     * Browse DSS files. Calls back the listener's addPathnames method when
     * the pathnames have been selected.
     *
     * @param filePath    The file path to start browsing in; may be null.
     * @param listener    Who gets called back.
     */
    void browse(String filePath, DssBrowserListener listener);

    /**
     * The two callbacks separate appending to the caller's list from replacing it.
     */
    interface DssBrowserListener {
        /**
         * Add these pathnames to an existing list.
         *
         * @param pathnames    Add these.
         */
        void addPathnames(List pathnames);

        /**
         * Replace the existing path names with these.
         *
         * @param pathnames    Replace with this list.
         */
        void replacePathnames(List pathnames);
    }
}
