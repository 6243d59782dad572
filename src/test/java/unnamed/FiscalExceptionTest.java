/*
 * Checks that FiscalException derives its hex code, decimal number and description from its
 * ErrorCode; a code without text gives an empty description.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FiscalExceptionTest {

    @Test
    void describesCodeByItsHexName() {
        FiscalException e = new FiscalException(ErrorCode.EXCEPTION_2F);
        assertEquals("Bufor listy towarowej pełny", e.getDescription());
        assertEquals("2F", e.getHexCode());
        // Hex 2F is 47 decimal.
        assertEquals(47, e.getErrorNumber());
    }

    @Test
    void codeWithoutTextGivesEmptyDescription() {
        FiscalException e = new FiscalException(ErrorCode.EXCEPTION_12);
        assertEquals("", e.getDescription());
        assertEquals(18, e.getErrorNumber());
    }
}
