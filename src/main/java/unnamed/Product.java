/*
 * Maps rows of the Towar product table onto an in-memory record and supplies static lookups, code
 * generation and text formats for it. Static flags, set once by loadFlags from the columns the
 * table has, decide which optional columns initFields registers and whether the matching setters
 * and getters use the field or fall back to a default, so loadFlags has to run before products are
 * built. Records come from a DataRow (constructor, loadById, loadByCode, load) or start empty, are
 * edited through setters on the inherited field map, and are written back by save or
 * updateChangeMarkers. Static finders search main codes in Towar and extra codes in KodDod, and
 * generateNextCode uses collectNumericSuffixes to gather numbers already taken before it picks the
 * next code. The parse and format helpers convert unit specs and price sets to and from
 * semicolon-separated text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Repozytorium kart towarowych w tabeli Towar */
public class Product extends DbEntity implements Cloneable {

	/**
	 * Column-availability flags shared by every Product in the process. Each starts false, only
	 * loadFlags sets one, and it only ever sets them to true, never back to false. initFields and
	 * the gated accessors read them, so records built before loadFlags runs lack the optional
	 * columns.
	 */
	private static boolean batchServiceEnabled = false;
	private static boolean intendedUseEnabled = false;
	private static boolean hideAtCashEnabled = false;
	private static boolean minSalePriceEnabled = false;
	private static boolean cnCodeEnabled = false;
	private static boolean orderStatusEnabled = false;
	private static boolean subsystemMainCodeEnabled = false;
	private static boolean centralMainCodeEnabled = false;
	private static boolean newItemFromEnabled = false;
	private static boolean newItemUntilEnabled = false;
	private static boolean internetShopSendEnabled = false;
	private static boolean gtuGroupEnabled = false;
	private static boolean priceOnlyChangesEnabled = false;
	private static boolean originCountryEnabled = false;
	private static boolean foodFlagEnabled = false;
	private static boolean shopCodeEnabled = false;
	/**
	 * Per-instance switch for the ZmianaTylkoCen column. initFields registers the column only when
	 * it is set, markPriceOnlyChanged writes only when it is set, and updateChangeMarkers picks
	 * its meta columns from it. It must be assigned before initFields runs.
	 */
	private boolean tracksPriceChanges = false;

	/**
	 * Upper bound for plain numeric codes. Its digit count (7) limits the suffix lengths that
	 * generateNextCode scans, and a plain code above it makes generateNextCode return "".
	 */
	private static int maxCodeValue = 9999999;
	/**
	 * Key column list passed to the SQL builders in save and updateChangeMarkers.
	 */
	private String[] _aPrimaryKeyColumns = new String[] { "TowId" };
	private String _tableName = "Towar";

	/**
	 * Turns on each feature flag whose column name appears among the Towar columns. The checks use
	 * lower-case spellings, so a match depends on the returned set holding names in that form.
	 */
	public static void loadFlags(DatabaseConnection connection, boolean aRelease)
	{
		try {
			// On a DataException the trace is printed and every flag keeps its previous value, so
			// the process carries on with those optional columns off.
			HashSet aColumnNames = SqlDbNamedFactory.getColumnNames(connection, "Towar", false);

			if (aColumnNames.contains("zmianatylkocen"))
				priceOnlyChangesEnabled = true;

			if (aColumnNames.contains("obslugapartii"))
				batchServiceEnabled = true;

			if (aColumnNames.contains("przeznaczenie"))
				intendedUseEnabled = true;

			if (aColumnNames.contains("ukrycnakasie"))
				hideAtCashEnabled = true;

			if (aColumnNames.contains("mincenasp"))
				minSalePriceEnabled = true;

			if (aColumnNames.contains("kodcn"))
				cnCodeEnabled = true;

			if (aColumnNames.contains("statuszam"))
				orderStatusEnabled = true;

			if (aColumnNames.contains("subsyskoduglownego"))
				subsystemMainCodeEnabled = true;

			if (aColumnNames.contains("kodglownycentralny"))
				centralMainCodeEnabled = true;

			if (aColumnNames.contains("nowoscod"))
				newItemFromEnabled = true;

			if (aColumnNames.contains("nowoscprzez"))
				newItemUntilEnabled = true;

			if (aColumnNames.contains("wysylacnasklepinternetowy"))
				internetShopSendEnabled = true;

			if (aColumnNames.contains("grupagtu"))
				gtuGroupEnabled = true;

			if (aColumnNames.contains("krajidpochodzenia"))
				originCountryEnabled = true;

			if (aColumnNames.contains("zywnosc"))
				foodFlagEnabled = true;

			if (aColumnNames.contains("kodsklepu"))
				shopCodeEnabled = true;
		}
		catch (DataException e) {
			e.printStackTrace();
		}
		finally {
			// When aRelease is true the connection is closed in finally, whether or not the read
			// succeeded. The static methods below follow the same convention.
			if (aRelease)
				connection.close();
		}
	}

	/**
	 * The only feature flag with a public getter.
	 */
	public static boolean isOriginCountryEnabled()
	{
		return originCountryEnabled;
	}

	/** Tworzy pusty rekord towaru */
	public Product(boolean aTracksPriceChanges)
	{
		// Assigned before initFields because initFields reads it to decide whether to register
		// ZmianaTylkoCen.
		tracksPriceChanges = aTracksPriceChanges;
		initFields(new EmptyDataRow());
	}

	public Product(DataRow aCurrent, boolean aTracksPriceChanges)
	{
		tracksPriceChanges = aTracksPriceChanges;
		initFields(aCurrent);
	}

	/** Tworzy pusty rekord towaru */
	public Product()
	{
		// Takes price-change tracking from the static flag, so the result depends on whether
		// loadFlags has already run and found zmianatylkocen.
		tracksPriceChanges = priceOnlyChangesEnabled;
		initFields(new EmptyDataRow());
	}

	/** ID (PK1) */
	public void setId(Integer aValue) { setValue("TowId", aValue); }
	/** ID (PK1) */
	public Integer getId() { return getInteger("TowId"); }

	/** Typ towaru */
	public int getProductType() { return getInteger("TypTowaru"); }

	/** Nazwa  towaru */
	public void setName(String aValue) { setValue("Nazwa", aValue); }
	/** Nazwa  towaru */
	public String getName() { return getStringValue("Nazwa"); }

	/** Skrót nazwy */
	public void setShortName(String aValue) { setValue("Skrot", aValue); }
	/** Skrót nazwy */
	public String getShortName() { return getStringValue("Skrot"); }

	/** Kod towaru */
	public void setCode(String aValue) { setValue("Kod", aValue); }
	/** Kod towaru */
	public String getCode() { return getStringValue("Kod"); }

	/** Wskaznik aktywnosci towaru */
	public void setActive(int aValue) { setValue("Aktywny", aValue); }
	/** Wskaznik aktywnosci towaru */
	public int getActive() { return getInteger("Aktywny"); }

	/** Indeks 1 */
	public void setIndex1(String aValue) { setValue("Indeks1", aValue); }
	/** Indeks 1 */
	public String getIndex1() { return getStringValue("Indeks1"); }

	/** Indeks 2 */
	public void setIndex2(String aValue) { setValue("Indeks2", aValue); }
	/** Indeks 2 */
	public String getIndex2() { return getStringValue("Indeks2"); }

	/** Stawka vat */
	public void setVatRate(int aValue) { setValue("Stawka", aValue); }
	/** Stawka vat */
	public Integer getVatRate() { return getInteger("Stawka"); }
	/** Czy stawka vat nie jest NULL */
	public boolean hasVatRate() { return super.hasValue("Stawka"); }

