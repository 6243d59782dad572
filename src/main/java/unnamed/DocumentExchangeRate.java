/*
 * Entity for DokKurs rows keyed by DokId and Znaczenie, carrying WalId, a decimal Kurs, Data and
 * NrTabeli, plus a static flag telling whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class DocumentExchangeRate extends DbEntity implements Cloneable
{
	private static boolean tableExists = false;
	private String keyColumns[] = new String[]
	{
		"DokId", "Znaczenie"
	};
	private String tableName = "DokKurs";

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void checkTableExists(DatabaseConnection conn, boolean autoclose) {

		try {
			tableExists = SqlDbNamedFactory.tableExists("DokKurs", conn, false);
		}
		finally {
			if (autoclose)
				conn.close();
		}
	}

	@Override
	public Object clone()
	{
		DocumentExchangeRate copy = new DocumentExchangeRate();
		super.copyFieldsTo(copy.fields);
		return copy;
	}

	public DocumentExchangeRate()
	{
		loadFromRow(new EmptyDataRow());
	}

	/**
	 * Replaces the field map, so each call starts again from a new set of the six fields.
	 */
	protected void loadFromRow(DataRow row)
	{
		this.fields = new HashMap();
		addIntField("DokId", row);
		addIntField("Znaczenie", row);
		addIntField("WalId", row);
		addDecimalField("Kurs", row);
		addDateField("Data", row);
		addStringField("NrTabeli", row);
	}
}
