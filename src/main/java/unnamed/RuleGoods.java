/*
 * Maps rows of RegulaTowar, which link a rule to goods by TowId under a Znaczenie and carry a
 * quantity, a price and a parameter. Static helpers can query all rows of a rule, query them with
 * the goods Kod looked up from Towar, or delete one row by its full key. save inserts, or updates
 * after a key lookup. toKey gives a goods-and-meaning string for indexing rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Designed for table: RegulaTowar
 * 
 */
public class RuleGoods extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	/**
	 * This is the key that both the existence check and the update in save use.
	 */
	private String[] keyColumns = new String[] { "RegulaId", "TowId", "Znaczenie" };
	private String[] changeColumns = new String[] {};
	private String tableName = "RegulaTowar";

	public static boolean isLoaded() {
		return loaded;
	}

	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaTowar", db, returnConnectionAfter );
	}

	/**
	 * For TowId 12 and Znaczenie 3 the result is "12:3". The rule id is left out, so rows of two
	 * different rules with the same goods and meaning give the same key.
	 */
	public String toKey() {
		String result = "" + Integer.toString( getGoodsId());
		result += ":";
		result += Integer.toString( getMeaning());
		return result;
	}
	
	public RuleGoods() {
		super();
		initialize( new EmptyDataRow() );
	}

	public RuleGoods( DataRow row ) {
		initialize( row );
	}
	
	public void setRuleId( int ruleId ) {
		setValue( "RegulaId", ruleId );
	}

	public int getRuleId() {
		return getInteger( "regulaId" );
	}

	public void setGoodsId( int towId ) {
		setValue( "TowId", towId );
	}

	public int getGoodsId() {
		return getInteger( "TowId" );
	}
	
	public int getMeaning() {
		return getInteger( "Znaczenie" );
	}
	
	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "RegulaId", row );
		addIntField( "TowId", row );
		addIntField( "Znaczenie", row );
		addValueColumn( "Ilosc", row );
		addValueColumn( "Cena", row );
		addIntField( "Parametr", row );
		super.afterFieldsDefined();
	}

	/**
	 * Returns an open iterator over every column of the rule's rows. The caller owns it and closes
	 * it, as the readers elsewhere in this package do.
	 */
	public static RecordIterator queryByRule( DatabaseConnection c, int regulaId, boolean returnConnectionAfter ) throws DataException {
		String query = "select * from RegulaTowar where RegulaId= :dRegulaId";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", regulaId ));
		return SqlDbNamedFactory.readIteratorNamed( c, query, params, null, returnConnectionAfter );		
	}

	/**
	 * Deletes only a row that matches all three key columns. returnConnectionAfter is passed on to
	 * the write call.
	 */
	public static void deleteByKey( DatabaseConnection c, int regulaId , int towId , int znaczenie ,boolean returnConnectionAfter ) throws DataException {
		String delete = "delete from RegulaTowar where RegulaId= :dRegulaId and TowId = :dTowId and Znaczenie = :dZnaczenie";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", regulaId ));
		params.add( SqlDbNamedFactory.namedParam( "dTowId", towId ));
		params.add( SqlDbNamedFactory.namedParam( "dZnaczenie", znaczenie ));
		SqlDbNamedFactory.writeNamed( c, delete, params, "", returnConnectionAfter );
	}

	/**
	 * Like queryByRule, but it lists the columns explicitly and adds Kod from Towar through a
	 * correlated subquery. Rows are converted by RuleGoodsRowConverter. A goods id with no Towar
	 * row gives a null Kod.
	 */
	public static  RecordIterator queryDetailsByRule( DatabaseConnection c, int regulaId, boolean returnConnectionAfter ) throws DataException {
		String query = "select RegulaTowar.RegulaId, RegulaTowar.TowId, RegulaTowar.Ilosc, RegulaTowar.Cena, RegulaTowar.Parametr, RegulaTowar.Znaczenie, "
				+ "(select Kod from Towar T where T.TowId=RegulaTowar.TowId) as Kod "
				+ "from RegulaTowar where RegulaTowar.regulaId= :regulaId";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "regulaId", regulaId ));
		return SqlDbNamedFactory.readIteratorNamed( c, query, params, new RuleGoodsRowConverter(), returnConnectionAfter );
	}

	/**
	 * With checkForUpdate false the row is always inserted. Otherwise a select on RegulaId, TowId
	 * and Znaczenie picks update or insert. markSaved follows only a write that does not throw,
	 * and the connection is closed in finally on request.
	 */
	public void save( boolean checkForUpdate, DatabaseConnection c, boolean returnConnectionAfter ) throws DataException {
		try {
			if ( checkForUpdate ) {
				ArrayList param = buildParams( false );
				String query = "select RegulaId from " + tableName + " where RegulaId = :dRegulaId and TowId = :dTowId and Znaczenie = :dZnaczenie";
				boolean isUpdate = SqlDbNamedFactory.readStructOrNullNamed( c, query, param, null, false ) != null; 
				if ( isUpdate ) {
					SqlDbNamedFactory.writeNamed( c, buildUpdateSql( true, tableName, keyColumns, changeColumns ), param, "", false );
				} else {
					SqlDbNamedFactory.writeNamed( c, buildInsertSql( tableName, changeColumns, keyColumns), buildParams( false ), "", false );
				}
			} else {
				SqlDbNamedFactory.writeNamed( c, buildInsertSql( tableName, changeColumns, keyColumns), buildParams( false ), "", false );
			}
			markSaved();
		} finally {
			if ( returnConnectionAfter ) {
				c.close();
			}
		}
	}

	@Override
	public Object clone() {
		// A new empty instance supplies its own field map, which then receives a copy of this
		// entity's fields.
		RuleGoods clone = new RuleGoods();

		super.copyFieldsTo( clone.fields );

		return clone;
	}

}
