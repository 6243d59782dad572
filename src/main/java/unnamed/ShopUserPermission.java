/*
 * Maps a row of the SklepUprawnienie table onto DbEntity fields and copies it through clone. The
 * static load records whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class ShopUserPermission extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private String[] columns = new String[] {"SklepId", "SklepUzId", "Rodzaj"};
	private static String tableName = "SklepUprawnienie";

	public static void load(DatabaseConnection conDB, boolean doZamknij) {

		try {
			// doZamknij is passed to tableExists and also checked in the finally block, which
			// closes the connection when it is set.
			loaded = SqlDbNamedFactory.tableExists(tableName, conDB, doZamknij);
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
	}

	public ShopUserPermission() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepUzId", dane);
		addIntField("Rodzaj", dane);
		addIntField("Jest", dane);

		super.afterFieldsDefined();
	}
	
	
	public Object clone() {
		ShopUserPermission klon = new ShopUserPermission(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
