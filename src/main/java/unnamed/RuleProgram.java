package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Designed for table: RegulaProg
 * 
 */
public class RuleProgram extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private String[] columnNames = new String[] { "RegulaId", "Kolejnosc" };
	private String[] keyColumns = new String[] {};
	private String tableName = "RegulaProg";

	public static RecordIterator queryByRule( DatabaseConnection c, int regulaId, boolean returnConnectionAfter ) throws DataException {
		String query = "select * from RegulaProg where RegulaId= :dRegulaId order by Kolejnosc";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", regulaId ));
		return SqlDbNamedFactory.readIteratorNamed( c, query, params, (RowConverter)null, returnConnectionAfter );		
	}
	
	public RuleProgram() {
		super();
		initialize( new EmptyDataRow() );
	}

	private void initialize( DataRow row ) {
		super.columns = new HashMap();

		addIntColumn( "RegulaId", row );
		addIntColumn( "Kolejnosc", row );
		addValueColumn( "ProgOd", row );
		addNullableValueColumn( "ProgDo", row, true );
		addNullableValueColumn( "Wartosc1", row, true );
		addNullableValueColumn( "Wartosc2", row, true );
		super.resetChanges();
	}

	@Override
	public Object clone() {
		RuleProgram clone = new RuleProgram();

		super.copyColumnsTo( clone.columns );

		return clone;
	}

}
