/*
 * Checked exception for card payment errors, built with no arguments, with a message, or with a
 * message and a cause.
 */
package pl.com.galnolix.cardpayment;

public class ECardPaymentException
    extends Exception
{
  public ECardPaymentException()
  {
  }

  public ECardPaymentException(final String message)
  {
    super(message);
  }

  public ECardPaymentException(final String message, final Throwable cause)
  {
    super(message, cause);
  }
}
