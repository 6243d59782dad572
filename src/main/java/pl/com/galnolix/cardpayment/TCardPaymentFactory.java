/*
 * Supplies the card payment module's concrete objects through static factory methods, so callers
 * use only the interface types. TMonCardPaymentOperationTypes keeps operation types in a static
 * list shared by all of its instances. The first instance created registers two operation types in
 * that list. Later instances see the types already set and add nothing.
 */
package pl.com.galnolix.cardpayment;

import java.util.ArrayList;

import unnamed.PosInfo;
import unnamed.ShopInfo;
import unnamed.DateValue;
import unnamed.DecimalValue;
import unnamed.XmlHandlerFactory;
import unnamed.OperationType;
import unnamed.OperationKind;
import unnamed.OperationTypeFactory;
import unnamed.OperationTypeDefaults;

public class TCardPaymentFactory
{
  /**
   * Passes every argument unchanged to the TCardPaymentEditor constructor.
   */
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

  /**
   * Builds the XML receipt store. Its constructor can throw ECardPaymentException when it cannot
   * create the directories.
   */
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

  /**
   * The two public static fields start as null until initialize runs. After that they hold the
   * types that were registered first.
   */
  public static class TMonCardPaymentOperationTypes
  {
    public static OperationType ExecutePayment;
    public static OperationType IsAcceptance;

    public TMonCardPaymentOperationTypes()
    {
      // ExecutePayment serves as the "already initialized" flag. Calling initialize directly
      // appends both types to the list again.
      if(ExecutePayment == null)
        initialize();
    }

    static void initialize()
    {
      final OperationTypeDefaults defaults = new OperationTypeDefaults();


      // Uses ids 180001 and 180002. The display text comes from Messages under the given key, with
      // the default group and null as the last argument.
      ExecutePayment = OperationTypeFactory.create(180001,
          "Rozpoczęcie sesji płatności kartą",
          "Serwisy płatności",
          Messages.getInstance().getString("TCardPaymentFactory.Rozpoczecie_sesji_platnosci_karta"), defaults.group, null);
      operationTypes.add(ExecutePayment);

      IsAcceptance = OperationTypeFactory.create(180002,
          "Czy płatność została zaakceptowana",
          "Serwisy płatności",
          Messages.getInstance().getString("TCardPaymentFactory.Czy_platnosc_zostala_zaakceptowana"), defaults.group, null);
      operationTypes.add(IsAcceptance);
    }

    /**
     * The list is set up during class initialization, so it exists before any constructor calls
     * initialize.
     */
    static ArrayList operationTypes = new ArrayList();

    /**
     * Returns a new array each call, so changing the array does not change the list.
     */
    public OperationType[] getOperationTypes()
    {
      return (OperationType[]) operationTypes.toArray(new OperationType[operationTypes.size()]);
    }

    /**
     * Appends only the items whose kind is OperationType. It does no duplicate check, and a null
     * array or element throws.
     */
    public void addOperationTypes(final OperationType[] ot)
    {
      for(final OperationType t: ot)
        if(t.getKind() == OperationKind.OperationType)
          operationTypes.add(t);
    }

  }
}
