import java.awt.Font;
import java.awt.FontMetrics;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

import tdm.mgmt.util.NCMSProperties;

/* tree root is the cluster
   level 1 will be nodes - will have name and rollup status
   level 2 will be processes/daemons/ - will have name and status - will reflect status of process as shown by current file
   Each process keeps a TABLE representing the file info
*/
public class KeepaliveStore {
  private int MAX_SPAWNDAEMON_LINES = 1200;
  private int MAX_PROCESSES_PER_NODE = 100;
  private DefaultMutableTreeNode keepaliveTreeRoot;
  private DefaultTreeModel keepaliveTreeModel;
  private JTree processTree;
  private boolean DEBUG = false;
  private String[] spawndaemonLines = new String[MAX_SPAWNDAEMON_LINES];
  private TreeCellRenderer rowRenderer;
  private int numNodes;
  private ImageIcon failedIcon;
  private ImageIcon okIcon;
  private ImageIcon errorIcon;
  private ImageIcon overallIcon;
  private JTree keepaliveTree;
  private int maxNodeSize = 5;
  private String maxNodeString = "     ";
  FontMetrics treeFontMetrics;

  public int getMaxNodeSize() {
    return maxNodeSize;
  }

  public final DefaultMutableTreeNode rootNode() {
    return keepaliveTreeRoot;
  }

  public ImageIcon getOverallIcon() {
    return overallIcon;
  }

  /**
   * Lines past the end of readBuffer are not read. On a read error the lines read so far are
   * returned, so a partial file still loads.
   */
  public int readFile(String theFile, String[] readBuffer, NCMSProperties labels) {
    int linesRead = 0;

    if (DEBUG)
      System.out.println("Keepalive Manager: reading file = " + theFile);

    Object[] fileArgs = {theFile};
    LineNumberReader lineReader = null;
    try {
//read in file contents

      File inFile = new File(theFile);
      FileReader in = new FileReader(inFile);
      lineReader = new LineNumberReader(in);

      while ( (linesRead < readBuffer.length) && (readBuffer[linesRead] = lineReader.readLine()) != null) {
        if (DEBUG)
          System.out.println("Keepalive Manager: line = " + readBuffer[linesRead]);
        linesRead++;
      }
      return linesRead;
    }

    catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(null, Keepalive.getMessageString(labels,
          "keepalive.fileError.notfound.text", "Failed to find {0} file", fileArgs),
                                    labels.getResource("keepalive.fileError.title",
          "Keepalive Manager: File Error"), JOptionPane.ERROR_MESSAGE);
      return 0;
    }

    catch (IOException e) {
      JOptionPane.showMessageDialog(null, Keepalive.getMessageString(labels,
          "keepalive.fileError.errRead.text", "Error in reading {0} file. Unable to load.", fileArgs),
          labels.getResource("keepalive.fileError.title",
                             "Keepalive Manager: File Error"), JOptionPane.ERROR_MESSAGE);
      return linesRead;
    }

    finally {
      try {
        if (lineReader != null)
          lineReader.close();
      }
      catch (IOException e) {
      }
    }

  }

