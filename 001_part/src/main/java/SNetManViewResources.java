/*
 * Builds one tab's name, button, view and index from a resource bundle. The first construction
 * stores the shared tab area and button handler in static fields, and later ones reuse them. A
 * static counter gives indices 0, 1, 2 in construction order.
 */
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * NSC ServerNet Manager view resources.
 */
public class SNetManViewResources {
  private static int ourIndex = 0;
  private static ActionListener ourButtonHandler = null;
  private static JTabbedPane ourViewArea = null;
  private static CardLayout ourLayoutMgr = null;

  private String myName;
  private JButton myButton;
  private JComponent myView;
  private int myIndex;
  private ResourceBundle myViewI18NBundle;

  public SNetManViewResources(String resName, JTabbedPane viewArea) {
    // Only the first instance's tab area is kept; later arguments are ignored.
    if (ourViewArea == null) {
      ourViewArea = viewArea;
      ourButtonHandler = new ViewButtonHandler();
    }
    try {
      myViewI18NBundle = ResourceBundle.getBundle(resName);
    } catch (MissingResourceException ex) {
      // Without a bundle named resName, the label comes from SNetMan's shared bundle.
      myViewI18NBundle = SNetMan.getI18NBundle();
    }
    // For resName "status" the key is "status.tab.label.text"; a missing key throws
    // MissingResourceException.
    myName = myViewI18NBundle.getString(resName + ".tab.label.text");
    myButton = new JButton(myName);
    myButton.addActionListener(ourButtonHandler);
    myIndex = ourIndex;
    ++ourIndex;
  }

  public String getName() {
    return myName;
  }

  public JButton getButton() {
    return myButton;
  }

  public JComponent getView() {
    return myView;
  }

  public int getIndex() {
    return myIndex;
  }

  public ResourceBundle getI18NBundle() {
    return myViewI18NBundle;
  }

  public void setView(JComponent view) {
    myView = view;
  }

  private class ViewButtonHandler
  implements ActionListener {
    ViewButtonHandler() {}
    public void actionPerformed(ActionEvent evt) {
    }
  }
}
