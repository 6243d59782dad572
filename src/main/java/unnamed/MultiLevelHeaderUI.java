/*
 * Paints a Swing table header as a stack of rows. The top headerLevels rows merge neighbouring
 * columns that share a caption at that level into one cell. The bottom row shows each column's
 * title, with " * " when the table's column filter accepts the column and a triangle for the sort
 * direction. Each row's height comes from the owning MultiLevelTable, or else from an even share
 * of the header height. The table and its borders are re-read on every paint, and the preferred
 * height is the row count times a measured text height.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class MultiLevelHeaderUI extends BasicTableHeaderUI {

  /**
   * Bottom edge (y) of the title row as of the last paint. It is updated for every column, even
   * for columns outside the clip.
   */
  protected int lastRowBottom = 0;

  /**
   * Owning table and its two borders. They are re-read at the start of every paint, so border
   * changes on the table apply on the next repaint, and they stay null until the first paint.
   */
  MultiLevelTable table = null;

  Border headerBorder = null;
  Border secondaryBorder = null;

  /**
   * Draws the caption rows top-down while accumulating yPos, then draws the title row at y = yPos.
   * Example: a 60 px header with 2 levels and no fixed heights gives 20 px per row, with captions
   * at y 0 and 20 and titles at 40.
   */
  public void paint(Graphics g, JComponent c) {

    this.table = ((MultiLevelTable) this.header.getTable());
    this.headerBorder = this.table.headerBorder;
    this.secondaryBorder = this.table.secondaryHeaderBorder;

    int levelRows = this.table.headerLevels;

    Rectangle clip = g.getClipBounds();

    if (this.header.getColumnModel() == null) {
      return;
    }

    int column = 0;

    Dimension size = this.header.getSize();

    Rectangle clipRect = new Rectangle(0, 0, size.width, size.height);

    int columnMarginInside = this.header.getColumnModel().getColumnMargin();

    int columnMarginInside2 = 0;

    clipRect.height = clipRect.height / (levelRows + 1);

    int yPos = 0;

    // rows of merged header cells
    for (int level = 0; level < levelRows; level++) {

      Enumeration enumeration = this.header.getColumnModel().getColumns();

      clipRect = new Rectangle(0, 0, size.width, size.height);

      clipRect.height = clipRect.height / (levelRows + 1);

      // A non-negative height for this level overrides the even share; -1 keeps the share.
      if (this.table.getHeaderRowHeight(level) >= 0) {
        clipRect.height = this.table.getHeaderRowHeight(level);
      }

      yPos += clipRect.height;

      // This sets clipRect.y to the top of this row, because yPos already includes the row's
      // height.
      clipRect.y += yPos - clipRect.height;

      this.drawMergedCells(g, clipRect, enumeration, level);
    }

    // for table model header
    clipRect = new Rectangle(0, 0, size.width, size.height);

    Enumeration enumeration = this.header.getColumnModel().getColumns();

    while (enumeration.hasMoreElements()) {

      clipRect.height = size.height / (levelRows + 1);

      if (this.table.getHeaderRowHeight(levelRows) >= 0) {
        clipRect.height = this.table.getHeaderRowHeight(levelRows);
      }

      // The title row starts below all the caption rows.
      clipRect.y = yPos;

      this.lastRowBottom = yPos + clipRect.height;

      TableColumn aColumn = (TableColumn) enumeration.nextElement();
      if (aColumn == null) {
        continue;
      }
      // ustawienie szerokości

      String headerValue = ((MultiLevelTableHeader) this.header).getColumnInfo(aColumn.getModelIndex()).getTitle();
      

      int sortDirection = ((MultiLevelTableHeader) this.header).getSortDirection(aColumn.getModelIndex());
      
      boolean columnMarked = ((MultiLevelTableHeader) this.header).isColumnMarked(aColumn.getModelIndex());

      clipRect.width = aColumn.getWidth();

      clipRect.width += columnMarginInside2;

      // Only cells that touch the repaint clip are drawn, but x still advances past every column
      // so the later cells stay aligned.
      if (clipRect.intersects(clip)) {
        this.drawCell(g, clipRect, headerValue, sortDirection, this.table.getHeaderRowCount(), columnMarked);
      }

      clipRect.x += clipRect.width;

      column++;
    }
  }

  /**
   * Renders one title cell. Sort direction 0 uses the raised header border. Directions 1 and -1
   * use the secondary border and an optional bold font two points larger. When the table reports
   * one header row, they also draw a triangle at the cell's right edge. Any other direction draws
   * nothing.
   */
  private void drawCell(Graphics g, Rectangle clipRect, String headerValue, int sortDirection, int rowCount,
                        boolean columnMarked) {

    Border border = this.headerBorder;

    TableCellRenderer renderer = new BorderCellRenderer(border);

    String headerStringValue = headerValue;

    if (columnMarked) {
      headerStringValue += " * ";
    }

    if (sortDirection == 0) {
      Component c = renderer.getTableCellRendererComponent(this.header.getTable(), headerStringValue, false, false, -1,
                                                           0);
      this.styleCellMarked(c, columnMarked);
      this.rendererPane.add(c);
      rendererPane.paintComponent(g, c, this.header, clipRect.x, clipRect.y, clipRect.width, clipRect.height, true);
    }

    if (sortDirection == 1) {
      
      border = this.secondaryBorder;

      renderer = new BorderCellRenderer(border);

      Component c = renderer.getTableCellRendererComponent(this.header.getTable(), headerStringValue, false, false, -1,
                                                           0);

      this.styleCellMarked(c, columnMarked);

      if (((MultiLevelTable) this.header.getTable()).boldHeaders) {
        c.setFont(new Font(c.getFont().getName(), Font.BOLD, c.getFont().getSize() + 2));
      }

      // rysowanie komrki
      this.rendererPane.add(c);
      rendererPane.paintComponent(g, c, this.header, clipRect.x, clipRect.y, clipRect.width, clipRect.height, true);

      if (rowCount == 1) {
        c = renderer.getTableCellRendererComponent(this.header.getTable(), "", false, false, -1, 0);

        // rysowanie strzalki
        int arrowSize = this.header.getFont().getSize();
        // The arrow strip is as wide as the header font size, sits flush with the cell's right
        // edge and takes the full cell height.
        Rectangle arrow = new Rectangle(clipRect.x + clipRect.width - arrowSize, clipRect.y, arrowSize, clipRect.height);

        // rysowanie
        int marginX = Math.round(this.header.getFont().getSize2D() / 6f);

        // The base runs along the bottom and the apex is at the top, so the triangle points up for
        // direction 1. Example: a 12 pt font gives arrowSize 12 and marginX round(12/6) = 2. For a
        // cell at x 100, width 80, height 20, the strip starts at x 168 and the points are
        // (170,18), (178,18) and (174,2).
        int[] y = { arrow.y - marginX + arrow.height, arrow.y - marginX + arrow.height, arrow.y + marginX };
        int[] x = { arrow.x + marginX, arrow.x + arrow.width - marginX,
                   (arrow.x + arrow.x + arrow.width) / 2 };

        g.setColor(new Color(0xA3B8CC));

        g.fillPolygon(x, y, x.length);

        this.rendererPane.add(c);
        rendererPane.paintComponent(g, c, this.header, arrow.x, arrow.y, arrow.width, arrow.height, true);
      }
    }

    if (sortDirection == -1) {

      border = this.secondaryBorder;

      renderer = new BorderCellRenderer(border);

      Component c = renderer.getTableCellRendererComponent(this.header.getTable(), headerStringValue, false, false, -1,
                                                           0);
      this.styleCellMarked(c, columnMarked);

      if (((MultiLevelTable) this.header.getTable()).boldHeaders) {
        c.setFont(new Font(c.getFont().getName(), Font.BOLD, c.getFont().getSize() + 2));
      }

      this.rendererPane.add(c);
      rendererPane.paintComponent(g, c, this.header, clipRect.x, clipRect.y, clipRect.width, clipRect.height, true);

      if (rowCount == 1) {
        c = renderer.getTableCellRendererComponent(this.header.getTable(), "", false, false, -1, 0);

        int arrowSize = this.header.getFont().getSize();
        Rectangle arrow = new Rectangle(clipRect.x + clipRect.width - arrowSize, clipRect.y, arrowSize, clipRect.height);

        // rysowanie
        int marginX = Math.round(this.header.getFont().getSize2D() / 6f);

        // Mirror of the direction-1 triangle: the base runs along the top and the apex is at the
        // bottom, so it points down.
        int[] x = { arrow.x + marginX, arrow.x + arrow.width - marginX,
                   (arrow.x + arrow.x + arrow.width) / 2 };
        int[] y = { arrow.y + marginX, arrow.y + marginX, arrow.y + arrow.height - marginX };

        g.setColor(new Color(0xA3B8CC));
        
        g.fillPolygon(x, y, x.length);

        this.rendererPane.add(c);
        rendererPane.paintComponent(g, c, this.header, arrow.x, arrow.y, arrow.width, arrow.height, true);
      }
    }
  }

  protected void styleCell(Component c) {

    this.styleCellMarked(c, false);
  }

  /**
   * The background is the look-and-feel "control" colour whatever the flag says. Both hooks are
   * protected, so a subclass can style marked columns differently.
   */
  protected void styleCellMarked(Component c, boolean columnMarked) {

     c.setBackground(UIManager.getColor("control"));
  }

  /**
   *
   * @param g Graphics
   * @param clipRect Rectangle
   */
  private void drawMergedCells(Graphics g, Rectangle clipRect, Enumeration columns, int level) {

    // Walks the columns in view order and keeps one pending span (prevLabel, prevClip). Adjacent
    // columns with equal non-null captions at this level widen the span. A different caption
    // paints the span and starts a new one. A null caption leaves a blank gap. clipRect.x marks
    // where the next span may start. Example: captions X, X, Y with widths 50, 60, 70 paint X at x
    // 0 with width 110, then Y at x 110 with width 70. Captions X, Y, X give three cells, because
    // only neighbours merge.
    boolean firstRun = true;

    String prevLabel = "";

    Rectangle prevClip = null;
    int prevWidth = 0;

    this.header.getColumnModel().getColumnMargin();

    // The margin is taken as zero, so merged widths are plain sums of column widths.
    int columnMargin = 0;

    while (columns.hasMoreElements()) {

      TableColumn column = (TableColumn) columns.nextElement();
      int columnWidth = column.getWidth();

      if (column == null) {
        continue;
      }

      // ustawienie szerokości
      int modelIndex = column.getModelIndex();
      ColumnInfo2 columnInfo = ((MultiLevelTableHeader) this.header).getColumnInfo(column.getModelIndex());
      String captionCell = columnInfo.getCellText(level);

      // renderowanie komórki o niejednakowych wierszach
      if (firstRun) {
        // The first captioned column only opens the span; clipRect.x is not advanced until the
        // span is painted.
        firstRun = false;
        // poprzednia i zapamiętay captiąn
        prevLabel = columnInfo.getCellText(level);
        prevClip = (Rectangle) clipRect.clone();
        prevClip.width = columnWidth;

        // jesli header ma wilkość mniejszą - ustawiamy jej polozenie taskie samo od poczatku by pusta nie renderowała
        // ale znikoma (tj. 0 px)
        if (captionCell == null) {
          // A leading column with no caption is skipped. clipRect moves past it and firstRun stays
          // set, so the next column opens the first span.
          clipRect.x += prevClip.width;
          clipRect.width -= prevClip.width;
          firstRun = true;
        }
        continue;
      }

      // dwie komorki nie zawieraja wartosci
      if (captionCell == null && prevLabel == null) {
        // Consecutive blank columns only push the start position further along.
        clipRect.x += columnWidth;
        clipRect.width -= columnWidth;
      }

      // obydwie komorki wartosc ma
      if (captionCell != null && prevLabel != null) {

        if (captionCell.equals(prevLabel)) {
          // The caption matches the pending span, so the span is widened instead of painted.
          prevClip.width += column.getWidth() + columnMargin;
        }
        else {

          Component c = new TextCellRenderer().getComponent(this.header.getTable(), prevLabel);
          this.styleCell(c);
          this.rendererPane.add(c);
          rendererPane.paintComponent(g, c, this.header, prevClip.x, prevClip.y, prevClip.width, prevClip.height, true);

          // Move past the painted span; the current column becomes the new pending span, starting
          // there.
          clipRect.x += prevClip.width;
          clipRect.width -= prevClip.width;

          // zresetuj
          prevLabel = columnInfo.getCellText(level);
          prevClip = (Rectangle) clipRect.clone();
          prevClip.width = columnWidth;
        }
      }
      else {

        // biezaca komorka nie zawiera wartosci
        if (captionCell == null && prevLabel != null) {

          // narysuj poorzedni
          Component c = new TextCellRenderer().getComponent(this.header.getTable(), prevLabel);
          this.styleCell(c);
          this.rendererPane.add(c);
          rendererPane.paintComponent(g, c, this.header, prevClip.x, prevClip.y, prevClip.width, prevClip.height, true);

          // Paint the pending span, then skip both it and the blank current column. prevLabel
          // becomes null, so the next captioned column opens a fresh span.
          clipRect.x += prevClip.width;
          clipRect.width -= prevClip.width;

          // biezaca komorka
          clipRect.x += columnWidth;
          clipRect.width -= columnWidth;

          prevLabel = columnInfo.getCellText(level);
          continue;
        }

        if (captionCell != null && prevLabel == null) {

          // A caption after blank columns opens a span at the already-advanced clipRect.x.
          prevLabel = captionCell;
          prevClip = (Rectangle) clipRect.clone();
          prevClip.width = columnWidth;
        }
      }
    }

    // wyrysuj ostatnia komorke
    if (prevLabel != null) {

      // No following column ever closes the last pending span, so it is painted here. When every
      // column is blank, nothing is drawn.
      Component c = new TextCellRenderer().getComponent(this.header.getTable(), prevLabel);
      this.styleCell(c);
      this.rendererPane.add(c);
      rendererPane.paintComponent(g, c, this.header, prevClip.x, prevClip.y, prevClip.width, prevClip.height, true);
    }
  }

  /**
   * The height is (headerLevels + 1) times the preferred height of a text renderer showing sample
   * text, so 18 px with 2 levels gives 54. The sample does not depend on the column. It is
   * measured for the first column and again for each column with its own header renderer. Zero
   * columns give 0.
   */
  private int computeHeaderHeight() {

    int height = 0;

    boolean defaultHeightMeasured = false;

    TableColumnModel columnModel = this.header.getColumnModel();

    for (int column = 0; column < columnModel.getColumnCount(); column++) {

      TableColumn aColumn = columnModel.getColumn(column);

      if (aColumn.getHeaderRenderer() != null || defaultHeightMeasured == false) {

        Component comp = new TextCellRenderer().getComponent(
            this.header.getTable()
            , "cokolwiek");

        int columnHeight = comp.getPreferredSize().height + 
            (((MultiLevelTable) this.header.getTable()).headerLevels) * comp.getPreferredSize().height;

        height = Math.max(height, columnHeight);

        if (columnHeight > 0) {

          defaultHeightMeasured = true;
        }
      }
    }

    return height;
  }

  /**
   * Adds one column margin per column to the summed width. The result is clamped to
   * Integer.MAX_VALUE because the long sum can exceed int range before the cast.
   */
  private Dimension computeSize(long width) {

    TableColumnModel columnModel = this.header.getColumnModel();

    long retWidth = width + columnModel.getColumnMargin() * columnModel.getColumnCount();

    if (retWidth > Integer.MAX_VALUE) {
      retWidth = Integer.MAX_VALUE;
    }

    return new Dimension((int) retWidth, this.computeHeaderHeight());
  }

  /**
   * The preferred width is the sum of preferred column widths, accumulated in a long so it cannot
   * overflow.
   */
  public Dimension getPreferredSize(JComponent c) {

    long retWidth = 0;

    Enumeration cols = this.header.getColumnModel().getColumns();

    while (cols.hasMoreElements()) {

      TableColumn aColumn = (TableColumn) cols.nextElement();

      retWidth = retWidth + aColumn.getPreferredWidth();
    }

    return this.computeSize(retWidth);
  }

}
