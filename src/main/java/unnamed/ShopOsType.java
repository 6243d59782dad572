/*
 * Maps a row of the SklepTypOs table onto DbEntity fields and copies it through clone. The static
 * load records whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class ShopOsType extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private static String[] columns = {"SklepId", "SklepTypOsId"},
			noColumns = new String[0];
	private static String tableName = "SklepTypOs";

	public static void load(DatabaseConnection conDB, boolean doZamknij) {
		// The close flag goes straight to tableExists, so any closing of the connection happens
		// inside that call.
		loaded = SqlDbNamedFactory.tableExists(tableName, conDB, doZamknij);
	}

	public ShopOsType() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepTypOsId", dane);
		addIntField("TypOsId", dane);
		addStringField("Nazwa", dane);
		addIntField("Aktywny", dane);
		addStringField("Komentarz", dane);
		addIntField("CentrTypOsId", dane);
		super.afterFieldsDefined();
	}
	
	public Object clone() {
		ShopOsType klon = new ShopOsType(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
