/*
 * Maps rows of the Bank table to an entity, and offers static lookups and a bulk deactivation that
 * run on a connection the caller passes in. checkSchema records whether the table and the optional
 * CentrBankId, NrRozliBank and Swift columns exist. loadFromRow reads those static flags to decide
 * which fields to define, so checkSchema must run before any Bank is built or cloned. save picks
 * an update or an identity-returning insert and then marks the entity saved. Each database method
 * closes the connection in its finally block only when autoclose is true, and passes false to the
 * helpers so they leave it open.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Bank extends DbEntity implements Cloneable
{
	private static boolean tableExists = false;

	/**
	 * Set only by checkSchema and never reset to false; loadFromRow and setCentrBankId read it.
	 */
	private static boolean hasCentrBankId = false;

	private static boolean hasNrRozliBank = false;

	private static boolean hasSwift = false;

	/**
	 * Key column list passed to buildUpdateSql, buildInsertSql and buildInsertPrefix in save.
	 */
	private String keyColumns[] = new String[]
	{
		"BankId"
	};

	private String changeColumns[] = new String[]
	{
		"Zmiana"
	};

	private String tableName = "Bank";

	public static Integer findBankIdByCentrId(DatabaseConnection conn, Integer centrBankId, boolean autoclose) {

		try
		{
			Integer id;

			id = null;
			// Any failure, checked or not, is wrapped in a plain Exception here and rethrown by
			// the outer catch through sneakyThrow, so callers can receive a checked Exception that
			// this method does not declare.
			try
			{
				DataRow row;
				String sql = "select * from Bank where CentrBankId = :dCentrBankId";
				ArrayList pars = SqlDbNamedFactory.newNamedParams();
				pars.add(SqlDbNamedFactory.namedParam("dCentrBankId", centrBankId));
				row = SqlDbNamedFactory.readStructOrNullNamed(conn, sql, pars, null, false);
				// A null row means no Bank has that CentrBankId, and the method returns null.
				if (row != null)
					id = row.getInteger("BankId");
			}
			catch (Throwable ex)
			{
				throw new Exception(ex.getMessage(), ex);
			}
			finally
			{
				// Runs after success or failure; the helper call above passes false, so only this
				// block closes the connection.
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

	public static Integer findBankIdByNameAndAddress(DatabaseConnection conn, String name, String address, boolean autoclose)
		throws DataException {

		Integer id;

		id = null;
		try
		{
			DataRow row;
			String sql = "select * from Bank where Nazwa = :dNazwa and Adres = :dAdres";
			ArrayList pars = SqlDbNamedFactory.newNamedParams();
			pars.add(SqlDbNamedFactory.namedParam("dNazwa", name));
			pars.add(SqlDbNamedFactory.namedParam("dAdres", address));
			row = SqlDbNamedFactory.readStructOrNullNamed(conn, sql, pars, null, false);
			if (row != null)
				id = row.getInteger("BankId");
		}
		catch (DataException ex)
		{
			// DataException passes through unchanged and DbException is converted to
			// DataException; other exceptions propagate as they are.
			throw ex;
		}
		catch (DbException ex)
		{
			throw new DataException(ex.getMessage(), ex);
		}
		finally
		{
			if (autoclose)
				conn.close();
		}

		return id;
	}

	public static void deactivateUnlinked(DatabaseConnection connection, boolean autoclose) {

		try
		{
			try
			{
				// Changes only active rows that have no CentrBankId, and stamps Zmiana with
				// getdate() evaluated on the server.
				String sql = "update Bank set Aktywny = 0, Zmiana = getdate() where Aktywny = 1 and CentrBankId is null";
				SqlDbNamedFactory.writeStaticNamed(connection, sql, "", false);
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

	public static boolean isTableExists() {
		return tableExists;
	}

	public static final boolean hasCentrBankIdColumn() {
		return hasCentrBankId;
	}

	/**
	 * Failures are printed and swallowed, so the flags keep their earlier values; column names are
	 * tested in lower case, so a flag is set only if getColumnNames reports the name in that form.
	 */
	public static void checkSchema(DatabaseConnection conn, boolean autoclose) {

		try
		{
			tableExists = SqlDbNamedFactory.tableExists("Bank", conn, false);
			HashSet cols = SqlDbNamedFactory.getColumnNames(conn, "Bank", false);
			if (cols.contains("centrbankid"))
				hasCentrBankId = true;
			if (cols.contains("nrrozlibank"))
				hasNrRozliBank = true;
			if (cols.contains("swift"))
				hasSwift = true;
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

	public static Bank findById(DatabaseConnection conn, int bankId, boolean autoclose) {

		try
		{
			Bank found;

			found = null;
			try
			{
				DataRow row;
				String sql = "select * from Bank where BankId = :dBankId";
				ArrayList pars = SqlDbNamedFactory.newNamedParams();
				pars.add(SqlDbNamedFactory.namedParam("dBankId", bankId));
				row = SqlDbNamedFactory.readStructOrNullNamed(conn, sql, pars, null, false);
				if (row != null)
					found = new Bank(row);
			}
			catch (Throwable ex)
			{
				throw new Exception(ex.getMessage(), ex);
			}
			finally
			{
				if (autoclose)
					conn.close();
			}

			return found;
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public Bank()
	{
		loadFromRow(new EmptyDataRow());
	}

	public Bank(DataRow row) {
		loadFromRow(row);
	}

	public void setBankId(Integer bankId)
	{
		setValue("BankId", bankId);
	}

	public Integer getBankId()
	{
		return getInteger("BankId");
	}

	public String getName()
	{
		return getStringValue("Nazwa");
	}

	public void setCentrBankId(Integer centrBankId)
	{
		// When the column is absent the value is silently dropped, since loadFromRow did not
		// define that field.
		if (!hasCentrBankId)
			return;
		setValue("CentrBankId", centrBankId);
	}

	private void loadFromRow(DataRow row)
	{
		fields = new HashMap();
		addIntField("BankId", row);
		addStringField("Nazwa", row);
		addStringField("Adres", row);
		addIntField("Aktywny", row, false);
		addDateField("Zmiana", row);
		// Optional columns become fields only if checkSchema found them, so a Bank created before
		// checkSchema lacks them even when the table has them.
		if (hasCentrBankId)
			addIntField("CentrBankId", row);
		if (hasNrRozliBank)
			addStringField("NrRozliBank", row);
		if (hasSwift)
			addStringField("Swift", row);
		super.afterFieldsDefined();
	}

	public void save(boolean mayExist, DatabaseConnection connection, boolean autoclose)
		throws DataException {

		try
		{
			if (mayExist)
			{
				ArrayList pars = buildParams(true);
				String sql;
				boolean exist;
				sql = "select BankId from Bank where BankId = :dBankId";
				// The null check skips the query when no BankId is set and sends the entity
				// straight to the insert branch.
				exist = getBankId() != null && SqlDbNamedFactory.readStructOrNullNamed(connection, sql, pars, null, false) != null;
				if (exist)
				{
					String sqlUpdate = buildUpdateSql(true, tableName, keyColumns, changeColumns);
					SqlDbNamedFactory.writeNamed(connection, sqlUpdate, pars, "", false);
				}
				else
				{
					sql = buildInsertSql(tableName, changeColumns, keyColumns);
					String prefix = "";
					// The prefix from buildInsertPrefix is put in front of the insert only on MS
					// SQL Server.
					if (connection.getDialect() == DatabaseType.MS_SQL_SERVER)
						prefix = buildInsertPrefix(tableName, keyColumns, true);
					int id = SqlDbNamedFactory.writeNamed(connection, prefix + sql, buildParams(false), connection.getIdentitySql(), false);
					// A returned id of -1 is ignored, and a BankId the caller already set is kept;
					// for example, a new Bank with BankId null that gets 17 back ends with BankId
					// 17.
					if (id != -1 && getBankId() == null)
						setBankId(id);
				}
			}
			else
			{
				String sql = buildInsertSql(tableName, changeColumns, keyColumns);
				String prefix = "";
				if (connection.getDialect() == DatabaseType.MS_SQL_SERVER)
					prefix = buildInsertPrefix(tableName, keyColumns, true);
				int id = SqlDbNamedFactory.writeNamed(connection, prefix + sql, buildParams(false), connection.getIdentitySql(), false);
				if (id != -1 && getBankId() == null)
					setBankId(id);
			}

			// Reached only when the write did not throw, so a failed save leaves the entity
			// unmarked.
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
		// The copy gets its field set from the current static flags and then receives this
		// entity's values through copyFieldsTo.
		Bank clone = new Bank();
		super.copyFieldsTo(clone.fields);
		return clone;
	}

	// Rethrows any throwable (checked included) without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast is erased at run time, so the original throwable is thrown as it is;
		// the RuntimeException return type only lets callers write throw sneakyThrow(ex).
		throw (T) thrown;
	}
}
