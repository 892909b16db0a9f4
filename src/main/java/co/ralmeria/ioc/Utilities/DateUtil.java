/*
 * Shifts date by days calendar days in the default zone, rolling over month ends; negative days go
 * back.
 */
package co.ralmeria.ioc.Utilities;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }
}
