/*
 * Masks the account number on EFT receipt data when the payment is charged, except when the
 * authorization method is BLIK or MOBILE or the card name contains BLIK.
 */
package unnamed;

import pl.com.galnolix.cardpayment.ICardPaymentPrinter;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;
import pl.com.galnolix.cardpayment.TEFTPrintableData;

public class ReceiptMasker {
    
    TEFTPrintableData printable;

    public ReceiptMasker(TEFTPrintableData printable) {
        this.printable = printable;
    }

    /**
     * Returns the same object it holds, changed in place. Numbers of up to four characters, or
     * already containing '*', are kept; otherwise the last four characters go to
     * CryptoUtil.padLeft with the full length and '*'.
     */
    public ICardPaymentPrinter.IEFTPrintableData maskCardNumber(boolean shouldBeCharged) {
        TEFTPrintableData result = printable;
        boolean isAlternateMedium = (printable.getAuthorizationMethod() == IEFTPrintableData.AUTORIZATION_METHOD.BLIK)
                || (printable.getAuthorizationMethod() == IEFTPrintableData.AUTORIZATION_METHOD.MOBILE)
                || printable.getCardName().toUpperCase().contains("BLIK");
        if (!isAlternateMedium && shouldBeCharged) {
            String accountNumber = printable.getPrimaryAccountNumber_Receipt();
            if (accountNumber.length() > 4 && !accountNumber.contains("*"))
                accountNumber = CryptoUtil.padLeft(accountNumber.substring(accountNumber.length() - 4), accountNumber.length(), '*');
            result.setPrimaryAccountNumber_Receipt(accountNumber);
        }

        return result;
    }
}
