/*
 * Maps rows of RegulaSklepAuth, keyed by rule id and store id, which record an active flag, an
 * authorization timestamp, a user id and a Zmiana date. loadConfig records whether the table
 * exists. Instances start empty, and clone copies the field map.
 */
package unnamed;

import java.util.HashMap;

/**
 * Designed for table: RegulaSklepAuth
 * 
 */
public class RuleStoreAuth extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private String[] keyColumns = new String[] { "RegulaId",  "SklepId" };
	private String[] changeColumns = new String[] { "Zmiana" };
	private String tableName = "RegulaSklepAuth";

	public static void loadConfig( DatabaseConnection db, boolean returnConnection ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaSklepAuth", db, returnConnection );
	}
	
	public RuleStoreAuth() {
		super();
		initialize( new EmptyDataRow() );
	}

	/**
	 * Both timestamps are registered as date fields and the remaining columns as integers.
	 */
	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "SklepId", row );
		addIntField( "RegulaId", row );
		addIntField( "Aktywny", row );
		addDateField( "DataCzasAutoryzacji", row );
		addIntField( "PcfUserId", row );
		addDateField( "Zmiana", row );
		super.afterFieldsDefined();
	}

	@Override
	public Object clone() {
		RuleStoreAuth clone = new RuleStoreAuth();

		super.copyFieldsTo( clone.fields );

		return clone;
	}

}