/* static method to return information from line in spawndaemon.data
all lines have format of format name=value;
this is a generic extractor for that data
returns quoted string - without quotes
*/

  public static String getLdrField(String line, String name, String defaultReturn,
                                   boolean removeQuotes) {
    int namePos = 0;
    int nameEnd = 0;
    int firstQuote = 0;
    int lastQuote = 0;
    // Matches the first occurrence of "name=" anywhere in the line. Example: in slot="3";pid="42";
    // the name pid yields "42", or 42 with quotes removed.
    String searchName = name + "=";
    namePos = line.indexOf(searchName);
    if (namePos == -1)
      return defaultReturn;

    // A field with no ';' after it yields the default.
    nameEnd = line.indexOf(";", namePos);
    if (nameEnd == -1)
      return defaultReturn;

    // This '=' is the one ending the matched name, so the value starts just after it.
    namePos = line.indexOf("=", namePos);
    namePos++;
    String returnString = line.substring(namePos, nameEnd);

    if (removeQuotes) {
      // Keeps the text between the first and last quote; an unquoted value is returned as is.
      firstQuote = returnString.indexOf("\"");
      lastQuote = returnString.lastIndexOf("\"");
      if ( (firstQuote == -1) || (lastQuote == -1))
        return returnString;

      return returnString.substring(firstQuote + 1, lastQuote);
    }
    return returnString;
  }

  private void loadKeepaliveNode(JTable dataTable, String nodeNumber, String[] nodeLines, int numNodeLines, NCMSProperties labels) {
    String nodeID = "DEFAULT";
    int slashPos = 0;

// first read through all the lines and set the state to failed if at least one
// line implies it is failed/down.  If not, set it to error if at least one line implies it.

// a node number of "None" means the processes are not executing on any node

    if (nodeNumber.equals("None")) {
      // "None" means the processes are not executing on any node.
      nodeID = labels.getResource("keepalive.noNodeName", "Not Executing");
    }
    else {

      String executingLabel = labels.getResource("keepalive.nodeName", "Node");
      nodeID = executingLabel + " " + nodeNumber;
    }

    String totState = "ok";
    int n = 0;
    String nline;

// this will establish the initial icons for the cluster node

    ImageIcon nodeIcon = okIcon;

    // Roll-up: "down" or unreadable data makes the node failed and stops the scan. Any other
    // non-ok state, or ok with nonzero num_errors, makes it error.
    for (n = 0; n < numNodeLines; n++) {
      nline = nodeLines[n];
      String ns = KeepaliveStore.getLdrField(nline, "state", null, true);
      String er = KeepaliveStore.getLdrField(nline, "num_errors", null, false);
      if ( (ns == null) || (er == null)) {
        JOptionPane.showMessageDialog(null,
            labels.getResource("keepalive.internalErrorCorruptedData.text",
            "Spawndaemon Data is corrupted.  Unable to retrieve (state) or (num_errors)"),
                                      labels.getResource("keepalive.internalError.title",
            "Keepalive Manager: Internal Error"), JOptionPane.ERROR_MESSAGE);

        totState = "failed";
        break;
      }

      if (ns.equals("ok")) {
        if (! (er.equals("0"))) { // at least one line in error
          if (totState.equals("ok")) {
            totState = "error"; // not failed already
          }
        }
      }
      else { // not ok !!!
        if (ns.equals("down")) {
          totState = "failed";
          break;
        }
        if (totState.equals("ok")) {
          totState = "error";
        }
      }
    }

    if (totState.equals("failed")) {
      nodeIcon = failedIcon;
      // The overall icon only moves to failed here, never back to ok.
      overallIcon = failedIcon; // set overall icon for menu bar
    }
    if (totState.equals("error")) {
      nodeIcon = errorIcon;
    }

/* install the renderer that draws the JLabel user objects of the tree nodes */
    rowRenderer = new KeepaliveTreeCellRenderer();
    processTree.setCellRenderer(rowRenderer);

/* create the actual cluster-node and then go through node creating labels for
   each line */

    JLabel nodeLabel = new JLabel(nodeID, nodeIcon, JLabel.LEFT);
    KeepaliveNodeObject clusterNode = new KeepaliveNodeObject(nodeLabel, labels, nodeID, nodeNumber);

    if (DEBUG)
      System.out.println("Keepalive Manager: Creating node = " + nodeID + "lines = " + numNodeLines);

    for (int i = 0; i < numNodeLines; i++) {
      JLabel processLabel;
      String processPath = KeepaliveStore.getLdrField(nodeLines[i],
          "full_path_to_process", "unknownProcess", true);
      String pid = KeepaliveStore.getLdrField(nodeLines[i], "pid", "0", true);

/* from process path name, create process name
   process name is everything after the last "/" */

      slashPos = processPath.lastIndexOf("/");
      String processName;
      if (slashPos == -1)
        processName = processPath;
      else
        processName = processPath.substring(slashPos + 1);

      String processID = processName + " (" + pid + ")";

// Keep track of widest label for resizing cells
      int processIDLength = treeFontMetrics.stringWidth(processID);
      if (processIDLength > maxNodeSize)
        maxNodeSize = processIDLength;


// create label based upon status line in spawnlines file - icon and label
      String processState = KeepaliveStore.getLdrField(nodeLines[i], "state", "down", true);
      // A process that is ok with num_errors other than "0" gets the error icon. A missing
      // num_errors reads as "-1" and counts as error.
      if (processState.equals("ok")) {
        String numErrors = KeepaliveStore.getLdrField(nodeLines[i], "num_errors", "-1", false);
        if (numErrors.equals("0")) {
          processLabel = new JLabel(processID, okIcon, JLabel.LEFT);
        }
        else {
          processLabel = new JLabel(processID, errorIcon, JLabel.LEFT);
        }
      }
      else {
        // Here down gets the failed icon, and any other non-ok state gets the error icon.
        if (processState.equals("ok") || processState.equals("down")) {
          processLabel = new JLabel(processID, failedIcon, JLabel.LEFT);
        }
        else {
          processLabel = new JLabel(processID, errorIcon, JLabel.LEFT);
        }
      }

/* our data object is specific to keepalive - it is a JLabel plus all of the
   information to populate the attribute table
 */
      KeepaliveProcessObject processLeaf = new KeepaliveProcessObject(dataTable,
          processLabel, labels, nodeLines[i], nodeID);
      clusterNode.add(processLeaf);
      if (DEBUG)
        System.out.println("Keepalive Manager Process Leaf added " + processID);
    }
    keepaliveTreeRoot.add(clusterNode);
  }

  public DefaultTreeModel getTreeModel() {
    return this.keepaliveTreeModel;
  }

  public JTree getTree() {
    return this.processTree;
  }

  public int getNumNodes() {
    return numNodes;
  }

  public KeepaliveStore(JTable dataTable, NCMSProperties properties_in, NCMSProperties labels, ImageIcon failedIcon_in, ImageIcon errorIcon_in, ImageIcon okIcon_in) {
    int numSpawndaemonLines = 0;
    int i;
    // One node can hold every line of the file. The array is reused for every node, and only the
    // first count entries are read each time.
    String[] nodeSpawndaemonLines = new String[this.MAX_SPAWNDAEMON_LINES];
    int nodeSpawndaemonLineCount = 0;
    String nodeNumber = "";
    String lastNode = "";
    String line = "";
    keepaliveTreeRoot = new DefaultMutableTreeNode();
    keepaliveTreeModel = new DefaultTreeModel(keepaliveTreeRoot);
    processTree = new JTree(keepaliveTreeModel);

    /* set up fontmetrics for this tree so the length in pixels of the text
       of each element can be computed.  This is needed to resize for long text entries
    */

    Font treeFont = processTree.getFont();
    treeFontMetrics = processTree.getFontMetrics(treeFont);

    String spawndaemonDataFile = File.separator + "tmp" + File.separator +
        "NCMSkeepaliveManager" + File.separator + "spawndaemon.data";

    failedIcon = failedIcon_in;
    errorIcon = errorIcon_in;
    okIcon = okIcon_in;
    overallIcon = okIcon_in; // overall rollup icon for tool bar

//1. read file into spawndaemon lines

    if (DEBUG)
      System.out.println("Keepalive Manager: about to read data file");

    // A missing file yields 0 lines and an empty tree.
    numSpawndaemonLines = this.readFile(spawndaemonDataFile, spawndaemonLines, labels);

//2.loop throught spawndaemon lines counting number of nodes
// read all lines with same node number

    for (i = 0; i < numSpawndaemonLines; i++) {
      line = spawndaemonLines[i];
      nodeNumber = KeepaliveStore.getLdrField(spawndaemonLines[i], "node_number", "0", true);
      if (! (nodeNumber.equals(lastNode))) {
        // The first line never flushes, because lastNode still holds its initial empty value.
        if (lastNode != "") { // new node - flush current node data
          numNodes++;
          loadKeepaliveNode(dataTable,lastNode, nodeSpawndaemonLines, nodeSpawndaemonLineCount, labels);
          nodeSpawndaemonLineCount = 0;
        }
      }
      nodeSpawndaemonLines[nodeSpawndaemonLineCount] = line;
      lastNode = nodeNumber;
      nodeSpawndaemonLineCount++;
    }
// handle case of flushed out last node
    if (nodeSpawndaemonLineCount > 0) {
      loadKeepaliveNode(dataTable, lastNode, nodeSpawndaemonLines, nodeSpawndaemonLineCount, labels);
      numNodes++;
    }
    // The nodes were added to the root after the tree was made: the reload shows them under the
    // hidden root.
    keepaliveTreeModel.reload();
    if (DEBUG)
      System.out.println("KeepaliveManager: DONE creating nodes");
  }
}
