package pl.com.galnolix.cardpayment;

import java.nio.file.Files;
import java.util.Date;

import unnamed.DefaultXmlHandlerFactory;

/**
 * Przykład: zapisuje dwa pokwitowania do zasobnika kopii i drukuje wszystkie
 * zebrane na drukarce konsolowej. Argument: katalog zasobnika (domyślnie nowy katalog tymczasowy).
 */
public class CardPaymentPrintExample
{
  public static void main(final String[] args)
      throws Exception
  {
    final String dir = args.length > 0 ? args[0] : Files.createTempDirectory("eft").toString();
    final ICardPaymentPrintContainer container = TCardPaymentFactory.createPrintContainerXml(
        new TCardPaymentPrinterConsole(), dir, new DefaultXmlHandlerFactory());

    final TEFTPrintableData sale = new TEFTPrintableData();
    sale.setPrimaryAccountNumber_Receipt("4111111111111111");
    sale.setAmountTransaction(12350);
    sale.setDateTimeTransaction(new Date());
    container.printRTAP(sale, false);

    Thread.sleep(5); // nazwa pliku to czas zapisu co do milisekundy
    final TEFTPrintableData cancel = new TEFTPrintableData();
    cancel.setPrimaryAccountNumber_Receipt("5500000000000004");
    cancel.setAmountTransaction(4000);
    cancel.setDateTimeTransaction(new Date());
    container.printRTC(cancel, true);

    System.out.println("Zasobnik kopii: " + dir);
    System.out.println("Wydrukowano: " + container.printAllCollectedReceipts(false, null));
  }
}
