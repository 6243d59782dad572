/*
 * Stores a DokId together with a KasaId as a DokKasa row keyed by DokId, and offers a save that
 * either inserts the row or updates one that already holds the same DokId, closing the connection
 * afterwards only when autoclose is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentCashRegister extends DbEntity implements Cloneable
{
	private String keyColumns[] = new String[]
	{
		"DokId"
	};
	private String noColumns[] = new String[0];
	private String tableName = "DokKasa";

	public DocumentCashRegister()
	{
		loadFromRow(new EmptyDataRow());
	}

	public void setDokId(Integer dokId)
	{
		setValue("DokId", dokId);
	}

	public Integer getDokId()
	{
		return getInteger("DokId");
	}

	public void setKasaId(int kasaId)
	{
		// The int is boxed before it is stored, so this setter can change KasaId but cannot clear
		// it.
		setValue("KasaId", Integer.valueOf(kasaId));
	}

	private void loadFromRow(DataRow row)
	{
		fields = new HashMap();
		addIntField("DokId", row);
		addIntField("KasaId", row);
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
				// Without a DokId no query runs and the insert branch is taken; neither insert
				// reads back an identity, so DokId stays as the caller set it.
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
			// Marked saved only after the chosen write returns without throwing.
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
		DocumentCashRegister clone = new DocumentCashRegister();
		super.copyFieldsTo(clone.fields);
		return clone;
	}
}
