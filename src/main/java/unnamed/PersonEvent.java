/*
 * Maps one row of ZdarzOs, keyed by KontrId and Kiedy together, to a DbEntity field map and writes
 * it back. checkSchema should run first, because it sets static flags that all instances share,
 * and the DodPar field is defined only after that column has been seen. save either looks the row
 * up by both keys and then updates or inserts, or always inserts. Unlike Consent, no generated id
 * is read back, so both key values must be set before saving.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class PersonEvent extends DbEntity implements Cloneable {

	private static boolean tableExists = false;
	private static boolean hasExtraParams = false;

	private static String[] keyColumns = new String[] { "KontrId","Kiedy" };
	private static String[] changeColumns = new String[] { "Zmiana" };
	private static String tableName = "ZdarzOs";

	public static boolean getTableExists() {
		return tableExists;
}

	public static void checkSchema(DatabaseConnection conn, boolean closeConn) {
		try {
			tableExists = SqlDbNamedFactory.tableExists(tableName,conn,false);

			HashSet<String> cols = SqlDbNamedFactory.getColumnNames(conn,tableName,false);
			// The column name is matched in lower case, and once hasExtraParams is true it is
			// never reset.
			if (cols.contains("dodpar")) {
				hasExtraParams = true;
			}
		}
		catch (DataException t) {
			t.printStackTrace();
		}
		finally {
			if (closeConn) {
				conn.close();
			}
		}
	}
	
	public PersonEvent() {
		super();
		populate(new EmptyDataRow());
	}

	public void setKontrId(Integer kontrId) {
		setValue("KontrId",kontrId);
	}

	/**
	 * Kiedy is a string and part of the key, so the row is matched on exactly this text when save
	 * looks it up.
	 */
	public void setKiedy(String kiedy) {
		setValue("Kiedy",kiedy);
	}

	public void setAkcja(Integer akcja) {
		setValue("Akcja",akcja);
	}

	public void setZgId(Integer zgId) {
		setValue("ZgId",zgId);
	}

	public void setNowyStatus(Integer nowyStatus) {
		setValue("NowyStatus",nowyStatus);
	}

	public void setWersja(String wersja) {
		setValue("Wersja",wersja);
	}
	
	/**
	 * Only the no-argument constructor calls populate, so every field starts from EmptyDataRow;
	 * TypOsId has no setter in this class.
	 */
	private void populate(DataRow row) {
		fields = new HashMap<>();

		addIntField("KontrId",row);
		addStringField("Kiedy",row);
		addIntField("Akcja",row);
		addIntField("TypOsId",row);
		addIntField("ZgId",row);
		addIntField("NowyStatus",row);
		addStringField("Wersja",row);
		addDateField("Zmiana",row);
		if (hasExtraParams) {
			addStringField("DodPar",row,true);
		}

		super.afterFieldsDefined();
	}

	public void save(boolean checkExisting,DatabaseConnection conn,boolean closeConnection) throws DataException {
		try {
			if (checkExisting) {
				ArrayList params = buildParams(true);
				boolean found;
				// The lookup matches both key columns, and its parameters from buildParams(true)
				// are reused for the update.
				String commandText = "select KontrId from " + tableName + " where KontrId = :dKontrId and Kiedy=:dKiedy";
				if (SqlDbNamedFactory.readStructOrNullNamed(conn,commandText,params,null,false) == null) {
					found = false;
				}
				else {
					found = true;
				}

				if (found) {
					commandText = buildUpdateSql(true,tableName,keyColumns,new String[] { });
					SqlDbNamedFactory.writeNamed(conn,commandText,params,"",false);
				}
				else {
					// The insert rebuilds parameters with buildParams(false) and passes "" as the
					// identity SQL, so nothing is read back after the write.
					params = buildParams(false);
					commandText = buildInsertSql(tableName,changeColumns,keyColumns);
					SqlDbNamedFactory.writeNamed(conn,commandText,params,"",false);
				}
			}
			else {
				// Without checkExisting the row is always inserted, with no lookup by KontrId and
				// Kiedy first.
				ArrayList params = buildParams(false);
				String commandText = buildInsertSql(tableName,changeColumns,keyColumns);
				SqlDbNamedFactory.writeNamed(conn,commandText,params,"",false);
			}
			// markSaved runs only after the write succeeded; the finally block closes the
			// connection either way.
			markSaved();
		}
		finally {
			if (closeConnection) {
				conn.close();
			}
		}
	}

	@Override
	public Object clone() {
		PersonEvent retVal = new PersonEvent();
		// The copy replaces the default fields of the fresh instance with this object's fields.
		super.copyFieldsTo(retVal.fields);
		return retVal;
	}
}
