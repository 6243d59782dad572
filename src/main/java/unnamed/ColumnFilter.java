package unnamed;

/**
 * Filtr wypukający kolumny
 *
 */
public interface ColumnFilter {
  
  /**
   * Returns true for a column name that the header should mark with an asterisk.
   */
  public boolean accepts(String name);
  
}