	/** Cena ewidencyjna */
	public void setPriceEw(DecimalValue aValue) { setValue("CenaEw", aValue); }
	/** Cena ewidencyjna */
	public DecimalValue getPriceEw() { return getDecimalValue("CenaEw"); }
	/** Czy cena detaliczna nie jest NULL */
	public boolean hasPriceDet() { return super.hasValue("CenaDet"); }
	/** Wyczyszcz cene detaliczna */
	public void clearPriceDet() { clearValue("CenaDet"); }
	/** Czy cena hurtowa nie jest NULL */
	public boolean hasPriceHurt() { return super.hasValue("CenaHurt"); }
	/** Wyczyszcz cene hurtowa */
	public void clearPriceHurt() { clearValue("CenaHurt"); }
	/** Czy cena nocna nie jest NULL */
	public boolean hasPriceNoc() { return super.hasValue("CenaNoc"); }
	/** Wyczyszcz cene nocna */
	public void clearPriceNoc() { clearValue("CenaNoc"); }
	/** Czy cena dodatkowa nie jest NULL */
	public boolean hasPriceDod() { return super.hasValue("CenaDod"); }
	/** Wyczyszcz cene dodatkowa */
	public void clearPriceDod() { clearValue("CenaDod"); }
	/** Czy cena ewidencyjna nie jest NULL */
	public boolean hasPriceEw() { return super.hasValue("CenaEw"); }
	/** Wyczyszcz cene ewidencyjna */
	public void clearPriceEw() { clearValue("CenaEw"); }

	/** Cena detaliczna */
	public void setPriceDet(DecimalValue aValue) { setValue("CenaDet", aValue); }
	/** Cena detaliczna */
	public DecimalValue getPriceDet() { return getDecimalValue("CenaDet"); }

	/** Cena  hurtowa */
	public void setPriceHurt(DecimalValue aValue) { setValue("CenaHurt", aValue); }
	/** Cena  hurtowa */
	public DecimalValue getPriceHurt() { return getDecimalValue("CenaHurt"); }

	/** Cena  nocna */
	public void setPriceNoc(DecimalValue aValue) { setValue("CenaNoc", aValue); }
	/** Cena  nocna */
	public DecimalValue getPriceNoc() { return getDecimalValue("CenaNoc"); }

	/** Cena dodatkowa  */
	public void setPriceDod(DecimalValue aValue) { setValue("CenaDod", aValue); }
	/** Cena dodatkowa  */
	public DecimalValue getPriceDod() { return getDecimalValue("CenaDod"); }

	/** Cena otwarta */
	public void setOpenPrice(int aValue) { setValue("CenaOtwarta", aValue); }
	/** Cena otwarta */
	public int getOpenPrice() { return getInteger("CenaOtwarta"); }

	/** Marza */
	public void setMargin(DecimalValue aValue) { setValue("Marza", aValue); }
	/** Marza */
	public DecimalValue getMargin() { return getDecimalValue("Marza"); }

	/** Rabat hurtowy */
	public void setWholesaleDiscount(DecimalValue aValue) { setValue("HurtRabat", aValue); }
	/** Rabat hurtowy */
	public DecimalValue getWholesaleDiscount() { return getDecimalValue("HurtRabat"); }

	/** Narzut nocny  */
	public void setNightSurcharge(DecimalValue aValue) { setValue("NocNarzut", aValue); }
	/** Narzut nocny  */
	public DecimalValue getNightSurcharge() { return getDecimalValue("NocNarzut"); }

	/** Opis towaru (cecha 1) */
	public void setDesc1(String aValue) { setValue("Opis1", aValue); }
	/** Opis towaru (cecha 1) */
	public String getDesc1() { return getStringValue("Opis1"); }

	/** Opis towaru (cecha 2) */
	public void setDesc2(String aValue) { setValue("Opis2", aValue); }
	/** Opis towaru (cecha 2) */
	public String getDesc2() { return getStringValue("Opis2"); }

	/** Opis towaru (cecha 3) */
	public void setDesc3(String aValue) { setValue("Opis3", aValue); }
	/** Opis towaru (cecha 3) */
	public String getDesc3() { return getStringValue("Opis3"); }

	/** Opis towaru (cecha 4) */
	public void setDesc4(String aValue) { setValue("Opis4", aValue); }
	/** Opis towaru (cecha 4) */
	public String getDesc4() { return getStringValue("Opis4"); }

	/** Ilosc towaru w zgrzewce */
	public void setQtyInShrinkWrap(DecimalValue aValue) { setValue("IleWZgrzewce", aValue); }
	/** Ilosc towaru w zgrzewce */
	public DecimalValue getQtyInShrinkWrap() { return getDecimalValue("IleWZgrzewce"); }

	/** Ilosc towaru w calosci */
	public void setQtyInFullLayer(DecimalValue aValue) { setValue("IleWCalosci", aValue); }
	/** Ilosc towaru w calosci */
	public DecimalValue getQtyInFullLayer() { return getDecimalValue("IleWCalosci"); }

	/** Termin wazn */
	public void setTermWeight(int aValue) { setValue("TermWazn", aValue); }
	/** Termin wazn */
	public int getTermWeight() { return getInteger("TermWazn"); }

	/** Waga */
	public void setWeight(int aValue) { setValue("Waga", aValue); }
	/** Waga */
	public int getWeight() { return getInteger("Waga"); }

	/** Wysokosc */
	public void setHeight(int aValue) { setValue("Wysokosc", aValue); }
	/** Wysokosc */
	public int getHeight() { return getInteger("Wysokosc"); }

	/** Szerokosc */
	public void setWidth(int aValue) { setValue("Szerokosc", aValue); }
	/** Szerokosc */
	public int getWidth() { return getInteger("Szerokosc"); }

	/** Głębokosc */
	public void setDepth(int aValue) { setValue("Glebokosc", aValue); }
	/** Głębokosc */
	public int getDepth() { return getInteger("Glebokosc"); }

	/** Atrybuty towarowe */
	public void setAsId(Integer aValue) { setValue("AsId", aValue); }
	/** Atrybuty towarowe */
	public Integer getAsId() { return getInteger("AsId"); }

	/** Jednostka miary towaru */
	public void setUnitId(Integer aValue) { setValue("JMId", aValue); }
	/** Jednostka miary towaru */
	public Integer getUnitId() { return getInteger("JMId"); }

	/** Kategoria towarowa */
	public void setCategoryId(Integer aValue) { setValue("KatId", aValue); }

	/** Kod identyfikacyjny CKU */
	public void setCku(String aValue) { setValue("CKU", aValue); }
	/** Kod identyfikacyjny CKU */
	public String getCku() { return getStringValue("CKU"); }

	/** ID producenta */
	public void setProducerId(Integer aValue) { setValue("Producent", aValue); }
	/** ID producenta */
	public Integer getProducerId() { return getInteger("Producent"); }

	/** Pole rezerwowe 1 */
	public void setReserve1(String aValue) { setValue("Rezerwa1", aValue); }
	/** Pole rezerwowe 1 */
	public String getReserve1() { return getStringValue("Rezerwa1"); }

	/** Pole rezerwowe 2 */
	public void setReserve2(String aValue) { setValue("Rezerwa2", aValue); }
	/** Pole rezerwowe 2 */
	public String getReserve2() { return getStringValue("Rezerwa2"); }

	/** ID towaru w centrali */
	public void setCentralItemId(Integer aValue) { setValue("CentrTowId", aValue); }
	/** ID towaru w centrali */
	public Integer getCentralItemId() { return getInteger("CentrTowId"); }

	/** Data zmiany */
	public void markChanged(DateValue aValue) { setValue("Zmiana", aValue); }
	/** Data zmiany tylko cen */
	public void markPriceOnlyChanged(DateValue aValue) {
		// Without tracking, initFields did not register ZmianaTylkoCen, so the call returns
		// without writing. This keeps writes inside the field set that was created.
		if (!tracksPriceChanges)
			return;
		setValue("ZmianaTylkoCen", aValue);
	}

	/** Id artykulu */
	public void setArtId(Integer aValue) { setValue("ArtId", aValue); }

	/** Blokada dla dostawcow towaru */
	public void setSupplierBlock(int aValue) { setValue("BlokDostawcow", aValue); }
	/** Blokada dla dostawcow towaru */
	public int getSupplierBlock() { return getInteger("BlokDostawcow"); }
	/** Blokada dla pola cen zakupowych */
	public void setPurchasePriceBlock(int aValue) { setValue("BlokCenyZak", aValue); }
	/** Blokada dla pola cen zakupowych */
	public int getPurchasePriceBlock() { return getInteger("BlokCenyZak"); }
	/** Blokada dla cen sprzedazowych */
	public void setSalesPriceBlock(int aValue) { setValue("BlokCenSp", aValue); }
	/** Blokada dla cen sprzedazowych */
	public int getSalesPriceBlock() { return getInteger("BlokCenSp"); }
	/** Blokada zmian */
	public void setChangeBlock(int aValue) { setValue("BlokZmian", aValue); }
	/** Blokada zmian */
	public int getChangeBlock() { return getInteger("BlokZmian"); }

