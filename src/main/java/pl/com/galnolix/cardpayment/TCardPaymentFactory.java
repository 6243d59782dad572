package pl.com.galnolix.cardpayment;

import unnamed.PosInfo;
import unnamed.ShopInfo;
import unnamed.DateValue;
import unnamed.DecimalValue;
import unnamed.XmlHandlerFactory;

public class TCardPaymentFactory
{
  public static ICardPaymentEditor createCardPaymentEditor(
      ICardPaymentEditor.CP_Direction direction,
      final boolean autodetect, final DecimalValue amountFromPOS, final DecimalValue maxAmount,
      final int cpComPort, final int timeout, final int repeats,
      final String configurationXML, final ShopInfo shopInfo,
      final String cashierName, final PosInfo posInfo, final String tillName, final String invokerName,
      final DateValue systemDate, final ICardPaymentEditor.CP_CashBack cashBack,
      final boolean simulation)
  {
    return new TCardPaymentEditor(direction, autodetect, amountFromPOS, maxAmount, cpComPort, timeout, repeats,
      configurationXML, shopInfo, cashierName, posInfo, tillName, invokerName,
      systemDate, cashBack, simulation);
  }

  public static ICardPaymentService createServiceSpoof()
  {
    return new TCardPaymentServiceSpoof();
  }

  public static ICardPaymentServicePool createServicePool(final boolean store)
  {
    return new TCardPaymentServicePool(store);
  }

  public static ICardPaymentPrintContainer createPrintContainerXml(
      final ICardPaymentPrinter printer, final String rootDirectory, final XmlHandlerFactory xmlFactory)
      throws ECardPaymentException
  {
    return new TCardPaymentPrintContainer(printer, rootDirectory, xmlFactory);
  }

  public static ICardPaymentPrintContainer createPrintContainerSpoof()
  {
    return new TCardPaymentPrintContainerSpoof();
  }
}
