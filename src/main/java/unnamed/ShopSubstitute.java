/*
 * Maps a row of the SklepZamiennik table onto DbEntity fields and copies it through clone. The
 * static load records whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class ShopSubstitute extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private static String[] columns = new String[] {"SklepId", "SklepZmId"},
			changeColumns = new String[] {"Zmiana"};
	private static String tableName = "SklepZamiennik";

	public static void load(DatabaseConnection conDB, boolean doZamknij) {
		try {
			loaded = SqlDbNamedFactory.tableExists(tableName, conDB, doZamknij);
		} catch (Throwable t) {
			// A failed check is printed and leaves loaded as it was; the finally block still
			// closes the connection when doZamknij is set.
			t.printStackTrace();
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
	}
	
	public ShopSubstitute() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	private void defineFields(DataRow dane) {
		
		
		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepZmId", dane);
		addIntField("ZmId", dane);		
		addDateField("Zmiana", dane);
		
		super.afterFieldsDefined();		
	}
	
	public Object clone() {
		ShopSubstitute klon = new ShopSubstitute(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}
}
