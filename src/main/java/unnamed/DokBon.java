/*
 * Entity for DokBon rows keyed by DokId and KolejnoscBonu, holding KodBonu, NazwaSerwisu,
 * IdTransakcji, TypBonu, WartoscBonu, CzasTransakcji, WalId and FormPlatnId fields, with a static
 * flag for whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class DokBon extends DbEntity implements Cloneable
{
	private static boolean tableExists = false;
	private static String keyColumns[] = new String[]
	{
		"DokId", "KolejnoscBonu"
	};
	private String noColumns[] = new String[0];
	private String tableName;

	public static void checkTableExists(DatabaseConnection conn, boolean autoclose) {

		try
		{
			// Exceptions from tableExists propagate, and the connection is still closed in finally
			// when autoclose is true.
			tableExists = SqlDbNamedFactory.tableExists("DokBon", conn, false);
		}
		finally
		{
			if (autoclose)
				conn.close();
		}
	}

	public DokBon()
	{
		tableName = "DokBon";
		loadFromRow(new EmptyDataRow());
	}

	private void loadFromRow(DataRow row)
	{
		fields = new HashMap();
		addIntField("DokId", row);
		addIntField("KolejnoscBonu", row);
		addStringField("KodBonu", row, true);
		addStringField("NazwaSerwisu", row, true);
		addStringField("IdTransakcji", row, true);
		addIntField("TypBonu", row, true);
		addDecimalField("WartoscBonu", row, true);
		addDateField("CzasTransakcji", row);
		addIntField("WalId", row, true);
		addIntField("FormPlatnId", row, true);
		super.afterFieldsDefined();
	}

	@Override
	public Object clone()
	{
		DokBon clone = new DokBon();
		super.copyFieldsTo(clone.fields);
		return clone;
	}
}
