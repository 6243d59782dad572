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
		readInt("DokId", row);
		readInt("KolejnoscBonu", row);
		readStringOpt("KodBonu", row, true);
		readStringOpt("NazwaSerwisu", row, true);
		readStringOpt("IdTransakcji", row, true);
		readIntOpt("TypBonu", row, true);
		readDecimalOpt("WartoscBonu", row, true);
		readDateTime("CzasTransakcji", row);
		readIntOpt("WalId", row, true);
		readIntOpt("FormPlatnId", row, true);
		super.markLoaded();
	}

	@Override
	public Object clone()
	{
		DokBon clone = new DokBon();
		super.copyFieldsTo(clone.fields);
		return clone;
	}
}
