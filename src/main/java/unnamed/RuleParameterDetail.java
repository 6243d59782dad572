/*
 * Maps rows of RegulaParSzczeg, keyed by parameter id, rule id, order and Znaczenie, with three
 * parameters. loadConfig stores whether the table exists, and isLoaded reports it. Instances start
 * empty, and clone copies the field map into a new instance.
 */
package unnamed;

import java.util.HashMap;

/**
 * Designed for table: RegulaParSzczeg
 */
public class RuleParameterDetail extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private static String[] keyColumns = new String[] {  "ParId", "RegulaId", "Kolejnosc", "Znaczenie" }; 
	private String[] changeColumns = new String[] {   };	
	private String tableName = "RegulaParSzczeg";
	
	public static boolean isLoaded(){
		return loaded;
	}

	public static void loadConfig( DatabaseConnection db, boolean returnConnection ){
		loaded = SqlDbNamedFactory.tableExists( "RegulaParSzczeg", db, returnConnection );
	}

	public RuleParameterDetail() {
		super();
		initialize( new EmptyDataRow() );
	}

	/**
	 * Param2 is registered as a value column, while Param1 and Param3 are integer and string
	 * fields.
	 */
	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "ParId", row );
		addIntField( "RegulaId", row );
		addIntField( "Kolejnosc", row );
		addIntField( "Znaczenie", row );
		addIntField( "Param1", row );
		addValueColumn( "Param2", row );
		addStringField( "Param3", row );
		super.afterFieldsDefined();
	}

	@Override
	public Object clone() {
		RuleParameterDetail clone = new RuleParameterDetail();

		super.copyFieldsTo( clone.fields );

		return clone;
	}

}