	/** Poziom cen */
	public void setPriceLevel(int aValue) { setValue("PoziomCen", aValue); }
	/** Poziom cen */
	public int getPriceLevel() { return getInteger("PoziomCen"); }

	/** Prefiks PLU */
	public void setPrefPlu(int aValue) { setValue("PrefPlu", aValue); }
	/** Prefiks PLU */
	public int getPrefPlu() { return getInteger("PrefPlu"); }

	/** Maksymalna cena zakupu towaru */
	public void setMaxPurchasePrice(DecimalValue aValue) { setValue("MaxCenaZak", aValue); }
	/** Maksymalna cena zakupu towaru, zero gdy NULL */
	public DecimalValue getMaxPurchasePrice()
	{
		// A NULL column reads as DecimalUtils.ZERO, so callers get a value rather than null.
		if (isNull("MaxCenaZak"))
			return DecimalUtils.ZERO;
		return getDecimalValue("MaxCenaZak");
	}

	/** Numer drukarki */
	public void setPrinterNo(Integer aValue) { setValue("NrDrukarki", aValue); }
	/** Numer drukarki, zero gdy NULL */
	public Integer getPrinterNo()
	{
		// A NULL printer number reads as 0.
		if (isNull("NrDrukarki"))
			return 0;
		return getInteger("NrDrukarki");
	}

	/** Czy towar ma obsluge partii */
	public void setBatchService(Integer aValue)
	{
		// Gated pair: if loadFlags did not find the column, the setter does nothing and the getter
		// returns 0. Both then avoid the ObslugaPartii field, which initFields registers only
		// under the same flag.
		if (!batchServiceEnabled)
			return;
		setValue("ObslugaPartii", aValue);
	}
	public Integer getBatchService()
	{
		if (!batchServiceEnabled)
			return 0;
		return getInteger("ObslugaPartii");
	}

	/** Znacznik ukrywajacy towar na kasie */
	public void setHideAtCash(Integer aValue)
	{
		// Same gating as batch service. UkrycNaKasie exists only when hideAtCashEnabled is set.
		if (!hideAtCashEnabled)
			return;
		setValue("UkrycNaKasie", aValue);
	}
	public Integer getHideAtCash()
	{
		if (!hideAtCashEnabled)
			return 0;
		return getInteger("UkrycNaKasie");
	}

	/** Minimalna cena sprzedazy */
	public void setMinSalePrice(DecimalValue aValue)
	{
		// Gated on minSalePriceEnabled. When the column is absent the getter returns
		// DecimalUtils.ZERO.
		if (!minSalePriceEnabled)
			return;
		setValue("MinCenaSp", aValue);
	}
	public DecimalValue getMinSalePrice()
	{
		if (!minSalePriceEnabled)
			return DecimalUtils.ZERO;
		return getDecimalValue("MinCenaSp");
	}

	/** Status zamowienia */
	public void setOrderStatus(Integer aValue)
	{
		// Gated on orderStatusEnabled. When the column is absent the getter returns 0.
		if (!orderStatusEnabled)
			return;
		setValue("StatusZam", aValue);
	}
	public Integer getOrderStatus()
	{
		if (!orderStatusEnabled)
			return 0;
		return getInteger("StatusZam");
	}

	/** Nowosc od */
	public void setNewItemFrom(DateValue aValue)
	{
		// Gated on newItemFromEnabled. From here on the disabled getters return null instead of 0,
		// so callers must handle null.
		if (!newItemFromEnabled)
			return;
		setValue("NowoscOd",aValue);
	}
	public DateValue getNewItemFrom()
	{
		if (!newItemFromEnabled)
			return null;
		return getDateValue("NowoscOd");
	}

	/**
	 * NowoscPrzez is an Integer column, unlike the date in NowoscOd. When its flag is off the
	 * setter does nothing and the getter returns null.
	 */
	public void setNewItemUntil(Integer aValue)
	{
		if (!newItemUntilEnabled)
			return;
		setValue("NowoscPrzez",aValue);
	}
	public Integer getNewItemUntil()
	{
		if (!newItemUntilEnabled)
			return null;
		return getInteger("NowoscPrzez");
	}

	/**
	 * Gated on internetShopSendEnabled. When the column is absent the getter returns null.
	 */
	public void setInternetShopSend(Integer aValue)
	{
		if (!internetShopSendEnabled)
			return;
		setValue("WysylacNaSklepInternetowy", aValue);
	}
	public Integer getInternetShopSend()
	{
		if (!internetShopSendEnabled)
			return null;
		return getInteger("WysylacNaSklepInternetowy");
	}

	/**
	 * Gated on gtuGroupEnabled. When the column is absent the getter returns null.
	 */
	public void setGtuGroup(String aValue)
	{
		if (!gtuGroupEnabled)
			return;
		setValue("GrupaGTU", aValue);
	}
	public String getGtuGroup()
	{
		if (!gtuGroupEnabled)
			return null;
		return getStringValue("GrupaGTU");
	}

	/**
	 * Gated on the same flag that isOriginCountryEnabled exposes, so callers can check
	 * availability before relying on a null here.
	 */
	public void setOriginCountryId(Integer aValue)
	{
		if (!originCountryEnabled)
			return;
		setValue("KrajIdPochodzenia",aValue);
	}
	public Integer getOriginCountryId()
	{
		if (!originCountryEnabled)
			return null;	
		return getInteger("KrajIdPochodzenia");
	}
	
	/**
	 * Gated on foodFlagEnabled. When the column is absent the getter returns null.
	 */
	public void setFoodFlag(Integer aValue)
	{
		if (!foodFlagEnabled)
			return;
		setValue("Zywnosc", aValue);
	}
	public Integer getFoodFlag()
	{
		if (!foodFlagEnabled)
			return null;
		return getInteger("Zywnosc");
	}
	
	/**
	 * Gated on shopCodeEnabled. When the column is absent the getter returns null.
	 */
	public void setShopCode(String aValue)
	{
		if (!shopCodeEnabled)
			return;
		setValue("KodSklepu", aValue);
	}
	public String getShopCode()
	{
		if (!shopCodeEnabled)
			return null;
		return getStringValue("KodSklepu");
	}

