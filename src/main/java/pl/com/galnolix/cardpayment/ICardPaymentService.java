/*
 * Declares no members; implementing it adds only the type.
 */
package pl.com.galnolix.cardpayment;

public interface ICardPaymentService
{
}
