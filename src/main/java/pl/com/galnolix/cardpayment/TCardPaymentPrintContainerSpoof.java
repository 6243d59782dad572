/*
 * Implements the copy-container interface so that it has no effect. Every print, release and
 * report call returns at once without doing anything. Both line-length queries report zero, and
 * the container never reports being inside a transaction.
 */
package pl.com.galnolix.cardpayment;

import unnamed.PrintLine;
import unnamed.ProgressListener;

/**
 * Zasobnik kopii, który niczego nie zapisuje ani nie drukuje.
 */
class TCardPaymentPrintContainerSpoof
    implements ICardPaymentPrintContainer
{
  @Override
  public void printRTAP(final IEFTPrintableData data, final boolean isCopy)
  {
  }

  @Override
  public void printRTAS(final IEFTPrintableData data, final boolean isCopy)
  {
  }

  @Override
  public void printRTAN(final IEFTPrintableData data, final boolean isCopy)
  {
  }

  @Override
  public void printRTC(final IEFTPrintableData data, final boolean isCopy)
  {
  }

  @Override
  public void printRTD(final IEFTPrintableData data, final boolean isCopy)
  {
  }

  @Override
  public void printRTE(final IEFTPrintableData data, final boolean isCopy)
  {
  }

  @Override
  public void freePrinter(final boolean printed, final boolean lastOperation, final String message)
  {
  }

  @Override
  public boolean isInTransaction()
  {
    return false;
  }

  @Override
  public void printCardPaymentDocument(final String[] nonFiscalLines, final String cutText)
  {
  }

  @Override
  public void printCardPaymentDocument(final PrintLine[] lines)
  {
  }

  @Override
  public void printCardPaymentDailyReport(final IEFTDailyReportPrintableData report, final REPORT_MODE mode)
  {
  }

  @Override
  public int getCardPaymentDocumentNormalLineLenght()
  {
    return 0;
  }

  @Override
  public int getCardPaymentDocumentBoldLineLenght()
  {
    return 0;
  }

  @Override
  public int printAllCollectedReceipts(final boolean archiveEachAtOnce, final ProgressListener pl)
  {
    // The listener is still finished when one is given, so a caller that tracks progress sees the
    // run end even though nothing was printed.
    if(pl != null)
      pl.finish();
    // Always reports zero receipts printed, since this container never collects any.
    return 0;
  }
}
