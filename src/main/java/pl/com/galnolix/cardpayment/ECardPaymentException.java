package pl.com.galnolix.cardpayment;

public class ECardPaymentException extends Exception {
    public ECardPaymentException() {
    }

    public ECardPaymentException(String message) {
        super(message);
    }

    public ECardPaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
