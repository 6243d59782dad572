/*
 * PostgreSQL and MySQL get " LIMIT n" appended. Every other dialect, null included, gets "TOP n "
 * prefixed, so "a FROM t" with 5 becomes "TOP 5 a FROM t".
 */
package unnamed;

public class LimitClauses 
  {
  public static String applyLimit( String sql, int limit, DatabaseType dialect )
    {
    String ret = "";
    if( dialect == DatabaseType.POSTGRESQL || 
        dialect == DatabaseType.MYSQL )
      {
      ret =  sql + " LIMIT " +limit;
      }
    else
      {
      ret = "TOP " +limit+ " " +sql; 
      }
    return ret;
    }

  }
