/*
 * Maps rows of CentrStanZgody, keyed by the pair KontrId and ZgId, to an entity with integer
 * Status and string Kiedy and Wersja fields. save either inserts the row or, when asked to check
 * first, updates a row that already has the same key pair, while checkTableExists records in a
 * static flag whether the table exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class CentrStanZgody extends DbEntity implements Cloneable
{
	private static boolean tableExists = false;

	/**
	 * Static and shared by all instances; save builds both the update and the insert from this
	 * pair.
	 */
	private static String keyColumns[] = new String[]
	{
		"KontrId", "ZgId"
	};

	private static String noColumns[] = new String[0];

	private static String tableName = "CentrStanZgody";

	public static void checkTableExists(DatabaseConnection conn, boolean autoclose) {

		// autoclose is passed straight to tableExists, so closing is left to that helper, and no
		// exception is caught here.
		tableExists = SqlDbNamedFactory.tableExists(tableName, conn, autoclose);
	}

	public CentrStanZgody()
	{
		loadFromRow(new EmptyDataRow());
	}

	public CentrStanZgody(DataRow row) {
		loadFromRow(row);
	}

	public void setKontrId(Integer kontrId)
	{
		setValue("KontrId", kontrId);
	}

	public Integer getKontrId()
	{
		return getInteger("KontrId");
	}

	public void setZgId(Integer zgId)
	{
		setValue("ZgId", zgId);
	}

	public Integer getZgId()
	{
		return getInteger("ZgId");
	}

	public Integer getStatus()
	{
		return getInteger("Status");
	}

	public String getKiedy()
	{
		return getStringValue("Kiedy");
	}

	public String getWersja()
	{
		return getStringValue("Wersja");
	}

	private void loadFromRow(DataRow row)
	{
		fields = new HashMap();
		addIntField("KontrId", row);
		addIntField("ZgId", row);
		addIntField("Status", row);
		addStringField("Kiedy", row);
		addStringField("Wersja", row);
		super.afterFieldsDefined();
	}

	public void save(boolean onlyIfNotExist, DatabaseConnection connection, boolean autoclose)
		throws DataException {

		try
		{
			// True looks for an existing KontrId and ZgId pair and updates it, otherwise inserts;
			// false always inserts without looking. No identity value is read back, because the
			// caller supplies both keys.
			if (onlyIfNotExist)
			{
				ArrayList pars = buildParams(true);
				String sql;
				boolean exist;
				sql = "select KontrId from " + tableName + " where KontrId=:dKontrId and ZgId = :dZgId";
				exist = SqlDbNamedFactory.readStructOrNullNamed(connection, sql, pars, null, false) != null;
				if (exist)
				{
					String sqlUpdate = buildUpdateSql(true, tableName, keyColumns, new String[0]);
					SqlDbNamedFactory.writeNamed(connection, sqlUpdate, pars, "", false);
				}
				else
				{
					sql = buildInsertSql(tableName, noColumns, keyColumns);
					SqlDbNamedFactory.writeNamed(connection, sql, buildParams(false), "", false);
				}
			}
			else
			{
				String sql = buildInsertSql(tableName, noColumns, keyColumns);
				SqlDbNamedFactory.writeNamed(connection, sql, buildParams(false), "", false);
			}
			markSaved();

		}
		finally
		{
			if (autoclose)
				connection.close();
		}
	}

	@Override
	public Object clone()
	{
		CentrStanZgody clone = new CentrStanZgody();
		super.copyFieldsTo(clone.fields);
		return clone;
	}
}
