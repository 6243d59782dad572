package unnamed;

import java.util.HashMap;

/**
 * Designed for table: RegulaParSzczeg
 */
public class RuleParameterDetail extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private static String[] columnNames = new String[] {  "ParId", "RegulaId", "Kolejnosc", "Znaczenie" }; 
	private String[] keyColumns = new String[] {   };	
	private String tableName = "RegulaParSzczeg";
	
	public static boolean isLoaded(){
		return loaded;
	}

	public static void loadConfig( DatabaseConnection db, boolean returnConnection ){
		loaded = SqlDbNamedFactory.tableExists( "RegulaParSzczeg", db, false );
	}

	public RuleParameterDetail() {
		super();
		initialize( new EmptyDataRow() );
	}

	private void initialize( DataRow row ) {
		super.columns = new HashMap();

		addIntColumn( "ParId", row );
		addIntColumn( "RegulaId", row );
		addIntColumn( "Kolejnosc", row );
		addIntColumn( "Znaczenie", row );
		addIntColumn( "Param1", row );
		addValueColumn( "Param2", row );
		addTextColumn( "Param3", row );
		super.resetChanges();
	}

	@Override
	public Object clone() {
		RuleParameterDetail clone = new RuleParameterDetail();

		super.copyColumnsTo( clone.columns );

		return clone;
	}

}
