/*
 * Maps rows of the StanZgody table, keyed by KontrId and ZgId, onto DbEntity fields and reads and
 * writes them with named-parameter SQL. findByKontrId wraps each matching row in an instance, and
 * isUnique reports whether any row exists at or after a given Kiedy. save decides between update
 * and insert by first looking up the key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopAgreementStatus extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private static String[] keyColumns = new String[] {"KontrId", "ZgId"},						
			changeColumns = new String[] {"Zmiana"};
	private static String tableName = "StanZgody";

	public static void load(DatabaseConnection conDB, boolean doZamknij) {
		loaded = SqlDbNamedFactory.tableExists(tableName, conDB, doZamknij);
	}
	
	public ShopAgreementStatus() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	public ShopAgreementStatus(DataRow dane) {
		defineFields(dane);
	}
	
		
	
	public void setKontrId(Integer val) { setValue("KontrId", val); }
	public void setZgId(Integer val) { setValue("ZgId", val); }
	public Integer getZgId() { return getInteger("ZgId"); }
	public void setStatus(Integer val) { setValue("Status", val); }
	public Integer getStatus() { return getInteger("Status"); }
	public void setKiedy(String val) { setValue("Kiedy", val); }
	public void setWersja(String val) { setValue("Wersja", val); }
	public String getWersja() {return getStringValue("Wersja"); }
	
	private void defineFields(DataRow dane) {
	

		fields = new HashMap<String, Object>();
		
		addIntField("KontrId", dane);
		addIntField("ZgId", dane);
		addIntField("Status", dane);
		addStringField("Kiedy", dane);
		addStringField("Wersja", dane);
		addDateField("Zmiana", dane);
		
		super.afterFieldsDefined();
	}
	
	
	/**
	 * Returns the rows with the given KontrId as a raw List of instances, which is empty when none
	 * match; the iterator is closed in finally even if reading throws, but the connection is not
	 * closed here.
	 */
	public static List findByKontrId(DatabaseConnection conDB, int pdKontrId) throws DataException, DbException {
		List list = new ArrayList();
		
		
		String zapytanie = "SELECT * FROM " + tableName + " " +
		
			"WHERE KontrId = :dKontrId";
		
		ArrayList alParam = SqlDbNamedFactory.newNamedParams();
		alParam.add(SqlDbNamedFactory.namedParam("dKontrId", pdKontrId));
		
		RecordIterator iRsStanZg = null;
		
		try {
			iRsStanZg = SqlDbNamedFactory.readIteratorNamed(conDB, zapytanie, alParam, null, false);
			while (iRsStanZg.hasNext()) {
				list.add(new ShopAgreementStatus(iRsStanZg.next()));
			}
		} finally {
			if (iRsStanZg != null) {
				iRsStanZg.close();
			}
		}
		
		
		return list;
	}
	
	
	/**
	 * Returns false as soon as one row exists for this KontrId and ZgId whose Kiedy is greater
	 * than or equal to data. For example, a stored Kiedy equal to data makes the result false,
	 * while only earlier entries leave it true. The doClose flag is passed on to the read.
	 */
	public static boolean isUnique(DatabaseConnection conDB, int kontrId, int zgId, String data, boolean doClose) throws DataException {
		boolean unique = true;
		
		ArrayList alParam = SqlDbNamedFactory.newNamedParams();
		
		String zapytanie =
				"select * from " + tableName + " " +
				"where KontrId=:dKontrId and ZgId = :dZgId and Kiedy>=:dKiedy";

		alParam.add(SqlDbNamedFactory.namedParam("dKontrId", kontrId));
		alParam.add(SqlDbNamedFactory.namedParam("dZgId", zgId));
		alParam.add(SqlDbNamedFactory.namedParam("dKiedy", data));
		
		DataRow dr = SqlDbNamedFactory.readStructOrNullNamed(conDB,
				zapytanie, alParam, null, doClose);
		
		if (dr != null) {
			unique = false;
		}
		return unique;
	}
	
	
	
	/**
	 * With isUpdate set, the key is looked up first and the row is updated when found, otherwise
	 * inserted; without it the row is inserted at once. markSaved runs only when the write returns
	 * without throwing, and the connection is closed in finally when doClose is set.
	 */
	public void save(boolean isUpdate, DatabaseConnection conDB, boolean doClose) throws DataException {
		ArrayList paramsSpec;
		boolean found = false;
		
		try {
			if (isUpdate) {
				// The same parameter list serves both the existence check and the update, so it
				// has to carry the :dKontrId and :dZgId names used in the select.
				paramsSpec = buildParams(true);
				
				String zapytanie = "select KontrId from " + tableName +
				
					" where KontrId=:dKontrId and ZgId = :dZgId";
				
				DataRow dane = SqlDbNamedFactory.readStructOrNullNamed(conDB,
						zapytanie, paramsSpec, null, false);
				
				if (dane != null) {
					found = true;
				}				
				
				if (found) {					
					// The update is built with keyColumns and an empty second array, while the
					// inserts below also pass changeColumns.
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildUpdateSql(true, tableName,
									keyColumns, new String[0]),
							paramsSpec, "", false);
				} else {
					// An update request for a key not yet stored falls back to an insert, built
					// with fresh parameters from buildParams(false).
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildInsertSql(tableName,
									changeColumns, keyColumns),
									buildParams(false), "", false);
					
				}
				
			} else {
				SqlDbNamedFactory.writeNamed(
						conDB,
						buildInsertSql(tableName,
								changeColumns, keyColumns),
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
		ShopAgreementStatus klon = new ShopAgreementStatus(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}
	

}
