import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <code>SNetManScrollTable</code> is an <code>ElasticScrollPane</code> for use with <code>JTable</code>s.
 * Besides setting (or replacing) the client on the viewport,
 * <code>SNetManScrollTable</code> sets a table header to match the table.
 *
 * @see ElasticScrollPane
 * @see JTable
 * @see TableColumn
 * @see SNetManTableHeaderRenderer
 */
public class SNetManScrollTable extends ElasticScrollPane 
implements ComponentListener {
  /**
   * The value -1 keeps the table's own cell renderers; any other value is applied as the
   * horizontal alignment of cells and headers.
   */
  private static final int DEFAULT_ALIGNMENT = -1;

  protected int [] myVariableWidthColumns;
  protected JTable myTable;
  protected TableModel myModel;
  protected TableColumnModel myColumnModel;
  protected JTableHeader myTableHeader;

  protected DefaultTableCellRenderer myDefaultCellRenderer;
  protected SNetManTableHeaderRenderer myHeaderRenderer = 
      new SNetManTableHeaderRenderer();

  /**
   * Layers a scrollable JTable into a <code>JScrollPane</code> with a given model.
   *
   * @param model the data to display.
   * @param table the JTable to coordinate management with.  The table client properties 
   * will be changed.    
   * @param horizAlign the horizontal alignment of data within the columns.
   */
  public SNetManScrollTable(TableModel model, JTable table, int horizAlign) {
    super(table);
    myModel = model;
    myTable = table;
    myColumnModel = myTable.getColumnModel();
    myTableHeader = myTable.getTableHeader();
    if (horizAlign != DEFAULT_ALIGNMENT) {
      myDefaultCellRenderer = new DefaultTableCellRenderer();
      myDefaultCellRenderer.setHorizontalAlignment(horizAlign);
      myHeaderRenderer.setHorizontalAlignment(horizAlign);;
    }
    // Default all columns to expandable
    myVariableWidthColumns = new int[myTable.getColumnCount()];
    // At first every column is variable-width, so every column is sized to fit its content.
    for (int colNum = 0; colNum < myTable.getColumnCount(); ++colNum) {
      myVariableWidthColumns[colNum] = colNum;
    }
    // tweakTable needs myColumnModel and the optional renderer set above, and it already computes
    // the column widths.
    tweakTable();
    tweakHeader();
    tweakBehavior();
  }

  /**
   * Layers a scrollable JTable into a <code>JScrollPane</code> with a given model and given container.
   *
   * @param model the data to display.
   * @param table the JTable to coordinate management with.  The table client properties 
   * will be changed.    
   */
  public SNetManScrollTable(TableModel model, JTable table) {
    this(model, table, DEFAULT_ALIGNMENT);
  }

  /**
   * Layers a scrollable JTable into a <code>JScrollPane</code> with a given model.
   *
   * @param model the data to display.
   * @param horizAlign the horizontal alignment of data within the columns.
   */
  public SNetManScrollTable(TableModel model, int horizAlign) {
    this(model, new JTable(model), horizAlign);
  }

  /**
   * Layers a scrollable JTable into a <code>JScrollPane</code> with a given model.
   *
   * @param model the data to display.
   */
  public SNetManScrollTable(TableModel model) {
    this(model, new JTable(model), DEFAULT_ALIGNMENT);
  }

  protected void tweakTable() {
    setViewportBorder(null);
    myTable.setShowGrid(false);
    myTable.setRequestFocusEnabled(false);
    // With zero spacing, the intercellWidth that calculateColumnWidth adds for this table is 0.
    myTable.setIntercellSpacing(new Dimension(0,0));
    if (myDefaultCellRenderer != null) {
      // A single renderer instance is shared by all columns.
      for (int colNum = 0; colNum < myTable.getColumnCount(); ++colNum) {
        TableColumn column = myColumnModel.getColumn(colNum);
        column.setCellRenderer(myDefaultCellRenderer);
      }
    }
    setColumnWidths();
  }

  protected void tweakHeader() {
    myTableHeader.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    for (int col = 0; col < myTable.getColumnCount(); col++) {
      TableColumn column = myColumnModel.getColumn(col);
      column.setHeaderRenderer(myHeaderRenderer);
    }
  }

  protected void tweakBehavior() {
    // Reordering is turned off so that the column indices used for sizing keep referring to the
    // same columns.
    myTableHeader.setReorderingAllowed(false);
    myTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    // The pane listens to its own resizing to decide again whether a horizontal scrollbar is
    // needed.
    addComponentListener(this);
  }

  /**
   * Sets the preferred and minimum width of each variable-width
   * column to fit its header and cell contents.
   */
  public void setColumnWidths() {
    // The minimum width equals the preferred width, so a column can never be squeezed below its
    // content.
    for (int i = 0; i < myVariableWidthColumns.length; ++i) {
      int colWidth = calculateColumnWidth(myTable, myVariableWidthColumns[i]);
      TableColumn column = myColumnModel.getColumn(myVariableWidthColumns[i]);
      column.setPreferredWidth(colWidth);
      column.setMinWidth(colWidth);
    }
    manageHorizontalScrollbar();
  }

  /**
   * Widths are measured with the table font and do not include renderer borders. With no rows,
   * only the header width counts, and the header value must not be null.
   */
  protected int calculateColumnWidth (JTable table, int colNum) {
    Font font = table.getFont();
    FontMetrics fontMetrics = table.getFontMetrics(font);
    TableColumnModel columnModel = table.getColumnModel();
    TableColumn column = columnModel.getColumn(colNum);
    Dimension intercellSpacing = table.getIntercellSpacing();
    int intercellWidth = intercellSpacing.width;

    int colWidth = 0; // for columns only 
    for (int rowNum = 0; rowNum < myModel.getRowCount(); ++rowNum) {
      Object cellValue = table.getValueAt(rowNum, colNum);
      int cellWidth;
      // A null cell takes up no width.
      if (cellValue == null) {
        cellWidth = 0;
      }
      // Special-case Strings
      else if (cellValue instanceof String) {
        cellWidth = fontMetrics.stringWidth((String)cellValue);
      }
      else {
        cellWidth = fontMetrics.stringWidth(cellValue.toString());
      }

      if (cellWidth > colWidth) {
        colWidth = cellWidth;
      }
    }

    Object headerValue = column.getHeaderValue();
    int headerWidth = fontMetrics.stringWidth(headerValue.toString());
    // For example, a header of 50 px and a widest cell of 72 px with spacing 0 give 72.
    return Math.max(headerWidth, colWidth) + intercellWidth;
  }

  protected void manageHorizontalScrollbar() {
    // When the viewport is narrower than the table, auto-resize is turned off so columns keep
    // their widths and can scroll; otherwise the last column takes up the slack.
    if (getViewportBorderBounds().width < myTable.getPreferredSize().width) {
      myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
    else {
      myTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      myTable.sizeColumnsToFit(JTable.AUTO_RESIZE_LAST_COLUMN);
    }
  }

  public void componentShown(ComponentEvent evt) {
  }
  public void componentHidden(ComponentEvent evt) {
  }
  public void componentMoved(ComponentEvent evt) {
  }
  public void componentResized(ComponentEvent evt) {
    manageHorizontalScrollbar();
  }

  /**
   * Returns the <code>JTable</code> that provides the data for data displays or <code>null</code> if none is associated.
   *
   * @return the <code>JTable</code> that provides the data for data displays
   * @see JTable
   */
  public JTable getTable() {
    return myTable;
  }

  /**
   * Returns the <code>TableModel</code> that provides the data shown in data displays.
   *
   * @return the <code>TableModel</code> that provides the data shown in data displays
   * @see TableModel
   */
  public TableModel getModel() {
    return myModel;
  }

  /**
   * Returns the <code>TableColumnModel</code> that contains all column information of the table, or <code>null</code>
   * if no associated table.
   *
   * @return  the object that provides the column state of the table
   */
  public TableColumnModel getColumnModel() {
    return myColumnModel;
  }
}
