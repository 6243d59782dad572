/*
 * Wraps an immutable BigDecimal, and every arithmetic method returns a new instance. Equality and
 * hashing ignore scale.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class DecimalValue {

    private final BigDecimal value;

    DecimalValue(BigDecimal value) {
        this.value = value;
    }

    public DecimalValue setScale(int scale) {
        // Rounds half up, so 2.345 at scale 2 becomes 2.35 while 2.344 becomes 2.34.
        return new DecimalValue(value.setScale(scale, RoundingMode.HALF_UP));
    }

    // true when the value fits an int exactly
    public boolean isInteger() {
        try {
            // intValueExact throws for a nonzero fraction or a value outside int range, so 3.00
            // passes while 3.5 and 3000000000 fail.
            value.intValueExact();
            return true;
        } catch (ArithmeticException e) {
            return false;
        }
    }

    public int intValue() {
        // Truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
        return value.intValue();
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    public int compareTo(DecimalValue other) {
        return value.compareTo(other.value);
    }

    public DecimalValue add(DecimalValue other) {
        return new DecimalValue(value.add(other.value));
    }

    public DecimalValue multiply(DecimalValue other) {
        return new DecimalValue(value.multiply(other.value));
    }

    // the quotient rounded half up to the given number of decimal places
    public DecimalValue divide(DecimalValue divisor, int scale) {
        // For example, 10 divided by 3 at scale 2 gives 3.33; a zero divisor throws
        // ArithmeticException.
        return new DecimalValue(value.divide(divisor.value, scale, RoundingMode.HALF_UP));
    }

    public DecimalValue negate() {
        return new DecimalValue(value.negate());
    }

    public boolean isNegative() {
        return value.signum() < 0;
    }

    public boolean isZero() {
        return value.signum() == 0;
    }

    // the value is never null, so empty means zero
    public boolean isEmpty() {
        return isZero();
    }

    public String format(String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    // the same amount is equal whatever its scale
    @Override
    public boolean equals(Object other) {
        return other instanceof DecimalValue && value.compareTo(((DecimalValue) other).value) == 0;
    }

    @Override
    public int hashCode() {
        // Stripping trailing zeros gives 2.50 and 2.5 the same hash, matching equals.
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
