package pl.com.galnolix.receiptviewer;

import org.json.JSONObject;

import unnamed.DecimalValue;

/**
 * Pozycja paragonu.
 */
class ReceiptItem {

  /**
   * Values are stored as sent. Negation for returned items happens only in getValue and
   * getQuantity.
   */
  String name;
  DecimalValue value;
  DecimalValue price;
  DecimalValue quantity;
  String packCount;
  String code;
  String unitName;
  String description1, description2, description3, description4, description5;
  boolean returned;
  final Receipt receipt;

  /**
   * Tworzy pozycje paragonu na podstawie obiektu JSON i parametrow
   * przekazanych jako argumenty.
   *
   * @param receipt obiekt paragonu
   * @param json opis pozycji w formacie JSON
   */
  ReceiptItem(Receipt receipt, JSONObject json) {
    this.receipt = receipt;
    name = receipt.readString(json, "nazwatowaru");
    value = receipt.readAmount(json, "wartosc");
    price = receipt.readAmount(json, "cena");
    quantity = receipt.readAmount(json, "ilosc");
    code = receipt.readString(json, "kodtowaru");
    unitName = receipt.readString(json, "jmnazwa");
    description1 = receipt.readString(json, "opis1");
    description2 = receipt.readString(json, "opis2");
    description3 = receipt.readString(json, "opis3");
    description4 = receipt.readString(json, "opis4");
    description5 = receipt.readString(json, "opis5");
    returned = receipt.readBoolean(json, "zwrot");
    // Kept as text; empty when the field is absent.
    packCount = receipt.readString(json, "iloscWielopakow");
  }

  /**
   * Zwraca nazwe pozycji.
   *
   * @return nazwa pozycji paragonu
   */
  public String getName() {
    return name;
  }

  /**
   * Zwraca wartosc pozycji, uwzgledniajac czy byl to zwrot.
   * Jezeli byl, wartosc jest ujemna.
   *
   * @return laczna wartosc pozycji
   */
  public DecimalValue getValue() {
    // A returned item with value 12.50 reports -12.50. Price is never negated.
    return (returned) ? value.negate() : value;
  }

  /**
   * Zwraca cene jednostkowa pozycji.
   *
   * @return cena jednostkowa
   */
  public DecimalValue getPrice() {
    return price;
  }

  /**
   * Zwraca ilosc pozycji na paragonie, uwzgledniajac czy byl to
   * zwrot.  Jezeli byl, ilosc jest ujemna.
   *
   * @return ilosc pozycji
   */
  public DecimalValue getQuantity() {
    // A returned item with quantity 2 reports -2.
    return (returned) ? quantity.negate() : quantity;
  }

  /**
   * Zwraca ilosc wielopakow.  Jezeli pole nie istnieje lub nie jest
   * wypelnione, zwracany jest pusty napis.
   *
   * @return ilosc wielopakow
   */
  public String getPackCount() {
    return packCount;
  }

  /**
   * Zwraca kod towaru.
   *
   * @return kod towaru
   */
  public String getCode() {
    return code;
  }

  /**
   * Zwraca nazwe jednostki miary.
   *
   * @return nazwa jednostki miary
   */
  public String getUnitName() {
    return unitName;
  }

  /**
   * Zwraca pierwszy wiersz opisu pozycji, jezeli istnieje.
   *
   * @return pierwszy wiersz opisu lub pusty napis
   */
  public String getDescription1() {
    return description1;
  }

  /**
   * Zwraca drugi wiersz opisu pozycji, jezeli istnieje.
   *
   * @return drugi wiersz opisu lub pusty napis
   */
  public String getDescription2() {
    return description2;
  }

  /**
   * Zwraca trzeci wiersz opisu pozycji, jezeli istnieje.
   *
   * @return trzeci wiersz opisu lub pusty napis
   */
  public String getDescription3() {
    return description3;
  }

  /**
   * Zwraca czwarty wiersz opisu pozycji, jezeli istnieje.
   *
   * @return czwarty wiersz opisu lub pusty napis
   */
  public String getDescription4() {
    return description4;
  }

  /**
   * Zwraca piaty wiersz opisu pozycji, jezeli istnieje.
   *
   * @return piaty wiersz opisu lub pusty napis
   */
  public String getDescription5() {
    return description5;
  }

}
