package uk.ac.velmelio.cerch.soapi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date conversions between the text that JHOVE writes and PREMIS xs:dateTime values
 */
public class CalendarUtilities {

	/**
	 * Parses a date as JHOVE writes it in its XML report, e.g. "Fri Mar 14 14:13:01 UTC 2008".
	 * The calendar keeps the time zone that the text names.
	 */
	public static Calendar dateString2Calendar(String date) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
		dateFormat.setLenient(false);
		// parsing sets the format's time zone to the one named in the text
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateFormat.parse(date));
		calendar.setTimeZone(dateFormat.getTimeZone());
		return calendar;
	}

	/**
	 * Formats a calendar as an xs:dateTime string in its own time zone, e.g.
	 * "2008-03-14T14:13:01Z".
	 */
	public static String getDateAsString(Calendar calendar) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
		dateFormat.setTimeZone(calendar.getTimeZone());
		return dateFormat.format(calendar.getTime());
	}
}