	/**
	 * Registers every column this record carries, taking its value from aCurrent. An EmptyDataRow
	 * gives a blank record, while a real row fills the record from the database.
	 */
	private void initFields(DataRow aCurrent)
	{
		// A new map on each call, so load() throws away earlier values, including unsaved edits.
		fields = new HashMap<String,Object>();

		/** PK */
		addIntField("TowId", aCurrent);

		/** FK */
		addIntField("AsId", aCurrent);
		addIntField("JMId", aCurrent);
		addIntField("KatId", aCurrent);
		addIntField("Producent", aCurrent);
		addIntField("ArtId", aCurrent);

		addStringField("Nazwa", aCurrent);
		addStringField("Skrot", aCurrent);
		addStringField("Kod", aCurrent);
		addIntField("TypTowaru", aCurrent, false);
		addStringField("Indeks1", aCurrent);
		addStringField("Indeks2", aCurrent);
		addStringField("Opis1", aCurrent);
		addStringField("Opis2", aCurrent);
		addStringField("Opis3", aCurrent);
		addStringField("Opis4", aCurrent);

		addIntField("TermWazn", aCurrent, false);

		addDecimalField("Marza", aCurrent, false);
		addDecimalField("HurtRabat", aCurrent, false);
		addDecimalField("NocNarzut", aCurrent, false);

		addIntField("OpcjaMarzy", aCurrent, false);
		addIntField("OpcjaRabatu", aCurrent, false);
		addIntField("OpcjaNarzutu", aCurrent, false);

		addDecimalField("CenaEw", aCurrent, false);
		addDecimalField("CenaDet", aCurrent, false);
		addDecimalField("CenaHurt", aCurrent, false);
		addDecimalField("CenaNoc", aCurrent, false);
		addDecimalField("CenaDod", aCurrent, false);

		addIntField("CenaOtwarta", aCurrent, false);
		addIntField("PoziomCen", aCurrent, false);
		addIntField("PrefPlu", aCurrent, false);
		addIntField("Stawka", aCurrent, false);

		addDecimalField("IleWZgrzewce", aCurrent);
		addDecimalField("IleWCalosci", aCurrent);
		addStringField("KodZgrzewki", aCurrent);

		addIntField("Aktywny", aCurrent, false);
		addIntField("Waga", aCurrent, false);
		addIntField("Wysokosc", aCurrent, false);
		addIntField("Szerokosc", aCurrent, false);
		addIntField("Glebokosc", aCurrent, false);

		addStringField("CKU", aCurrent);
		addIntField("BlokDostawcow", aCurrent, false);
		addIntField("BlokCenyZak", aCurrent, false);
		addIntField("BlokCenSp", aCurrent, false);
		addIntField("BlokZmian", aCurrent, false);

		addStringField("Rezerwa1", aCurrent);
		addStringField("Rezerwa2", aCurrent);

		addIntField("CentrTowId", aCurrent, true);

		addDateField("Zmiana", aCurrent);
		addDateField("ZmianaIstotna", aCurrent);

		// Uses the instance flag set in the constructor, not the static priceOnlyChangesEnabled. A
		// record built with tracking on therefore carries this column even if loadFlags did not
		// find it.
		if (tracksPriceChanges)
			addDateField("ZmianaTylkoCen", aCurrent);

		addIntField("Akcyzowy", aCurrent);
		addIntField("SledzPartii", aCurrent);
		addDecimalField("MaxCenaZak", aCurrent);

		addStringField("PrzeliczJM", aCurrent, true);
		addIntField("NrDrukarki", aCurrent);

		addDecimalField("Cena5", aCurrent);
		addDecimalField("Cena6", aCurrent);

		addDecimalField("ProgPromocji", aCurrent);

		// Optional columns are added only when loadFlags found them, so a record carries only
		// columns the table was seen to have. The gated accessors above rely on this.
		if (batchServiceEnabled)
			addIntField("ObslugaPartii", aCurrent);

		if (intendedUseEnabled)
			addIntField("Przeznaczenie",aCurrent);

		if (hideAtCashEnabled)
			addIntField("UkrycNaKasie",aCurrent);

		if (minSalePriceEnabled)
			addDecimalField("MinCenaSp",aCurrent);

		if (cnCodeEnabled)
			addStringField("KodCN",aCurrent);

		if (orderStatusEnabled)
			addIntField("StatusZam",aCurrent);

		if (subsystemMainCodeEnabled)
			addStringField("SubsysKoduGlownego",aCurrent);

		if (centralMainCodeEnabled)
			addIntField("KodGlownyCentralny",aCurrent);

		if (newItemFromEnabled)
			addDateField("NowoscOd",aCurrent);

		if (newItemUntilEnabled)
			addIntField("NowoscPrzez",aCurrent);

		if (internetShopSendEnabled)
			addIntField("WysylacNaSklepInternetowy",aCurrent);

		if (gtuGroupEnabled)
			addStringField("GrupaGTU",aCurrent,true);

		if (originCountryEnabled)
			addIntField("KrajIdPochodzenia",aCurrent,true);

		if (foodFlagEnabled)
			addIntField("Zywnosc", aCurrent, true);
			
		if (shopCodeEnabled)
			addStringField("KodSklepu", aCurrent, true);

		// Called only after the last field is registered, so the base class sees the complete
		// field set.
		super.afterFieldsDefined();
	}

	/** Wyszukaj idk na podstawie centralid towaru */
	public static Integer findIdByCentralId(DatabaseConnection aConnection, Integer aValue, boolean aRelease) throws DataException, DbException
	{
		// Same as the four-argument overload with aActiveOnly false, so inactive products also
		// match.
		return findIdByCentralId(aConnection,aValue,false,aRelease);
	}

	public static Integer findIdByCentralId(DatabaseConnection aConnection, Integer aValue, boolean aActiveOnly, boolean aRelease) throws DataException, DbException
	{
		Integer aResult = null;

		try {
			// readStructOrNullNamed yields null when no row matches, and the method then returns
			// null instead of throwing.
			String aNamedQuery = "select * from Towar where CentrTowId = :dCentrTowId";
			// When requested, the active filter is appended to the WHERE clause.
			if (aActiveOnly)
				aNamedQuery = aNamedQuery + " and Aktywny = 1";

			ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
			aParameters.add(SqlDbNamedFactory.namedParam("dCentrTowId", aValue));

			ProductRowConverter aRowConverter = new ProductRowConverter( );
			DataRow aData = SqlDbNamedFactory.readStructOrNullNamed(aConnection,aNamedQuery,aParameters,aRowConverter,false);
			if (aData != null)
				aResult = aData.getInteger("TowId");
		}
		catch (DataException e) {
			// Each failure is logged and rethrown unchanged. The finally block still closes the
			// connection when aRelease is true.
			e.printStackTrace();
			throw e;
		}
		catch (DbException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (aRelease)
				aConnection.close();
		}
		return aResult;
	}

	/** Wczytuje mapowanie CentrTowId na TowId */
	public static ProductIdMap loadCentralIdMap(DatabaseConnection aConnection, boolean aRelease)
	{
		// Builds a CentrTowId to TowId map. Rows whose CentrTowId is NULL are skipped, so the map
		// holds only products that have a central id.
		ProductIdMap aResult = new ProductIdMap();

		try {
			try {
				String aNamedQuery = "select TowId, CentrTowId from Towar order by TowId";
				ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
				RecordIterator aIterator = SqlDbNamedFactory.readIteratorNamed(aConnection, aNamedQuery, aParameters, null, false);
				try {
					while (aIterator.hasNext()) {
						DataRow aData = aIterator.next();

						Integer aId = DbRows.toInteger(aData.getValue("TowId"));
						Integer aCentrId = null;
						if (aData.getValue("CentrTowId") != null)
							aCentrId = DbRows.toInteger(aData.getInteger("CentrTowId"));

						if (aCentrId != null)
							aResult.put(aCentrId, aId);
					}
				}
				finally {
					aIterator.close();
				}
			}
			catch (Throwable e) {
				// Any failure, checked or not, is wrapped in an Exception. The outer catch passes
				// it on through rethrowUnchecked, so callers receive the wrapper without a throws
				// clause.
				throw new Exception(e.getMessage(),e);
			}
			finally {
				if (aRelease)
					aConnection.close();
			}
		}
		catch (Throwable rethrow) {
			// The throw keyword here only satisfies the compiler, since rethrowUnchecked itself
			// throws.
			throw rethrowUnchecked(rethrow);
		}

		return aResult;
	}

	/** Wyszukaj idk na podstawie id towaru */
	public static Integer findIdById(DatabaseConnection aConnection, Integer aValue, boolean aRelease) throws DataException, DbException
	{
		// Returns the id it was given when a row with that TowId exists, or null otherwise, which
		// makes it an existence check.
		Integer aResult = null;

		try {
			String aNamedQuery = "select * from Towar where TowId = :dTowId";
			ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
			aParameters.add(SqlDbNamedFactory.namedParam("dTowId", aValue));

			ProductRowConverter aRowConverter = new ProductRowConverter( );
			DataRow aData = SqlDbNamedFactory.readStructOrNullNamed(aConnection,aNamedQuery,aParameters,aRowConverter,false);
			if (aData != null)
				aResult = aData.getInteger("TowId");
		}
		catch (DataException e) {
			e.printStackTrace();
			throw e;
		}
		catch (DbException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (aRelease)
				aConnection.close();
		}
		return aResult;
	}

	/** Wyszukaj karte towarowa po wskazanych kodach */
	public static ProductCode findByCodes(DatabaseConnection aConnection, String[] aCodes, boolean aRelease) throws DataException, DbException
	{
		// No active filter. The -1 turns off the TowId exclusion and the null turns off the
		// code-id exclusion.
		return findByCodes(aConnection,aCodes,aRelease,false, -1, null);
	}

