package pl.com.galnolix.cardpayment;

import unnamed.ReceiptMasker;

/**
 * STAND-IN for the fiscal printer that prints card-payment (EFT) receipts:
 * writes one line per printRT* call to the console (type, copy flag, masked card number,
 * amount, transaction time); the other calls do nothing (those of the do-nothing container).
 */
public class TCardPaymentPrinterConsole
    extends TCardPaymentPrintContainerSpoof
{
  private void print(final String type, final IEFTPrintableData data, final boolean isCopy)
  {
    final IEFTPrintableData d = data instanceof TEFTPrintableData
        ? new ReceiptMasker((TEFTPrintableData) data).maskCardNumber(true) : data;
    System.out.printf("%s%s karta %s kwota %d transakcja %tF %<tT%n", type, isCopy ? " (kopia)" : "",
        d.getPrimaryAccountNumber_Receipt(), d.getAmountTransaction(), d.getDateTimeTransaction());
  }

  @Override
  public void printRTAP(final IEFTPrintableData data, final boolean isCopy)
  {
    print("RTAP", data, isCopy);
  }

  @Override
  public void printRTAS(final IEFTPrintableData data, final boolean isCopy)
  {
    print("RTAS", data, isCopy);
  }

  @Override
  public void printRTAN(final IEFTPrintableData data, final boolean isCopy)
  {
    print("RTAN", data, isCopy);
  }

  @Override
  public void printRTC(final IEFTPrintableData data, final boolean isCopy)
  {
    print("RTC", data, isCopy);
  }

  @Override
  public void printRTD(final IEFTPrintableData data, final boolean isCopy)
  {
    print("RTD", data, isCopy);
  }

  @Override
  public void printRTE(final IEFTPrintableData data, final boolean isCopy)
  {
    print("RTE", data, isCopy);
  }
}
