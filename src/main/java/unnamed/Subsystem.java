/*
 * Maps rows of the Subsys table, keyed by KodSubsys, onto DbEntity fields. It finds rows by TowId,
 * deletes them by code and saves by update or insert. findByTowId and deleteByCode wrap any
 * failure in a checked Exception, which @SneakyThrows lets escape without a throws clause. The
 * static load records whether the table exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class Subsystem extends DbEntity implements Cloneable {
	
	private static boolean loaded = false;
	
	private String[] columns = new String[] {"KodSubsys"},
				changeColumns = new String[] {"Zmiana"};
	private static String tableName = "Subsys";
	
	
	public static boolean isLoaded() {
		return loaded;
	}
	
	public static void load(DatabaseConnection conDB, boolean doZamknij) {
		
		// The close flag goes straight to tableExists, so any closing of the connection happens
		// inside that call.
		loaded = SqlDbNamedFactory.tableExists(tableName, conDB, doZamknij);
		
	}
	
	/**
	 * Returns a map from KodSubsys to instance for the given TowId, empty when nothing matches. A
	 * later row with the same code replaces an earlier one, so rows with codes A, B, A give two
	 * entries. The connection is closed in finally when doZamknij is set.
	 */
	@SneakyThrows
	public static HashMap findByTowId(DatabaseConnection conDB, int towId, boolean doZamknij) {
		HashMap map = new HashMap();
		RecordIterator iRsSubsystem = null;
		try {
			String zapytanie = "select * from Subsys where TowId = :dTowId";
			ArrayList alParam = SqlDbNamedFactory.newNamedParams();
			alParam.add(SqlDbNamedFactory.namedParam("dTowId", towId));
			
			iRsSubsystem = SqlDbNamedFactory.readIteratorNamed(conDB, zapytanie, alParam, null, false);
			Subsystem subsystem = null;
			while (iRsSubsystem.hasNext()) {
				subsystem = new Subsystem(iRsSubsystem.next());
				map.put(subsystem.getKodSubsys(), subsystem);
			}
			// After the normal close the reference is set to null, so the catch block closes the
			// iterator only if it is still open.
			iRsSubsystem.close();
			iRsSubsystem = null;
		} catch (Throwable e) {
			if (iRsSubsystem != null) {
				iRsSubsystem.close();
			}
			// The original Throwable is kept as the cause of the new Exception, and its message is
			// copied.
			throw new Exception(e.getMessage(), e);
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
		return map;
	}
	
	/**
	 * Deletes every row with the given code. Any failure is rethrown wrapped in Exception, and the
	 * connection is closed in finally when doZamknij is set.
	 */
	@SneakyThrows
	public static void deleteByCode(DatabaseConnection conDB, String kodSubsys, boolean doZamknij) {
		try {
			String zapytanie = "delete from Subsys where KodSubsys = :dKodSubsys";
			ArrayList alParam = SqlDbNamedFactory.newNamedParams();
			alParam.add(SqlDbNamedFactory.namedParam("dKodSubsys", kodSubsys));
			SqlDbNamedFactory.writeNamed(conDB, zapytanie, alParam, "", false);
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
	}
	
	
	public Subsystem() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	public Subsystem(DataRow dane) {
		defineFields(dane);
	}
	
	
		
	public String getKodSubsys() { return getStringValue("KodSubsys"); }
	public void setTowId(Integer val) { setValue("TowId", val); }
	
	
	private void defineFields(DataRow dane) {
	
		fields = new HashMap<String, Object>();
	
		addStringField("KodSubsys", dane);
		addIntField("TowId", dane);
		addIntField("Domyslny", dane);
		addDateField("DataDok", dane);
		addStringField("NrDok", dane, true);		
		addStringField("KodZgrzewki", dane);
		addDecimalField("IleWZgrzewce", dane);
		addDateField("Zmiana", dane);
	
		super.afterFieldsDefined();
	}
	
	
	/**
	 * With isUpdate set and a non-null KodSubsys, the code is looked up and the row is updated
	 * when found or inserted otherwise. In every other case the row is inserted. markSaved runs
	 * only after a write that did not throw, and doClose closes the connection in finally.
	 */
	public void save(boolean isUpdate, DatabaseConnection conDB, boolean doClose) throws DataException {
		ArrayList paramsSpec;
		boolean found = false;
		
		try {
			if (isUpdate) {
				paramsSpec = buildParams(true);
				
				String zapytanie = "select KodSubsys from " + tableName +
					" where KodSubsys = :dKodSubsys";

				
				// A null code skips the lookup, so such a row takes the insert branch even when
				// isUpdate is set.
				if (getKodSubsys() != null) {					
					DataRow dane = SqlDbNamedFactory.readStructOrNullNamed(conDB,
							zapytanie, paramsSpec, null, false);
					
					if (dane != null) {
						found = true;
					}
				} else {
					found = false;
				}
				
				
				if (found) {					
					// The update passes columns and changeColumns, while the inserts pass them in
					// the reverse order, changeColumns first.
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildUpdateSql(true, tableName,
									columns, changeColumns),
							paramsSpec, "", false);
				} else {
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildInsertSql(tableName,
									changeColumns, columns),
									buildParams(false), "", false);
					
				}
				
			} else {
				SqlDbNamedFactory.writeNamed(
						conDB,
						buildInsertSql(tableName,
								changeColumns, columns),
								buildParams(false), "", false);
				
			}
			
			markSaved();
		} finally {
			if (doClose) {				
				conDB.close();
			}
		}
		
	}
	
	
	public Object clone() {
		Subsystem klon = new Subsystem(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}
}
