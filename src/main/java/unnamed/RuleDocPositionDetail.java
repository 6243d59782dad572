/*
 * Maps rows of RegulaPozDokSzczeg and offers two static readers for one document. The row key adds
 * KolejnoscRegulaDok to the document, order, rule and type columns. loadByRules builds one entity
 * per row and indexes them by rule id and order. loadValuesByText joins the detail rows to
 * TekstPoz text lines and sums the fourth value per text. Both readers wrap any failure in
 * DataException and close the iterator before optionally closing the connection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Designed for table: RegulaPozDokSzczeg
 * 
 */
public class RuleDocPositionDetail extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private Integer cachedOrder = null;
	
	private String[] keyColumns = new String[] { "DokId", "Kolejnosc", "RegulaId", "Typ", "KolejnoscRegulaDok" };
	private String[] changeColumns = new String[] {};
	private String tableName = "RegulaPozDokSzczeg";

	public static boolean isLoaded() {
		return loaded;
	}

	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaPozDokSzczeg", db, returnConnectionAfter );
	}
	
	/**
	 * The rule ids are turned into an SQL IN list by ListUtils.joinList and placed in the query
	 * text; only docId is a bound parameter.
	 */
	public static HashMap loadByRules( int docId , List regulaIds, DatabaseConnection c, boolean returnConnectionAfter ) throws DataException {
		HashMap map = new HashMap();
		RecordIterator ri = null;
		try {
			String query = "SELECT * FROM RegulaPozDokSzczeg WHERE DokId = :dDokId " + 
				" AND RegulaPozDokSzczeg.RegulaId  IN " + ListUtils.joinList( regulaIds, false ) +  
				" ORDER BY Kolejnosc";
			ArrayList params = new ArrayList();
			params.add( SqlDbNamedFactory.namedParam( "dDokId", docId ));
			ri = SqlDbNamedFactory.readIteratorNamed( c, query, params, null, false );
			while ( ri.hasNext() ) {
				DataRow row = ri.next();
				RuleDocPositionDetail det = new RuleDocPositionDetail( row );
				// For rule 5 and order 2 the key is "5:2". Rows sharing that pair overwrite one
				// another, so the last one read is kept, and the HashMap keeps none of the query's
				// ordering.
				String key = det.getRuleId() + ":" + det.getOrder();
				map.put( key, det );
			}
		} catch ( Throwable x ) {
			throw new DataException( x.getMessage(), x );
		} finally {
			if ( ri != null ) {
				ri.close();
			}
			if ( returnConnectionAfter ) {
				c.close();
			}
		}
		return map;
	}
	
	/**
	 * Reads only text lines whose Znaczenie is 1, the value bound below, and returns a map from
	 * text to summed Wartosc4.
	 */
	public static HashMap loadValuesByText( int docId , int ruleId, DatabaseConnection c, boolean returnConnectionAfter ) throws DataException {
		HashMap map = new HashMap();
		RecordIterator ri = null;
		try {
			String query = "SELECT RegulaPozDokSzczeg.Wartosc4, TekstPoz.Tekst " +
					" FROM RegulaPozDokSzczeg " +
					" JOIN " +
					" TekstPoz ON (TekstPoz.DokId = RegulaPozDokSzczeg.DokId AND TekstPoz.Kolejnosc = RegulaPozDokSzczeg.Kolejnosc) " +
					" WHERE RegulaPozDokSzczeg.DokId = :dDokId AND RegulaPozDokSzczeg.RegulaId = :dRegulaId AND TekstPoz.Znaczenie = :dZnaczenie " +
					"  ORDER BY RegulaPozDokSzczeg.Kolejnosc";
			ArrayList params = new ArrayList();
			params.add( SqlDbNamedFactory.namedParam( "dDokId", docId ));
			params.add( SqlDbNamedFactory.namedParam( "dRegulaId", ruleId ));
			params.add( SqlDbNamedFactory.namedParam( "dZnaczenie", 1 ));
			ri = SqlDbNamedFactory.readIteratorNamed( c, query, params, null, false );
			while ( ri.hasNext() ) {
				DataRow row = ri.next();
				DecimalValue value = DecimalUtils.toDecimal(row.getBigDecimal( "Wartosc4" ));
				String key = row.getString( "Tekst" );
				// values for the same text are summed
				if ( map.containsKey( key )) {
					// For example, rows with Tekst "A" and values 2.50 then 1.25 leave 3.75 under
					// "A".
					value = value.add((DecimalValue)map.get( key ));
				}
				map.put( key, value );
			}
		} catch ( Throwable x ) {
			throw new DataException( x.getMessage(), x );
		} finally {
			if ( ri != null ) {
				ri.close();
			}
			if ( returnConnectionAfter ) {
				c.close();
			}
		}
		return map;
	}

	public RuleDocPositionDetail() {
		super();
		initialize( new EmptyDataRow() );
	}

	public RuleDocPositionDetail( DataRow row ) {
		initialize( row );
	}

	public Integer getOrder() {
		return getInteger( "Kolejnosc" );
	}
	
	public Integer getRuleId() {
		return getInteger( "RegulaId" );
	}
	
	/**
	 * Registers every column on a fresh field map and then calls afterFieldsDefined. An
	 * EmptyDataRow gives a blank entity; a row read from the query gives its stored values.
	 */
	private void initialize( DataRow row ) {
		super.fields = new java.util.HashMap();

		addIntField( "DokId", row );
		addIntField( "Kolejnosc", row );
		addIntField( "RegulaId", row );
		addIntField( "Typ", row );
		addIntField( "KolejnoscRegulaDok", row );
		addValueColumn( "Wartosc1", row );
		addValueColumn( "Wartosc2", row );
		addValueColumn( "Wartosc3", row );
		addValueColumn( "Wartosc4", row );
		addStringField( "Tekst", row );
		addIntField( "Opcja1", row );
		addIntField( "Opcja2", row );
		super.afterFieldsDefined();
	}
	
	@Override
	public Object clone() {
		// A new empty instance is built first so that its own field map exists before this
		// entity's fields are copied into it.
		RuleDocPositionDetail clone = new RuleDocPositionDetail();

		super.copyFieldsTo( clone.fields );
		
		return clone;
	}

}
