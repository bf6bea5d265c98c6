// Stand-in for the maker's host class rma.services.ServiceLookup: finds the host's display
// services (time zone, units).
package rma.services;

public final class ServiceLookup {

	private static final TimeZoneDisplayService TIME_ZONE_SERVICE = new TimeZoneDisplayService();
	private static final UnitsDisplayService UNITS_SERVICE = new UnitsDisplayService();

	private ServiceLookup() {
	}

	public static TimeZoneDisplayService getTimeZoneDisplayService() {
		return TIME_ZONE_SERVICE;
	}

	public static UnitsDisplayService getUnitsDisplayService() {
		return UNITS_SERVICE;
	}
}
