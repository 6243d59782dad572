/*
 * Maps a row of the SklepZgoda table onto a DbEntity field map and copies it through clone. The
 * static load checks whether the table exists and whether it has a daneos column. That flag
 * decides whether instances built afterwards get a DaneOs field, so load has to run before
 * construction for that field to appear.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ShopAgreement extends DbEntity implements Cloneable {
	private static boolean loaded = false,
			hasDaneOs = false;
	private static String[] columns = new String[] {"SklepId", "SklepZgId"},
			noColumns = new String[0];
	private static String tableName = "SklepZgoda";

	public static void load(DatabaseConnection conDB, boolean doZamknij) {

		try {
			// tableExists gets false so the connection stays open for the column lookup that
			// follows; only the finally block closes it, and only when doZamknij is set.
			loaded = SqlDbNamedFactory.tableExists(tableName, conDB, false);
			
			HashSet<String> colNames = SqlDbNamedFactory.getColumnNames(conDB, tableName, false);
			
			if (colNames.contains("daneos")) {
				hasDaneOs = true;
			}
			
			

		} catch (DataException e) {
			// A failed check is printed and leaves hasDaneOs as it was, so instances then lack the
			// DaneOs field.
			e.printStackTrace();
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
	}

	public ShopAgreement() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepZgId", dane);
		addIntField("ZgId", dane);
		addStringField("Nazwa", dane);		
		addIntField("Aktywna", dane);
		addStringField("Wersja", dane);
		addStringField("Zastosowania", dane);
		addStringField("Komentarz", dane);
		addIntField("CentrZgId", dane);
		
		if (hasDaneOs) {
			addStringField("DaneOs", dane, true);
		}

		super.afterFieldsDefined();

	}

	
	public Object clone() {
		ShopAgreement klon = new ShopAgreement(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
