/*
 * Checks that BarcodeFactory encodes data of a given type as a module stream read from a Counter
 * and refuses data that does not fit the type, and that Barcode and NumberedItem clones keep their
 * values but get their own module arrays.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BarcodeTest {

  /**
   * Drains the counter into a string of module values; next() returns -1 when the stream ends.
   */
  private static String modules(Counter counter) {

    StringBuilder sb = new StringBuilder();
    for (int m = counter.next(); m != -1; m = counter.next()) {
      sb.append(m);
    }
    return sb.toString();
  }

  @Test
  void factoryEncodesTheDataOfItsType() {

    Counter ean8 = BarcodeFactory.create(BarcodeType.ID_EAN_8, "96385074");
    String bars = modules(ean8);
    // EAN-8 has 67 modules: a 3-module start guard, four 7-module digits, a 5-module centre guard
    // at offset 31 (3 + 28), four more digits and a 3-module end guard.
    assertEquals(67, bars.length());
    assertEquals("101", bars.substring(0, 3));
    assertEquals("01010", bars.substring(31, 36));
    assertEquals(1, ean8.apply(66));

    // UPC-A is EAN-13 with a leading 0: 11 digits + check digit
    assertEquals(95, modules(BarcodeFactory.create(BarcodeType.ID_UPC_A, "03600029145")).length());
    assertThrows(IllegalArgumentException.class, () -> BarcodeFactory.create(BarcodeType.ID_PLESSEY, "123"));
  }

  @Test
  void copiesKeepTheirValuesWithTheirOwnModules() {

    Barcode barcode = new Barcode(200, 80, 2);
    Barcode barcodeCopy = (Barcode) barcode.clone();
    assertEquals(200, barcodeCopy.getWidth());
    assertEquals(80, barcodeCopy.getHeight());
    assertNotSame(barcode.getModules(), barcodeCopy.getModules());

    NumberedItem item = new NumberedItem(3, 4, 2, 10);
    NumberedItem itemCopy = (NumberedItem) item.clone();
    assertEquals(3, itemCopy.getFirst());
    assertEquals(4, itemCopy.getSecond());
    assertNotSame(item.getModules(), itemCopy.getModules());
  }
}
