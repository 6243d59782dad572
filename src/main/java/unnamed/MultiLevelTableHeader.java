/*
 * JTableHeader that paints through MultiLevelHeaderUI. It answers that UI's per-column questions
 * about caption info, sort direction and marker by asking the table's InfoTableModel or the
 * MultiLevelTable, using model column indexes.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class MultiLevelTableHeader extends JTableHeader {

  private MultiLevelHeaderUI headerUi = null;

  public MultiLevelTableHeader(TableColumnModel tableColumnModel) {

    super(tableColumnModel);

    this.headerUi = new MultiLevelHeaderUI();

    this.setUI(this.headerUi);

    this.setReorderingAllowed(true);
  }

  public void updateUI() {

    super.updateUI();

    // super.updateUI installs the look-and-feel's header UI, so it is replaced at once to keep
    // multi-level painting after a look-and-feel change.
    this.headerUi = new MultiLevelHeaderUI();
    this.setUI(this.headerUi);
  }

  public void setReorderingAllowed(boolean reorderingAllowed) {

    // Sets the field directly, so no property change event is fired.
    this.reorderingAllowed = reorderingAllowed;
  }

  public ColumnInfo2 getColumnInfo(int column) {

    return ((InfoTableModel) this.table.getModel()).getColumnInfo(column);
  }

  public int getSortDirection(int column) {

    return ((InfoTableModel) this.table.getModel()).getSortDirection(column);
  }
   
  public boolean isColumnMarked(int column) {

    return ((MultiLevelTable) this.table).isColumnMarked(column);
  }

  // wymiarowanie wysokosci
  public Dimension getPreferredSize() {

    Dimension ps = super.getPreferredSize();

    MultiLevelTable table = (MultiLevelTable) this.getTable();

    int totalHeaderHeight = 0;

    // Sums the fixed heights of the headerLevels + 1 rows and adds 3, so heights 20 and 25 give
    // 48. A negative total, as when the only height is -1, keeps the height the UI computed.
    for (int i = 0; i < table.getHeaderLevels() + 1; i++) {
      totalHeaderHeight += table.getHeaderRowHeight(i);
    }

    if (totalHeaderHeight >= 0) {
      ps.height = totalHeaderHeight + 3;
    }

    return ps;
  }
}
