/*
 * Maps a row of the StanPrtMag table, keyed by Dzien, TowId and PMId, onto DbEntity fields and
 * saves it. With isUpdate set, save inserts the row when the key lookup finds nothing and updates
 * it otherwise. The table name and column arrays are instance fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopProductStock extends DbEntity implements Cloneable {
	private String[] columns = new String[] {"Dzien", "TowId", "PMId"},
			valueColumns = new String[0];
	private String tableName = "StanPrtMag";

	public ShopProductStock() {
		DataRow dane = new EmptyDataRow();		
		defineFields(dane);
	}
	
	public ShopProductStock(DataRow dane) {
		defineFields(dane);
	}
	
	public void setTowId(Integer val) { setValue("TowId", val); }
	
	private void defineFields(DataRow dane) {

		fields = new HashMap<String, Object>();
		
		addDateField("Dzien", dane);
		addIntField("TowId", dane);
		addIntField("PMId", dane);
		addDecimalField("StanPrt", dane);
			
		super.afterFieldsDefined();
	}
	
	/**
	 * Without isUpdate the row is inserted directly with no lookup. markSaved runs only when the
	 * write returns without throwing, and the connection is closed in finally when doClose is set.
	 */
	public void save(boolean isUpdate, DatabaseConnection conDB, boolean doClose) throws DataException {
		ArrayList paramsSpec;
		boolean found = false;
		
		try {
			if (isUpdate) {
				// The same parameters feed both the lookup on :dDzien, :dTowId and :dPMId and the
				// update, so they have to carry those names.
				paramsSpec = buildParams(true);
				
				String zapytanie = "select Dzien from " + tableName +
				
					" where Dzien = :dDzien and TowId = :dTowId and PMId = :dPMId";
				
				DataRow dane = SqlDbNamedFactory.readStructOrNullNamed(conDB,
						zapytanie, paramsSpec, null, false);
				
				if (dane != null) {
					found = true;
				}				
				
				if (found) {					
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildUpdateSql(true, tableName,
									columns, valueColumns),
							paramsSpec, "", false);
				} else {
					// The key was not found, so an update request falls back to an insert built
					// with buildParams(false).
					SqlDbNamedFactory.writeNamed(
							conDB,
							buildInsertSql(tableName,
									valueColumns, columns),
									buildParams(false), "", false);
					
				}
				
			} else {
				SqlDbNamedFactory.writeNamed(
						conDB,
						buildInsertSql(tableName,
								valueColumns, columns),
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
		ShopProductStock klon = new ShopProductStock(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
