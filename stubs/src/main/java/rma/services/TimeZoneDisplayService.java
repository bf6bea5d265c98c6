// Stand-in for the maker's host service that keeps the time zone in which times are shown. A change
// is handed to every TimeZoneComponent inside an open window.
package rma.services;

import com.rma.model.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.TimeZone;

import rma.services.tz.TimeZoneComponent;

public class TimeZoneDisplayService {

	private TimeZone _timeZone;

	/**
	 * The zone set here; else the current project's zone; else the computer's.
	 */
	public TimeZone getTimeZone() {
		if (_timeZone != null) {
			return _timeZone;
		}
		Project project = Project.getCurrentProject();
		return (project != null) ? project.getTimeZone() : TimeZone.getDefault();
	}

	public void setTimeZone(TimeZone timeZone) {
		_timeZone = timeZone;
		TimeZone tz = getTimeZone();
		for (Window window : Window.getWindows()) {
			if (window.isDisplayable()) {
				tell(window, tz);
			}
		}
	}

	private static void tell(Component c, TimeZone tz) {
		if (c instanceof TimeZoneComponent) {
			((TimeZoneComponent) c).setTimeZone(tz);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				tell(child, tz);
			}
		}
	}
}
