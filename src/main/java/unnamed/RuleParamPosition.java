package unnamed;

import java.util.HashMap;

/**
 * Designed for table: RegulaPozPar
 * 
 */
public class RuleParamPosition extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private String[] columnNames = new String[] { "ParId", "Kolejnosc", "RegulaId", "Typ" };
	private String[] keyColumns = new String[] {};
	private String tableName = "RegulaPozPar";

	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		loaded = SqlDbNamedFactory.tableExists( "RegulaPozPar", db, returnConnectionAfter );
	}

	public RuleParamPosition() {
		super();
		initialize( new EmptyDataRow() );
	}

	private void initialize( DataRow row ) {
		super.columns = new HashMap();

		addIntColumn( "ParId", row );
		addIntColumn( "Kolejnosc", row );
		addIntColumn( "RegulaId", row );
		addIntColumn( "Typ", row );
		addValueColumn( "Wartosc", row );
		addTextColumn( "Tekst", row );
		super.resetChanges();
	}

	@Override
	public Object clone() {
		RuleParamPosition clone = new RuleParamPosition();

		super.copyColumnsTo( clone.columns );

		return clone;
	}

}
