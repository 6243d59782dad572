/*
 * Holds the CP_Direction and CP_CashBack enums, both declared without constants.
 */
package pl.com.galnolix.cardpayment;

public interface ICardPaymentEditor
{
  enum CP_Direction
  {
  }

  enum CP_CashBack
  {
  }
}
