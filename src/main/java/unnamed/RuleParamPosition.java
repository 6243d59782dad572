/*
 * Maps rows of RegulaPozPar, keyed by parameter id, order, rule id and type, with a value and a
 * text. An instance starts empty, and loadConfig records whether the table exists. clone copies
 * the field map into a new empty instance.
 */
package unnamed;

import java.util.HashMap;

/**
 * Designed for table: RegulaPozPar
 * 
 */
public class RuleParamPosition extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private String[] keyColumns = new String[] { "ParId", "Kolejnosc", "RegulaId", "Typ" };
	private String[] changeColumns = new String[] {};
	private String tableName = "RegulaPozPar";

	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaPozPar", db, returnConnectionAfter );
	}

	public RuleParamPosition() {
		super();
		initialize( new EmptyDataRow() );
	}

	/**
	 * Each field takes its value from the given row; the constructor here passes only an
	 * EmptyDataRow.
	 */
	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "ParId", row );
		addIntField( "Kolejnosc", row );
		addIntField( "RegulaId", row );
		addIntField( "Typ", row );
		addValueColumn( "Wartosc", row );
		addStringField( "Tekst", row );
		super.afterFieldsDefined();
	}

	@Override
	public Object clone() {
		RuleParamPosition clone = new RuleParamPosition();

		super.copyFieldsTo( clone.fields );

		return clone;
	}

}