	public static ProductCode findByCodes(DatabaseConnection aConnection, String[] aCodes, boolean aRelease, boolean aActiveOnly, int aExcludeId, Integer aExcludeCodeId) throws DataException, DbException
	{
		ProductCode a_result = null;

		try {
			// An empty code list returns null with no query. The finally block still runs, so the
			// connection is closed when aRelease is true.
			if (aCodes.length == 0)
				return null;

			String aNamedQuery = "select * from Towar where ";
			if (aActiveOnly)
				aNamedQuery = aNamedQuery + "Aktywny = 1 and ";
			// The exclusion applies only for ids of 0 or more. The id is written into the SQL text
			// as an integer, not bound as a parameter.
			if (aExcludeId >= 0)
				aNamedQuery = aNamedQuery + "TowId <> "+aExcludeId+" and ";
			aNamedQuery = aNamedQuery + "Kod in (";

			ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
			// Each code gets its own parameter. For example {"A","B"} produces "Kod in
			// (:dKod0,:dKod1)" with dKod0=A and dKod1=B.
			for (int i=0; i<aCodes.length; i++) {
				String aParamName = "dKod"+i;
				if (i >= 1)
					aNamedQuery = aNamedQuery + ",";
				aNamedQuery = aNamedQuery + ":" + aParamName;
				aParameters.add(SqlDbNamedFactory.namedParam(aParamName,aCodes[i]));
			}
			aNamedQuery = aNamedQuery + ")";
			aNamedQuery = aNamedQuery + " order by TowId";

			ProductRowConverter aRowConverter = new ProductRowConverter( );
			RecordIterator aIterator = SqlDbNamedFactory.readIteratorNamed(aConnection,aNamedQuery,aParameters,aRowConverter,false);

			// pierwszy pasujacy towar, ktory nie zostal odrzucony
			try {
				// Takes the first row in TowId order that survives the check. When aExcludeCodeId
				// is given and ProductCheck.find returns a row for that pair, the candidate is
				// dropped and the loop moves on.
				while (aIterator.hasNext()) {
					DataRow aData = aIterator.next();
					a_result = new ProductCode();
					a_result.id = aData.getInteger("TowId");
					a_result.code = aData.getString("Kod");

					if (aData.getValue("CentrTowId") != null)
						a_result.setCentralId(aData.getInteger("CentrTowId"));

					if (aExcludeCodeId != null && ProductCheck.find(aConnection,aExcludeCodeId,a_result.getId(),false) != null)
						a_result = null;

					if (a_result != null)
						break;
				}
			}
			finally {
				aIterator.close();
			}

			// A match on a main code wins. KodDod is searched only when no Towar row survived.
			if (a_result != null)
				return a_result;

			// kody dodatkowe

			aNamedQuery = "select kd.*,CKU, CentrTowId from KodDod kd join Towar t on (kd.TowId = t.TowId) where ";
			// The second query reads KodDod joined to its product, so Aktywny and CentrTowId come
			// from Towar while Kod is the matched extra code. The TowId exclusion is applied to
			// kd.TowId.
			if (aActiveOnly)
				aNamedQuery = aNamedQuery + "Aktywny = 1 and ";
			if (aExcludeId >= 0)
				aNamedQuery = aNamedQuery + "kd.TowId <> "+aExcludeId+" and ";
			aNamedQuery = aNamedQuery + " kd.Kod in (";

			// A fresh parameter list, since the earlier one belongs to the first query. The names
			// dKod0 onwards are reused.
			aParameters = SqlDbNamedFactory.newNamedParams();

			for (int i=0; i<aCodes.length; i++) {
				String aParamName = "dKod"+i;
				if (i >= 1)
					aNamedQuery = aNamedQuery + ",";
				aNamedQuery = aNamedQuery + ":" + aParamName;
				aParameters.add(SqlDbNamedFactory.namedParam(aParamName,aCodes[i]));
			}
			aNamedQuery = aNamedQuery + ")";
			aNamedQuery = aNamedQuery + " order by kd.TowId";

			aRowConverter = new ProductRowConverter( );
			RecordIterator aDodIterator = SqlDbNamedFactory.readIteratorNamed(aConnection,aNamedQuery,aParameters,aRowConverter,false);
			try {
				while (aDodIterator.hasNext()) {
					DataRow aData = aDodIterator.next();
					// For an extra-code hit, id is the owning product and code is the extra code
					// that matched, not the product's main Kod.
					a_result = new ProductCode();
					a_result.id = aData.getInteger("TowId");
					a_result.code = aData.getString("Kod");

					if (aData.getValue("CentrTowId") != null)
						a_result.setCentralId(aData.getInteger("CentrTowId"));

					if (aExcludeCodeId != null && ProductCheck.find(aConnection,aExcludeCodeId,a_result.getId(),false) != null)
						a_result = null;

					if (a_result != null)
						break;
				}
			}
			finally {
				aDodIterator.close();
			}
		}
		catch (DataException e) {
			e.printStackTrace();
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (aRelease)
				aConnection.close();
		}
		// Null when no candidate survived in either table.
		return a_result;
	}

	/**
	 * Zwraca te ze wskazanych kodow, ktore nie sa uzywane na zadnym aktywnym towarze.
	 */
	public static Set findCodesNotInUse(DatabaseConnection aConnection, HashSet aCodes, boolean aRelease) throws DataException, DbException
	{
		// Works in two passes. First it finds which codes are the main Kod of an active product,
		// then it checks only the remaining codes against extra codes of active products. Whatever
		// is left is returned.
		try {
			// 1. Sprawdzenie w kodzie zasadniczym

			// zapytania po paczkach 25 kodow
			List aDivList = ListUtils.partition(aCodes, 25);

			HashSet aUsedCodes = new HashSet<>();

			for (List aCodesList : (List<List>)aDivList) {

				StringBuilder aNamedQuery = new StringBuilder();

				aNamedQuery.append("SELECT Kod FROM Towar WHERE Aktywny = 1 ");

				aNamedQuery.append(" AND Kod IN ").append(ListUtils.joinList(aCodesList, true));

				ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
				RecordIterator aIterator = SqlDbNamedFactory.readIteratorNamed(aConnection, aNamedQuery.toString(), aParameters, null, false);
				try {
					while (aIterator.hasNext()) {
						DataRow aData = aIterator.next();
						aUsedCodes.add(aData.getString("Kod"));
					}
				}
				finally {
					aIterator.close();
				}
			}

			// Codes from the input that no active product uses as its main code.
			Set aUnusedCodes = new HashSet<>();

			for (String aCode : (HashSet<String>)aCodes) {
				if (!aUsedCodes.contains(aCode))
					aUnusedCodes.add(aCode);
			}

			// 2. Sprawdzenie w kodach dodatkowych

			if (aUnusedCodes.size() > 0) {
			
				List aDivUnused = ListUtils.partition(aUnusedCodes, 25);
			
				// A new set, so only codes found in KodDod are removed below.
				aUsedCodes = new HashSet<>();

				for (List aUnusedList : (List<List>)aDivUnused) {
				
					StringBuilder aUnusedQuery = new StringBuilder();

					aUnusedQuery.append("SELECT KodDod.Kod FROM KodDod  ");
					aUnusedQuery.append(" JOIN Towar ON (KodDod.TowId = Towar.TowId) ");
					aUnusedQuery.append(" WHERE Towar.Aktywny = 1 ");

					aUnusedQuery.append(" AND KodDod.Kod IN ").append(ListUtils.joinList(aUnusedList, true));

					ArrayList aUnusedParameters = SqlDbNamedFactory.newNamedParams();
					RecordIterator aUnusedIterator = SqlDbNamedFactory.readIteratorNamed(aConnection, aUnusedQuery.toString(), aUnusedParameters, null, false);
					try {
						while (aUnusedIterator.hasNext()) {
							DataRow aData = aUnusedIterator.next();
							aUsedCodes.add(aData.getString("Kod"));
						}
					}
					finally {
						aUnusedIterator.close();
					}
				}

				// Removes codes that an active product holds as an extra code.
				for (String aCode : (HashSet<String>)aUsedCodes) {
					if (aUnusedCodes.contains(aCode))
						aUnusedCodes.remove(aCode);
				}
			}

			return aUnusedCodes;
		}
		finally {
			// The connection is closed on success and on failure alike when aRelease is true.
			if (aRelease)
				aConnection.close();
		}
	}

