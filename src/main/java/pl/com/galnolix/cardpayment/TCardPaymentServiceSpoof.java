package pl.com.galnolix.cardpayment;

/**
 * Serwis płatności kartą, który nic nie robi.
 */
class TCardPaymentServiceSpoof
    implements ICardPaymentService
{
}
