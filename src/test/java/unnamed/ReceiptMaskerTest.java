/*
 * Tests that receipt masking replaces all but the last four digits of the card number, and leaves
 * it unchanged for BLIK or mobile authorization, a card name like "Blik PKO", an uncharged
 * payment, or a number that already holds asterisks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData.AUTORIZATION_METHOD;
import pl.com.galnolix.cardpayment.TEFTPrintableData;

class ReceiptMaskerTest
{
  /**
   * Builds printable data from the given values, asserts that maskCardNumber returns the same
   * object it changes, and returns the receipt number left in it.
   */
  static String mask(String pan, AUTORIZATION_METHOD method, String cardName, boolean charged)
  {
    TEFTPrintableData data = new TEFTPrintableData();
    data.setPrimaryAccountNumber_Receipt(pan);
    data.setAuthorizationMethod(method);
    data.setCardName(cardName);
    assertSame(data, new ReceiptMasker(data).maskCardNumber(charged));
    return data.getPrimaryAccountNumber_Receipt();
  }

  @Test
  void masksAllButTheLastFourDigits()
  {
    assertEquals("************1234", mask("4111111111111234", AUTORIZATION_METHOD.NONE, "VISA", true));
  }

  @Test
  void leavesAlternateMediaAndUnchargedAlone()
  {
    final String pan = "4111111111111234";
    assertEquals(pan, mask(pan, AUTORIZATION_METHOD.BLIK, "VISA", true));
    assertEquals(pan, mask(pan, AUTORIZATION_METHOD.MOBILE, "VISA", true));
    assertEquals(pan, mask(pan, AUTORIZATION_METHOD.NONE, "Blik PKO", true));
    assertEquals(pan, mask(pan, AUTORIZATION_METHOD.NONE, "VISA", false));
    assertEquals("411111******1234", mask("411111******1234", AUTORIZATION_METHOD.NONE, "VISA", true));
  }
}
