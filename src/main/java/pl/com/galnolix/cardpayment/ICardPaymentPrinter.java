/*
 * Contract for printing card payment receipts, free-form documents and daily reports. Receipt data
 * reaches the printer only through the read-only IEFTPrintableData getters, which
 * TEFTPrintableData fills in. Each of the six receipt methods takes that data and a copy flag and
 * may fail with ECardPaymentPrinterException. The document methods take either plain lines with a
 * cut text or PrintLine objects, and the two length getters give the line lengths for normal and
 * bold text.
 */
package pl.com.galnolix.cardpayment;

import java.util.Date;

import unnamed.DecimalValue;
import unnamed.PrintLine;
import unnamed.ShopInfo;

/**
 * Drukarka pokwitowań płatności kartą (drukarka fiskalna).
 */
public interface ICardPaymentPrinter
{
  enum REPORT_MODE
  {
  }

  interface IEFTDailyReportPrintableData
  {
  }

  interface IEFTPrintableData
  {
    enum AUTORIZATION_METHOD
    {
      NONE, BLIK, MOBILE
    }

    String getApprovalCode();
    String getAuthorizationSourceCode();
    String getCardAcceptorIdentificationCodeMID();
    String getCardAcceptorTerminalIdentification();
    String getCardDataInputModeIndicator();
    String getCardHolderVerificationIndicator();
    String getCardName();
    String getCommercialCode();
    String getMessageReceipt();
    String getPOSCashierName();
    String getPrimaryAccountNumber_Receipt();
    String getResponseCode();
    String getTransactionType();
    /**
     * The amount is a plain int, not a DecimalValue like the cashback and DCC amounts below.
     */
    int getAmountTransaction();
    int getBatchNumber();
    Date getDateExpiration();
    Date getDateTimeTransaction();
    int getPOSNumber();
    int getPOSTransactionNumber();
    int getSTAN();
    int getTransactionNumber();
    DecimalValue getCashbackAmountAuthorized();
    DecimalValue getDCC_ConversionCommision();
    String getDCC_ConversionMarkUp();
    String getDCC_ConversionMarkUpText();
    DecimalValue getDCC_ConversionRate();
    DecimalValue getDCC_CurrencyAmount();
    String getDCC_CurrencyShortcut();
    String getEMV_AAC();
    String getEMV_AID();
    String getEMV_ARQC();
    String getEMV_TC();
    String getEMV_ATC();
    AUTORIZATION_METHOD getAuthorizationMethod();
    String getDCC_Service();
    String getDCC_Statement();
    String getReferenceCode();
    String getService();
    String getAuthorizationText();
    String getMarketingText();
    ShopInfo getPOSShopInfo();
  }

  /**
   * The receipt kinds differ only by suffix, and isCopy tells the printer whether this print is a
   * copy.
   */
  void printRTAP(IEFTPrintableData data, boolean isCopy) throws ECardPaymentPrinterException;
  void printRTAS(IEFTPrintableData data, boolean isCopy) throws ECardPaymentPrinterException;
  void printRTAN(IEFTPrintableData data, boolean isCopy) throws ECardPaymentPrinterException;
  void printRTC(IEFTPrintableData data, boolean isCopy) throws ECardPaymentPrinterException;
  void printRTD(IEFTPrintableData data, boolean isCopy) throws ECardPaymentPrinterException;
  void printRTE(IEFTPrintableData data, boolean isCopy) throws ECardPaymentPrinterException;

  /**
   * Takes the outcome of the last print and a message, and declares no exception, unlike the
   * receipt methods.
   */
  void freePrinter(boolean printed, boolean lastOperation, String message);

  boolean isInTransaction();

  void printCardPaymentDocument(String[] nonFiscalLines, String cutText);

  void printCardPaymentDocument(PrintLine[] lines);

  void printCardPaymentDailyReport(IEFTDailyReportPrintableData report, REPORT_MODE mode);

  int getCardPaymentDocumentNormalLineLenght();

  int getCardPaymentDocumentBoldLineLenght();
}
