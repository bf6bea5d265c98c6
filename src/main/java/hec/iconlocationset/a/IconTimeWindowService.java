/*
 * Hands out the TimeWindowProvider used for icon time windows.
 */
package hec.iconlocationset.a;

import hec.iconlocationset.TimeWindowProvider;

public interface IconTimeWindowService {
    TimeWindowProvider getTimeWindowProvider();
}
