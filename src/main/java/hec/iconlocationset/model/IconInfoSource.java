package hec.iconlocationset.model;

import java.util.List;

/**
 * A source of IconInfo. The default implementation is returned by
 * getDefault.
 */
public abstract class IconInfoSource
{

    public abstract List<IconInfo> getIconInfoList();

    static IconInfoSource defaultInstance;
    private static Object lock = new Object();

    /**
     * Lazily creates an IconInfoLoader under a lock, so concurrent first calls share one instance.
     */
    public static IconInfoSource getDefault()
    {
        synchronized (lock)
        {
            if (defaultInstance == null)
            {
                defaultInstance = new IconInfoLoader();
            }
            return defaultInstance;
        }
    }

}
