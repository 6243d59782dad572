/*
 * Shop details as string properties with getters and setters. The street is written with setStreet
 * but read with getUlicaDomLokal; the implementation in ShopInfoFactory backs both with one field.
 */
package unnamed;

/**
 * Dane sklepu drukowane na pokwitowaniach.
 */
public interface ShopInfo {

  public String getBankAccount();

  public String getBankName();

  public String getCity();

  public String getName();

  public String getNip();

  public String getPhoneNumber();

  public String getUlicaDomLokal();

  public String getZIPCode();

  public void setBankAccount(String bankAccount);

  public void setBankName(String bankName);

  public void setCity(String city);

  public void setName(String name);

  public void setNip(String nip);

  public void setPhoneNumber(String phoneNumber);

  public void setStreet(String street);

  public void setZIPCode(String zipCode);
}
