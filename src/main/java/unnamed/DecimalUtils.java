/*
 * Wraps BigDecimal values as DecimalValue: shared ZERO and ONE constants, factories that differ
 * only in how they treat null, and a parser for decimal text.
 */
package unnamed;

import java.math.BigDecimal;

public class DecimalUtils {

    public static final DecimalValue ZERO = new DecimalValue(BigDecimal.ZERO);
    public static final DecimalValue ONE = new DecimalValue(BigDecimal.ONE);
    public static final DecimalValue DEFAULT_VALUE = ZERO;

    public static DecimalValue fromBigDecimal(BigDecimal value) {
        // Null stays null here, while toDecimal maps null to the ZERO instance instead.
        return value == null ? null : new DecimalValue(value);
    }

    public static DecimalValue toDecimal(BigDecimal value) {
        return value == null ? ZERO : new DecimalValue(value);
    }

    public static DecimalValue valueOf(int value) {
        return new DecimalValue(BigDecimal.valueOf(value));
    }

    // accepts ',' or '.' as the decimal separator; throws on empty or bad text
    public static DecimalValue parse(String text) {
        return new DecimalValue(new BigDecimal(text.trim().replace(',', '.')));
    }
}
