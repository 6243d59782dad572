/*
 * Table model that also supplies per-column header info and a sort direction.
 */
package unnamed;

import javax.swing.table.TableModel;

public interface InfoTableModel extends TableModel {
  public ColumnInfo2 getColumnInfo(final int col);

  public int getSortDirection(final int col);
}
