/*
 * Stores card payment receipts as XML files in a directory and later sends them to a real printer.
 * Each printRT* call passes the receipt data and its RT type to addDocument. addDocument builds an
 * XML tree with printableToXml and writes it under a timestamped name. printAllCollectedReceipts
 * lists the stored files in name order and reads each back through xmlToPrintable. It then sends
 * each to the matching printer method and moves it to the archive subdirectory. The field names
 * and date format in printableToXml and xmlToPrintable must stay in step, or the stored files
 * cannot be read back.
 */
package pl.com.galnolix.cardpayment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import pl.com.galnolix.cardpayment.ICardPaymentPrintContainer.IEFTPrintableDataEx;
import pl.com.galnolix.cardpayment.ICardPaymentPrintContainer.RTType;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTDailyReportPrintableData;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData.AUTORIZATION_METHOD;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.REPORT_MODE;

import unnamed.ShopInfo;
import unnamed.ShopInfoFactory;
import unnamed.DecimalUtils;
import unnamed.XmlTreeHandler;
import unnamed.XmlNode;
import unnamed.XmlHandlerFactory;
import unnamed.XmlElement;
import unnamed.PrintLine;
import unnamed.ProgressListener;
import unnamed.ProgressType;
import unnamed.BankAccountInfo;
import unnamed.DataRow;

