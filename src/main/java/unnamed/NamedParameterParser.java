/*
 * Rewrites each :name placeholder in an SQL string into ? and records, for each lower-cased name,
 * every 1-based position where it appeared. For example, "a=:Id OR b=:id AND c=:x" becomes "a=? OR
 * b=? AND c=?", with id mapped to [1, 2] and x to [3].
 */
package unnamed;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;

class NamedParameterParser 
  {
  
  public HashMap getParameterIndexes()
    {
    return parameterIndexes;
    }
  
  public String getSql()
    {
    return sql;
    }
    
  NamedParameterParser( String sql ) throws DataException
    {
    parameterIndexes = new HashMap();
    this.sql = new String( sql );
    int paramIndex = 1;
    int paramStartIndex = indexOfParameter( this.sql );
    // The search restarts from the front after each rewrite. It still ends because the inserted ?
    // holds no colon.
    while( paramStartIndex != -1 )
      {
      int paramEndIndex = -1;
      int i = paramStartIndex +1;
      while( i < this.sql.length() &&
             ( Character.isLetterOrDigit( this.sql.charAt( i ) ) || 
               this.sql.charAt( i ) == '_' ) )
        {
        paramEndIndex = i;
        i++;
        }
      // A colon not followed by a letter, digit or underscore, as in "::" or ": ", raises
      // DataException.
      if( paramEndIndex != -1 )
        {
        String paramName = this.sql.substring( paramStartIndex+1, paramEndIndex+1 );
        StringBuffer tmp = new StringBuffer( this.sql );
        tmp.replace( paramStartIndex, paramEndIndex+1, "?" );
        this.sql = tmp.toString();
        ( (ArrayList) parameterIndexes.computeIfAbsent( paramName.toLowerCase(), k -> new ArrayList() ) ).add( new Integer( paramIndex ) );
        paramIndex++;
        }
      else
        {
        throw new DataException( 
          "Inproper use of ':' found at index: " +paramStartIndex+ 
          " in sql statement: "+sql );
        }
      paramStartIndex = indexOfParameter( this.sql );
      }
    
    }
  
  // first ':' outside a quoted literal, or -1
  private static int indexOfParameter( String sql )
    {
    boolean quoted = false;
    for( int i = 0; i < sql.length(); i++ )
      {
      // Each single quote flips the state, so a doubled quote inside a literal flips twice and
      // leaves the scan still inside the literal.
      if( sql.charAt( i ) == '\'' )
        {
        quoted = !quoted;
        }
      else if( !quoted && sql.charAt( i ) == ':' )
        {
        return i;
        }
      }
    return -1;
    }

  private HashMap parameterIndexes = null;
  
  private String sql = "";

  private PreparedStatement statement = null;
  
  }
