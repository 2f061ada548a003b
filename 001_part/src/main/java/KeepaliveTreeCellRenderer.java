import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/*
This class implements a cell renderer for JTrees.  The user objects of the
Keepalive tree nodes are JLabels (text and icon), so the label itself is
returned as the rendering component, with the background set according to
the selection state.
*/
public class KeepaliveTreeCellRenderer implements TreeCellRenderer {
  private boolean DEBUG = false;
  private Color selectedBackground;
  private Color unSelectedBackground;

  public KeepaliveTreeCellRenderer() {

/* take the background colors from the default tree renderer */

    DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
    selectedBackground = defaultRenderer.getBackgroundSelectionColor();
    unSelectedBackground = defaultRenderer.getBackgroundNonSelectionColor();
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean selected,
                                                boolean expanded, boolean leaf,
                                                int row, boolean hasFocus) {
    String valueString = value.toString();
    String className = value.getClass().getName();
    if (DEBUG)
      System.out.println("KeepaliveManager getTreeCellRendererComponent called "
          + "class is  " + className
          + "vlaue is " + valueString);

    // Every value must be a DefaultMutableTreeNode whose user object, if any, is a JLabel.
    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
    Object userObject = treeNode.getUserObject();
    JLabel myLabel;
    if (userObject != null) {
      // Returns the node's own JLabel, so the background set below stays on that label between
      // paints.
      myLabel = (JLabel) userObject;
    }
    else {
      if (DEBUG)
        System.err.println("KeepaliveManager getTreeCellRendererComponent "
            + "cannot get user object ");
      myLabel = new JLabel(value.toString());
    }

    if (selected) {
      // A JLabel is transparent by default, so it must be opaque for the background to show.
      myLabel.setOpaque(true);
      myLabel.setBackground(selectedBackground);
    }
    else {
      myLabel.setOpaque(true);
      myLabel.setBackground(this.unSelectedBackground);
    }
    return myLabel;
  }
}
