/*
 * Maps rows of DefinicjaKodu, keyed by DKId, to an entity with Typ, Nazwa, DataOd, DataDo,
 * Aktywny, Zmiana and CentrDKId fields. Static helpers find a DKId by CentrDKId and deactivate
 * rows that have no CentrDKId, each working on a connection the caller passes in and closing it
 * only when autoclose is true. save either updates an existing row or inserts one and reads back
 * the generated DKId. CentrDKId is always defined as a field, with no schema check before it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DefinicjaKodu extends DbEntity implements Cloneable
{
	private static boolean tableExists = false;

	private String keyColumns[] = new String[]
	{
		"DKId"
	};

	private String changeColumns[] = new String[]
	{
		"Zmiana"
	};

	private String tableName = "DefinicjaKodu";

	public static boolean isTableExists()
	{
		return tableExists;
	}

	public static void checkTableExists(DatabaseConnection conn, boolean autoclose) {

		try
		{
			// Errors from tableExists are printed and swallowed, leaving tableExists unchanged.
			tableExists = SqlDbNamedFactory.tableExists("DefinicjaKodu", conn, autoclose);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (autoclose)
				conn.close();
		}
	}

	public static Integer findDKIdByCentrDKId(DatabaseConnection conn, Integer centrDKId, boolean autoclose) {

		try
		{
			Integer id;

			id = null;
			try
			{
				DataRow row;
				String sql = "select * from DefinicjaKodu where CentrDKId = :dCentrDKId";
				ArrayList pars = SqlDbNamedFactory.newNamedParams();
				pars.add(SqlDbNamedFactory.namedParam("dCentrDKId", centrDKId));
				row = SqlDbNamedFactory.readStructOrNullNamed(conn, sql, pars, null, false);
				// A missing row and a null DKId both give null; otherwise the value is converted
				// through DbRows.toInteger.
				if (row != null && row.getValue("DKId") != null)
					id = DbRows.toInteger(row.getValue("DKId"));
			}
			catch (Throwable ex)
			{
				// Failures are wrapped here and then rethrown undeclared by sneakyThrow in the
				// outer catch.
				throw new Exception(ex.getMessage(), ex);
			}
			finally
			{
				if (autoclose)
					conn.close();
			}

			return id;
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public static void deactivateUnlinked(DatabaseConnection connection, boolean autoclose) {

		try
		{
			try
			{
				// Only active rows with no CentrDKId change, getting Aktywny 0 and a Zmiana from
				// getdate(); the empty parameter list matches a statement that has no named
				// parameters.
				String sql = "update DefinicjaKodu set Aktywny=0, Zmiana=getdate() where CentrDKId is null and Aktywny = 1";
				SqlDbNamedFactory.writeNamed(connection, sql, SqlDbNamedFactory.newNamedParams(), "", false);
			}
			catch (Throwable ex)
			{
				throw new Exception(ex.getMessage(), ex);
			}
			finally
			{
				if (autoclose)
					connection.close();
			}

		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public DefinicjaKodu()
	{
		loadFromRow(new EmptyDataRow());
	}

	public DefinicjaKodu(DataRow row) {
		loadFromRow(row);
	}

	public void setDKId(Integer dKId)
	{
		setValue("DKId", dKId);
	}

	public Integer getDKId()
	{
		return getInteger("DKId");
	}

	public void setCentrDKId(Integer centrDKId)
	{
		setValue("CentrDKId", centrDKId);
	}

	private void loadFromRow(DataRow row)
	{
		fields = new HashMap();
		addIntField("DKId", row);
		addIntField("Typ", row, false);
		addStringField("Nazwa", row);
		addDateField("DataOd", row);
		addDateField("DataDo", row);
		addIntField("Aktywny", row, false);
		addDateField("Zmiana", row);
		addIntField("CentrDKId", row);
		super.afterFieldsDefined();
	}

	public void save(boolean mayExist, DatabaseConnection connection, boolean autoclose)
		throws DataException {

		try
		{
			if (mayExist)
			{
				ArrayList pars = buildParams(false);
				String sql;
				boolean exist;
				sql = "select DKId from " + tableName + " where DKId = :dDKId";
				// Existence is decided by DKId alone, and the same parameter list is reused for
				// the update.
				exist = SqlDbNamedFactory.readStructOrNullNamed(connection, sql, pars, null, false) != null;
				if (exist)
				{
					String sqlUpdate = buildUpdateSql(true, tableName, keyColumns, changeColumns);
					SqlDbNamedFactory.writeNamed(connection, sqlUpdate, pars, "", false);
				}
				else
				{
					sql = buildInsertSql(tableName, changeColumns, keyColumns);
					String prefix = "";
					if (connection.getDialect() == DatabaseType.MS_SQL_SERVER)
						prefix = buildInsertPrefix(tableName, keyColumns, true);
					int id = SqlDbNamedFactory.writeNamed(connection, prefix + sql, buildParams(false), connection.getIdentitySql(), false);
					// A DKId the caller already set is kept; only a null DKId takes the generated
					// value, and -1 is treated as no value returned.
					if (id != -1 && getDKId() == null)
						setDKId(id);
				}
			}
			else
			{
				String sql = buildInsertSql(tableName, changeColumns, keyColumns);
				String prefix = "";
				if (connection.getDialect() == DatabaseType.MS_SQL_SERVER)
					prefix = buildInsertPrefix(tableName, keyColumns, true);
				int id = SqlDbNamedFactory.writeNamed(connection, prefix + sql, buildParams(false), connection.getIdentitySql(), false);
				if (id != -1 && getDKId() == null)
					setDKId(id);
			}

			// Skipped when either write throws.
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
		// Starts from a fresh instance with an empty field set, which copyFieldsTo then fills from
		// this one.
		DefinicjaKodu clone = new DefinicjaKodu();
		super.copyFieldsTo(clone.fields);
		return clone;
	}

	// Rethrows any throwable (checked included) without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
