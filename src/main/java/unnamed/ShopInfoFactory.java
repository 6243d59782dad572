/*
 * Creates shop info objects whose fields all start as empty strings. Lombok generates the
 * accessors, and getUlicaDomLokal returns the street field.
 */
package unnamed;

import lombok.Getter;
import lombok.Setter;

public class ShopInfoFactory {

  public static ShopInfo create() {

    // Each call returns a new, independent instance.
    return new PlainShopInfo();
  }

  @Getter
  @Setter
  private static class PlainShopInfo implements ShopInfo {

    private String bankAccount = "";
    private String bankName = "";
    private String city = "";
    private String name = "";
    private String nip = "";
    private String phoneNumber = "";
    private String street = "";
    private String ZIPCode = "";

    public String getUlicaDomLokal() {

      return street;
    }
  }
}
