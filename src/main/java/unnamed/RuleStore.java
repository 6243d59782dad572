/*
 * Maps rows of RegulaSklep, which link a rule to a store by SklepId and carry an Aktywny flag and
 * a Zmiana date. Static readers return every active link, or the active link for one rule and
 * store. Instances are written by save, which picks insert or update after a key lookup, or by
 * update, which skips the lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Designed for table: RegulaSklep
 * 
 */
public class RuleStore extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private String[] keyColumns = new String[] { "RegulaId",  "SklepId" };
	/**
	 * Zmiana is passed as the change column to both the update and insert builders.
	 */
	private String[] changeColumns = new String[] {  "Zmiana"  }; 
	private String tableName = "RegulaSklep";

	public static void loadConfig( DatabaseConnection db, boolean returnConnection ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaSklep", db, returnConnection );
	}
	
	public RuleStore() {
		super();
		initialize( new EmptyDataRow() );
	}

	public RuleStore( DataRow row ) {
		initialize( row );
	}

	public void setSklepId( Integer sklepId ) {
		setValue( "SklepId", sklepId );
	}
	
	public Integer getSklepId() {
		return getInteger( "SklepId" );
	}
	
	public void setRuleId( Integer ruleId ) {
		setValue( "RegulaId", ruleId );
	}
	
	public Integer getRuleId() {
		return getInteger( "RegulaId" );
	}
	
	public void setActive( int active ) {
		setValue( "Aktywny", active );
	}
	
	public void setChange( DateValue change ) {
		setValue( "Zmiana", change );
	}
	
	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "SklepId", row );
		addIntField( "RegulaId", row );
		addIntField( "Aktywny", row );
		addDateField( "Zmiana", row );
		super.afterFieldsDefined();
	}

	/**
	 * Reads only rows with Aktywny = 1 and wraps each one in a RuleStore; an empty result gives an
	 * empty list. The iterator is closed in finally even if building an entity throws.
	 */
	public static List loadActive( DatabaseConnection db, boolean returnConnection ) throws DataException, DbException {
		RecordIterator ri = SqlDbNamedFactory.readIteratorNamed( db, "SELECT * FROM RegulaSklep WHERE Aktywny = 1", SqlDbNamedFactory.newNamedParams(), null, returnConnection );
		ArrayList rl = new ArrayList();
		try {
			while( ri.hasNext() ){
				DataRow row = ri.next();
				rl.add( new RuleStore( row ));
			}
		} finally {
			ri.close();
		}
		return rl;
	}
	
	/**
	 * Returns the matching active row as a RuleStore, or null when the lookup finds none.
	 */
	public static RuleStore findByRuleAndStore( int ruleId, int sklepId, DatabaseConnection db, boolean returnConnection ) throws DataException {
		String query = "SELECT * FROM RegulaSklep WHERE RegulaId=:dRegulaId AND SklepId=:dkontrId AND Aktywny = 1";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", ruleId ));
		params.add( SqlDbNamedFactory.namedParam( "dKontrId", sklepId ));		
		DataRow rule = SqlDbNamedFactory.readStructOrNullNamed( db, query, params, null, returnConnection ); 
		if ( rule != null ){
			return new RuleStore( rule );
		} else {
			return null;
		}
	}
	
	/**
	 * With checkForUpdate false the row is always inserted. Otherwise a select on SklepId and
	 * RegulaId picks update or insert. markSaved follows only a write that does not throw, and the
	 * connection is closed in finally on request.
	 */
	public void save( boolean checkForUpdate, DatabaseConnection c, boolean returnConnectionAfter ) throws DataException {
		try {
			if ( checkForUpdate ) {
				ArrayList param = buildParams( false );
				String query = "select RegulaId from " + tableName + " where SklepId = :dSklepId and RegulaId = :dRegulaId";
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

	/**
	 * Issues the update at once, without checking that the row exists. It leaves the connection
	 * open and does not call markSaved.
	 */
	public void update( DatabaseConnection c ) throws DataException {
		ArrayList param = buildParams( false );
		SqlDbNamedFactory.writeNamed( c, buildUpdateSql( true, tableName, keyColumns, this.changeColumns ), param, "", false );				
	}
	
	@Override
	public Object clone() {
		RuleStore clone = new RuleStore();

		super.copyFieldsTo( clone.fields );
		
		return clone;
	}


}
