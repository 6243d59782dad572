/*
 * Pool that keeps only the store flag given at construction.
 */
package pl.com.galnolix.cardpayment;

class TCardPaymentServicePool
    implements ICardPaymentServicePool
{
  private final boolean store;

  TCardPaymentServicePool(final boolean store)
  {
    this.store = store;
  }
}
