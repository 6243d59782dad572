/*
 * Maps DokDodKth rows, keyed by DokId and Znaczenie, each carrying a KontrId and, when checkSchema
 * found a kwota column, a decimal Kwota. Static methods list the rows for a document, optionally
 * within an inclusive Znaczenie range, and delete one row by its key. save checks DokId and
 * KontrId before writing, then inserts or updates. checkSchema has to run before rows are loaded,
 * or Kwota is not read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DocumentExtraItem extends DbEntity implements Cloneable
{
	/**
	 * Set by checkSchema and never cleared; decides whether loadFromRow adds Kwota.
	 */
	private static boolean hasAmount = false;

	private static String tableName = "DokDodKth";

	private String keyColumns[] = new String[]
	{
		"DokId", "Znaczenie"
	};

	public static void checkSchema(DatabaseConnection conn, boolean autoclose) {

		try
		{
			// Only DataException is caught and printed; other failures propagate after the
			// connection is closed when autoclose is true.
			HashSet cols = SqlDbNamedFactory.getColumnNames(conn, tableName, false);
			if (cols.contains("kwota"))
				hasAmount = true;
		}
		catch (DataException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (autoclose)
				conn.close();
		}
	}

	public static ArrayList findByDocId(DatabaseConnection conn, int dokId, boolean autoclose) {

		try
		{
			ArrayList result;
			RecordIterator iter;

			result = new ArrayList();
			iter = null;
			try
			{
				String sql = "select * from DokDodKth where DokId = :dDokId";
				ArrayList pars = SqlDbNamedFactory.newNamedParams();
				pars.add(SqlDbNamedFactory.namedParam("dDokId", dokId));
				// Each row read becomes a new DocumentExtraItem; the list is empty when no row
				// matches.
				for (iter = SqlDbNamedFactory.readIteratorNamed(conn, sql, pars, null, false); iter.hasNext(); result.add(new DocumentExtraItem(iter.next())));
			}
			catch (Throwable ex)
			{
				throw new Exception(ex.getMessage(), ex);
			}
			finally
			{
				// Closes the iterator even when reading fails, and does so before closing the
				// connection.
				if (iter != null)
					iter.close();
				if (autoclose)
					conn.close();
			}

			return result;
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public static ArrayList findByDocAndRange(DatabaseConnection conn, int dok_id, int meaning_from, int meaning_to, boolean autoclose) {

		try
		{
			ArrayList  result;
			RecordIterator iter;

			result = new ArrayList();
			iter = null;
			try
			{
				// Both bounds are inclusive: a range of 10 to 20 returns rows with Znaczenie 10,
				// 15 and 20, and a range whose meaning_from is above meaning_to returns nothing.
				String sql = "select * from DokDodKth where DokId = :dDokId and Znaczenie>=:dZnaczenie1 and Znaczenie<=:dZnaczenie2";
				ArrayList pars = SqlDbNamedFactory.newNamedParams();
				pars.add(SqlDbNamedFactory.namedParam("dDokId", dok_id));
				pars.add(SqlDbNamedFactory.namedParam("dZnaczenie1", meaning_from));
				pars.add(SqlDbNamedFactory.namedParam("dZnaczenie2", meaning_to));
				for (iter = SqlDbNamedFactory.readIteratorNamed(conn, sql, pars, null, false); iter.hasNext(); result.add(new DocumentExtraItem(iter.next())));
			}
			catch (Throwable ex)
			{
				throw new Exception(ex.getMessage(), ex);
			}
			finally
			{
				if (iter != null)
					iter.close();
				if (autoclose)
					conn.close();
			}

			return result;
		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	public static void deleteByDocAndMeaning(DatabaseConnection conn, int dok_id, int meaning, boolean autoclose)
		throws DataException {

		try
		{
			String sql = "delete from DokDodKth where DokId=:dDokId and Znaczenie=:dZnaczenie";
			ArrayList pars = SqlDbNamedFactory.newNamedParams();
			pars.add(SqlDbNamedFactory.namedParam("dDokId", dok_id));
			pars.add(SqlDbNamedFactory.namedParam("dZnaczenie", meaning));
			SqlDbNamedFactory.writeNamed(conn, sql, pars, "", false);
		}
		catch (Throwable ex)
		{
			// Every failure is wrapped in the declared DataException, whereas the finders rethrow
			// undeclared.
			throw new DataException(ex.getMessage(), ex);
		}
		finally
		{
			if (autoclose)
				conn.close();
		}
	}

	public DocumentExtraItem()
	{
		loadFromRow(new EmptyDataRow());
	}

	public DocumentExtraItem(DataRow row) {
		loadFromRow(row);
	}

	public void setDokId(int dokId) {
		setValue("DokId", Integer.valueOf(dokId));
	}

	public int getDokId() {
		return getInteger("DokId");
	}

	public void setZnaczenie(int znaczenie) {
		setValue("Znaczenie", Integer.valueOf(znaczenie));
	}

	public int getZnaczenie() {
		return getInteger("Znaczenie");
	}

	public void setKontrId(int kontrId) {
		setValue("KontrId", Integer.valueOf(kontrId));
	}

	public int getKontrId() {
		return getInteger("KontrId");
	}

	protected void loadFromRow(DataRow row) {
		fields = new HashMap();
		addIntField("DokId", row);
		addIntField("Znaczenie", row);
		addIntField("KontrId", row);
		if (hasAmount)
			addDecimalField("Kwota", row);
		afterFieldsDefined();
	}

	public void save(boolean mayExist, DatabaseConnection connection, boolean autoclose)
		throws DataException {

		// Checked before the try block, so a DokId or KontrId of zero or less throws DataException
		// before any query runs, and the connection is not closed even when autoclose is true.
		if (getDokId() <= 0)
			throw new DataException("Brak identyfikatora dokumentu");
		if (getKontrId() <= 0)
			throw new DataException("Brak identyfikatora kontrahenta");
		try
		{
			if (mayExist)
			{
				ArrayList pars = buildParams(true);
				String sql;
				boolean exist;
				sql = "select DokId from DokDodKth where DokId = :dDokId and Znaczenie = :dZnaczenie";
				// Existence is decided by the DokId and Znaczenie pair, and the same parameter
				// list is used for the update.
				exist = SqlDbNamedFactory.readStructOrNullNamed(connection, sql, pars, null, false) != null;
				if (exist)
				{
					String sqlUpdate = buildUpdateSql(true, tableName, keyColumns, new String[0]);
					SqlDbNamedFactory.writeNamed(connection, sqlUpdate, pars, "", false);
				}
				else
				{
					String sqlInsert = buildInsertSql(tableName, new String[0], new String[0]);
					SqlDbNamedFactory.writeNamed(connection, sqlInsert, buildParams(false), "", false);
				}
			}
			else
			{
				String sqlInsert = buildInsertSql(tableName, new String[0], new String[0]);
				SqlDbNamedFactory.writeNamed(connection, sqlInsert, buildParams(false), "", false);
			}
			// Reached only when the write succeeded.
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
		DocumentExtraItem clone = new DocumentExtraItem();
		super.copyFieldsTo(clone.fields);
		return clone;
	}

	// Rethrows any throwable (checked included) without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
