/*
 * Maps a row of the SklepZdarzOs table onto a DbEntity field map and copies it through clone. The
 * static load checks whether the table exists and whether it has a dodpar column. The flag set
 * there decides whether instances built afterwards get a DodPar field, so load has to run first
 * for that field to appear.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ShopControlEvent extends DbEntity implements Cloneable {

	private static boolean loaded = false,
			hasDodPar = false;
	private static String[] columns = new String[] {"SklepId", "SklepKontrId", "Kiedy"},
			noColumns = new String[0];
	private static String tableName = "SklepZdarzOs";

	public static void load(DatabaseConnection conDB, boolean doZamknij) {

		try {
			// tableExists gets false so the connection stays open for the column lookup; closing
			// happens only in the finally block when doZamknij is set.
			loaded = SqlDbNamedFactory.tableExists(tableName, conDB, false);
			
			HashSet<String> colNames = SqlDbNamedFactory.getColumnNames(conDB, tableName, false);
			
			if (colNames.contains("dodpar")) {
				hasDodPar = true;
			}
			
			

		} catch (DataException e) {
			// A failed check is printed and leaves hasDodPar as it was, so later instances lack
			// the DodPar field.
			e.printStackTrace();
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
	}

	public ShopControlEvent() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepKontrId", dane);
		addStringField("Kiedy", dane);		
		addIntField("Akcja", dane);
		addIntField("SklepTypOsId", dane);
		addIntField("SklepZgId", dane);
		addIntField("NowyStatus", dane);
		addStringField("Wersja", dane);
		
		if (hasDodPar) {
			addStringField("DodPar", dane, true);
		}

		super.afterFieldsDefined();

	}

	
	public Object clone() {
		ShopControlEvent klon = new ShopControlEvent(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
