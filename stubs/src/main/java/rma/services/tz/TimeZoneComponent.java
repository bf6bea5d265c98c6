// Stand-in for the maker's services interface rma.services.tz.TimeZoneComponent: a component in a
// window that shows times; the host's time zone display service hands it the display time zone.
package rma.services.tz;

import java.util.TimeZone;

public interface TimeZoneComponent {

	void setTimeZone(TimeZone timeZone);

	TimeZone getTimeZone();
}
