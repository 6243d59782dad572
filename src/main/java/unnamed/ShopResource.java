/*
 * Maps a row of the SklepZasob table onto DbEntity fields and copies it through clone. The static
 * load records whether the table exists, and isLoaded reports that result.
 */
package unnamed;

import java.util.HashMap;

public class ShopResource extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private String[] columns = new String[] {"SklepId", "Tabela", "Id", "Typ"};
	private static String tableName = "SklepZasob";
	
	/**
	 * Stays false until a load call finds the table.
	 */
	public static boolean isLoaded() {
		return loaded;
	}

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
	
	public ShopResource() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("Tabela", dane);
		addIntField("Id", dane);
		addStringField("Typ", dane);
		addStringField("Sciezka", dane);
		
		super.afterFieldsDefined();
	}
	
	
	public Object clone() {
		ShopResource klon = new ShopResource(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}
	
}
