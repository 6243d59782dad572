/*
 * Builds a centered, opaque label for a merged header cell, using the table header's font and the
 * border held by the table.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Scalona komorka naglowka (podpis grupy kolumn).
 */
class TextCellRenderer {

  public Component getComponent(JTable table, String text) {

    JLabel label = new JLabel(text, SwingConstants.CENTER);

    label.setOpaque(true);
    label.setFont(table.getTableHeader().getFont());
    // The cast requires table to be a MultiLevelTable; any other table throws ClassCastException.
    label.setBorder(((MultiLevelTable) table).headerBorder);

    return label;
  }
}
