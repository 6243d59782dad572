package pl.com.galnolix.cardpayment;

import unnamed.ShopInfo;
import unnamed.BankAccountInfo;
import unnamed.DataRow;

class TCardPaymentPrintContainer$TShopInfo
      implements ShopInfo
  {
    private String bankAccount;
    private String bankName;
    private String city;
    private String name;
    private String nip;
    private String phoneNumber;
    private String street;
    private String zipCode;
    private int shopNumber;
    final TCardPaymentPrintContainer container;
    private TCardPaymentPrintContainer$TShopInfo(TCardPaymentPrintContainer container)
    {
      this.container = container;
      bankAccount = "";
      bankName = "";
      city = "";
      name = "";
      nip = "";
      phoneNumber = "";
      street = "";
      zipCode = "";
      shopNumber = 0;
    }

    public DataRow asUdr()
    {
      return null;
    }

    // <editor-fold defaultstate="collapsed" desc="Unsupported interface methods.">
    public String getShortName()
    {
      return "";
    }

    public void setShortName(String shortName)
    {
    }

    public String getBDO()
    {
      return null;
    }


    public String getStreet()
    {
      return "";
    }

    public void setHouse(String s)
    {
    }

    public String getHouse()
    {
      return null;
    }

    public void setApartment(String s)
    {
    }

    public String getApartment()
    {
      return null;
    }

    public String getEmail()
    {
      return null;
    }

    public String getFax()
    {
      return null;
    }

    public void setEmail(String s)
    {
    }

    public void setFax(String s)
    {
    }

    public String getMiastoPoczta()
    {
      return null;
    }

    public String getPoczta()
    {
      return null;
    }

    public void setPoczta(String s)
    {
    }

    public String getWojewodztwo()
    {
      return null;
    }

    public void setWojewodztwo(String s)
    {
    }

    public String getPowiat()
    {
      return null;
    }

    public void setPowiat(String s)
    {
    }

    public String getGmina()
    {
      return null;
    }

    public void setGmina(String s)
    {
    }

    public BankAccountInfo[] getKontaBankowe()
    {
      return null;
    }

    public String getBankDomyslny()
    {
      return null;
    }

    public String getKontoDomyslne()
    {
      return null;
    }

    public int getBankAccountTabSize()
    {
      return 0;
    }

    public BankAccountInfo getBankAccount(int i)
    {
      return null;
    }

    public void removeBankAccount(int i)
    {}

    public void editBankAccount(BankAccountInfo bankAccountInfo, BankAccountInfo bankAccountInfo1)
    {}

    public void addBankAccount(BankAccountInfo bankAccountInfo)
    {}

    public void setBankId(int i, int i1)
    {}

    public void setBankNazwa(int i, String string)
    {}

    public void setCurrId(int i, int i1)
    {}

    public void setIsShop(boolean bln)
    {}
    // </editor-fold>

    public ShopInfo duplicate()
    {
      return null;
    }

    @Override
    public String getBankAccount()
    {
      return bankAccount;
    }

    @Override
    public String getBankName()
    {
      return bankName;
    }

    @Override
    public String getCity()
    {
      return city;
    }

    @Override
    public String getName()
    {
      return name;
    }

    @Override
    public String getNip()
    {
      return nip;
    }

    @Override
    public String getPhoneNumber()
    {
      return phoneNumber;
    }

    @Override
    public String getUlicaDomLokal()
    {
      return street;
    }

    @Override
    public String getZIPCode()
    {
      return zipCode;
    }

    @Override
    public void setBankAccount(String bankAccount)
    {
      this.bankAccount = bankAccount;
    }

    @Override
    public void setBankName(String bankName)
    {
      this.bankName = bankName;
    }

    @Override
    public void setCity(String city)
    {
      this.city = city;
    }

    @Override
    public void setName(String name)
    {
      this.name = name;
    }

    @Override
    public void setNip(String nip)
    {
      this.nip = nip;
    }

    @Override
    public void setPhoneNumber(String phoneNumber)
    {
      this.phoneNumber = phoneNumber;
    }

    @Override
    public void setStreet(String street)
    {
      this.street = street;
    }

    @Override
    public void setZIPCode(String zipCode)
    {
      this.zipCode = zipCode;
    }

    public int getShopNumber()
    {
      return shopNumber;
    }

    public void setShopNumber(int shopNumber)
    {
      this.shopNumber = shopNumber;
    }

    public int getRola()
    {
      return -1;
    }

    public void setRola(Integer rola)
    {}
  }
