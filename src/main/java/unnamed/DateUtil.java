/*
 * Factories for DateValue from the current time, from a Date, or from epoch milliseconds; a null
 * Date makes of throw NullPointerException.
 */
package unnamed;

import java.util.Date;

public class DateUtil {

    public static DateValue getInstance() {
        return new DateValue(System.currentTimeMillis());
    }

    public static DateValue of(Date date) {
        return new DateValue(date.getTime());
    }

    public static DateValue fromMillis(long millis) {
        return new DateValue(millis);
    }
}
