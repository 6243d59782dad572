package pl.com.galnolix.receiptviewer;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DecimalUtils;
import unnamed.DecimalValue;

/**
 * Klasa pomocnicza przechowujaca stan paragonu.
 */
public class Receipt {

  /**
   * Fields missing from the JSON are stored as empty strings or DecimalUtils.ZERO, never null,
   * except status when the constructor is bypassed.
   */
  private String status;
  private String cashier;
  private String pos;
  private String transactionId;
  private DecimalValue paid;
  private DecimalValue toPay;
  private DecimalValue toPayEur;
  private DecimalValue discount;
  private DecimalValue change;
  /**
   * Holds only ReceiptItem objects and keeps the order of the "linie" array.
   */
  private ArrayList items = new ArrayList();

  /**
   * Tworzy paragon z podanego obiektu JSON.
   *
   * @param json obiekt JSON
   */
  Receipt(JSONObject json) {
    status = readString(json, "status");
    cashier = readString(json, "kasjer");
    pos = readString(json, "pos");
    transactionId = readString(json, "idtransakcji");
    paid = readAmount(json, "wartoscporabacie");
    toPay = readAmount(json, "wartoscdozaplaty");
    toPayEur = readAmount(json, "wartoscdozaplatyeuro");
    discount = readAmount(json, "wartoscrabatu");
    change = readAmount(json, "reszta");
    // If "linie" is missing, no items are read. If one element fails, the items read before it are
    // kept and the rest are dropped.
    try {
      JSONArray jitems = json.getJSONArray("linie");
      for (int i = 0; i < jitems.length(); i++) {
        items.add(new ReceiptItem(this, jitems.getJSONObject(i)));
      }
    } catch (Exception ex) {
      // pozostale pozycje sa pomijane
    }
  }

  /**
   * Zwraca status paragonu jako String.
   *
   * @return status paragonu
   */
  public String getStatus() {
    return status;
  }

  /**
   * Zwraca wartosc paragonu po rabacie.
   *
   * @return wartos paragonu
   */
  public DecimalValue getPaid() {
    return paid;
  }

  /**
   * Zwraca wartosc paragonu w euro.
   *
   * @return wartosc paragonu w euro
   */
  public DecimalValue getToPayEur() {
    return toPayEur;
  }

  /**
   * Zwraca wartosc rabatu.
   *
   * @return wartosc rabatu
   */
  public DecimalValue getDiscount() {
    return discount;
  }

  /**
   * Zwraca kwote reszty wydanej klientowi.
   *
   * @return kwota reszty
   */
  public DecimalValue getChange() {
    return change;
  }

  /**
   * Zwraca liste pozycji paragonu.
   *
   * @return lista pozycji paragonu
   */
  public ArrayList getItems() {
    return items;
  }

  /**
   * Tworzy strukturalna reprezente paragonu jako String.
   *
   * @return napis reprezentujacy paragon
   */
  @Override
  public String toString() {
    // One tab-separated line per item, then the discount, the amount after discount and the
    // status.
    StringBuilder sb = new StringBuilder();
    Iterator i = items.iterator();
    while (i.hasNext()) {
      ReceiptItem item = (ReceiptItem) i.next();
      sb.append(item.getName() + "\t\t" + item.getPrice() + "\t*\t"
              + item.getQuantity() + item.getUnitName() + "\t\t"
              + item.getValue() + "\n");
    }
    sb.append("Rabat: " + discount.format("0.00") + "\n");
    // "Do zapłaty" prints paid, the value after discount, not toPay.
    sb.append("Do zapłaty: " + paid.format("0.00") + "\n");
    sb.append("Status: " + status + "\n");
    return sb.toString();
  }

  /**
   * Odczytuje pole typu String z obiektu JSON.  Jezeli nie znajduje
   * atrybutu, zwraca pusty napis.
   *
   * @param json obiekt JSON
   * @param key nazwa atrybutu
   * @return zawartosc atrybutu lub pusty napis
   */
  final String readString(JSONObject json, String key) {
    String value = new String();
    try {
      value = json.getString(key);
    } catch (Exception ex) {
      // zwracaj pusty napis
    }
    return value;
  }

  /**
   * Odczytuje pole kwotowe z obiektu JSON.  Jezeli nie znajduje
   * atrybutu, zwraca DecimalUtils.ZERO.
   *
   * @param json obiekt JSON
   * @param key nazwa atrybutu
   * @return zawartosc atrybutu lub DecimalUtils.ZERO
   */
  final DecimalValue readAmount(JSONObject json, String key) {
    DecimalValue value;
    value = DecimalUtils.ZERO;
    try {
      // The amount is read as a JSON string and parsed. A missing field or unparseable text leaves
      // ZERO.
      value = DecimalUtils.parse(json.getString(key));
    } catch (Exception ex) {
      // zwracaj zero
    }
    return value;
  }

  /**
   * Odczytuje pole typu bool z obiektu JSON.  Jezeli nie znajduje
   * atrybutu, zwraca false.
   *
   * @param json obiekt JSON
   * @param key nazwa atrybutu
   * @return zawartosc atrybutu lub false
   */
  final boolean readBoolean(JSONObject json, String key) {
    boolean value = false;
    try {
      value = json.getBoolean(key);
    } catch (Exception ex) {
      // zwracaj false
    }
    return value;
  }

}
