/*
 * Card payment exception for printer failures; unlike its parent, it has no no-argument
 * constructor.
 */
package pl.com.galnolix.cardpayment;

public class ECardPaymentPrinterException
    extends ECardPaymentException
{
  public ECardPaymentPrinterException(final String message)
  {
    super(message);
  }

  public ECardPaymentPrinterException(final String message, final Throwable cause)
  {
    super(message, cause);
  }
}
