/*
 * JTable whose header is a MultiLevelTableHeader, which paints caption rows above the column
 * titles. Its model must be an InfoTableModel, so that values and header metadata can be looked up
 * per model column. Decimal columns show BigDecimal values as formatted text. Each model change is
 * passed on to the listeners in refreshListeners. When selection preservation is on, the selected
 * rows and column are put back after the change. Individual cells can have their own renderer,
 * keyed by view position.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class MultiLevelTable extends JTable {

  /**
   * Number of merged caption rows above the title row; the header paints headerLevels + 1 rows in
   * all.
   */
  int headerLevels = 0;
  /**
   * Fixed height per header row, indexed by level, with the title row at index headerLevels. -1
   * means the row takes an even share of the header height.
   */
  int[] headerRowHeights = null;

  MouseAdapter headerMouseListener = null;
  int pressedColumn = -1;

  /**
   * Assigned by createDefaultTableHeader while JTable's constructor runs. The field has no
   * initializer, so that assignment is not overwritten afterwards.
   */
  MultiLevelTableHeader header;

  boolean boldHeaders = false;
  boolean columnsLocked = false;

  Border headerBorder = null;
  Border secondaryHeaderBorder = null;

  /**
   * Per-cell renderer overrides keyed by Point(column, row) in view coordinates, with x as the
   * column.
   */
  private Map cellRenderers = null;

  private boolean preserveSelection = false;

  private List refreshListeners = new ArrayList();

  private int headerRowCount = 1;
  
  /**
   * Decides which columns get the " * " marker in the header; when null, no column is marked.
   */
  ColumnFilter columnFilter = null;

  public int getHeaderRowCount() {
    return headerRowCount;
  }

  public void repaintHeader() {
    getTableHeader().revalidate();
    getTableHeader().repaint();

    this.revalidate();
    this.repaint();
  }

  /**
   * updateUI installs a fresh MultiLevelHeaderUI before everything is revalidated and repainted.
   */
  public void refreshAll() {
    
    if(header!=null){
      header.updateUI();
    }
    
    this.repaintHeader();
  }

  public MultiLevelTable() {

    cellRenderers = new HashMap();
    headerLevels = 0;
    headerRowHeights = new int[1];
    headerRowHeights[0] = -1;

    this.setHeaderBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    this.setSecondaryHeaderBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

  }

  @Override
  public void setModel(TableModel dataModel) {

    super.setModel(dataModel);
  }

  /**
   * A renderer registered for this exact cell takes precedence over the default for the column or
   * class.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {

    TableCellRenderer renderer = (TableCellRenderer) this.cellRenderers.get(new Point(column, row));

    if (renderer != null) {
      return renderer;
    }
    else {
      return super.getCellRenderer(row, column);
    }
  }

  @Override
  public void repaint() {

    super.repaint();
  }

  @Override
  public void revalidate() {

    super.revalidate();
  }

  @Override
  protected JTableHeader createDefaultTableHeader() {

    this.header = new MultiLevelTableHeader(columnModel);
    this.header.setTable(this);

    return this.header;
  }

  /**
   * level must lie within headerRowHeights, or an ArrayIndexOutOfBoundsException is thrown.
   */
  public int getHeaderRowHeight(int level) {

    return headerRowHeights[level];
  }

  /**
   * Only columns whose ColumnInfo2 reports decimal are changed. A BigDecimal is shown as text in
   * the "###,##0.00" pattern and any other non-null value as its toString(). Null falls through to
   * the normal lookup. View indexes are converted to model indexes for both lookups.
   */
  public Object getValueAt(int row, int column) {

    boolean modelColDecimal = ((InfoTableModel) this.getModel()).getColumnInfo(convertColumnIndexToModel(column)).isDecimal();

    if (modelColDecimal) {
      Object value = this.getModel().getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));

      String retValue = null;

      if (value != null) {
        
        retValue = value.toString();
        
        if(value instanceof BigDecimal){
          
          BigDecimal bdValue = (BigDecimal)value;
          
          DecimalValue df = DecimalUtils.fromBigDecimal(bdValue);

          String fmt = "###,##0.00";

          retValue = df.format(fmt);
        }        
      }

      if (retValue != null) {
        return retValue;
      }
    }
    return super.getValueAt(row, column);
  }

  public void setValueAt(Object value, int row, int column) {

    // Capture the selection, or the edited cell when nothing is selected, so it can be put back as
    // a single cell after the write.
    int selRow = this.getSelectedRow();
    int selCol = this.getSelectedColumn();

    if (selCol == -1)
      selCol = column;

    if (selRow == -1)
      selRow = row;

    super.setValueAt(value, row, column);

    exp: {

      // Restore only while the index is still inside the model's counts.
      if (this.getModel().getRowCount() > selRow) {
        // todo: dodac selection model
        this.setRowSelectionInterval(selRow, selRow);
      }
    }

    exp: {

      if (this.getModel().getColumnCount() > selCol) {

        this.setColumnSelectionInterval(selCol, selCol);
      }
    }
  }

  public int getHeaderLevels() {

    return this.headerLevels;
  }

  public void setHeaderBorder(Border headerBorder) {

    this.headerBorder = headerBorder;
  }

  public void setSecondaryHeaderBorder(Border secondaryHeaderBorder) {

    this.secondaryHeaderBorder = secondaryHeaderBorder;
  }

  /**
   * Takes the selected row range before super.tableChanged, which can clear the selection, and
   * puts it back afterwards.
   */
  public void tableChanged(TableModelEvent e) {

    int row = 0;
    int row2 = 0;
    
    int selColumn = this.getSelectedColumn();   

    if (this.preserveSelection) {

      // selection row
      row = this.getSelectionModel().getMinSelectionIndex();
      row2 = this.getSelectionModel().getMaxSelectionIndex();
    }

    super.tableChanged(e);

    // JTable's constructor calls tableChanged through setModel before this class's field
    // initializers run, so the list can still be null at that point.
    if (this.refreshListeners != null) {

      this.notifyRefreshListeners();
    }

    exp: {

      // Restores only when both saved rows still exist. Saved rows are -1 with no selection and 0
      // when preservation is off. So the fallback selects the last row only when a preserved row
      // now lies past the end: with rows 5–7 selected and 6 rows left, row 5 is selected.
      if (this.getRowCount() > row && this.getRowCount() > row2) {

        if (this.preserveSelection && row >= 0 && row2 >= 0) {
          // todo: dodac selection model
          this.setRowSelectionInterval(row, row2);
        }

        if (this.preserveSelection && selColumn >= 0 && this.getModel().getColumnCount() > selColumn) {

          this.setColumnSelectionInterval(selColumn, selColumn);
        }

        break exp;
      }

      if (this.getRowCount() != 0) {
        // todo: dodac selection model
        this.setRowSelectionInterval(this.getRowCount() - 1, this.getRowCount() - 1);
      }
    }
  }

  /**
   * Listeners are called in list order, after JTable has processed the change.
   */
  private void notifyRefreshListeners() {

    Iterator iter = this.refreshListeners.iterator();

    while (iter.hasNext()) {

      ((RefreshListener) iter.next()).refresh();
    }
  }

  /**
   * Czy kolumna jest zaznaczona (do wyswietlenia)
   */
  public boolean isColumnMarked(int column){
    
    // column is a model index, because the header passes getModelIndex(), so the model's column
    // name goes to the filter.
    if(this.columnFilter!=null){
      
      String colName = this.getModel().getColumnName(column);
      
      return this.columnFilter.accepts(colName);
    }
    
    return false;
  }
}
