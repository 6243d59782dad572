/*
 * Maps rows of RegulaParam, keyed by rule id and Znaczenie, with an integer parameter and a string
 * parameter. Static helpers query or delete a rule's rows. save inserts, or updates after a key
 * lookup. sameValues and sameContents compare single entities and whole lists by their values
 * rather than by identity; the string parameter matches when it differs only by surrounding
 * whitespace.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Designed for table: RegulaParam
 * 
 */
public class RuleParamValue extends DbEntity implements Cloneable {
	private static boolean loaded = false;

	private String[] keyColumns = new String[] { "RegulaId", "Znaczenie" };

	private String[] changeColumns = new String[] {};

	private String tableName = "RegulaParam";

	public static boolean isLoaded() {
		return loaded;
	}

	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaParam", db, returnConnectionAfter );
	}

	/**
	 * Returns an open iterator over every row of the rule, in no stated order.
	 */
	public static RecordIterator queryByRule( DatabaseConnection c, int regulaId, boolean returnConnectionAfter )
			throws DataException {
		String query = "select * from RegulaParam where RegulaId= :dRegulaId";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", regulaId ));
		return SqlDbNamedFactory.readIteratorNamed( c, query, params, null, returnConnectionAfter );		
	}

	/**
	 * Removes only the row with this rule id and meaning.
	 */
	public static void deleteByRuleAndMeaning( DatabaseConnection c, int regulaId, int znaczenie, boolean returnConnectionAfter ) 
			throws DataException {
		String delete = "delete from RegulaParam where RegulaId = :dRegulaId and Znaczenie = :dZnaczenie";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", regulaId ));
		params.add( SqlDbNamedFactory.namedParam( "dZnaczenie", znaczenie ));
		SqlDbNamedFactory.writeNamed( c, delete, params, "", returnConnectionAfter );
	}
	
	/**
	 * Removes every row of the rule, whatever its meaning.
	 */
	public static void deleteByRule( DatabaseConnection c, int regulaId, boolean returnConnectionAfter ) 
			throws DataException {
		String delete = "DELETE from RegulaParam WHERE RegulaId = :dRegulaId";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", regulaId ));
		SqlDbNamedFactory.writeNamed( c, delete, params, "", returnConnectionAfter );
	}
	
	public RuleParamValue() {
		super();
		initialize( new EmptyDataRow() );
	}

	public RuleParamValue( DataRow row ) {
		initialize( row );
	}
	
	/**
	 * this() must run first so that the field map exists before the setters write into it.
	 */
	public RuleParamValue( Integer regulaId , int znaczenie , Integer param1 , String param2 ) {
		this();
		setRuleId( regulaId );
		setMeaning( znaczenie );
		setParam1( param1 );
		setParam2( param2 );
	}
	
	public void setRuleId( Integer regulaId ) {
		setValue( "RegulaId", regulaId );
	}

	public Integer getRuleId() {
		return getInteger( "RegulaId" );
	}
	
	public void setMeaning( int znaczenie ) {
		setValue( "Znaczenie", znaczenie );
	}
	
	public int getMeaning() {
		return getInteger( "Znaczenie" );
	}
	
	public void setParam1( Integer param1 ) {
		setValue( "Param1", param1 );
	}

	public Integer getParam1() {
		return getInteger( "Param1" );
	}
	
	public void setParam2( String param2 ) {
		setValue( "Param2", param2 );
	}

	public String getParam2() {
		return getStringValue( "Param2" );
	}
	
	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "RegulaId", row );
		addIntField( "Znaczenie", row );
		addIntField( "Param1", row );
		addStringField( "Param2", row );
		super.afterFieldsDefined();
	}
	
	/**
	 * With checkForUpdate false the row is always inserted. Otherwise a select on RegulaId and
	 * Znaczenie picks update or insert. markSaved follows only a write that does not throw, and
	 * the connection is closed in finally on request.
	 */
	public void save( boolean checkForUpdate, DatabaseConnection c, boolean returnConnectionAfter ) throws DataException {
		try {
			if ( checkForUpdate ) {
				ArrayList param = buildParams( false );
				String query = "select RegulaId from " + tableName + " where RegulaId = :dRegulaId and Znaczenie = :dZnaczenie";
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
		RuleParamValue clone = new RuleParamValue();

		super.copyFieldsTo( clone.fields );
		
		return clone;
	}

	/**
	 * Rule id, meaning and Param1 must match through equalValues. Param2 passes if equalStrings
	 * accepts it directly or, when both sides are non-null, after trimming. So "abc " matches
	 * "abc", while null against "abc" does not.
	 */
	public static boolean sameValues( RuleParamValue a , RuleParamValue b ) {
		if ( false == equalValues( a.getRuleId(), b.getRuleId() )) return false;
		if ( false == equalValues(a.getMeaning(), b.getMeaning())) return false;
		if ( false == equalValues(a.getParam1(), b.getParam1())) return false;
		if ( false == equalStrings(a.getParam2(), b.getParam2())) {
			if ( a.getParam2() == null || b.getParam2() == null ) {
				return false;
			} else if ( false == equalStrings(a.getParam2().trim(), b.getParam2().trim())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Lists of different length differ at once. Otherwise each list is indexed by
	 * "ruleId:meaning", such as "7:2", with a null rule id written as "null". A later entry with
	 * the same tag replaces an earlier one, which is why the map sizes are compared next. Every
	 * key must then exist on both sides with sameValues holding, checked from a to b and again
	 * from b to a. Elements that are not RuleParamValue fail the cast.
	 */
	public static boolean sameContents( List a , List b ) {
		if ( a.size() != b.size() ) {
			return false;
		}
		HashMap am = new HashMap();
		HashMap bm = new HashMap();
		
		for( Iterator it = a.iterator(); it.hasNext(); ) {
			RuleParamValue rp = (RuleParamValue)it.next();
			String tag = String.valueOf( rp.getRuleId() ) + ":" + String.valueOf( rp.getMeaning() );
			am.put( tag, rp ); 
		}
		for( Iterator it = b.iterator(); it.hasNext(); ) {
			RuleParamValue rp = (RuleParamValue)it.next();
			String tag = String.valueOf( rp.getRuleId() ) + ":" + String.valueOf( rp.getMeaning() );
			bm.put( tag, rp ); 
		}
		if ( am.size() != bm.size() ) {
			return false;
		}
		for( Iterator it = am.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			if ( false == bm.containsKey( entry.getKey() )) {
				return false;
			}
			if ( false == sameValues( (RuleParamValue)entry.getValue(), (RuleParamValue)bm.get(entry.getKey()))) {
				return false;
			}
		}
		for( Iterator it = bm.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			if ( false == am.containsKey( entry.getKey() )) {
				return false;
			}
			if ( false == sameValues( (RuleParamValue)entry.getValue(), (RuleParamValue)am.get(entry.getKey()))) {
				return false;
			}
		}
		return true;
	}

}
