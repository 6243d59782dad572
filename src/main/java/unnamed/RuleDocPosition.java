/*
 * Maps one row of the RegulaPozDok table onto a field map held by the DbEntity base, keyed by
 * document id, order, rule id and type. The static loadConfig checks whether the table exists, and
 * isLoaded reports the result. An instance is filled from a DataRow or starts empty. It is saved
 * by an insert, or by an update chosen after a lookup. clone copies the field map into a new empty
 * instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Designed for table: RegulaPozDok
 * 
 */
public class RuleDocPosition extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	/**
	 * These four columns form the row key that both the existence check and the update in save
	 * match on.
	 */
	private String[] keyColumns = new String[] { "DokId", "Kolejnosc", "RegulaId", "Typ" };
	private String[] changeColumns = new String[] {};
	private String tableName = "RegulaPozDok";

	public static boolean isLoaded() {
		return loaded;
	}

	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaPozDok", db, returnConnectionAfter );
	}

	public RuleDocPosition() {
		super();
		initialize( new EmptyDataRow() );
	}

	public RuleDocPosition( DataRow row ) {
		initialize( row );
	}

	public void setDocId( Integer docId ) {
		setValue( "DokId", docId );
	}

	public void setRuleId( Integer ruleId ) {
		setValue( "RegulaId", ruleId );
	}

	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "DokId", row );
		addIntField( "Kolejnosc", row );
		addIntField( "RegulaId", row );
		addIntField( "Typ", row );
		addValueColumn( "Wartosc", row );
		addStringField( "Tekst", row );
		super.afterFieldsDefined();
	}

	/**
	 * With checkForUpdate false the row is always inserted; with true, a select on the full key
	 * decides between update and insert. markSaved runs only if the write returns without an
	 * exception. The finally block closes the connection on request even when the write fails.
	 */
	public void save( boolean checkForUpdate, DatabaseConnection c, boolean returnConnectionAfter ) throws DataException {
		try {
			if ( checkForUpdate ) {
				ArrayList param = buildParams( false );
				String query = "select DokId from " + tableName + " where DokId = :dDokId and Kolejnosc = :dKolejnosc and RegulaId = :dRegulaId and Typ = :dTyp";
				// The lookup passes false so the connection stays open for the write that follows.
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
		RuleDocPosition clone = new RuleDocPosition();

		super.copyFieldsTo( clone.fields );

		return clone;
	}

}
