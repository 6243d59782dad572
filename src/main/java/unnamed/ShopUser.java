/*
 * Maps a row of the SklepUzytkownik table onto DbEntity fields and copies it through clone.
 * loadFlags reads the table's column names once and sets static flags for the optional columns.
 * defineFields reads those flags, so every instance gets the nine fixed fields plus only the
 * optional ones whose flag was set when it was built.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ShopUser extends DbEntity implements Cloneable {
	
	private static boolean hasProfile = false;
	private static boolean hasUzId = false;
	private static boolean hasOpiekun = false,
			hasJezyk = false,
			hasIdentPrepaid = false,
			hasHasloPrepaid = false,
			hasZmiana = false,
			hasOstZmianaHasla = false,
			hasWymuszZmianeHasla = false;
	private static boolean hasRolaKasjera = false;
	private static boolean hasHaslo = false;
	
	
	private String[] columns = new String[] {"SklepId", "SklepUzId"};
	private String tableName = "SklepUzytkownik";

	/**
	 * Flags are only ever switched to true here, so repeated calls can add optional fields but
	 * never remove them. A DataException is printed and leaves the flags found so far set. The
	 * connection is closed in finally when doZamknij is set.
	 */
	public static void loadFlags(DatabaseConnection conDB, boolean doZamknij) {
		try {
	          HashSet<String> colNames = SqlDbNamedFactory.getColumnNames(conDB, "SklepUzytkownik", false);
			  if(colNames.contains("profilid")) {
				  hasProfile = true;
			  }
			  if(colNames.contains("uzid")) {
				  hasUzId = true;
			  }
			  if(colNames.contains("opiekun")) {
				  hasOpiekun = true;
			  }
			  if(colNames.contains("jezyk")) {
				  hasJezyk = true;
			  }
			  if(colNames.contains("identprepaid")) {
				  hasIdentPrepaid = true;
			  }
			  if(colNames.contains("hasloprepaid")) {
				  hasHasloPrepaid = true;
			  }
			  if(colNames.contains("uzid")) {
				  hasUzId = true;
			  }
			  if(colNames.contains("zmiana")) {
				  hasZmiana = true;
			  }
			  if(colNames.contains("ostzmianahasla")) {
				  hasOstZmianaHasla = true;
			  }
			  if(colNames.contains("wymuszmianehasla")) {
				  hasWymuszZmianeHasla = true;
			  }
			  if(colNames.contains("rolakasjera")) {
				  hasRolaKasjera = true;
			  }
			  if(colNames.contains("haslo")) {
				  hasHaslo = true;
			  }
		  } catch (DataException e) {
			  e.printStackTrace();
		  } finally {
			  if (doZamknij) {
				  conDB.close();
			  }
		  }
	  }
	
	public ShopUser() {
		DataRow dane = new EmptyDataRow();		
		defineFields(dane);
	}
	
	/**
	 * The map is rebuilt for each instance, so an instance created before loadFlags has run lacks
	 * every optional field.
	 */
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepUzId", dane);
		addStringField("Identyfikator", dane);
		addStringField("Nazwisko", dane);
		addIntField("Aktywny", dane);
		addIntField("NrKasjera", dane); 
		addIntField("Rola", dane);
		addStringField("KodKasjera", dane);
		addIntField("NrSzuflady", dane);
		
		// optional columns, defined only when present in the table
		if(hasProfile) {
			addIntField("ProfilId", dane, true);
		}
		if(hasOpiekun) {
			addIntField("Opiekun", dane, true);
		}
		if(hasJezyk) {
			addStringField("Jezyk", dane, true);
		}
		if(hasIdentPrepaid) {
			addStringField("IdentPrepaid", dane, true);
		}
		if(hasHasloPrepaid) {
			addStringField("HasloPrepaid", dane, true);
		}
		if(hasUzId) {
			addIntField("UzId", dane, true);	
		}
		if(hasZmiana) {
			addDateField("Zmiana", dane, true);
		}	
		if(hasOstZmianaHasla) {
			addDateField("OstZmianaHasla", dane, true);
		}	
		if(hasHaslo) {
			addStringField("Haslo", dane, true);
		}
		if(hasRolaKasjera) {
			addIntField("RolaKasjera", dane, true);			
		}
		
		super.afterFieldsDefined();
	}	
	
	/**
	 * The copy comes from the no-argument constructor, so its field set follows the flags as they
	 * stand at the moment of cloning; copyFieldsTo then fills it from this instance.
	 */
	public Object clone() {
		ShopUser klon = new ShopUser(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
