package technologies.com.angular.jeephysics;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Date helpers for the study plans.
 */
public class DateUtils {

	/**
	 * Today, at the start of the day in the default time zone.
	 */
	public static DateTime getCurrentDate() {
		return new DateTime().withTimeAtStartOfDay();
	}

	/**
	 * Whole days from start to end; negative when end comes first.
	 */
	public static int getDaysBetweenDates(DateTime start, DateTime end) {
		return Days.daysBetween(start.toLocalDate(), end.toLocalDate()).getDays();
	}
}
