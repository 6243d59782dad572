/*
 * Maps rows of RegulaPozParSzczeg, which carry four values, a text and two options. The row key
 * extends the parameter position key with KolejnoscRegulaPar. loadConfig stores whether the table
 * exists, and isLoaded reports it. Instances start empty, and clone copies the fields.
 */
package unnamed;

import java.util.HashMap;

/**
 * Designed for table: RegulaPozParSzczeg
 * 
 */
public class RuleParamPositionDetail extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	private Integer cachedOrder = null;

	private String[] keyColumns = new String[] {  "ParId", "Kolejnosc", "RegulaId", "Typ", "KolejnoscRegulaPar" }; 
	private String[] changeColumns = new String[] {   };	
	private String tableName = "RegulaPozParSzczeg";

	public static boolean isLoaded() {
		return loaded;
	}

	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaPozParSzczeg", db, returnConnectionAfter );
	}

	public RuleParamPositionDetail() {
		super();
		initialize( new EmptyDataRow() );
	}

	/**
	 * Registers every column on a fresh field map, then calls afterFieldsDefined once the set is
	 * complete. The four values are added as value columns, and the text and options as string and
	 * integer fields.
	 */
	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "ParId", row );
		addIntField( "Kolejnosc", row );
		addIntField( "RegulaId", row );
		addIntField( "Typ", row );
		addIntField( "KolejnoscRegulaPar", row );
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
		RuleParamPositionDetail clone = new RuleParamPositionDetail();

		super.copyFieldsTo( clone.fields );

		return clone;
	}

}
