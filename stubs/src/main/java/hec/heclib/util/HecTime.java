// Stand-in for the maker's time library class hec.heclib.util.HecTime: a wall-clock date and time
// held as whole minutes since 31Dec1899 00:00, with text formatting and parsing.
package hec.heclib.util;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecTime
{
	public static final int UNDEFINED_TIME = Integer.MIN_VALUE;
	static final LocalDateTime EPOCH = LocalDateTime.of(1899, 12, 31, 0, 0);
	static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	static final Pattern DMY = Pattern.compile(
		"(\\d{1,2})\\s*([A-Za-z]{3})[A-Za-z]*\\s*(\\d{2,4})(?:[\\s,]+(\\d{1,2}):?(\\d{2})(?::(\\d{2}))?)?");
	static final Pattern ISO = Pattern.compile(
		"(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T\\s,]+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");

	protected int _minutes = UNDEFINED_TIME;

	public HecTime()
	{
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	public HecTime(int minutes)
	{
		set(minutes);
	}

	public void set(int minutes)
	{
		_minutes = minutes;
	}

	/**
	 * Reads "ddMMMyyyy, HH:mm", "ddMMMyyyy HHmm", "dd MMM yyyy", "yyyy-MM-dd HH:mm" and the like; a
	 * missing time is 00:00 and 24:00 is the next day's midnight. Returns 0, or -1 (and leaves the
	 * time undefined) when the text is not a date.
	 */
	public int set(String text)
	{
		_minutes = UNDEFINED_TIME;
		if (text == null)
			return -1;
		String s = text.trim();
		int year, month, day;
		Matcher m = DMY.matcher(s);
		Matcher iso = ISO.matcher(s);
		if (m.matches()) {
			day = Integer.parseInt(m.group(1));
			month = monthIndex(m.group(2));
			year = Integer.parseInt(m.group(3));
			if (m.group(3).length() == 2)
				year += year < 50 ? 2000 : 1900;
		}
		else if (iso.matches()) {
			m = iso;
			year = Integer.parseInt(m.group(1));
			month = Integer.parseInt(m.group(2));
			day = Integer.parseInt(m.group(3));
		}
		else
			return -1;
		int hour = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
		int minute = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
		if (month < 1 || month > 12 || hour > 24 || minute > 59 || (hour == 24 && minute > 0))
			return -1;
		try {
			LocalDateTime ldt = LocalDateTime.of(year, month, day, 0, 0).plusMinutes(hour * 60L + minute);
			_minutes = (int) ChronoUnit.MINUTES.between(EPOCH, ldt);
			return 0;
		}
		catch (RuntimeException e) {
			return -1;
		}
	}

	static int monthIndex(String name)
	{
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].equalsIgnoreCase(name))
				return i + 1;
		}
		return -1;
	}

	public boolean isDefined()
	{
		return _minutes != UNDEFINED_TIME;
	}

	/** Minutes since the epoch. */
	public int value()
	{
		return _minutes;
	}

	LocalDateTime local()
	{
		return EPOCH.plusMinutes(_minutes);
	}

	/** "ddMMMyyyy", e.g. "05Jan2020". */
	public String date()
	{
		if (!isDefined())
			return "";
		LocalDateTime t = local();
		return String.format(Locale.US, "%02d%s%04d", t.getDayOfMonth(), MONTHS[t.getMonthValue() - 1], t.getYear());
	}

	/** "HH:mm" when withColon, else "HHmm". */
	public String time(boolean withColon)
	{
		if (!isDefined())
			return "";
		LocalDateTime t = local();
		return String.format(Locale.US, withColon ? "%02d:%02d" : "%02d%02d", t.getHour(), t.getMinute());
	}

	/**
	 * Date (see date()) and time separated by ", "; styles of 100 and above write the time as
	 * "HH:mm", lower ones as "HHmm". Style 104 gives "05Jan2020, 13:00". set(String) reads them
	 * back.
	 */
	public String dateAndTime(int style)
	{
		if (!isDefined())
			return "";
		return date() + ", " + time(style >= 100);
	}

	/** Milliseconds since 1970 with the wall time read as UTC. */
	public long getTimeInMillis()
	{
		return local().toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	public void setTimeInMillis(long millis)
	{
		LocalDateTime t = LocalDateTime.ofEpochSecond(Math.floorDiv(millis, 1000L), 0, ZoneOffset.UTC);
		_minutes = (int) ChronoUnit.MINUTES.between(EPOCH, t);
	}

	/**
	 * Moves the wall time of time from zone "from" to the same instant's wall time in zone "to".
	 */
	public static void convertTimeZone(HecTime time, TimeZone from, TimeZone to)
	{
		if (time == null || !time.isDefined() || from == null || to == null)
			return;
		long wall = time.getTimeInMillis();
		long utc = wall - from.getOffset(wall - from.getRawOffset());
		time.setTimeInMillis(utc + to.getOffset(utc));
	}
}
