package hec.iconlocationset.a;

/**
 * Unlike DssBrowser there is no listener, so nothing comes back.
 */
public interface OracleBrowser {
    /**
     * Browse Oracle names. No call back is ever made.
     */
    void browse();
}
