/*
 * Holds four numbers and five texts for one manager and renders them as a single
 * semicolon-terminated record, with the manager type first.
 */
package unnamed;

/** Ustawienia managera w układzie rekordu "typ;n1;n2;n3;n4;s1;s2;s3;s4;s5;" */
public class ManagerSettings 
  {
  private final int[] numbers;
  private final String[] texts;
  private ManagerType type;

  public ManagerSettings( int n1, int n2, int n3, int n4, String s1, String s2, String s3, String s4, String s5 )
    {
    numbers = new int[] { n1, n2, n3, n4 };
    texts = new String[] { s1, s2, s3, s4, s5 };
    }

  public ManagerSettings forManager( ManagerType type )
    {
    // Sets the type on this same instance and returns it, so it can be chained before describe.
    this.type = type;
    return this;
    }

  public String describe()
    {
    // An unset type and null texts print as "null". Example: FTP_MANAGER with 1,2,3,4 and a..e
    // gives "FTP_MANAGER;1;2;3;4;a;b;c;d;e;".
    StringBuilder sb = new StringBuilder().append( type ).append( ';' );
    for( int n : numbers )
      {
      sb.append( n ).append( ';' );
      }
    for( String s : texts )
      {
      sb.append( s ).append( ';' );
      }
    return sb.toString();
    }
  }
