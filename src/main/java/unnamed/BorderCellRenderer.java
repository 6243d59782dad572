/*
 * Renders a header column title centered and opaque, using the table header's font and the border
 * passed to the constructor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Komorka tytulu kolumny w naglowku, z zadana ramka (wypukla lub wklesla dla kolumny sortowanej).
 */
class BorderCellRenderer extends DefaultTableCellRenderer {

  private final Border cellBorder;

  public BorderCellRenderer(Border border) {

    this.cellBorder = border;
    this.setHorizontalAlignment(SwingConstants.CENTER);
    this.setOpaque(true);
  }

  /**
   * Selection, focus, row and column are ignored, and the same component is returned for every
   * cell.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {

    // String.valueOf turns a null value into the text "null" rather than an empty cell.
    this.setText(String.valueOf(value));
    this.setFont(table.getTableHeader().getFont());
    this.setBorder(this.cellBorder);

    return this;
  }
}
