/*
 * Maps rows of RegulaPar, keyed by parameter id, rule id and order. loadConfig must run before
 * instances are built. It reads the table's column names and sets the Opcja2, Wartosc2 and
 * Wartosc3 flags only when those columns exist. initialize then adds those optional fields only
 * while their flags are set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Designed for table: RegulaPar
 */
public class RuleParameter extends DbEntity implements Cloneable {
	private List rows = new ArrayList();
	private List deletedRows = new ArrayList();
	private static boolean loaded = false;
	private static boolean option2Enabled = false;
	private static boolean value2Enabled = false;
	private static boolean value3Enabled = false;

	private static String[] keyColumns = new String[] { "ParId",  "RegulaId",  "Kolejnosc" };

	private String[] changeColumns = new String[] {  };

	private String tableName = "RegulaPar";

	/**
	 * Both probes pass false so the connection stays open between them, and the finally block
	 * closes it on request. Any failure is printed and swallowed, leaving the flags as they were.
	 * The flags are only ever set to true.
	 */
	public static void loadConfig( DatabaseConnection db, boolean returnConnectionAfter ) {
		try {
			loaded = SqlDbNamedFactory.tableExists( "RegulaPar", db, false );
			HashSet columnNames = SqlDbNamedFactory.getColumnNames( db, "RegulaPar", false );
			// Column names are matched in lower case here.
			if ( columnNames.contains( "opcja2" )) {
				option2Enabled = true;
			}
			if ( columnNames.contains( "wartosc2" )) {
				value2Enabled = true;
			}
			if ( columnNames.contains( "wartosc3" )) {
				value3Enabled = true;
			}			
		} catch ( Throwable x ) {
			x.printStackTrace();
		} finally {
			if ( returnConnectionAfter ) {
				db.close();
			}
		}
	}

	public RuleParameter() {
		super();
		initialize( new EmptyDataRow() );
	}

	private void initialize( DataRow row ) {
		super.fields = new HashMap();

		addIntField( "ParId", row );
		addIntField( "RegulaId", row );
		addValueColumn( "Wartosc", row );
		addStringField( "Tekst", row );
		addIntField( "Kolejnosc", row );
		addIntField( "TypReguly", row, true );
		addIntField( "Opcja", row, true );
		addIntField( "KontoId", row, true );
		if ( option2Enabled ) {
			addIntField( "Opcja2", row, true );
		}		
		if ( value2Enabled ) {
			addDecimalField( "Wartosc2", row, true );
		}
		if ( value3Enabled ) {
			addDecimalField( "Wartosc3", row, true );
		}
		super.afterFieldsDefined();
	}

	@Override
	public Object clone() {
		RuleParameter clone = new RuleParameter();

		super.copyFieldsTo( clone.fields );
		
		return clone;
	}

}
