/*
 * A tree leaf for one process line of the form name=value;name=value;. The constructor pulls slot,
 * pid, path and state from the line through KeepaliveStore.getLdrField, then calls processLine to
 * split the whole line into attribute and value rows of a read-only two-column table model. While
 * splitting, it measures each name and value in the data table's font and keeps the widest pixel
 * widths, which start at 10, for sizing the columns. The label passed in is the tree user object,
 * and its text becomes the leaf name.
 */
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import tdm.mgmt.util.NCMSProperties;

public class KeepaliveProcessObject extends DefaultMutableTreeNode {
  private NCMSProperties specificProcessResources;
  private KeepaliveObjectTableModel myTableModel;
  private String VALUE_DELIM = "=";
  private String FIELD_DELIM = ";";
  protected String processID;
  protected String clusterNodeID;
  protected boolean DEBUG = false;
  protected String keyColumn;
  protected String valueColumn;
  private NCMSProperties myTextLabels;
  private int maxValueSize = 10;
  private int maxNameSize = 10;
  private String processSlot = "";
  private String processPid = "";
  private String daemonName = "";
  private String daemonState = "";
  public String getDaemonState() { return daemonState;}
  public String getDaemonName() { return daemonName;}
  public String getSlot() { return processSlot;}
  public int getMaxNameSize() { return maxNameSize;}
  public int getMaxValueSize() { return maxValueSize;}

  public String getLeafName() {
    return processID;
  }

  public String getPid() {
    return processPid;
  }

  public String getNodeName() {
    return clusterNodeID;
  }

  public KeepaliveObjectTableModel getTableModel() {
    return myTableModel;
  }

  /**
   * Removes the enclosing double quotes only when the value both starts and ends with one. Strings
   * shorter than two characters, or quoted on one side only, come back unchanged: "\"abc\"" gives
   * abc, but "\"abc" stays as it is.
   */
  private String stripQuotes(String input) {
    int start = 0;
    int end = input.length();
    if (end < 2)
      return input;

    try {
      if (input.charAt(0) == '"') {
        start = 1;
        if (input.charAt(end - 1) == '"') {
          end = end - 1;
          return input.substring(start, end);
        }
      }
    }
    catch (Exception e) {
      return input;
    }
    return input;
  }

  /**
   * Builds a new table model on each call, so rows from an earlier call are dropped.
   */
  public void processLine(JTable dataTable, String spawndaemonLine, NCMSProperties labelsIn) {
    myTableModel = new KeepaliveObjectTableModel(this, labelsIn);
    int startPos = 0;
    int semiPos = 0;
    int equalPosition = 0;

//get font for table - try to compute maxnamesize and maxvalue size
    Font tableFont = dataTable.getFont();
    FontMetrics  tableFontMetrics = dataTable.getFontMetrics(tableFont);

    while (true) {
      String subLine;
      semiPos = spawndaemonLine.indexOf(FIELD_DELIM, startPos);

      // With no ';' left after startPos the loop ends, so text after the last semicolon is never
      // turned into a row.
      if (semiPos == -1)
        break;
      subLine = spawndaemonLine.substring(startPos, semiPos);
      startPos = semiPos + 1;

      if (DEBUG)
        System.out.println("keepalive Manager subline is " + subLine);

      equalPosition = subLine.indexOf(VALUE_DELIM);
      // cant be name field if equalPosition < 2
      if (equalPosition > 1) {
        String attribute = subLine.substring(0, equalPosition);
        // The value is everything after the first '=', so any later '=' stays in it; for example
        // "pid=42" gives attribute pid and value 42.
        String value = subLine.substring(equalPosition + 1);
        value = stripQuotes(value);
        // Widths are in pixels of the table font, not character counts, and the maximums only
        // grow.
        int nameLength = tableFontMetrics.stringWidth(attribute);
        if (nameLength > maxNameSize)
          maxNameSize = nameLength;
        int valueLength = tableFontMetrics.stringWidth(value);
        if (valueLength > maxValueSize)
          maxValueSize = valueLength;
        if (DEBUG)
          System.out.println("keepalive Manager Add data " + attribute + " " + value);

        Object rowb[] = {attribute, value};
        myTableModel.addRow(rowb);
      }
      else {
        if (DEBUG)
          System.err.println("keepalive Manager BAD name=value field " + subLine);
      }
    }
  }

  public KeepaliveProcessObject(JTable dataTable, JLabel processLabel, NCMSProperties labelResources, String spawndaemonLine,
                                String nodeID) {

    super(processLabel);

    // pull some keepalive specific information from this line

    processSlot = KeepaliveStore.getLdrField(spawndaemonLine, "slot", "", true);
    // Each field falls back to its default when the name or a following ';' is missing; a missing
    // state counts as down.
    processPid = KeepaliveStore.getLdrField(spawndaemonLine, "pid", "", true);
    daemonName = KeepaliveStore.getLdrField(spawndaemonLine,"full_path_to_process","",true);
    daemonState = KeepaliveStore.getLdrField(spawndaemonLine, "state", "down", true);

    // The leaf name comes from the label text, and processLine runs after the fields above are
    // set.
    processID = processLabel.getText();
    clusterNodeID = nodeID;
    processLine(dataTable, spawndaemonLine, labelResources);
    if (DEBUG)
      System.out.println("Keepalive Manager KeepaliveProcessObject line processed ");

  }

  /**
   * Display-only model: every column reports String as its class and no cell can be edited.
   */
  protected static class KeepaliveObjectTableModel extends DefaultTableModel {
    private KeepaliveProcessObject owner;
    String name;
    String value;


    public Class getColumnClass(int indx) {
      return (new String()).getClass();

    }

    public boolean isCellEditable(int row,
                                  int col) {
      return false;
    }

    public KeepaliveObjectTableModel(KeepaliveProcessObject owner, NCMSProperties textLabels) {
      super();
      this.owner = owner;
      // Also stores the labels in the owner, so the owner's myTextLabels becomes the labels passed
      // to processLine.
      owner.myTextLabels = textLabels;
      name = textLabels.getResource("keepalive.table.attributeName", "Attribute Name");
      value = textLabels.getResource("keepalive.table.valueName", "Attribute Value");
      Object[] columnID =
          {name, value};
      this.setColumnIdentifiers(columnID);
    }
  }
}
