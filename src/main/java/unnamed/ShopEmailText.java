/*
 * Maps a row of the SklepTrescEmailTekst table onto DbEntity fields and copies it through clone.
 * The static load records whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class ShopEmailText extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private static String[] columns = new String[] {"SklepId", "SklepTEId", "Kolejnosc", "Znaczenie"};
	private static String tableName = "SklepTrescEmailTekst";

	public static void load(DatabaseConnection conDB, boolean doZamknij) {
		try {
			// tableExists gets false, so the finally block is the only place that closes the
			// connection.
			loaded = SqlDbNamedFactory.tableExists(tableName, conDB, false);
		} catch (Throwable t) {
			// the flag stays unchanged when the check fails
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
	}

	public ShopEmailText() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepTEId", dane);
		addIntField("Kolejnosc", dane);
		addIntField("Znaczenie", dane);
		addStringField("Tresc", dane);
		
		super.afterFieldsDefined();
	}
	
	public Object clone() {
		ShopEmailText klon = new ShopEmailText(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
