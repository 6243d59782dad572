/*
 * Maps a SklepZaleznosc row, which holds PoprzedniSklepId and PoprzedniSklepDokId for a SklepId
 * and SklepDokId pair, onto DbEntity fields. find reads one row by both ids and wraps it, and the
 * getters return the two Poprzedni values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopDependency extends DbEntity implements Cloneable {
	
	public ShopDependency() {
		DataRow dane = new EmptyDataRow();
		defineFields(dane);
	}
	
	public ShopDependency(DataRow dane) {
		defineFields(dane);
	}
	
	
	
	public Integer getPrevShopDocId() {
		return getInteger("PoprzedniSklepDokId");
	}
	public Integer getPrevShopId() {
		return getInteger("PoprzedniSklepId");
	}

	
	private void defineFields(DataRow dane) {
		
		
		fields = new HashMap<String, Object>();
		
		addIntField("SklepId", dane);
		addIntField("SklepDokId", dane);
		addIntField("PoprzedniSklepId", dane);
		addIntField("PoprzedniSklepDokId", dane);
			
		super.afterFieldsDefined();
	}
	
	
	/**
	 * Returns null when no row matches both ids. The connection is closed in finally when
	 * doZamknij is set, even if the read throws, and the read itself is told not to close it.
	 */
	public static ShopDependency find(int shopId, int shopDocId, DatabaseConnection conDB, boolean doZamknij) throws DataException {
		ShopDependency sklepZaleznosc = null;
		try {
			String zapytanie = "select * from SklepZaleznosc " +
				"where SklepId=:dSklepId and SklepDokId = :dSklepDokId";
			ArrayList parametry = SqlDbNamedFactory.newNamedParams();
			parametry.add(SqlDbNamedFactory.namedParam("dSklepId", shopId));
			parametry.add(SqlDbNamedFactory.namedParam("dSklepDokId", shopDocId));
			DataRow dane = SqlDbNamedFactory.readStructOrNullNamed(conDB, zapytanie, parametry, null, false);
			if (dane != null) {
				sklepZaleznosc = new ShopDependency(dane);				
			}
		} finally {
			if (doZamknij) {
				conDB.close();
			}
		}
		
		return sklepZaleznosc;
	}
	
	public Object clone() {
		ShopDependency klon = new ShopDependency(); 
		super.copyFieldsTo(klon.fields);
		return klon;
	}

}
