// Stand-in for the host's class: date arithmetic.
package gov.va.med.imaging;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static long getEpochTime(Date date) { return date.getTime(); }

	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
