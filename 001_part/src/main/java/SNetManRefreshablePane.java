/*
 * Holds one replaceable data component in a pane that passes itself to
 * SNetMan.addTimerActionListener when constructed, so each later actionPerformed call refreshes
 * the component while the pane is showing. setDataComponent swaps the component in using grid-bag
 * constraints shared by every pane of this class, and refresh forwards only to a
 * RefreshableScrollTable.
 */
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;

/**
 * SNetManRefreshablePane provides a common skeletal framework for
 * common panes in which data is updated frequently.
 *
 * @see SNetManPane
 */
public class SNetManRefreshablePane
extends SNetManPane 
implements ActionListener {
  private static GridBagConstraints ourDataPaneConstraints = 
    new GridBagConstraints();
  protected JComponent myDataComponent;

  static {
    // Horizontal insets are twice the inherited margins, so with a left margin of 5 the left inset
    // is 10.
    ourDataPaneConstraints.insets = new Insets(
                                        ourMargins.top,
                                        2 * ourMargins.left,
                                        ourMargins.bottom,
                                        2 * ourMargins.right);
    ourDataPaneConstraints.gridx = 0;
    // A relative row with remainder spans, weights of 1.0 and BOTH fill make the component take
    // all space left below earlier rows.
    ourDataPaneConstraints.gridy = GridBagConstraints.RELATIVE;
    ourDataPaneConstraints.gridwidth = GridBagConstraints.REMAINDER;
    ourDataPaneConstraints.gridheight = GridBagConstraints.REMAINDER;
    ourDataPaneConstraints.weightx = 1.0;
    ourDataPaneConstraints.weighty = 1.0;
    ourDataPaneConstraints.fill = GridBagConstraints.BOTH;
  }

  public SNetManRefreshablePane(String view) {
    this(view, null);
  }

  public SNetManRefreshablePane(String view, ResourceBundle viewI18NBundle) {
    super(view, viewI18NBundle);
    SNetMan.addTimerActionListener(this);
  }

  protected void setDataComponent(JComponent component) {
    // Removing the old component first keeps one data component in the pane; on the first call it
    // is null and nothing is removed.
    if (myDataComponent != null) {
      remove(myDataComponent);
    }
    myDataComponent = component;
    add(component, ourDataPaneConstraints);
    // A pane already on screen lays out and paints its new component at once.
    revalidate();
    repaint();
  }

  public void actionPerformed(ActionEvent evt) {
    // Ticks for panes that are not on screen are ignored.
    if (isShowing()) {
      refresh();
    }
  }

  public void refresh() {
    JComponent component = getDataComponent();
    // Any other component type, or null, is left untouched.
    if (component instanceof RefreshableScrollTable) {
      ((RefreshableScrollTable)component).refresh();
    }
  }

  public JComponent getDataComponent() {
    return myDataComponent;
  }
}
