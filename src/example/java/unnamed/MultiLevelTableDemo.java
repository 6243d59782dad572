/*
 * Builds a Swing window that shows a MultiLevelTable over a fixed two-row model. Model serves
 * cells from an Object array. Through getColumnInfo it gives MultiLevelTable one Column per
 * column, carrying the title, the decimal flag and the group label. getSortDirection marks column
 * 2 ascending and column 4 descending. createTable wires the model and the header fields, and main
 * shows the table on the event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.math.BigDecimal;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Przyklad: MultiLevelTable z dwupoziomowym naglowkiem ("Cena" nad Netto i Brutto, "Stan" nad Ilosc),
 * sortowaniem rosnacym po Netto i malejacym po Ilosc.
 */
public class MultiLevelTableDemo {

  static class Column implements ColumnInfo2 {

    final String title;
    final String group;
    final boolean decimal;

    Column(String title, String group, boolean decimal) {

      this.title = title;
      this.group = group;
      this.decimal = decimal;
    }

    public String getTitle() {

      return title;
    }

    /**
     * Ignores the row and returns the group label, so Netto and Brutto both give "Cena" and Lp
     * gives null.
     */
    public String getCellText(int row) {

      return group;
    }

    public boolean isDecimal() {

      return decimal;
    }
  }

  static class Model extends AbstractTableModel implements InfoTableModel {

    /**
     * The indexes here line up with the columns of rows and with the numbers tested in
     * getSortDirection, so reordering one needs the others changed too.
     */
    final Column[] columns = { new Column("Lp", null, false), new Column("Nazwa", null, false),
                              new Column("Netto", "Cena", true), new Column("Brutto", "Cena", true),
                              new Column("Ilosc", "Stan", true) };

    final Object[][] rows = {
        { 1, "Chleb", new BigDecimal("3.50"), new BigDecimal("3.78"), new BigDecimal("120") },
        { 2, "Kawa", new BigDecimal("1234.5"), new BigDecimal("1333.26"), new BigDecimal("7.25") } };

    public int getRowCount() {

      return rows.length;
    }

    public int getColumnCount() {

      return columns.length;
    }

    public Object getValueAt(int row, int col) {

      return rows[row][col];
    }

    public String getColumnName(int col) {

      return columns[col].getTitle();
    }

    public ColumnInfo2 getColumnInfo(int col) {

      return columns[col];
    }

    public int getSortDirection(int col) {

      // Returns 1 for Netto (index 2), -1 for Ilosc (index 4) and 0 for every other column.
      return col == 2 ? 1 : col == 4 ? -1 : 0;
    }
  }

  static MultiLevelTable createTable() {

    MultiLevelTable table = new MultiLevelTable();
    table.setModel(new Model());
    // The header fields are set after setModel and passed as they are; headerRowHeights holds two
    // entries.
    table.headerLevels = 1;
    table.headerRowHeights = new int[] { -1, -1 };

    return table;
  }

  public static void main(String[] args) {

    EventQueue.invokeLater(() -> {
      JFrame frame = new JFrame("MultiLevelTable");
      frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      frame.add(new JScrollPane(createTable()));
      frame.pack();
      frame.setVisible(true);
    });
  }
}