class TCardPaymentPrintContainer
    implements ICardPaymentPrintContainer
{
  /**
   * Both paths end with the separator, so file names are appended directly. archiveDirectory is
   * the "archive" subdirectory of directory.
   */
  private final String directory, archiveDirectory;
  /**
   * Stored receipts are finally sent to this device. freePrinter passes straight through to it.
   */
  private final ICardPaymentPrinter printer;

  /**
   * Creates a new tree handler for each write and for each batch read.
   */
  private final XmlHandlerFactory xmlFactory;

  TCardPaymentPrintContainer(final ICardPaymentPrinter printer, final String rootDirectory, final XmlHandlerFactory xmlFactory)
      throws ECardPaymentException
  {
    this.printer = printer;
    this.xmlFactory = xmlFactory;
    // Makes sure the root ends with the separator. For example, with "/" the root "receipts"
    // becomes "receipts/" and the archive becomes "receipts/archive/". A root that already ends
    // with "/" is kept as it is.
    if(rootDirectory.endsWith(File.separator)) this.directory = rootDirectory;
    else this.directory = rootDirectory + File.separator;

    archiveDirectory = directory + "archive" + File.separator;

    try
    {
      File f = new File(directory);
      boolean result = true;
      // mkdirs is tried only when the path is missing, and an existing path leaves result true. A
      // false return from mkdirs becomes an ECardPaymentException that names the directory.
      if(!f.exists())
        result = f.mkdirs();
      if(!result)
        throw new ECardPaymentException("Nie udało się założyć katalogu: " + directory);
      f = new File(archiveDirectory);
      result = true;
      if(!f.exists())
        result = f.mkdirs();
      if(!result)
        throw new ECardPaymentException("Nie udało się założyć katalogu: " + archiveDirectory);
    }
    catch(final SecurityException secE)
    {
      // A SecurityException from the existence checks or mkdirs is wrapped, so callers only ever
      // see ECardPaymentException.
      throw new ECardPaymentException("System nie pozwala na założenie katalogu", secE);
    }
  }

  // ICardPaymentPrintContainer implementaion:
  @Override
  public void printRTAP(final IEFTPrintableData data, final boolean isCopy)
      throws ECardPaymentPrinterException
  {
    // This method and the five below it only store the receipt, tagged with its RT type. Nothing
    // reaches the printer until printAllCollectedReceipts runs.
    addDocument(data, RTType.rt_rtap, isCopy);
  }

  @Override
  public void printRTAS(final IEFTPrintableData data, final boolean isCopy)
      throws ECardPaymentPrinterException
  {
    addDocument(data, RTType.rt_rtas, isCopy);
  }

  @Override
  public void printRTAN(final IEFTPrintableData data, final boolean isCopy)
      throws ECardPaymentPrinterException
  {
    addDocument(data, RTType.rt_rtan, isCopy);
  }

  @Override
  public void printRTC(final IEFTPrintableData data, final boolean isCopy)
      throws ECardPaymentPrinterException
  {
    addDocument(data, RTType.rt_rtc, isCopy);
  }

  @Override
  public void printRTD(final IEFTPrintableData data, final boolean isCopy)
      throws ECardPaymentPrinterException
  {
    addDocument(data, RTType.rt_rtd, isCopy);
  }

  @Override
  public void printRTE(final IEFTPrintableData data, final boolean isCopy)
      throws ECardPaymentPrinterException
  {
    addDocument(data, RTType.rt_rte, isCopy);
  }

  @Override
  public void freePrinter(final boolean printed, final boolean lastOperation, final String message)
  {
    // Delegates directly to the wrapped printer, unlike the print methods, which only store.
    printer.freePrinter(printed, lastOperation, message);
  }

  @Override
  public boolean isInTransaction()
  {
    // Always reports that no transaction is in progress.
    return false;
  }

  /**
   * This method and the other empty methods in this class ignore their input. The stored RT
   * receipts are the only documents this container keeps.
   */
  @Override
  public void printCardPaymentDocument(final String[] nonFiscalLines, final String cutText)
  {
  }

  /**
   * Zapisuje dokument pokwitowania w formacie XML do zasobnika kopii
   * (katalog <code>directory</code>).
   */
  private void addDocument(final IEFTPrintableData data, final RTType rttype, final boolean isCopy)
      throws ECardPaymentPrinterException
  {
    // A new handler is made for each document, so no handler state carries over between writes.
    final XmlTreeHandler xmlHandler = xmlFactory.createHandler();

    final XmlElement xmlDoc = printableToXml(data, rttype, isCopy);

    // The stream is opened with append set to false, so an existing file with the same name is
    // replaced.
    final String fileName = createNewFileName();

    try
    {
      final OutputStream os = new FileOutputStream(fileName, false);
      try
      {
        xmlHandler.write(xmlDoc, os, "UTF-8");
      }
      finally
      {
        // Closing in finally releases the file even when writing fails. Any exception from
        // opening, writing or closing is rethrown as ECardPaymentPrinterException with the cause
        // attached.
        os.close();
      }
    }
    catch(final Exception ex)
    {
      throw new ECardPaymentPrinterException("Błąd podczas zapisu dokumentu do zasobnika kopii", ex);
    }
  }

  /**
   * Tworzy nowa nazwę pliku do zapisu pokwitowania na podstawie bieżącej
   * daty i czasu, poprzedzonej stringiem <code>rt_</code>.
   *
   * Plik zostanie umieszczony w katalogu <code>directory</code>.
   */
  private String createNewFileName()
  {
    // Takes the current local time, to the millisecond.
    final GregorianCalendar gCal = new GregorianCalendar();
    // Argument 1 is the directory and argument 2 is the calendar used for every time field. The
    // result is the directory, then "rt_", year, month, day, "_", hour, minute, second, "_",
    // milliseconds and ".xml". Every field is fixed width with leading zeros, so sorting the names
    // as strings sorts them by creation time.
    final String pattern = "%srt_%2$tY%2$tm%2$td_%2$tH%2$tM%2$tS_%2$tL.xml";
    return String.format(pattern, directory, gCal);
  }

  private XmlElement printableToXml(final IEFTPrintableData data, final RTType rttype, final boolean isCopy)
  {
    // The root element CardPaymentReceipt holds RTType (the enum name), Copy ("true" or "false")
    // and a Printable subtree. xmlToPrintable reads back these same element names.
    final XmlElement xmlDoc = new XmlElement("CardPaymentReceipt", "");
    xmlDoc.createChild("RTType", rttype.toString());
    xmlDoc.createChild("Copy", isCopy ? "true" : "false");

    final XmlElement printable = xmlDoc.createChild("Printable", "");
    printable.createChild("ApprovalCode", data.getApprovalCode());
    printable.createChild("AuthorizationSourceCode", data.getAuthorizationSourceCode());
    printable.createChild("CardAcceptorIdentificationCodeMID", data.getCardAcceptorIdentificationCodeMID());
    printable.createChild("CardAcceptorTerminalIdentification", data.getCardAcceptorTerminalIdentification());
    printable.createChild("CardDataInputModeIndicator", data.getCardDataInputModeIndicator());
    printable.createChild("CardHolderVerificationIndicator", data.getCardHolderVerificationIndicator());
    printable.createChild("CardName", data.getCardName());
    printable.createChild("CommercialCode", data.getCommercialCode());
    printable.createChild("MessageReceipt", data.getMessageReceipt());
    printable.createChild("POSCashierName", data.getPOSCashierName());
    printable.createChild("PrimaryAccountNumber_Receipt", data.getPrimaryAccountNumber_Receipt());
    printable.createChild("ResponseCode", data.getResponseCode());
    printable.createChild("TransactionType", data.getTransactionType());
    // Numeric fields are written with String.valueOf and read back with Integer.valueOf, so their
    // text must stay plain integers.
    printable.createChild("AmountTransaction", String.valueOf(data.getAmountTransaction()));
    printable.createChild("BatchNumber", String.valueOf(data.getBatchNumber()));
    // Dates are written as 17 digits, from year through milliseconds. This matches the
    // "yyyyMMddHHmmssSSS" pattern used when reading.
    printable.createChild("DateExpiration", String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", data.getDateExpiration()));
    printable.createChild("DateTimeTransaction", String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", data.getDateTimeTransaction()));
    printable.createChild("POSNumber", String.valueOf(data.getPOSNumber()));
    printable.createChild("POSTransactionNumber", String.valueOf(data.getPOSTransactionNumber()));
    printable.createChild("STAN", String.valueOf(data.getSTAN()));
    printable.createChild("TransactionNumber", String.valueOf(data.getTransactionNumber()));
    // Decimal amounts are written with two fraction digits through format("0.00") and read back
    // with DecimalUtils.parse. The conversion rate uses toString instead.
    printable.createChild("CashbackAmountAuthorized", data.getCashbackAmountAuthorized().format("0.00"));
    printable.createChild("DCC_ConversionCommision", data.getDCC_ConversionCommision().format("0.00"));
    printable.createChild("DCC_ConversionMarkUp", data.getDCC_ConversionMarkUp());
    printable.createChild("DCC_ConversionMarkUpText", data.getDCC_ConversionMarkUpText());
    printable.createChild("DCC_ConversionRate", data.getDCC_ConversionRate().toString());
    printable.createChild("DCC_CurrencyAmount", data.getDCC_CurrencyAmount().format("0.00"));
    printable.createChild("DCC_CurrencyShortcut", data.getDCC_CurrencyShortcut());
    printable.createChild("EMV_AAC", data.getEMV_AAC());
    printable.createChild("EMV_AID", data.getEMV_AID());
    printable.createChild("EMV_ARQC", data.getEMV_ARQC());
    printable.createChild("EMV_TC", data.getEMV_TC());
    printable.createChild("EMV_ATC", data.getEMV_ATC());
    // The enum's string form is stored so that AUTORIZATION_METHOD.valueOf can restore it.
    printable.createChild("AuthorizationMethod", data.getAuthorizationMethod().toString());
    printable.createChild("DCC_Service", data.getDCC_Service());
    printable.createChild("DCC_Statement", data.getDCC_Statement());
    printable.createChild("ReferenceCode", data.getReferenceCode());
    printable.createChild("Service", data.getService());
    printable.createChild("AuthorizationText", data.getAuthorizationText());
    printable.createChild("MarketingText", data.getMarketingText());

    // Dane sklepu:
    final XmlElement shopInfo = printable.createChild("ShopInfo", "");
    // The shop's street comes from getUlicaDomLokal and is written as Street. xmlToPrintable
    // restores it through setStreet.
    shopInfo.createChild("Name", data.getPOSShopInfo().getName());
    shopInfo.createChild("Nip", data.getPOSShopInfo().getNip());
    shopInfo.createChild("ZIPCode", data.getPOSShopInfo().getZIPCode());
    shopInfo.createChild("City", data.getPOSShopInfo().getCity());
    shopInfo.createChild("Street", data.getPOSShopInfo().getUlicaDomLokal());
    shopInfo.createChild("BankAccount", data.getPOSShopInfo().getBankAccount());
    shopInfo.createChild("BankName", data.getPOSShopInfo().getBankName());
    shopInfo.createChild("PhoneNumber", data.getPOSShopInfo().getPhoneNumber());

    return xmlDoc;
  }

  private IEFTPrintableDataEx xmlToPrintable(final XmlNode xmlDoc)
      throws ECardPaymentPrinterException
  {
    // Must match the format string printableToXml uses for DateExpiration and DateTimeTransaction.
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    // RTType and Copy are read before the try block. A missing or unknown value here escapes as
    // the underlying runtime exception, not as ECardPaymentPrinterException.
    final RTType rttype = RTType.valueOf(xmlDoc.getChildText("RTType"));
    // Copy is true for "true" in any letter case and false for any other text.
    final boolean isCopy = xmlDoc.getChildText("Copy").equalsIgnoreCase("true");
    final TEFTPrintableData data = new TEFTPrintableData();

    try
    {
      final XmlNode printable = xmlDoc.getChild("Printable");
      data.setApprovalCode(printable.getChildText("ApprovalCode"));
      data.setAuthorizationSourceCode(printable.getChildText("AuthorizationSourceCode"));
      data.setCardAcceptorIdentificationCodeMID(printable.getChildText("CardAcceptorIdentificationCodeMID"));
      data.setCardAcceptorTerminalIdentification(printable.getChildText("CardAcceptorTerminalIdentification"));
      data.setCardDataInputModeIndicator(printable.getChildText("CardDataInputModeIndicator"));
      data.setCardHolderVerificationIndicator(printable.getChildText("CardHolderVerificationIndicator"));
      data.setCardName(printable.getChildText("CardName"));
      data.setCommercialCode(printable.getChildText("CommercialCode"));
      data.setMessageReceipt(printable.getChildText("MessageReceipt"));
      data.setPOSCashierName(printable.getChildText("POSCashierName"));
      data.setPrimaryAccountNumber_Receipt(printable.getChildText("PrimaryAccountNumber_Receipt"));
      data.setResponseCode(printable.getChildText("ResponseCode"));
      data.setTransactionType(printable.getChildText("TransactionType"));
      data.setAmountTransaction(Integer.valueOf(printable.getChildText("AmountTransaction")));
      data.setBatchNumber(Integer.valueOf(printable.getChildText("BatchNumber")));
      data.setDateExpiration(dateFormat.parse(printable.getChildText("DateExpiration")));
      data.setDateTimeTransaction(dateFormat.parse(printable.getChildText("DateTimeTransaction")));
      data.setPOSNumber(Integer.valueOf(printable.getChildText("POSNumber")));
      data.setPOSTransactionNumber(Integer.valueOf(printable.getChildText("POSTransactionNumber")));
      data.setSTAN(Integer.valueOf(printable.getChildText("STAN")));
      data.setTransactionNumber(Integer.valueOf(printable.getChildText("TransactionNumber")));
      data.setCashbackAmountAuthorized(DecimalUtils.parse(printable.getChildText("CashbackAmountAuthorized")));
      data.setDCC_ConversionCommision(DecimalUtils.parse(printable.getChildText("DCC_ConversionCommision")));
      data.setDCC_ConversionMarkUp(printable.getChildText("DCC_ConversionMarkUp"));
      data.setDCC_ConversionMarkUpText(printable.getChildText("DCC_ConversionMarkUpText"));
      data.setDCC_ConversionRate(DecimalUtils.parse(printable.getChildText("DCC_ConversionRate")));
      data.setDCC_CurrencyAmount(DecimalUtils.parse(printable.getChildText("DCC_CurrencyAmount")));
      data.setDCC_CurrencyShortcut(printable.getChildText("DCC_CurrencyShortcut"));
      data.setEMV_AAC(printable.getChildText("EMV_AAC"));
      data.setEMV_AID(printable.getChildText("EMV_AID"));
      data.setEMV_ARQC(printable.getChildText("EMV_ARQC"));
      data.setEMV_TC(printable.getChildText("EMV_TC"));
      data.setEMV_ATC(printable.getChildText("EMV_ATC"));
      // A failure to restore the authorization method is ignored. The field keeps whatever
      // TEFTPrintableData holds, and reading goes on with the next field.
      try
      {
        data.setAuthorizationMethod(AUTORIZATION_METHOD.valueOf(printable.getChildText("AuthorizationMethod")));
      }
      catch(final Exception ex)
      {
      }
      data.setDCC_Service(printable.getChildText("DCC_Service"));
      data.setDCC_Statement(printable.getChildText("DCC_Statement"));
      data.setReferenceCode(printable.getChildText("ReferenceCode"));
      data.setService(printable.getChildText("Service"));
      data.setAuthorizationText(printable.getChildText("AuthorizationText"));
      data.setMarketingText(printable.getChildText("MarketingText"));

      final XmlNode xnShopInfo = printable.getChild("ShopInfo");
      // A new ShopInfo is filled with the eight stored shop fields and attached to the receipt
      // data.
      final ShopInfo shopInfo = ShopInfoFactory.create();
      shopInfo.setName(xnShopInfo.getChildText("Name"));
      shopInfo.setNip(xnShopInfo.getChildText("Nip"));
      shopInfo.setZIPCode(xnShopInfo.getChildText("ZIPCode"));
      shopInfo.setCity(xnShopInfo.getChildText("City"));
      shopInfo.setStreet(xnShopInfo.getChildText("Street"));
      shopInfo.setBankAccount(xnShopInfo.getChildText("BankAccount"));
      shopInfo.setBankName(xnShopInfo.getChildText("BankName"));
      shopInfo.setPhoneNumber(xnShopInfo.getChildText("PhoneNumber"));
      data.setPOSShopInfo(shopInfo);
    }
    catch(final Exception ex)
    {
      // Any other failure while reading Printable, such as a missing element or a bad number or
      // date, is wrapped with its cause.
      throw new ECardPaymentPrinterException("Błąd odczytu danych do wydruku z pliku XML", ex);
    }

    // The RT type and copy flag returned here decide which printer method is called.
    return new TEFTPrintableDataEx(data, rttype, isCopy);
  }

  @Override
  public int printAllCollectedReceipts(final boolean archiveEachAtOnce, final ProgressListener pl)
      throws ECardPaymentPrinterException
  {
    // count is the number of receipts printed so far. It is both the return value and the number
    // given in the error message. prFile holds the file being processed when a failure occurs.
    int count = 0;
    String prFile = "";
    String[] pliki = {};

    try
    {
      // Wydrukuj wszystkie zebrane pokwitowania:
      try
      {
        // One parser and one handler serve all files. The handler is both content and error
        // handler, and its root after each parse is taken as the current document.
        final XmlTreeHandler xmlHandler = xmlFactory.createHandler();
        final XMLReader parser = XMLReaderFactory.createXMLReader();
        // External general and parameter entities are turned off, so reading a stored receipt does
        // not fetch outside resources.
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setContentHandler(xmlHandler);
        parser.setErrorHandler(xmlHandler);

        final File dir = new File(directory);
        // Only names ending in ".xml" are accepted, so the archive subdirectory is not listed.
        FilenameFilter filter = new FilenameFilter()
        {
          @Override
          public boolean accept(final File dir, final String name)
          {
            return name.endsWith(".xml");
          }
        };
        pliki = dir.list(filter);
        // Sorting by name puts the receipts in creation order, because of the timestamped names,
        // so the oldest prints first.
        java.util.Arrays.sort(pliki);
        prFile = "";

        for(final String file: pliki)
        {
          if(pl != null)
          {
            pl.setText(file);
            // Progress is the share of files started, in whole percent. With 4 files the steps are
            // 25, 50, 75 and 100.
            pl.setProgress(ProgressType.PERCENT, (count + 1)*100/pliki.length);
          }
          prFile = file;
          // The source and archive paths use the same file name, so an archived file keeps its
          // timestamp name.
          final File scr = new File(directory + file);
          final File dest = new File(archiveDirectory + file);

          // The stream is closed in finally, so a parse failure does not leave the file open.
          final InputStream xmlData = new FileInputStream(scr);
          try
          {
            parser.parse(new InputSource(xmlData));
          }
          finally
          {
            xmlData.close();
          }
          final XmlNode xnPrintData = xmlHandler.getRoot();

          final IEFTPrintableDataEx pds = xmlToPrintable(xnPrintData);
          // Sends the receipt to the printer method with the same RT type, passing the copy flag
          // through.
          switch(pds.getType())
          {
            case rt_rtap:
              printer.printRTAP(pds.getPrintable(), pds.isCopy());
              break;
            case rt_rtas:
              printer.printRTAS(pds.getPrintable(), pds.isCopy());
              break;
            case rt_rtan:
              printer.printRTAN(pds.getPrintable(), pds.isCopy());
              break;
            case rt_rtc:
              printer.printRTC(pds.getPrintable(), pds.isCopy());
              break;
            case rt_rtd:
              printer.printRTD(pds.getPrintable(), pds.isCopy());
              break;
            case rt_rte:
              printer.printRTE(pds.getPrintable(), pds.isCopy());
              break;
          }

          // With archiveEachAtOnce, each file is moved right after it prints. After a failure,
          // only the failing file and those after it remain for the next call. The delete removes
          // the source if the rename left it in place.
          if(archiveEachAtOnce)
          {
            scr.renameTo(dest);
            scr.delete();
          }
          count++;
        }
      }
      catch(final Exception ex)
      {
        // The message names the failing file and how many documents printed before it.
        throw new ECardPaymentPrinterException("Błąd podczas wydruku pokwitowania " + prFile + ".\n" +
            "Poprawnie wydrukowano " + count + " dok.");
      }

      // Without archiveEachAtOnce, files are moved only after every file has printed. A failure
      // throws before this loop, so all files, including those already printed, stay for the next
      // call.
      if(!archiveEachAtOnce)
        for(final String file: pliki)
        {
          final File scr = new File(directory + file);
          final File dest = new File(archiveDirectory + file);

          scr.renameTo(dest);
          scr.delete();
        }
    }
    finally
    {
      // The listener is finished on both success and failure.
      if(pl != null)
        pl.finish();
    }
    // Returns how many receipts were sent to the printer.
    return count;
  }

  @Override
  public void printCardPaymentDocument(PrintLine[] wyd)
  {
  }

  @Override
  public void printCardPaymentDailyReport(IEFTDailyReportPrintableData report, REPORT_MODE mode)
  {
  }

  /**
   * Both line lengths are reported as 0.
   */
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

  /**
   * Pairs a receipt read from XML with its RT type and copy flag. As an inner class it is created
   * here only by xmlToPrintable.
   */
  private class TEFTPrintableDataEx
      implements IEFTPrintableDataEx
  {
    private final IEFTPrintableData printable;
    private final RTType type;
    private final boolean isCopy;

    public TEFTPrintableDataEx(final IEFTPrintableData printable, final RTType type, final boolean isCopy)
    {
      this.printable = printable;
      this.type = type;
      this.isCopy = isCopy;
    }

    public IEFTPrintableData getPrintable()
    {
      return printable;
    }

    public RTType getType()
    {
      return type;
    }

    public boolean isCopy()
    {
      return isCopy;
    }
  }

  /**
   * A ShopInfo that stores name, Nip, ZIP code, city, street, bank account, bank name, phone
   * number and shop number. The text fields start as "" and shopNumber starts as 0.
   */
  static class TShopInfo
      implements ShopInfo
  {
    private String bankAccount;
    private String bankName;
    private String city;
    private String name;
    private String nip;
    private String phoneNumber;
    private String street;
    private String zipCode;
    private int shopNumber;
    final TCardPaymentPrintContainer container;
    private TShopInfo(TCardPaymentPrintContainer container)
    {
      // The owning container is only kept in the container field.
      this.container = container;
      bankAccount = "";
      bankName = "";
      city = "";
      name = "";
      nip = "";
      phoneNumber = "";
      street = "";
      zipCode = "";
      shopNumber = 0;
    }

    public DataRow asUdr()
    {
      // Has no DataRow form and returns null.
      return null;
    }

    // <editor-fold defaultstate="collapsed" desc="Unsupported interface methods.">
    public String getShortName()
    {
      // This method and the others in this fold return fixed "", null or 0 values, and their
      // setters discard the argument.
      return "";
    }

    public void setShortName(String shortName)
    {
    }

    public String getBDO()
    {
      return null;
    }


    public String getStreet()
    {
      // Always returns "", whatever setStreet stored. The stored street is returned only by
      // getUlicaDomLokal.
      return "";
    }

    public void setHouse(String s)
    {
    }

    public String getHouse()
    {
      return null;
    }

    public void setApartment(String s)
    {
    }

    public String getApartment()
    {
      return null;
    }

    public String getEmail()
    {
      return null;
    }

    public String getFax()
    {
      return null;
    }

    public void setEmail(String s)
    {
    }

    public void setFax(String s)
    {
    }

    public String getMiastoPoczta()
    {
      return null;
    }

    public String getPoczta()
    {
      return null;
    }

    public void setPoczta(String s)
    {
    }

    public String getWojewodztwo()
    {
      return null;
    }

    public void setWojewodztwo(String s)
    {
    }

    public String getPowiat()
    {
      return null;
    }

    public void setPowiat(String s)
    {
    }

    public String getGmina()
    {
      return null;
    }

    public void setGmina(String s)
    {
    }

    public BankAccountInfo[] getKontaBankowe()
    {
      return null;
    }

    public String getBankDomyslny()
    {
      return null;
    }

    public String getKontoDomyslne()
    {
      return null;
    }

    public int getBankAccountTabSize()
    {
      return 0;
    }

    public BankAccountInfo getBankAccount(int i)
    {
      return null;
    }

    public void removeBankAccount(int i)
    {}

    public void editBankAccount(BankAccountInfo oldAccount, BankAccountInfo newAccount)
    {}

    public void addBankAccount(BankAccountInfo bankAccountInfo)
    {}

    public void setBankId(int index, int bankId)
    {}

    public void setBankNazwa(int index, String bankName)
    {}

    public void setCurrId(int index, int currId)
    {}

    public void setIsShop(boolean isShop)
    {}
    // </editor-fold>

    public ShopInfo duplicate()
    {
      // Returns null rather than a copy.
      return null;
    }

    @Override
    public String getBankAccount()
    {
      return bankAccount;
    }

    @Override
    public String getBankName()
    {
      return bankName;
    }

    @Override
    public String getCity()
    {
      return city;
    }

    @Override
    public String getName()
    {
      return name;
    }

    @Override
    public String getNip()
    {
      return nip;
    }

    @Override
    public String getPhoneNumber()
    {
      return phoneNumber;
    }

    @Override
    public String getUlicaDomLokal()
    {
      // Returns the street field set through setStreet. printableToXml writes this value as
      // Street.
      return street;
    }

    @Override
    public String getZIPCode()
    {
      return zipCode;
    }

    @Override
    public void setBankAccount(String bankAccount)
    {
      this.bankAccount = bankAccount;
    }

    @Override
    public void setBankName(String bankName)
    {
      this.bankName = bankName;
    }

    @Override
    public void setCity(String city)
    {
      this.city = city;
    }

    @Override
    public void setName(String name)
    {
      this.name = name;
    }

    @Override
    public void setNip(String nip)
    {
      this.nip = nip;
    }

    @Override
    public void setPhoneNumber(String phoneNumber)
    {
      this.phoneNumber = phoneNumber;
    }

    @Override
    public void setStreet(String street)
    {
      this.street = street;
    }

    @Override
    public void setZIPCode(String zipCode)
    {
      this.zipCode = zipCode;
    }

    public int getShopNumber()
    {
      return shopNumber;
    }

    public void setShopNumber(int shopNumber)
    {
      this.shopNumber = shopNumber;
    }

    public int getRola()
    {
      // Always returns -1. setRola below ignores its argument.
      return -1;
    }

    public void setRola(Integer rola)
    {}
  }
}
