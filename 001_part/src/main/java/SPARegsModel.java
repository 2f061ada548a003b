/*
 * Supplies the four-column tree-table model for the register view, with a root node holding one
 * register node per name listed in the "regsView.regList" resource. Register nodes are created
 * without values, and getValueAt picks the cell text for each column by node type. A missing
 * register list aborts construction after an error dialog, while a register whose own resources
 * fail is left out of the tree.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import tdm.mgmt.util.TreeTableModel;

public class SPARegsModel extends SPARefreshableTreeTableModel {

  /**
   * Column indices used by getValueAt; they match the positions in columnNames and columnTypes.
   */
  public static final int LEFT_PAD_IDX = 0;
  public static final int REG_FIELD_IDX = 1;
  public static final int VALUE_IDX = 2;
  public static final int INTERP_IDX = 3;
  public static final int MAX_COLUMNS = 4;

  private static String[] columnNames =
      // NOTE: The left-pad column is used to separate the tree column visually
      //       from the register field names.
      { "", "Register/Field", "Value", "Interpretation" };

  /**
   * TreeTableModel.class marks the column that renders the tree itself.
   */
  private static Class[] columnTypes =
      { Object.class, TreeTableModel.class, String.class, String.class };

  public SPARegsModel(ResourceBundle i18nBundle, ResourceBundle finalBundle) {
    super(new DefaultMutableTreeNode("SPA Registers"), columnNames, columnTypes);
    myI18NBundle = i18nBundle;
    myFinalBundle = finalBundle;
    createTreeTable();
  }

  // Build the register nodes under the root
  private void createTreeTable() {
    SPARegNode regNode = null;
    Vector regList = SNetMan.getList(myFinalBundle, "regsView.regList");
    if (regList == null) {
      String err = "Could not retrieve resource regsView.regList";
      JOptionPane.showMessageDialog(null, err, "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
      throw new MissingResourceException(err, "String", "regsView.regList");
    }
    // A register that throws while loading its resources is skipped, so the tree can hold fewer
    // registers than the list names.
    for (int i = 0; i < regList.size(); i++) {
      try {
        regNode = new SPARegNode(myI18NBundle, myFinalBundle, (String) regList.elementAt(i));
        myRoot.add(regNode);
      } catch (MissingResourceException | NumberFormatException ex) {
      }
    }
  }

  public Object getValueAt(Object node, int column) {
    // col 0 is the dummy column used to pad the left side of the tree column
    switch (column) {
    case REG_FIELD_IDX:
      return node;

    // Registers show zero-padded 8-digit hex such as "0x0000000D", or an empty string before a
    // value is loaded; fields show unpadded hex.
    case VALUE_IDX: {
        if (node instanceof SPARegNode) {
          SPARegNode reg = (SPARegNode) node;
          return reg.toHexString();
        }
        else if (node instanceof SPARegFieldNode) {
          SPARegFieldNode field = (SPARegFieldNode) node;
          return field.toHexString();
        }
        else {
          return null;
        }
      }

    case INTERP_IDX: {
        if (node instanceof SPARegNode) {
          SPARegNode reg = (SPARegNode) node;
          return reg.getRegDesc();
        }
        else if (node instanceof SPARegFieldNode) {
          SPARegFieldNode field = (SPARegFieldNode) node;
          // The three leading spaces indent field text relative to register descriptions in the
          // same column.
          return "   " + field.getValueDesc();
        }
        else {
          return null;
        }
      }

    default:
      return null;
    }
  }

  private ResourceBundle myI18NBundle;
  private ResourceBundle myFinalBundle;
}
