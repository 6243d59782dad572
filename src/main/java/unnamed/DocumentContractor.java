/*
 * Stores a DokId together with a KontrId as a DokKontr row keyed by DokId. save inserts the row,
 * or, when mayExist is true, updates a row that already holds the same DokId. deleteByDocId
 * removes the rows for one document. Each database method closes the connection in finally only
 * when autoclose is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentContractor extends DbEntity implements Cloneable
{
	private String keyColumns[] = new String[]
	{
		"DokId"
	};
	private String noColumns[] = new String[0];
	private String tableName = "DokKontr";

	public DocumentContractor()
	{
		loadFromRow(new EmptyDataRow());
	}

	public DocumentContractor(DataRow row)
	{
		loadFromRow(row);
	}

	public void setDokId(Integer dokId)
	{
		setValue("DokId", dokId);
	}

	public Integer getDokId()
	{
		return getInteger("DokId");
	}

	public void setKontrId(int kontrId)
	{
		setValue("KontrId", Integer.valueOf(kontrId));
	}

	public int getKontrId()
	{
		return getInteger("KontrId");
	}

	private void loadFromRow(DataRow row)
	{
		fields = new HashMap();
		addIntField("DokId", row);
		addIntField("KontrId", row);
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
				sql = "select DokId from " + tableName + " where DokId = :dDokId";
				// The DokId null check skips the lookup and forces an insert; no identity is read
				// back after the insert.
				exist = getDokId() != null && SqlDbNamedFactory.readStructOrNullNamed(connection, sql, pars, null, false) != null;
				if (exist)
				{
					String sqlUpdate = buildUpdateSql(true, tableName, keyColumns, noColumns);
					SqlDbNamedFactory.writeNamed(connection, sqlUpdate, pars, "", false);
				}
				else
				{
					String sqlInsert = buildInsertSql(tableName, noColumns, keyColumns);
					SqlDbNamedFactory.writeNamed(connection, sqlInsert, buildParams(false), "", false);
				}
			}
			else
			{
				String sqlInsert = buildInsertSql(tableName, noColumns, keyColumns);
				SqlDbNamedFactory.writeNamed(connection, sqlInsert, buildParams(false), "", false);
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
		// Built empty, then filled with this entity's values by copyFieldsTo.
		DocumentContractor clone = new DocumentContractor();
		super.copyFieldsTo(clone.fields);
		return clone;
	}

	public static void deleteByDocId(DatabaseConnection conn, int dokId, boolean autoclose) {

		try {

			try
			{
				// Deletes every DokKontr row that has this DokId.
				String sql = "delete from DokKontr where DokId = :dDokId";
				ArrayList pars = SqlDbNamedFactory.newNamedParams();
				pars.add(SqlDbNamedFactory.namedParam("dDokId", dokId));
				SqlDbNamedFactory.writeNamed(conn, sql, pars, "", false);
			}
			catch (Throwable ex)
			{
				// Any failure becomes a plain Exception and is rethrown undeclared by sneakyThrow
				// below, after the connection has been closed if autoclose is set.
				throw new Exception(ex.getMessage(), ex);
			}
			finally
			{
				if (autoclose)
					conn.close();
			}

		}
		catch (Throwable ex)
		{
			throw sneakyThrow(ex);
		}
	}

	// Rethrows any throwable (checked included) without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
