/*
 * Tests MultiLevelTable as built by MultiLevelTableDemo. The header is painted off screen into an
 * image. The JLabels left in the renderer pane show merged group captions followed by column
 * titles. Pixels of the arrow colour show that sort arrows appear only on sorted columns. Cell
 * values keep their column's formatting after a column moves, and column marking is decided by
 * model index.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class MultiLevelTableTest {

  @Test
  void headerShowsGroupCaptionsOverTitlesAndSortArrows() {

    MultiLevelTable table = MultiLevelTableDemo.createTable();
    JTableHeader header = table.getTableHeader();
    // An unlaid header has no size, so it is set to its preferred size before painting covers
    // every column.
    header.setSize(header.getPreferredSize());
    BufferedImage image = new BufferedImage(header.getWidth(), header.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    header.paint(g);
    g.dispose();

    // the cells painted stay in the renderer pane: merged captions first, then the column titles
    List<JLabel> labels = new ArrayList<>();
    for (Component c : ((Container) header.getComponent(0)).getComponents()) {
      labels.add((JLabel) c);
    }
    assertEquals("Cena", labels.get(0).getText());
    // The merged caption's label ends at a negative x equal to the combined width of columns 2 and
    // 3.
    assertEquals(-(header.getHeaderRect(2).width + header.getHeaderRect(3).width), labels.get(0).getX());
    assertEquals("Stan", labels.get(1).getText());
    assertEquals(List.of("Lp", "Nazwa", "Brutto"),
                 labels.subList(2, labels.size()).stream().map(JLabel::getText).filter(t -> !t.isEmpty()).toList());

    // arrows on the sorted columns (Netto up, Ilosc down) only
    assertTrue(arrowPixels(image, header.getHeaderRect(2)) > 0);
    assertEquals(0, arrowPixels(image, header.getHeaderRect(3)));
    assertTrue(arrowPixels(image, header.getHeaderRect(4)) > 0);
  }

  /**
   * Counts pixels of the arrow colour across the column's width and the full image height; the
   * mask drops the alpha byte that getRGB returns.
   */
  private static int arrowPixels(BufferedImage image, Rectangle r) {

    int n = 0;
    for (int x = r.x; x < r.x + r.width; x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        n += (image.getRGB(x, y) & 0xFFFFFF) == 0xA3B8CC ? 1 : 0;
      }
    }
    return n;
  }

  @Test
  void cellsKeepTheirColumnsFormatAndMarkAfterDrag() {

    MultiLevelTable table = MultiLevelTableDemo.createTable();
    // The expected text uses the same pattern in the default locale, so its separators match
    // whatever that locale uses.
    String netto = new DecimalFormat("###,##0.00").format(new BigDecimal("1234.5"));
    assertEquals(netto, table.getValueAt(1, 2));
    assertEquals(2, table.getValueAt(1, 0));

    // getValueAt takes view indexes, so after moving view column 2 to the front, Netto reads at 0
    // and Lp at 1.
    table.moveColumn(2, 0);
    assertEquals(netto, table.getValueAt(1, 0));
    assertEquals(2, table.getValueAt(1, 1));

    // the header asks by model index
    table.columnFilter = name -> name.equals("Netto");
    // Netto keeps model index 2 after the move, so index 2 is marked and index 0 is not.
    assertTrue(table.isColumnMarked(2));
    assertFalse(table.isColumnMarked(0));
  }
}
