/*
 * Holds a DokId and KBId pair for the DokKontoBankowe table in a cloneable entity, and records in
 * a static flag whether that table exists.
 */
package unnamed;

import java.util.HashMap;

public class DocumentBankAccount extends DbEntity implements Cloneable
{
	private static boolean tableExists = false;

	private String keyColumns[] = new String[]
	{
		"DokId", "KBId"
	};
	private String noColumns[] = new String[0];
	private String tableName = "DokKontoBankowe";

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void checkTableExists(DatabaseConnection conn, boolean autoclose) {

		try
		{
			// Failures from tableExists are not caught; the finally block still closes the
			// connection when autoclose is true.
			tableExists = SqlDbNamedFactory.tableExists("DokKontoBankowe", conn, false);
		}
		finally
		{
			if (autoclose)
				conn.close();
		}
	}

	public DocumentBankAccount() {
		loadFromRow(new EmptyDataRow());
	}

	private void loadFromRow(DataRow row) {
		fields = new HashMap();
		addIntField("DokId", row, false);
		addIntField("KBId", row, false);
	}

	@Override
	public Object clone()
	{
		DocumentBankAccount copy = new DocumentBankAccount();
		super.copyFieldsTo(copy.fields);
		return copy;
	}
}
