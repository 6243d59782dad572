/*
 * Stores the parameters of one card payment in final fields that the constructor sets once;
 * nothing here reads them back.
 */
package pl.com.galnolix.cardpayment;

import unnamed.DateValue;
import unnamed.DecimalValue;
import unnamed.PosInfo;
import unnamed.ShopInfo;

/**
 * Edytor płatności kartą: terminal płatniczy na porcie COM. Przechowuje
 * parametry płatności (żaden jego członek nie jest wywoływany).
 */
class TCardPaymentEditor
    implements ICardPaymentEditor
{
  private final CP_Direction direction;
  private final boolean autodetect, simulation;
  /**
   * The amounts are taken without checks, so a null, or a maxAmount below amountFromPOS, is stored
   * as it is.
   */
  private final DecimalValue amountFromPOS, maxAmount;
  private final int cpComPort, timeout, repeats;
  private final String configurationXML, cashierName, tillName, invokerName;
  private final ShopInfo shopInfo;
  private final PosInfo posInfo;
  private final DateValue systemDate;
  /**
   * cashBack and direction are typed by the constant-less enums in ICardPaymentEditor, so null is
   * the only value they can hold.
   */
  private final CP_CashBack cashBack;

  /**
   * The argument order differs from the field order: shopInfo comes between configurationXML and
   * cashierName, posInfo between cashierName and tillName, and simulation last, so callers must
   * follow this list.
   */
  TCardPaymentEditor(final CP_Direction direction, final boolean autodetect, final DecimalValue amountFromPOS,
      final DecimalValue maxAmount, final int cpComPort, final int timeout, final int repeats,
      final String configurationXML, final ShopInfo shopInfo, final String cashierName, final PosInfo posInfo,
      final String tillName, final String invokerName, final DateValue systemDate, final CP_CashBack cashBack,
      final boolean simulation)
  {
    this.direction = direction;
    this.autodetect = autodetect;
    this.amountFromPOS = amountFromPOS;
    this.maxAmount = maxAmount;
    this.cpComPort = cpComPort;
    this.timeout = timeout;
    this.repeats = repeats;
    this.configurationXML = configurationXML;
    this.shopInfo = shopInfo;
    this.cashierName = cashierName;
    this.posInfo = posInfo;
    this.tillName = tillName;
    this.invokerName = invokerName;
    this.systemDate = systemDate;
    this.cashBack = cashBack;
    this.simulation = simulation;
  }
}
