/*
 * Fills caller-supplied start and end times and names their time zone.
 */
package hec.iconlocationset;

import hec.heclib.util.HecTime;

import java.util.TimeZone;

public interface TimeWindowProvider {
    void getTimeWindow(HecTime startTime, HecTime endTime);

    TimeZone getTimeZone();
}
