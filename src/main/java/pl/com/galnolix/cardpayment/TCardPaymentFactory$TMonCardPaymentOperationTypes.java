package pl.com.galnolix.cardpayment;

import java.util.ArrayList;

import unnamed.OperationType;
import unnamed.OperationKind;
import unnamed.OperationTypeFactory;
import unnamed.OperationTypeDefaults;

public class TCardPaymentFactory$TMonCardPaymentOperationTypes
{
  public static OperationType ExecutePayment;
  public static OperationType IsAcceptance;

  public TCardPaymentFactory$TMonCardPaymentOperationTypes()
  {
    if(ExecutePayment == null)
      initialize();
  }

  static void initialize()
  {
    final OperationTypeDefaults defaults = new OperationTypeDefaults();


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

  static ArrayList operationTypes = new ArrayList();

  public OperationType[] getOperationTypes()
  {
    return (OperationType[]) operationTypes.toArray(new OperationType[operationTypes.size()]);
  }

  public void addOperationTypes(final OperationType[] ot)
  {
    for(final OperationType t: ot)
      if(t.getKind() == OperationKind.OperationType)
        operationTypes.add(t);
  }

}
