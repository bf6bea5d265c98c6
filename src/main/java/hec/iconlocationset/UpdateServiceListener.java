package hec.iconlocationset;

/**
 * A listener that the update service will fire when iconic plot images are
 * updated.
 */
public interface UpdateServiceListener {
    /**
     * Carries no arguments, so a listener must re-read any icon state it needs.
     */
    public void iconsUpdated();
}