	/**
	 * Wyszukaj idki aktywnych towarow o CKU = {aCKU}
	 *
	 * @param aConnection
	 * @param aCKU
	 * @param aRelease
	 * @param aSkipCentral czy pomijac towary pochodzace z centrali (CentrTowId > 0)
	 */
	public static ArrayList findIdsByCku(DatabaseConnection aConnection, String aCKU, boolean aRelease, boolean aSkipCentral) throws DataException, DbException
	{
		// Collects the TowId of every active product with this CKU as Integer values. The list is
		// empty when nothing matches.
		ArrayList aResult = new ArrayList();

		try {
			String aNamedQuery = "select * from Towar where CKU = :dCKU and Aktywny = 1";
			ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
			aParameters.add(SqlDbNamedFactory.namedParam("dCKU", aCKU));

			ProductRowConverter aRowConverter = new ProductRowConverter( );
			RecordIterator aIterator = SqlDbNamedFactory.readIteratorNamed(aConnection,aNamedQuery,aParameters,aRowConverter,false);
			try {
				while (aIterator.hasNext()) {
					DataRow aData = aIterator.next();

					// With aSkipCentral, a product counts as local when CentrTowId is NULL or not
					// above zero, and only local products are kept.
					if (aSkipCentral) {
						// wybieramy tylko te, ktore nie sa z centrali (centrId == wartosc null lub 0)

						if ((aData.getValue("CentrTowId") == null) || (aData.getInteger("CentrTowId") <= 0))
							aResult.add(aData.getInteger("TowId"));
					}
					else {
						aResult.add(aData.getInteger("TowId"));
					}
				}
			}
			finally {
				aIterator.close();
			}
		}
		catch (DataException e) {
			e.printStackTrace();
			throw e;
		}
		catch (DbException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (aRelease)
				aConnection.close();
		}
		return aResult;
	}


	/**
	 * Wyszukaj id aktywnego towaru o danym index1
	 *
	 * @param aConnection
	 * @param rIndex1
	 * @param aRelease
	 * @param aSkipCentral czy pomijac towary pochodzace z centrali (CentrTowId > 0)
	 * @param exclude_idt
	 */
	public static Integer findIdByIndex1(DatabaseConnection aConnection, String rIndex1, boolean aRelease, boolean aSkipCentral, Integer exclude_idt) throws DataException, DbException
	{
		// Returns the first matching active product, or null. exclude_idt is consulted only in the
		// branch without aSkipCentral.
		Integer result = null;
		try {
			String aNamedQuery = "select * from Towar where Indeks1 = :dIndeks1 and Aktywny = 1";
			ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
			aParameters.add(SqlDbNamedFactory.namedParam("dIndeks1", rIndex1));

			ProductRowConverter aRowConverter = new ProductRowConverter( );
			RecordIterator aIterator = SqlDbNamedFactory.readIteratorNamed(aConnection,aNamedQuery,aParameters,aRowConverter,false);
			try {
				while (aIterator.hasNext()) {
					DataRow aData = aIterator.next();

					if (aSkipCentral) {
						// wybieramy tylko te, ktore nie sa z centrali (centrId == wartosc null lub 0)
						if ((aData.getValue("CentrTowId") == null) || (aData.getInteger("CentrTowId") <= 0)) {
							result = aData.getInteger("TowId");
							break;
						}
					} else {
						result = aData.getInteger("TowId");
						// A candidate for which ProductCheck.find returns a row for exclude_idt is
						// dropped, and the search continues with the next row.
						if (exclude_idt != null && ProductCheck.find(aConnection,exclude_idt,result,false) != null)
							result = null;
						if (result != null)
							break;
					}
				}
			}
			finally {
				aIterator.close();
			}
		}
		catch (DataException e) {
			e.printStackTrace();
			throw e;
		}
		catch (DbException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if (aRelease)
				aConnection.close();
		}
		return result;
	}

	/**
	 * Returns null when no row has this TowId. Otherwise the row becomes a Product, with tracking
	 * taken from the argument rather than the static flag.
	 */
	public static Product loadById(DatabaseConnection aConnection, int aValue, boolean aTracksPriceChanges, boolean aRelease)
	{
		try {
			try {
				String aNamedQuery = "select * from Towar where TowId = :dTowId";
				ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
				aParameters.add(SqlDbNamedFactory.namedParam("dTowId", aValue));

				DataRow aData = SqlDbNamedFactory.readStructOrNullNamed(aConnection,aNamedQuery,aParameters,null,false);
				if (aData == null)
					return null;

				return new Product(aData, aTracksPriceChanges);
			}
			catch (Throwable e) {
				throw new Exception(e.getMessage(),e);
			}
			finally {
				if (aRelease)
					aConnection.close();
			}
		}
		catch (Throwable rethrow) {
			throw rethrowUnchecked(rethrow);
		}
	}

	/** zapis do karty w bazie zmiany towaru */
	public static void markChangedInDb(DatabaseConnection aConnection, int aProdId, boolean aRelease)
	{
		try {
			try {
				// getdate() is evaluated by the database server, so the change time follows the
				// server clock. The id is an int, so only digits enter the SQL text.
				String aQuery = "update Towar set Zmiana=getdate() where TowId = " + Integer.toString(aProdId);
				SqlDbNamedFactory.writeStaticNamed(aConnection, aQuery, "", false);
			}
			catch (Throwable e) {
				throw new Exception(e.getMessage(),e);
			}
			finally {
				if (aRelease)
					aConnection.close();
			}
		}
		catch (Throwable rethrow) {
			throw rethrowUnchecked(rethrow);
		}
	}

	public static Product loadByCode(DatabaseConnection aConnection, String aValue, boolean aTracksPriceChanges, boolean aRelease)
	{
		try {
			try {
				// Matches active products only, so an inactive product with this code yields null.
				String aNamedQuery = "select * from Towar where Kod = :dKod and Aktywny = 1";
				ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
				aParameters.add(SqlDbNamedFactory.namedParam("dKod", aValue));

				DataRow aData = SqlDbNamedFactory.readStructOrNullNamed(aConnection,aNamedQuery,aParameters,null,false);
				if (aData == null)
					return null;

				return new Product(aData, aTracksPriceChanges);
			}
			catch (Throwable e) {
				throw new Exception(e.getMessage(),e);
			}
			finally {
				if (aRelease)
					aConnection.close();
			}
		}
		catch (Throwable rethrow) {
			throw rethrowUnchecked(rethrow);
		}
	}

