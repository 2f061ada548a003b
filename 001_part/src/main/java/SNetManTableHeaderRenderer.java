import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <code>SNetManTableHeaderRenderer</code> is a <code>JLabel</code> for use with <code>JTable</code>s.
 * It displays header text with configurable margins, by default white text on the
 * slider background color.
 *
 * @see JTable
 * @see JLabel
 */
public class SNetManTableHeaderRenderer
  extends DefaultTableCellRenderer {
  /**
   * Default margins are 4 px at the top and bottom and 2 px at the sides; field initializers run
   * before the constructor body, so myBorder is built from these values.
   */
  private int myTopMargin = 4;
  private int myLeftMargin = 2;
  private int myBottomMargin = 4;
  private int myRightMargin = 2;
  private Border myBorder = new EmptyBorder(new Insets(myTopMargin,
                                                   myLeftMargin,
                                                   myBottomMargin,
                                                   myRightMargin));
      
  /**
   * Creates a <code>SNetManTableHeaderRenderer</code> with the specified foreground and background colors.
   *
   * @param fgnd the foreground color to display cell text in
   * @param bgnd the background color of the cell
   */
  public SNetManTableHeaderRenderer(Color fgnd, Color bgnd) {
    super();
    // DefaultTableCellRenderer keeps these as its colors for unselected cells, and selected cells
    // still use the table's selection colors.
    setForeground(fgnd);
    setBackground(bgnd);
  }

  /**
   * Creates a <code>SNetManTableHeaderRenderer</code> with the default foreground and background colors.
   */
  public SNetManTableHeaderRenderer() {
    // If the look and feel defines no "Slider.background", the background is null, and the default
    // renderer then uses the table's background.
    this(Color.white, UIManager.getColor("Slider.background"));
  }

  /**
   * Creates a <code>SNetManTableHeaderRenderer</code> with the specified horizontal alignment.
   *
   * @param horizAlign the desired horizontal alignment.
   */
  public SNetManTableHeaderRenderer(int horizAlign) {
    this();
    setHorizontalAlignment(horizAlign);
  }

  /**
   * Creates a <code>SNetManTableHeaderRenderer</code> with the specified horizontal alignment, foreground, and background colors.
   *
   * @param horizAlign the desired horizontal alignment.
   * @param fgnd the foreground color to display cell text in
   * @param bgnd the background color of the cell
   */
  public SNetManTableHeaderRenderer(int horizAlign, Color fgnd, Color bgnd) {
    this(fgnd, bgnd);
    setHorizontalAlignment(horizAlign);
  }

  /**
   * Sets the top margin.
   *
   * @param margin the new top margin
   */
  public void setTopMargin(int margin) {
    // An unchanged margin does not rebuild the border.
    if (margin != myTopMargin) {
      setMargins(margin,
                    myLeftMargin,
                    myBottomMargin,
                    myRightMargin);
    }
  }

  /**
   * Sets the left margin.
   *
   * @param margin the new left margin
   */
  public void setLeftMargin(int margin) {
    if (margin != myLeftMargin) {
      setMargins(myTopMargin,
                    margin,
                    myBottomMargin,
                    myRightMargin);
    }
  }

  /**
   * Sets the bottom margin.
   *
   * @param margin the new bottom margin
   */
  public void setBottomMargin(int margin) {
    if (margin != myBottomMargin) {
      setMargins(myTopMargin,
                    myLeftMargin,
                    margin,
                    myRightMargin);
    }
  }

  /**
   * Sets the right margin.
   *
   * @param margin the new right margin
   */
  public void setRightMargin(int margin) {
    if (margin != myRightMargin) {
      setMargins(myTopMargin,
                    myLeftMargin,
                    myBottomMargin,
                    margin);
    }
  }

  /**
   * Sets all the margins.
   *
   * @param top the new top margin
   * @param left the new left margin
   * @param bottom the new bottom margin
   * @param right the new right margin
   */
  public void setMargins(int top, int left, int bottom, int right) {
    // A new border replaces the old one rather than changing it, and the new margins appear the
    // next time a cell is rendered.
    myTopMargin = top;
    myLeftMargin = left;
    myBottomMargin = bottom;
    myRightMargin = right;
    myBorder = new EmptyBorder(new Insets(myTopMargin,
                                          myLeftMargin,
                                          myBottomMargin,
                                          myRightMargin));
  }

  /**
   * Returns the default renderer component with this renderer's margin border.
   */
  public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean isFocused,
                                                   int row, int column) {
    // The superclass returns this renderer, which is a JLabel, and resets its border on every
    // call, so our border has to be set afterwards on each call.
    java.awt.Component component =
      super.getTableCellRendererComponent(table, value,
                                                     isSelected, isFocused,
                                                     row, column);
    ((JLabel)component).setBorder(myBorder);
    return component;
  }
}
