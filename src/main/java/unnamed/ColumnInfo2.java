package unnamed;

public interface ColumnInfo2 {
  public String getTitle();

  /**
   * Caption of this column on header level row; null means the column has no merged cell on that
   * level.
   */
  public String getCellText(int row);

  /**
   * Czy kolumna zawiera dane dziesiętne które należy sformatować do wyświetlenia.
   * @return boolean
   */
  public boolean isDecimal();
}
