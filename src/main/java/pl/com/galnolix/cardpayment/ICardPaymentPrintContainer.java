package pl.com.galnolix.cardpayment;

import unnamed.ProgressListener;

/**
 * Zasobnik kopii: drukarka, która zamiast drukować zapisuje pokwitowania,
 * a na żądanie drukuje wszystkie zebrane na właściwej drukarce.
 */
public interface ICardPaymentPrintContainer
    extends ICardPaymentPrinter
{
  /**
   * One constant per print method of the printer, printRTAP to printRTE, to tag a collected
   * receipt.
   */
  enum RTType
  {
    rt_rtap, rt_rtas, rt_rtan, rt_rtc, rt_rtd, rt_rte
  }

  /**
   * One collected receipt: its data, the print method it was sent to and whether it was printed as
   * a copy.
   */
  interface IEFTPrintableDataEx
  {
    IEFTPrintableData getPrintable();

    RTType getType();

    boolean isCopy();
  }

  int printAllCollectedReceipts(boolean archiveEachAtOnce, ProgressListener pl)
      throws ECardPaymentPrinterException;
}
