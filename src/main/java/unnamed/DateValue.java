/*
 * Immutable instant stored as epoch milliseconds. toDate returns a new Date on each call, and
 * format builds a new SimpleDateFormat each time, which uses the default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateValue {

    private final long millis;

    DateValue(long millis) {
        this.millis = millis;
    }

    public Date toDate() {
        return new Date(millis);
    }

    public int compareTo(DateValue other) {
        // Long.compare avoids the overflow that subtracting two millisecond values could cause.
        return Long.compare(millis, other.millis);
    }

    public String format(String pattern) {
        return new SimpleDateFormat(pattern).format(toDate());
    }

    public String toDisplayString() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public DateValue copy() {
        return new DateValue(millis);
    }
}
