import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <code>SNetPathOpStateRenderer</code> is a <code>DefaultTableCellRenderer</code> that displays
 * disabled paths in boldface.
 */
public class SNetPathOpStateRenderer extends DefaultTableCellRenderer {
  private static boolean ourFirstTime = true;
  private static Font ourNormalFont;
  private static Font ourAlarmFont;

  public SNetPathOpStateRenderer() {}

  /**
   * Returns a component for rendering a cell that reflects a path's operational state.
   *
   * @return component for cell rendering
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                      boolean isSelected, boolean isFocused,
                                      int row, int column) {
    Component component = super.getTableCellRendererComponent(
                                                              table, value, isSelected,
                                                              isFocused, row, column
                                                              );
    // The fonts are derived once from the first rendered component
    if (ourFirstTime) {
      // The fonts are cached statically from the first rendered cell and shared by all instances,
      // so later font changes on the table are not picked up.
      ourNormalFont = ((JLabel)component).getFont();
      ourAlarmFont = new Font(ourNormalFont.getName(),
                              Font.BOLD,
                              ourNormalFont.getSize());
      ourFirstTime = false;
    }
    // The renderer component is reused for every cell, so the font is reset on each call; only the
    // exact, case-sensitive string "Disabled" is shown in bold.
    if (value != null && value instanceof String) {
      String state = (String)value;
      if (state.equals("Disabled")) {
        ((JLabel)component).setFont(ourAlarmFont);
      }
      else {
        ((JLabel)component).setFont(ourNormalFont);
      }
      ((JLabel)component).setText(state.toString());
    }
    else {
      ((JLabel)component).setText((value == null) ? "" : value.toString());
      ((JLabel)component).setFont(ourNormalFont);
    }
    return component;
  }
}
