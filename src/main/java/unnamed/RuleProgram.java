/*
 * Maps rows of RegulaProg, keyed by rule id and order. Each row holds a range from ProgOd to
 * ProgDo and two values. queryByRule returns a rule's rows sorted by Kolejnosc, so the ranges come
 * back in their stored order. Instances start empty, and clone copies the field map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Designed for table: RegulaProg
 * 
 */
public class RuleProgram extends DbEntity implements Cloneable {
	private static boolean loaded = false;
	
	private String[] keyColumns = new String[] { "RegulaId", "Kolejnosc" };
	private String[] changeColumns = new String[] {};
	private String tableName = "RegulaProg";

	public static RecordIterator queryByRule( DatabaseConnection c, int regulaId, boolean returnConnectionAfter ) throws DataException {
		String query = "select * from RegulaProg where RegulaId= :dRegulaId order by Kolejnosc";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add( SqlDbNamedFactory.namedParam( "dRegulaId", regulaId ));
		return SqlDbNamedFactory.readIteratorNamed( c, query, params, null, returnConnectionAfter );		
	}
	
	public RuleProgram() {
		super();
		initialize( new EmptyDataRow() );
	}

	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "RegulaId", row );
		addIntField( "Kolejnosc", row );
		// ProgOd is added as a value column, while ProgDo and both values use addDecimalField with
		// its third argument set to true.
		addValueColumn( "ProgOd", row );
		addDecimalField( "ProgDo", row, true );
		addDecimalField( "Wartosc1", row, true );
		addDecimalField( "Wartosc2", row, true );
		super.afterFieldsDefined();
	}

	@Override
	public Object clone() {
		RuleProgram clone = new RuleProgram();

		super.copyFieldsTo( clone.fields );

		return clone;
	}

}
