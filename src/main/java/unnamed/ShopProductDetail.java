/*
 * Maps a row of the SzczegPrtMag table, keyed by TowId, PMId and TypDanych, onto DbEntity fields
 * and saves it by update or insert. The table name and column arrays are instance fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopProductDetail extends DbEntity implements Cloneable {
	private String[] keyColumns = new String[] {"TowId", "PMId", "TypDanych"},
			noColumns = new String[0];
	private String tableName = "SzczegPrtMag";
	
	public ShopProductDetail() {
		DataRow dane = new EmptyDataRow();		
		defineFields(dane);
	}
	
	public ShopProductDetail(DataRow dane) {
		defineFields(dane);
	}
	
	public void setTowId(Integer val) { super.setValue("TowId", val); }
	public Integer getPMId() { return getInteger("PMId"); }
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addIntField("TowId", dane);
		addIntField("PMId", dane);
		addIntField("TypDanych", dane);
		addStringField("Tekst", dane);
					
		super.afterFieldsDefined();
	}
	
	/**
	 * With isUpdate set and a non-null PMId, the key is looked up, and the row is updated when
	 * found or inserted otherwise. In every other case the row is inserted. markSaved runs only
	 * after a write that did not throw, and doClose closes the connection in finally.
	 */
	public void save(boolean isUpdate, DatabaseConnection conDB, boolean doClose) throws DataException {
		ArrayList paramsSpec;
		boolean found = false;
		
		try {
			if (isUpdate) {
				paramsSpec = buildParams(true);
				
				String zapytanie = "select PMId from " + tableName +
					" where PMId = :dPMId and TowId = :dTowId and TypDanych = :dTypDanych";	
				
				// A null PMId skips the lookup, so such a row goes to the insert branch even when
				// isUpdate is set.
				if (getPMId() != null) {					
					DataRow dane = SqlDbNamedFactory.readStructOrNullNamed(conDB,
						zapytanie, paramsSpec, null, false);
				
					if (dane != null) {
						found = true;
					}
				} else {
					found = false;
				}
				
				if (found) {					
					// The update and both inserts pass noColumns as the extra column array.
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildUpdateSql(true, tableName,
									keyColumns, noColumns),							
							paramsSpec, "", false);
				} else {
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildInsertSql(tableName,
									noColumns, keyColumns),							
									buildParams(false), "", false);
					
				}				
			} else {
				SqlDbNamedFactory.writeNamed(
						conDB,
						buildInsertSql(tableName,
								noColumns, keyColumns),							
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
		ShopProductDetail klon = new ShopProductDetail(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

	

}