	/**
	 * Appends to countValues the numeric value of each code in Towar and KodDod that has the given
	 * prefix and fits a pattern of numDigits digits, then numQuestions literal '?' characters,
	 * then lastDigits digits. It returns how many values were added. Example: prefix "20",
	 * numDigits 5, lastDigits 1 gives LIKE "20______", and code "20004217" adds 421.
	 */
	public static int collectNumericSuffixes(DatabaseConnection aConnection, ArrayList countValues, String prefix, int numDigits, int numQuestions, int lastDigits) throws DataException, DbException
	{
		int countOrigValues = countValues.size();

		// In the LIKE pattern each '_' matches one character and '?' is an ordinary character, so
		// the pattern fixes the suffix length while the loop below checks what each position
		// holds.
		String sufixPattern = "";
		for (int i = 0; i < numDigits; ++i)
			sufixPattern = sufixPattern + "_";
		for (int i = 0; i < numQuestions; ++i)
			sufixPattern = sufixPattern + "?";
		for (int i = 0; i < lastDigits; ++i)
			sufixPattern = sufixPattern + "_";

		RecordIterator aIterator = null;
		try {
			// opcja 1
			String commonQuery = "where Kod like :dKod\r\n";
			commonQuery = commonQuery + "order by Kod";

			ArrayList aParameters = SqlDbNamedFactory.newNamedParams();
			aParameters.add(SqlDbNamedFactory.namedParam("dKod", prefix + sufixPattern));
			aIterator = SqlDbNamedFactory.readIteratorNamed(aConnection, "select Kod from Towar " + commonQuery, aParameters, null, false);

			while (aIterator.hasNext()) {
				DataRow aData = aIterator.next();
				String suffix = aData.getString("Kod");

				// Removes the prefix, which LIKE has already confirmed is there.
				if (!prefix.isEmpty())
					suffix = suffix.substring(prefix.length(), suffix.length());

				// sprawdzamy czy pasuje do wzorca
				if (suffix.length() != sufixPattern.length())
					continue;

				// Walks the suffix one position at a time. A '?' slot must hold '?' and a digit
				// slot must hold 0-9. The first mismatch leaves the loop early and nothing is
				// added.
				int suffixValue = 0;
				int i = 0;
				while (true) {
					if (i < sufixPattern.length()) {
						char cs = suffix.charAt(i);
						if (sufixPattern.charAt(i) == '?') {
							if (cs == '?') {
								++i;
								continue;
							}
						}
						else {
							if ((cs >= '0') && (cs <= '9')) {
								// Only the first numDigits positions build the value. Trailing
								// digits, such as an EAN check digit, are checked but ignored, so
								// with numDigits 3 and lastDigits 1 the suffix "0427" gives 42.
								if (i < numDigits)
									suffixValue = suffixValue * 10 + (cs - 48);
								++i;
								continue;
							}
						}
					}
					// Getting here with positions left means a character failed its slot, so the
					// code is skipped.
					if (i < sufixPattern.length())
						break;

					countValues.add(new Integer(suffixValue));
					break;
				}
			}

			// Closed here because aIterator is about to be reused. The finally block closes
			// whichever iterator is current if something fails.
			aIterator.close();

			// opcja 2
			aParameters = SqlDbNamedFactory.newNamedParams();
			aParameters.add(SqlDbNamedFactory.namedParam("dKod", prefix + sufixPattern));
			// Runs the same scan over extra codes, so a number used in either table counts as
			// taken. A number used in both tables is added twice.
			aIterator = SqlDbNamedFactory.readIteratorNamed(aConnection, "select Kod from KodDod " + commonQuery, aParameters, null, false);

			while (aIterator.hasNext()) {
				DataRow aData = aIterator.next();
				String suffix = aData.getString("Kod");

				if (!prefix.isEmpty())
					suffix = suffix.substring(prefix.length(), suffix.length());

				// sprawdzamy czy pasuje do wzorca
				if (suffix.length() != sufixPattern.length())
					continue;

				int suffixValue = 0;
				int i = 0;
				while (true) {
					if (i < sufixPattern.length()) {
						char cs = suffix.charAt(i);
						if (sufixPattern.charAt(i) == '?') {
							if (cs == '?') {
								++i;
								continue;
							}
						}
						else {
							if ((cs >= '0') && (cs <= '9')) {
								if (i < numDigits) {
									suffixValue = suffixValue * 10 + (cs - 48);
								}
								++i;
								continue;
							}
						}
					}
					if (i < sufixPattern.length())
						break;

					countValues.add(new Integer(suffixValue));
					break;
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// The result counts only values added by this call, since countValues may already hold
			// entries.
			if (aIterator != null)
				aIterator.close();
		}

		// return quantity of added values
		return countValues.size() - countOrigValues;
	}

	/**
	 * Picks the next code for the request's type. It gathers numbers already used for that layout,
	 * then takes either the number after the largest (at least the minimum) or the smallest free
	 * number from the minimum up. It returns "" when the result does not fit.
	 */
	public static String generateNextCode(DatabaseConnection aConnection, CodeRequest aCodeRequest) throws DataException, DbException
	{
		CodeType aCodeTypeToGen = aCodeRequest.getCodeType();
		String aPrefix = aCodeRequest.getPrefix();
		int aStartValue = aCodeRequest.getStartValue();
		boolean aFillTheGaps = aCodeRequest.isFillGaps();

		ArrayList countValues = new ArrayList(); // lista aktualnie uzywanych numerów

		int sufixLength;
		// najmniejszy numer do wygenerowania
		int aMinValue;

		countValues.clear();

		// wyszukanie max elementu
		int aAvailableValue = 0;
		int aMaxUsedValue = 0;

		if (aCodeTypeToGen == CodeType.Ean8) {

			// An EAN-8 code is prefix, number and one check digit. For example prefix "20" leaves
			// a 5-digit number.
			sufixLength = 8 - (aPrefix.length() + 1);

			// prefiks + numer + cyfra kontrolna
			collectNumericSuffixes(aConnection, countValues, aPrefix, sufixLength, 0, 1);

			aMinValue = 0;

		}
		else if (aCodeTypeToGen == CodeType.Ean13) {

			// An EAN-13 code uses the same layout. For example prefix "590" leaves a 9-digit
			// number.
			sufixLength = 13 - (aPrefix.length() + 1);

			// prefiks + numer + cyfra kontrolna
			collectNumericSuffixes(aConnection, countValues, aPrefix, sufixLength, 0, 1);

			aMinValue = 0;

		}
		else {

			// Plain codes have no prefix. Every length from the start value's digit count up to
			// maxCodeValue's is scanned. For example start 100 scans lengths 3 to 7, so any used
			// code of 3 to 7 digits counts.
			sufixLength = Integer.toString(aStartValue).length();

			while (sufixLength <= Integer.toString(maxCodeValue).length()) {

				collectNumericSuffixes(aConnection,countValues, "", sufixLength, 0, 0);
				++sufixLength;
			}

			// Plain codes start at the requested value, while EAN numbers start at 0.
			aMinValue = aStartValue;
		}

		// Sortowanie uzywanych numerow
		Collections.sort(countValues, new CodeComparator());

		// The branch without gap filling reads the last element as the largest used number,
		// relying on the order CodeComparator sorts into.
		int aCodeNumberToGen;

		// Without gap filling the result is max+1, but never below the minimum. Used {5, 9} with
		// minimum 1 gives 10, and used {3} with minimum 100 gives 100.
		if (!aFillTheGaps) {

			if (!(countValues.size() > 0)) {

				aMaxUsedValue = 0;
			}
			else {

				// w przeciwnym razie wybieramy numer ostatniego elementu, bo lista jest posortowana
				aMaxUsedValue = ((Integer)countValues.get(countValues.size() - 1)).intValue();
			}

			// aCodeNumberToGen ma zawierac numer kolejnego, wolnego kodu
			if (aMaxUsedValue < aMinValue) {

				aCodeNumberToGen = aMinValue;
			}
			else {

				aCodeNumberToGen = aMaxUsedValue + 1;
			}
		}
		else {

			// With gap filling the result is the smallest unused number at or above the minimum.
			// Used {100, 101, 103} with minimum 100 gives 102.
			aAvailableValue = aMinValue;

			// pierwszy wolny numer
			while (countValues.contains(new Integer(aAvailableValue))) {

				++aAvailableValue;
			}

			aCodeNumberToGen = aAvailableValue;
		}

		// zwracamy teraz kod EAN lub numerowy, jako tekst, wypelnione zerami z lewej strony
		if ((aCodeTypeToGen == CodeType.Ean8) || (aCodeTypeToGen == CodeType.Ean13)) {

			// The number is padded to the suffix length. For example 42 with length 5 becomes
			// "00042", and prefix "20" then gives "20000420" before the check digit is filled in.
			String aEanNumber = CryptoUtil.padLeft(Integer.toString(aCodeNumberToGen), sufixLength, '0');

			// "0" jako miejsce na cyfre kontrolna
			String aEanCodeNum = aPrefix + aEanNumber + "0";

			if (aCodeTypeToGen == CodeType.Ean8) {

				// The length comes out wrong when the number has more digits than the padding, for
				// example 100000 in a 5-digit slot. Such a code is rejected with "".
				if (aEanCodeNum.length() != 8) {

					return "";
				}

				return CryptoUtil.fillEan8CheckDigit(aEanCodeNum);
			}
			else {

				if (aEanCodeNum.length() != 13) {

					return "";
				}

				return CryptoUtil.fillEan13CheckDigit(aEanCodeNum);
			}
		}
		else {

			// A plain number above maxCodeValue is rejected with "".
			if (aCodeNumberToGen > maxCodeValue) {

				return "";
			}

			return Integer.toString(aCodeNumberToGen);
		}
	}

	/**
	 * Writes this record to Towar. With aMayExist it updates when a row with this id already
	 * exists and inserts otherwise. Without aMayExist it always inserts.
	 */
	public void save(boolean aMayExist, DatabaseConnection aConnection, boolean aRelease) throws DataException
	{
		try {
			// The identity query is used only for a record without an id, so a new row can take
			// the key the database assigns.
			String aIdentitySql = aConnection.getIdentitySql();
			if (getId() != null)
				aIdentitySql = "";

			// Meta columns passed to the builders, which keep these two change-date columns apart
			// from the ordinary column handling.
			String[] aMetaColumns = new String[] { "Zmiana", "ZmianaIstotna" };

			if (aMayExist) {
				ArrayList aParameters = buildParams(true);
				String aFindQuery = "select TowId from "+_tableName+" where TowId = :dTowId";

				boolean a_found = false;
				if (getId() != null) {
					// The lookup runs only when an id is set. A record without an id is always
					// inserted.
					DataRow aData = SqlDbNamedFactory.readStructOrNullNamed(aConnection,aFindQuery,aParameters,null,false);
					if (aData != null)
						a_found = true;
				}

				// Konflikt realizujemy przez aktualizowanie
				if (a_found) {

					aFindQuery = buildUpdateSql(true,_tableName,_aPrimaryKeyColumns,aMetaColumns);
					SqlDbNamedFactory.writeNamed(aConnection,aFindQuery,aParameters,"",false);
				}
				else {

					String aPrefix = "";
					// The insert prefix is built only for the MS SQL Server dialect. Other
					// dialects send the plain insert.
					if (aConnection.getDialect() == DatabaseType.MS_SQL_SERVER)
						aPrefix = buildInsertPrefix(_tableName,_aPrimaryKeyColumns,true);

					int a_add = SqlDbNamedFactory.writeNamed(aConnection,aPrefix+buildInsertSql(_tableName,aMetaColumns,_aPrimaryKeyColumns),buildParams(false),aIdentitySql,false);
					// A returned -1 means no generated key. An id the caller already set is never
					// overwritten.
					if (a_add != -1) {
						if (getId() == null)
							setId(a_add);
					}
				}
			}
			else {
				String aPrefix = "";
				if (aConnection.getDialect() == DatabaseType.MS_SQL_SERVER)
					aPrefix = buildInsertPrefix(_tableName,_aPrimaryKeyColumns,true);

				int a_add = SqlDbNamedFactory.writeNamed(aConnection,aPrefix+buildInsertSql(_tableName,aMetaColumns,_aPrimaryKeyColumns),buildParams(false),aIdentitySql,false);
				if (a_add != -1) {
					if (getId() == null)
						setId(a_add);
				}
			}
			// Reached only after a successful write. A failure propagates and the record is not
			// marked as saved.
			markSaved();
		}
		finally {
			if (aRelease)
				aConnection.close();
		}
	}

	/**
	 * Aktualizuj rekord z pominieciem kolumn daty zmian
	*/
	public void updateChangeMarkers(DatabaseConnection aConnection, boolean aRelease) throws DataException
	{
		// Updates the row by primary key. When tracking is on, ZmianaTylkoCen replaces
		// ZmianaIstotna in the meta list, while Zmiana stays in both cases.
		try {
			String[] aMetaColumns = new String[] { "Zmiana", "ZmianaIstotna" };
			if (tracksPriceChanges)
				aMetaColumns[1] = "ZmianaTylkoCen";

			ArrayList aParameters = buildParams(true);
			String aClause = buildUpdateSql(true,_tableName,_aPrimaryKeyColumns,aMetaColumns);
			SqlDbNamedFactory.writeNamed(aConnection,aClause,aParameters,"",false);
			markSaved();
		}
		finally {
			if (aRelease)
				aConnection.close();
		}
	}

	@Override
	public Object clone()
	{
		// The new record gets the same tracking flag, so it registers the same fields, and
		// copyFieldsTo then fills its map. Optional columns follow the static flags at the time of
		// cloning.
		Product aResult = new Product(tracksPriceChanges);
		super.copyFieldsTo(aResult.fields);
		return aResult;
	}

	public void load(int aProdId, DatabaseConnection aConnection, boolean aRelease) throws DataException
	{
		String aLoadQuery = "select * from Towar where TowId = :dTowId";
		// readStructNamed reports a missing row with the given message instead of returning null.
		// aRelease is passed on to it, and initFields then replaces every field, including unsaved
		// edits.
		DataRow aData = SqlDbNamedFactory.readStructNamed(aConnection,aLoadQuery,SqlDbNamedFactory.namedParamList("dTowId", aProdId),null,"Błąd odczytu towaru",aRelease);
		initFields(aData);
	}

	/**
	 * Parses "type;quantity;code;count;secondQuantity". Each part is optional, and a part that
	 * fails to parse is skipped, leaving whatever UnitSpec holds for it.
	 */
	public static UnitSpec parseUnitSpec(String aSpec)
	{
		UnitSpec aResult = new UnitSpec();
		// String.split drops trailing empty parts, so "0;5;;" gives two elements and the code and
		// count branches are skipped.
		String[] aElements = aSpec.trim().split("[;]");

		if (aElements.length >= 1) {
			try {
				// Type codes 0, 1 and 2 map to pallet, mix and layer types. Any other number
				// leaves the type unchanged.
				int aValue = Integer.parseInt(aElements[0]);
				if (aValue == 0)
					aResult.setUnitType(UnitType.sktPalety);
				else if (aValue == 1)
					aResult.setUnitType(UnitType.sktMix);
				else if (aValue == 2)
					aResult.setUnitType(UnitType.sktWarstwy);
			}
			catch (Throwable e) {
			}
		}
		if (aElements.length >= 2) {
			try {
				aResult.setQuantity(DecimalUtils.parse(aElements[1]));
				// A negative quantity is stored as zero, so "1;-3;X" gives type sktMix, quantity
				// ZERO and code "X".
				if (aResult.getQuantity().isNegative())
					aResult.setQuantity(DecimalUtils.ZERO);
			}
			catch (Throwable e) {
			}
		}
		if (aElements.length >= 3) {
			aResult.setCode(aElements[2].trim());
		}
		if (aElements.length >= 4) {
			try {
				// An empty or blank count or second quantity is skipped rather than parsed.
				if (!aElements[3].trim().isEmpty())
					aResult.setCount(Integer.parseInt(aElements[3].trim()));
			}
			catch (Throwable e) {
			}
		}
		if (aElements.length >= 5) {
			try {
				if(!aElements[4].trim().isEmpty())
					aResult.setSecondQuantity(DecimalUtils.parse(aElements[4].trim()));
			}
			catch (Throwable e) {
			}
		}

		return aResult;
	}

	/**
	 * Builds the five-part form that parseUnitSpec reads. Quantities use the "0.0000" pattern, and
	 * every part is always written.
	 */
	public static String formatUnitSpec(UnitSpec aSpec)
	{
		String aResult = "";

		aResult = aResult + Integer.toString(aSpec.getUnitType().getCode());
		aResult = aResult + ";";
		aResult = aResult + aSpec.getQuantity().format("0.0000");
		aResult = aResult + ";";
		aResult = aResult + aSpec.getCode();
		aResult = aResult + ";";
		aResult = aResult + Integer.toString(aSpec.getCount());
		aResult = aResult + ";";
		aResult = aResult + aSpec.getSecondQuantity().format("0.0000");

		return aResult;
	}

	/**
	 * Reads up to four semicolon-separated prices in order. A missing or unparsable price leaves
	 * that PriceSet value unchanged.
	 */
	public static PriceSet parsePriceSet(String aPrices)
	{
		PriceSet aResult = new PriceSet();
		String[] aElements = aPrices.trim().split("[;]");

		if (aElements.length >= 1) {
			try {
				aResult.setPrice1(DecimalUtils.parse(aElements[0]));
			}
			catch (Throwable e) {
			}
		}
		if (aElements.length >= 2) {
			try {
				aResult.setPrice2(DecimalUtils.parse(aElements[1]));
			}
			catch (Throwable e) {
			}
		}
		if (aElements.length >= 3) {
			try {
				aResult.setPrice3(DecimalUtils.parse(aElements[2]));
			}
			catch (Throwable e) {
			}
		}
		if (aElements.length >= 4) {
			try {
				aResult.setPrice4(DecimalUtils.parse(aElements[3]));
			}
			catch (Throwable e) {
			}
		}

		return aResult;
	}

	/**
	 * Writes all four prices with the "0.0000" pattern, in the order parsePriceSet reads them.
	 */
	public static String formatPriceSet(PriceSet aPriceSet)
	{
		String aResult = "";

		aResult = aResult + aPriceSet.getPrice1().format("0.0000");
		aResult = aResult + ";";
		aResult = aResult + aPriceSet.getPrice2().format("0.0000");
		aResult = aResult + ";";
		aResult = aResult + aPriceSet.getPrice3().format("0.0000");
		aResult = aResult + ";";
		aResult = aResult + aPriceSet.getPrice4().format("0.0000");

		return aResult;
	}

	// przekazuje wyjatek dalej bez deklarowania go w sygnaturze
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// T is erased at runtime, so the cast does nothing and the Throwable is thrown as it is,
		// even a checked exception the caller does not declare. The RuntimeException return type
		// only lets callers write "throw rethrowUnchecked(e)".
		throw (T) thrown;
	}

}
