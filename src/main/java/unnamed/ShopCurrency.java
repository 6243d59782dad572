/*
 * Checks the columns of the SklepWaluta table and records in static flags which optional ones
 * exist. On MS SQL Server it also asks the system catalog whether SklepWalId is an identity
 * column. Any failure is printed, and flags already set before it stay set. The connection is
 * closed afterwards when doZamknij is set.
 */
package unnamed;

import java.util.HashSet;

public class ShopCurrency extends DbEntity {
	private static boolean hideAtCash = false;
	private static boolean hasSkrot1 = false;
	private static boolean hasSkrot100 = false;
	private static boolean identityEnabled = true;
	
	
	public static void loadFlags(DatabaseConnection conDB, boolean doZamknij) {
		try {
	          HashSet<String> colNames = SqlDbNamedFactory.getColumnNames(conDB, "SklepWaluta", false);
			  if(colNames.contains("ukrycnakasie")) {
				  hideAtCash = true;
			  }
			  if(colNames.contains("skrot1")) {
				  hasSkrot1 = true;
			  }
			  if(colNames.contains("skrot100")) {
				  hasSkrot100 = true;
			  }
			  // on MS SQL Server check whether SklepWalId is an identity column
			  if(conDB.getDialect() == DatabaseType.MS_SQL_SERVER) {						
					DataRow dana = SqlDbNamedFactory.readStructOrNullNamed(conDB, 
								"SELECT is_identity FROM sys.tables t INNER JOIN sys.columns c ON c.object_id = t.object_id " + 
								"WHERE t.name = 'SklepWaluta' " + 
								"AND c.name = 'SklepWalId'" , 
								SqlDbNamedFactory.newNamedParams(), null, false);
					// identityEnabled turns false only when the catalog row exists and reports 0;
					// a missing row or column keeps the default true.
					if(dana != null && dana.hasColumn("is_identity") && dana.getString("is_identity").equalsIgnoreCase("0")) {
						identityEnabled = false;
					}					
			  }
			  
		  } catch (Throwable t) {
			  t.printStackTrace();
		  } finally {
			  if (doZamknij) {
				  conDB.close();
			  }
		  }
	  }
	
}
