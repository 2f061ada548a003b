import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import tdm.mgmt.util.NCMSApp;
import tdm.mgmt.util.NCMSProperties;
import tdm.mgmt.util.SharedInstance;

/**
 * This is the Application class for the Keepalive Manager GUI
 *
 */

public class Keepalive extends NCMSApp {

  /**
   * Key and default-text pairs handed to the base class constructor; the single entry supplies the
   * tab label text "Keepalive Manager".
   */
  private static final Object[][] i18nDefaults = new Object[][] {
    { "keepalive.tab.label.text", "Keepalive Manager" }
  };

  /**
   * Rebuilt from scratch on every refresh(); the tree, its model and the overall status icon all
   * come from the current instance, so references taken from an older store go stale after a
   * rebuild.
   */
  private KeepaliveStore keepaliveStore;
  private DefaultTreeModel keepaliveTreeModel;
  private boolean DEBUG = false;
  private JSplitPane keepalivePanel;
  /**
   * Set only by the tree selection listener when a leaf is picked; it supplies the attribute table
   * model and the column widths.
   */
  private KeepaliveProcessObject lastSelectedLeaf;
  /**
   * Slot of the last selected leaf, kept across rebuilds so checkDataRefreshView can find and
   * reselect the same process in the new tree; it stays empty until a leaf has been selected.
   */
  private String curLeafSlot = "";
  /**
   * Name of the last selected node or leaf's node; ButtonListener uses it as the default node name
   * in the clear confirmation text.
   */
  private String curNodeName = "";
  private JMenu actionMenu;
  private JMenuItem refreshAppItem;
  private JMenuItem restartAppItem;
  private JMenuItem clearAppItem;
  private JMenuItem helpAppItem;
  private JMenuItem helpAttributeItem;
  private JMenuItem helpMenuItem;
  private JMenuItem helpNCMSitem;
  private NCMSProperties keepaliveLabels;
  private NCMSProperties keepaliveProperties;
  private NCMSProperties keepalivePrefs;
  private JButton ok, cancel;
  private KeepaliveTimer keepaliveRefreshDataTimer;
  private KeepaliveTimer keepaliveCheckDataTimer;
  /**
   * First line of the checksum file as read at the last redraw; checkDataRefreshView compares a
   * fresh read against it and rebuilds the view only when the two differ.
   */
  private String lastChecksum = "";
  private JPanel rightPane;
  private String checksumFileName;
  private JScrollPane dataTableScrollPane;
  private JScrollPane spForJep;
  private JTree tree;
  private JTable dataTable;
  private EmptyTableModel emptyTblModel;
  private JSplitPane tblSplitPane;
  /**
   * Filled in the constructor with the two localized column headings, attribute name first and
   * value second.
   */
  private Vector colNameVector = new Vector(2);
  private ImageIcon failedIcon;
  private ImageIcon okIcon;
  private ImageIcon errorIcon;
  private JTabbedPane keepaliveTabbedPane;
  private int keepaliveTabbedPaneIndex;

  /**
   * Placeholder for an int that has no valid value yet
   */
  private int INVALID_INT;
  /**
   * Set by init(); setTabIcon() refuses to run until this is true, because init() comes after
   * construction.
   */
  private boolean initCalled = false;

  /**
   * Runs the base class setup with the frame, then marks init as done and sets the tab icon, which
   * needs both this flag and the store and panel built by the constructor.
   */
  public void init(JFrame frame) {

    // Call the base class
    super.init(frame);

    initCalled = true;
    setTabIcon();

  }

  /**
   * Looks up a localized pattern by token, falling back to defaultString, and fills its {n}
   * placeholders with args through MessageFormat. For example, the pattern "Exit code = {0}." with
   * args {"2"} gives "Exit code = 2.". Because MessageFormat is used, a single quote in a pattern
   * acts as a quoting character rather than appearing literally.
   */
  public static String getMessageString(NCMSProperties resource, String token,
          String defaultString, Object[] args) {
    String template = resource.getResource(token, defaultString);
    MessageFormat formatter = new MessageFormat("");
    formatter.applyPattern(template);
    return formatter.format(args);
  }

  /**
   * Builds the whole GUI in a fixed order: icons and labels first, then a blocking data refresh,
   * the checksum baseline, the split pane and menus, the first view build, the divider position
   * and finally the two timers. refresh() needs keepalivePanel, emptyTblModel, the menu items and
   * the icons to exist already, so those must stay ahead of it.
   */
  public Keepalive() {

    super("keepalive", i18nDefaults);

    // The empty model must exist before refresh(), which installs it as the table's first model
    // and reuses it whenever a non-leaf node is selected.
    emptyTblModel = new EmptyTableModel(this);
    keepaliveLabels = new NCMSProperties("keepalive");
    keepaliveProperties = new NCMSProperties("keepalive_final");
    keepalivePrefs = new NCMSProperties("keepalive_prefs");

    // set up the images
    String failedFile, okFile, errorFile, name, value;

    failedFile = keepaliveLabels.getResource("keepalive.failedFile",
            "keepalive.failedFile.Resource.Not.Found");
    // The icon files are looked up as class resources under "images/" relative to this class,
    // using file names taken from the label properties.
    failedIcon = new ImageIcon(getClass().getResource(
            "images/" + failedFile));

    okFile = keepaliveLabels.getResource("keepalive.okFile",
            "keepalive.okFile.Resource.Not.Found");
    okIcon = new ImageIcon(getClass().getResource(
            "images/" + okFile));
    // okIcon is the tab icon until setTabIcon() replaces it with the store's overall icon.
    myTabIcon = okIcon;

    errorFile = keepaliveLabels.getResource("keepalive.errorFile",
            "keepalive.errorFile.Resource.Not.Found");
    errorIcon = new ImageIcon(getClass().getResource(
            "images/" + errorFile));

    name = keepaliveLabels.getResource("keepalive.table.attributeName.text",
            "Attribute Name");
    value = keepaliveLabels.getResource("keepalive.table.valueName.text",
            "Attribute Value");

    colNameVector.addElement(name);
    colNameVector.addElement(value);

    // Runs the refresh script and waits for it, so the data read later in this constructor is
    // current; on failure an error dialog is shown and construction carries on.
    refreshData(true);

    if (DEBUG) {
      System.out.println("Keepalive Manager: about to refresh data");
    }

    // Absolute path built from the platform separator, tmp, then the manager directory and
    // spawndaemon.checksum; every checksum read goes through this path.
    checksumFileName = File.separator + "tmp" + File.separator
            + "NCMSkeepaliveManager" + File.separator + "spawndaemon.checksum";

    // Records the baseline checksum so the first timer check redraws only if the data has changed
    // since this point.
    lastChecksum = getSpawnDaemonChecksum();

    keepalivePanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    myMenuBar = new JMenuBar();
    JMenu fileMenu = new JMenu(keepaliveLabels.getResource(
            "keepalive.menu.file.text", "File"));
    myMenuBar.add(fileMenu);
    fileMenu.add(SharedInstance.getMenu(SharedInstance.APPLICATIONS_MENU_ITEM));
    fileMenu.add(SharedInstance.getMenu(SharedInstance.CLOSE_MENU_ITEM));
    fileMenu.add(SharedInstance.getMenu(SharedInstance.EXIT_MENU_ITEM));

    actionMenu = new JMenu(keepaliveLabels.getResource(
            "keepalive.menu.action.text", "Actions"));
    myMenuBar.add(actionMenu);

    refreshAppItem = new JMenuItem(keepaliveLabels.getResource(
            "keepalive.menu.action.refresh.text", "Update now"));
    refreshAppItem.setActionCommand("refresh");
    refreshAppItem.addActionListener(new ButtonListener());
    refreshAppItem.setEnabled(true);
    refreshAppItem.setMnemonic(keepaliveLabels.getResource(
            "keepalive.menu.mnemonic.action.refresh.text", "u").charAt(0));
    actionMenu.add(refreshAppItem);

    restartAppItem = new JMenuItem(keepaliveLabels.getResource(
            "keepalive.menu.action.restart.text", "Restart Process"));
    restartAppItem.setActionCommand("restart");
    restartAppItem.setMnemonic(keepaliveLabels.getResource(
            "keepalive.menu.mnemonic.action.restart.text", "r").charAt(0));
    restartAppItem.addActionListener(new ButtonListener());
    restartAppItem.setEnabled(false);

    clearAppItem = new JMenuItem(keepaliveLabels.getResource(
            "keepalive.menu.action.clear.text", "Clear Probation Error Count"));
    clearAppItem.setActionCommand("clear");
    clearAppItem.setMnemonic(keepaliveLabels.getResource(
            "keepalive.menu.mnemonic.action.clear.text", "p").charAt(0));
    clearAppItem.addActionListener(new ButtonListener());
    clearAppItem.setEnabled(false);

    // The restart and clear items are added to the Actions menu only when NCMS.amRoot() returns
    // true; otherwise they are still created and wired but never shown.
    if (NCMS.amRoot()) {
      actionMenu.add(restartAppItem);
      actionMenu.add(clearAppItem);
    }

    JMenu helpMenu = new JMenu(keepaliveLabels.getResource(
            "keepalive.menu.help.text", "Help"));
    myMenuBar.add(helpMenu);

    helpNCMSitem = new JMenuItem(keepaliveLabels.getResource(
            "keepalive.menu.help.ncms.text", "on NCMS"));
    helpNCMSitem.setActionCommand("ncmsMain");
    helpNCMSitem.setMnemonic(keepaliveLabels.getResource(
            "keepalive.menu.mnemonic.help.ncms.text", "N").charAt(0));
    helpMenu.add(helpNCMSitem);

    helpAppItem = new JMenuItem(keepaliveLabels.getResource(
            "keepalive.menu.help.app.text", "on Keepalive Manager"));
    helpAppItem.setActionCommand("application");
    helpAppItem.setMnemonic(keepaliveLabels.getResource(
            "keepalive.menu.mnemonic.help.app.text", "K").charAt(0));
    helpMenu.add(helpAppItem);

    helpAttributeItem = new JMenuItem(keepaliveLabels.getResource(
            "keepalive.menu.help.attribute.text", "on Process Attributes"));
    helpAttributeItem.setActionCommand("attributes");
    helpAttributeItem.setMnemonic(keepaliveLabels.getResource(
            "keepalive.menu.mnemonic.help.attribute.text", "P").charAt(0));
    helpMenu.add(helpAttributeItem);

    helpMenuItem = new JMenuItem(keepaliveLabels.getResource(
            "keepalive.menu.help.menuBar.text", "on Keepalive Actions"));
    helpMenuItem.setActionCommand("menuBar");
    helpMenuItem.setMnemonic(keepaliveLabels.getResource(
            "keepalive.menu.mnemonic.help.menuBar.text", "A").charAt(0));
    helpMenu.add(helpMenuItem);

    if (DEBUG) {
      System.out.println("Keepalive Manager: about to refresh");
    }
    // First view build; keepalivePanel must already exist because refresh() sets both sides of it.
    refresh();
    keepalivePanel.updateUI();
    int initialDividerLocation;
    // The divider offset is read from the final properties with a default of 45; a value that is
    // not a number falls back to 45 and logs a warning.
    String initialDividerLocation_S = keepaliveProperties.getResource(
            "keepalive.initialDividerLocation", "45");
    initialDividerLocation = 45; // default
    try {
      initialDividerLocation = Integer.parseInt(initialDividerLocation_S);
    } catch (NumberFormatException e) {
      System.err.println("Keepalive Manager: resource not found "
              + "keepalive.initialDividerLocation, using " + 45);
    }
    // The divider is placed at the store's widest node size plus the offset, for example 120 + 45
    // = 165 pixels.
    int maxNodeStringSize = keepaliveStore.getMaxNodeSize();
    maxNodeStringSize += initialDividerLocation;

    keepalivePanel.setDividerLocation(maxNodeStringSize);

    // Both periods are in seconds. If either one fails to parse, both fall back together to 30 and
    // 10, even when only one of them was bad.
    String dataRefreshRate_S = keepalivePrefs.getResource(
            "keepalive.dataUpdatePeriod", "30");
    String dataCheckRate_S = keepalivePrefs.getResource(
            "keepalive.ManagerUpdatePeriod", "10");
    int dataRefreshRate, dataCheckRate;

    try {
      dataRefreshRate = Integer.parseInt(dataRefreshRate_S);
      dataCheckRate = Integer.parseInt(dataCheckRate_S);

    } catch (NumberFormatException e) {

      if (DEBUG) {
        System.out
                .println("Keepalive Manager: unable to convert refresh rates "
                        + dataRefreshRate_S + "  " + dataCheckRate_S);
      }
      dataRefreshRate = 30;
      dataCheckRate = 10;
    }

    // keepalive data is checked every 10 seconds (by default)
    // using last check sum, if checksum has changed then refresh the
    // Keepalive Manager Display with the latest data (if checksum is same,
    // nothing is done).
    keepaliveCheckDataTimer = new KeepaliveTimer(this, // context
            false, // no data refresh
            dataCheckRate * 1000, // timer in millisec
            keepaliveProperties); // connection to keepalive_final

    // keepalive data is refreshed every 30 seconds (by default) unconditionally
    keepaliveRefreshDataTimer = new KeepaliveTimer(this, // the application
            // context
            true, // need to refresh if timer expires.
            dataRefreshRate * 1000, // timer in millisec
            keepaliveProperties); // connection to keepalive_final

  }

  /**
   * Needs the store and panel from refresh() and the flag from init(). The constructor's first
   * refresh() call returns early here because init() has not run yet, so the icon is first applied
   * when init() calls this method; later rebuilds apply it straight away. A null overall icon
   * leaves the tab as it was.
   */
  private void setTabIcon() {

    // the tab icon can only be set once both refresh() and init()
    // have been called

    if (keepaliveStore == null || keepalivePanel == null || initCalled == false) {
      return;
    }

    myTabIcon = keepaliveStore.getOverallIcon();
    if (myTabIcon != null) {
      NCMS.setTabIcon(keepalivePanel, myTabIcon);
    }
  }

  /**
   * Returns the outer split pane; refresh() replaces its contents but never the pane itself, so
   * the returned component stays valid.
   */
  public Component getPanel() {
    return keepalivePanel;
  }

  public Icon getPanelIcon() {
    return myTabIcon;
  }

  /**
   * Stops both timers so neither fires after the application closes.
   */
  public void exit() {
    keepaliveRefreshDataTimer.stop();
    keepaliveCheckDataTimer.stop();
  }

  /**
   * Runs the refreshSpawndaemon script under the etc directory of NCMS.getCpqHome(). With wait
   * true a nonzero exit code is reported in an error dialog. Every exception from doCommand is
   * also turned into a dialog, so this method never throws. With wait false doCommand returns 0 at
   * once, so no exit code is checked.
   */
  public void refreshData(boolean wait) {

    String command = NCMS.getCpqHome() + File.separator + "etc" + File.separator
            + "refreshSpawndaemon";

    int cmdReturn = 0;
    try {

      cmdReturn = doCommand(command, "", wait);
      String cmdReturnString = Integer.toString(cmdReturn);
      Object cmdArg[] = { cmdReturnString };
      if (cmdReturn != 0) {
        JOptionPane.showMessageDialog(null, getMessageString(keepaliveLabels,
                "keepalive.actionError.refreshBadExit.text",
                "Refresh Now Action Error. Exit code = {0}.", cmdArg),
                keepaliveLabels.getResource("keepalive.actionError.title",
                        "Action Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, keepaliveLabels.getResource(
              "keepalive.actionError.refreshIoException.text",
              "Refresh Now Action Error. I/O error."), keepaliveLabels
              .getResource("keepalive.actionError.title", "Action Error"),
              JOptionPane.ERROR_MESSAGE);
      return;
    } catch (InterruptedException e) {
      JOptionPane.showMessageDialog(null, keepaliveLabels.getResource(
              "keepalive.actionError.refreshInterruptedException.text",
              "Refresh Now Action Error. Interuption error."),
              keepaliveLabels.getResource("keepalive.actionError.title",
                      "Action Error"), JOptionPane.ERROR_MESSAGE);
      return;
    } catch (IllegalArgumentException e) {
      JOptionPane.showMessageDialog(null, keepaliveLabels.getResource(
              "keepalive.actionError.refreshIllegalArgument.text",
              "Refresh Now Action Error. illegal argument error."),
              keepaliveLabels.getResource("keepalive.command.intErr.label",
                      "Keepalive Manager: Internal Error"),
              JOptionPane.ERROR_MESSAGE);
      return;
    }

  }

  /**
   * Starts commandIn as an external process with args split into extra arguments. commandIn must
   * be non-null and start with "/", otherwise IllegalArgumentException is thrown before anything
   * starts. A null args counts as empty. When doWait is true this blocks until the process ends
   * and returns its exit code; when false it returns 0 without waiting.
   */
  public int doCommand(String commandIn, String args, boolean doWait)
          throws IOException, InterruptedException, IllegalArgumentException {
    if (args == null) {
      args = "";
    }

    if (commandIn == null || !commandIn.startsWith("/")) {

      throw new IllegalArgumentException();
    }

    // The command is split on whitespace, so the double space adds no empty argument. An args
    // string containing spaces becomes several arguments. Its output goes to the console's own, so
    // a talkative command cannot fill a pipe and stop before waitFor returns.
    String command = commandIn + "  " + args;
    // For example "/h/etc/clearProcess" with args "3" becomes "/h/etc/clearProcess  3", which
    // splits into two arguments; with empty args the trailing spaces are trimmed away and only the
    // command remains.
    Process proc = new ProcessBuilder(command.trim().split("\\s+"))
            .redirectOutput(ProcessBuilder.Redirect.INHERIT)
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    if (doWait) {
      proc.waitFor();
      return proc.exitValue();
    } else {
      return 0;
    }
  }

  /**
   * Returns true when any direct child of a non-leaf node has the given slot; a leaf always yields
   * false. Every child is cast to KeepaliveProcessObject, so the node's children must be process
   * objects.
   */
  private boolean hasSlot(DefaultMutableTreeNode node, String slot) {
    if (node.isLeaf()) {
      return false;
    }

    Enumeration leafs = node.children();
    while (leafs.hasMoreElements()) {
      KeepaliveProcessObject process = 
              (KeepaliveProcessObject)leafs.nextElement();
      String processSlot = process.getSlot();
      if (processSlot.equals(slot)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Redraws the view only when the checksum file's first line differs from lastChecksum, and
   * otherwise returns at once. A redraw saves the divider position and the names of expanded
   * nodes, rebuilds everything through refresh(), then restores the expansion, the selection of
   * the previously selected slot and the divider.
   */
  public void checkDataRefreshView() {

    String newChecksum = getSpawnDaemonChecksum();
    if (newChecksum.equals(lastChecksum)) { // same data, do nothing
      return;
    }

    if (DEBUG) {
      System.out.println("Keepalive Manager: about to refresh screen");
    }

    // get location of divider at this time if no data changes it has been
    // appropriately set by the user

    int dividerLocation = keepalivePanel.getDividerLocation();

    lastChecksum = newChecksum;

    // get selected nodes of tree
    int curNumbNodes = keepaliveStore.getNumNodes();
    // Must run before refresh() because it reads the old tree; it also collapses every expanded
    // row of that tree.
    String wasExpanded[] = getExpandedNodes(keepaliveStore);

    String lastNodeName = curNodeName; // saved
    // Clears the old tree and table from the split pane so refresh() can set the new ones.
    keepalivePanel.removeAll();

    // create refreshed keepalive screen with the latest data

    refresh();

    // re expand all nodes that might have been expanded before.
    // walk backwards so that expanding a row does not shift the rows
    // still to be visited.

    curNumbNodes = keepaliveStore.getNumNodes();
    for (int curRow = curNumbNodes - 1; curRow >= 0; curRow--) {

      TreePath treePath = tree.getPathForRow(curRow);

      if (treePath != null) {
        Object pathObject = treePath.getLastPathComponent();

        if (pathObject != null) {

          DefaultMutableTreeNode node = (DefaultMutableTreeNode)pathObject;
          // Node user objects are JLabels, and their text is the identifier matched against the
          // saved expanded names.
          JLabel nodeLabel = (JLabel)node.getUserObject();
          String rowIdentifier = nodeLabel.getText();

          if (isNodeExpanded(wasExpanded, rowIdentifier)) {
            // see if the node has been expanded before

            tree.expandRow(curRow);

            tree.setSelectionRow(curRow);
          }
        }
      }
    }

    // Second pass: expands and selects every non-leaf row whose children include the previously
    // selected slot, so that process becomes a visible row for the next loop.
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      Object leafObj = path.getLastPathComponent();
      DefaultMutableTreeNode rowSelection = (DefaultMutableTreeNode)leafObj;
      if (!rowSelection.isLeaf() && hasSlot(rowSelection, curLeafSlot)) {
        tree.expandRow(row);
        tree.setSelectionRow(row);
      }
    }

    // Third pass: selects the first leaf row whose slot matches the remembered one and re-enables
    // restart and clear, since the rebuilt tree starts with no selection to trigger the listener.
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      Object leafObj = path.getLastPathComponent();
      DefaultMutableTreeNode rowSelection = (DefaultMutableTreeNode)leafObj;

      if (rowSelection.isLeaf() == true) {
        KeepaliveProcessObject process = (KeepaliveProcessObject)leafObj;
        String rowSlot = process.getSlot();
        if (rowSlot.equals(curLeafSlot)) {

          tree.setSelectionRow(row);
          restartAppItem.setEnabled(true);
          clearAppItem.setEnabled(true);
          break;
        }
      }
    } // end all tree rows

    tree.treeDidChange(); // tree has been updated, refresh view.

    keepalivePanel.updateUI();
    keepalivePanel.setDividerLocation(dividerLocation); // restore
  }

  /**
   * Returns the first line of the checksum file, or an empty string when the file is empty,
   * missing or unreadable. A missing file or read error also shows an error dialog. The reader is
   * closed in finally, and any error while closing is ignored.
   */
  private String getSpawnDaemonChecksum() {
    String line = "";
    Object fileArg[] = { checksumFileName };
    LineNumberReader lin = null;

    try {

      FileReader in = new FileReader(checksumFileName);
      lin = new LineNumberReader(in);
      line = lin.readLine();

    } catch (FileNotFoundException e) {

      JOptionPane.showMessageDialog(null, getMessageString(keepaliveLabels,
              "keepalive.fileError.notfound.text",
              "Failed to find {0} file", fileArg), keepaliveLabels
              .getResource("keepalive.fileError.title",
                      "Keepalive Manager: File Error"),
              JOptionPane.ERROR_MESSAGE);

    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, getMessageString(keepaliveLabels,
              "keepalive.fileError.errRead.text",
              "Error in reading {0} file. Unable to load.", fileArg),
              keepaliveLabels.getResource("keepalive.fileError.title",
                      "Keepalive Manager: File Error"),
              JOptionPane.ERROR_MESSAGE);
    } finally {
      try {
        if (lin != null) {
          lin.close();
        }
      } catch (IOException e) {
      }
    }

    if (DEBUG) {
      System.out.println("Keepalive Manager: checksum is " + line);
    }

    if (line == null) {
      return "";
    }
    return line;
  }

  /**
   * Scans the list built by getExpandedNodes up to its first null entry; that null terminator is
   * what stops the loop, so a list from any other source must also contain one.
   */
  private boolean isNodeExpanded(String expandedNodes[], String rowIdentifier) {

    for (int listCounter = 0; expandedNodes[listCounter] != null; listCounter++) {
      if (rowIdentifier.equals(expandedNodes[listCounter]))
        return true;
    }
    return false;
  }

  /**
   * Walks the first getNumNodes() rows and records the label text of each expanded one, collapsing
   * it first so the following row indexes stay on top-level nodes. The array has nodeCount + 2
   * slots, so even when every node is expanded there is room for the null terminator. For example,
   * with 3 nodes and rows 0 and 2 expanded, the result is {"A", "C", null, null, null}.
   */
  private String[] getExpandedNodes(KeepaliveStore keepaliveStore) {

    int nodeCount = keepaliveStore.getNumNodes();

    // set up the expanded nodes list

    String expandedNodes[] = new String[nodeCount + 2];
    int expandedCounter = 0;

    for (int nodeCounter = 0; nodeCounter < nodeCount; nodeCounter++) {
      if (tree.isExpanded(nodeCounter) == true) {

        // collapse the expanded row so the following rows are the
        // next top-level nodes again

        tree.collapseRow(nodeCounter);

        TreePath treePath = tree.getPathForRow(nodeCounter);

        if (treePath != null) {
          Object pathObject = treePath.getLastPathComponent();

          if (pathObject != null) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)pathObject;
            JLabel nodeLabel = (JLabel)node.getUserObject();
            String rowIdentifier = nodeLabel.getText();

            expandedNodes[expandedCounter] = rowIdentifier;
            expandedCounter++;
          }
        }
      }
    }
    // The terminator that isNodeExpanded relies on.
    expandedNodes[expandedCounter] = null;

    return expandedNodes;
  }

  /**
   * Builds a new table and a new KeepaliveStore from the current data, takes the store's tree, and
   * installs the tree on the left and the table panel on the right of keepalivePanel. A fresh
   * selection listener is added to each new tree. The help listener is attached only on the first
   * call.
   */
  public void refresh() {

    dataTable = new JTable();

    // The store is given the new table together with the properties, labels and three status
    // icons, so the data it loads and the icons it returns come from this rebuild.
    keepaliveStore =
        new KeepaliveStore(dataTable, keepaliveProperties,
            keepaliveLabels, failedIcon, errorIcon, okIcon);
    setTabIcon();
    keepaliveTreeModel = keepaliveStore.getTreeModel();

    tree = keepaliveStore.getTree();

    // Single selection matters because the selection listener and ButtonListener each act on one
    // selected component.
    tree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);

    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setShowsRootHandles(false);
    // With the root hidden, the top rows of the tree are its node entries, which the row loops in
    // checkDataRefreshView depend on.
    tree.setRootVisible(false);

    keepalivePanel.setLeftComponent(new JScrollPane(tree));

    tree.addTreeSelectionListener(new TreeSelectionListener() {
      // A leaf selection shows that process's attribute table and enables restart and clear. A
      // node selection shows the empty table and enables only clear, because clearing can target a
      // whole node while restart needs one process. A selected component of an unexpected type
      // raises ClassCastException, and both items are disabled.
      public void valueChanged(TreeSelectionEvent evt) {

        if (DEBUG) {
          System.out.println("Keepalive Manager: processing Selection "
                  + evt.getPath().getLastPathComponent().getClass());
        }
        try {
          DefaultMutableTreeNode curNodeDefault = (DefaultMutableTreeNode)evt
                  .getPath().getLastPathComponent();

          if (curNodeDefault.isLeaf() == true) {
            restartAppItem.setEnabled(true);
            clearAppItem.setEnabled(true);
            // A leaf is cast to KeepaliveProcessObject, so leaves must be process objects;
            // otherwise the catch below handles it.
            lastSelectedLeaf = (KeepaliveProcessObject)evt.getPath()
                    .getLastPathComponent();
            curLeafSlot = lastSelectedLeaf.getSlot();
            curNodeName = lastSelectedLeaf.getNodeName();
            if (DEBUG) {
              System.out.println("Keepalive Manager: processing leaf "
                      + curLeafSlot + " node  " + curNodeName);
            }

            DefaultTableModel aModel = lastSelectedLeaf.getTableModel();

            keepaliveProperties.getResource("keepalive.tableMode", "AUTO");
            dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            dataTable.setModel(aModel);
            TableColumnModel tcm = dataTable.getColumnModel();
            TableColumn nameCol = tcm.getColumn(0);
            // The table model from the leaf must have at least two columns, name then value, or
            // getColumn(1) fails.
            TableColumn valueCol = tcm.getColumn(1);

            int maxValueSize = lastSelectedLeaf.getMaxValueSize();
            int maxNameSize = lastSelectedLeaf.getMaxNameSize();
            // The value column gets the full padding and the name column half of it by integer
            // division, for example maxValueSize 200 gives 210 and maxNameSize 80 gives 85.
            int columnPadding = 10;
            valueCol.setPreferredWidth(maxValueSize + columnPadding);
            valueCol.setMinWidth(maxValueSize + columnPadding);

            nameCol.setPreferredWidth(maxNameSize + columnPadding / 2);
            nameCol.setMinWidth(maxNameSize + columnPadding / 2);

          } else {

            // a node has no attribute data, show an empty table
            dataTable.setModel(emptyTblModel);
            restartAppItem.setEnabled(false);
            clearAppItem.setEnabled(true);
            JLabel nodeLabel = (JLabel)curNodeDefault.getUserObject();
            curNodeName = nodeLabel.getText();
            if (DEBUG) {
              System.out
                      .println("Keepalive Manager non-leaf restartAppItem = false "
                              + curNodeName);
            }

          } // end if not leaf

        } catch (ClassCastException e) {
          // The class name is computed even when DEBUG is off, but it is only printed when DEBUG
          // is on.
          String objString = evt.getPath().getLastPathComponent().getClass()
                  .toString();

          if (DEBUG) {
            System.err
                    .println("Keepalive Manager cast exception DefaultMutableTreeNode to "
                            + objString);
          }

          restartAppItem.setEnabled(false);
          clearAppItem.setEnabled(false);
        }
      } // end value changed
    }); // end anonymous TreeSelectionListener

    // Built and given a zero divider size here, but not added to any container in this method.
    tblSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    tblSplitPane.setDividerSize(0);

    rightPane = new JPanel(new BorderLayout(), true);

    dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // The table starts with the empty model until a leaf is selected.
    dataTable.setModel(emptyTblModel);
    JTableHeader tableHeader = dataTable.getTableHeader();

    tableHeader.setResizingAllowed(true);
    dataTableScrollPane = new JScrollPane(dataTable);

    rightPane.add(dataTableScrollPane, BorderLayout.CENTER);

    JPanel inputPanel = new JPanel(true);
    inputPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridx = 2;
    c.gridy = 1;
    rightPane.add(inputPanel, BorderLayout.SOUTH);

    keepalivePanel.setRightComponent(rightPane);
    // The help menu items outlive the rebuilds, so their listener is attached on the first one only.
    if (helpAppItem.getActionListeners().length > 0) {
      return;
    }
    // One listener serves all four help items and picks the help topic from the action command; an
    // unknown command falls back to "ncmsMain".
    ActionListener helpAL = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {

        if (DEBUG) {
          System.out.println("Keepalive Manager Help called "
                  + evt.getActionCommand());
        }

        if (evt.getActionCommand().equals("ncmsMain")) {
          showHelp("ncmswin");
        } else if (evt.getActionCommand().equals("attributes")) {
          showHelp("keepalivefields");
        } else if (evt.getActionCommand().equals("menuBar")) {
          showHelp("keepalivemenu");
        } else if (evt.getActionCommand().equals("application")) {
          showHelp("keepalivewin");
        } else {
          showHelp("ncmsMain");
        }

      }
    };

    helpAppItem.addActionListener(helpAL);
    helpAttributeItem.addActionListener(helpAL);
    helpNCMSitem.addActionListener(helpAL);
    helpMenuItem.addActionListener(helpAL);

  }

  /**
   * A table model that always reports no rows and no columns and no editable cells, shown whenever
   * no leaf is selected.
   */
  protected static class EmptyTableModel extends DefaultTableModel {

    private Keepalive keepalive;

    public int getRowCount() {
      return 0;
    }

    public int getColumnCount() {
      return 0;
    }

    public Object getValueAt(int row, int col) {
      return null;
    }

    /**
     * Reports String as the class of every column.
     */
    public Class getColumnClass(int indx) {
      return (new String()).getClass();
    }

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    public EmptyTableModel(Keepalive keepalive) {
      this.keepalive = keepalive;
    }
  }

  /**
   * Shared by the refresh, restart and clear menu items and dispatches on the action command.
   * Refresh needs no selection. Clear and restart act on the tree's current selection and end with
   * checkDataRefreshView(), whose checksum test decides whether anything is actually redrawn.
   */
  class ButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      if (e.getActionCommand().equals("refresh")) {
        // Waits for the refresh script so the checksum file is updated before the view check reads
        // it.
        refreshData(true);
        checkDataRefreshView();
        return;
      }

      // Nothing selected means clear and restart have no target, so both return without a dialog.
      Object pathObject = tree.getLastSelectedPathComponent();

      if (pathObject == null) { // if nothing is selected.
        return;
      }

      String pidName = "";
      String slotName = "";
      String daemonName = "";
      String daemonState = "";
      String processString = "";
      String nodeName = curNodeName;
      String nodeNumber = "";
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)pathObject;

      // A leaf supplies slot, PID, daemon name and state plus a descriptive line for the dialogs;
      // a non-leaf is cast to KeepaliveNodeObject and supplies the node name and number instead.
      if (selectedNode.isLeaf() == true) {
        KeepaliveProcessObject process = (KeepaliveProcessObject)selectedNode;

        slotName = process.getSlot();
        pidName = process.getPid();
        daemonName = process.getDaemonName();
        daemonState = process.getDaemonState();

        Object processArgs[] = { daemonName, pidName, slotName };

        processString = getMessageString(keepaliveLabels,
                "keepalive.warning.processState.text",
                "\nPROCESS = {0}, PID = {1}, SLOT = {2}", processArgs);
      } else {

        KeepaliveNodeObject node = (KeepaliveNodeObject)selectedNode;
        nodeName = node.getNodeName();
        nodeNumber = node.getNodeNumber();
      }

      Object processArg[] = { processString };

      // Only single processes are state-checked: a leaf must be in state "ok" or "down" for clear
      // or restart, while a node passes with its state left empty.
      if (((e.getActionCommand().equals("clear")) || (e.getActionCommand()
              .equals("restart")))
              && ((!daemonState.equals("ok")) && !(daemonState.equals("down")))
              && (selectedNode.isLeaf())) {
        JOptionPane
                .showMessageDialog(
                        null,
                        keepaliveLabels
                                .getResource(
                                        "keepalive.actionError.clear.BadState.text",
                                        "Cannot perform Restart or Clear operations on a process unless it is in the down or ok State"),
                        keepaliveLabels.getResource(
                                "keepalive.actionError.title", "Action Error"),
                        JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Passing this two-entry array to showOptionDialog makes it return 0 for OK, 1 for Cancel
      // and CLOSED_OPTION (-1) when the dialog is closed, so comparing with OK_OPTION, which is 0,
      // means "OK was clicked".
      Object OK_Cancel_options[] = {
              keepaliveLabels.getResource("keepalive.dialog.ok.text", "OK"),
              keepaliveLabels.getResource("keepalive.dialog.cancel.text",
                      "Cancel") };

      // Starts as INVALID_INT and is overwritten only when a command completes.
      int cmdReturn = INVALID_INT;
      if (e.getActionCommand().equals("clear")) {
        int res = INVALID_INT;

        if (DEBUG) {
          System.out.println("Keepalive Manager: clearing application");
        }

        String optionMessage;

        if (selectedNode.isLeaf() == true) {

          optionMessage = getMessageString(
                  keepaliveLabels,
                  "keepalive.warning.clear.cannotUndo.text",
                  "About to clear selected process probation error count. \nThis action cannot be undone.\nClick OK to continue.{0}",
                  processArg);

        } else {

          Object nodeArgs[] = { nodeName, nodeNumber };

          optionMessage = getMessageString(
                  keepaliveLabels,
                  "keepalive.warning.clear.cannotUndoNode.text",
                  "About to clear selected node probation error counts. \nThis action cannot be undone.\nClick OK to continue. \nNode Name = {0}  Node Number = {1}",
                  nodeArgs);

        }

        // Only an OK reply runs the clear command; Cancel or closing the dialog skips straight to
        // the view check.
        res = JOptionPane.showOptionDialog(null, optionMessage, keepaliveLabels
                .getResource("keepalive.warning.title", "Warning"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
                OK_Cancel_options, OK_Cancel_options[0]);

        if (res == JOptionPane.OK_OPTION) {
          // "clearProcess"
          String command = NCMS.getCpqHome() + File.separator + "etc"
                  + File.separator + "clearProcess";
          // clearProcess receives the leaf's slot, while clearNode below receives the node number.
          String commandArg = slotName;

          if (selectedNode.isLeaf() == false) {

            command = NCMS.getCpqHome() + File.separator + "etc"
                    + File.separator + "clearNode";
            commandArg = nodeNumber;
          }

          String errorText = "";
          boolean commandSucceeded = false;
          try {
            cmdReturn = doCommand(command, commandArg, true);
            Object cmdReturnArg[] = { Integer.toString(cmdReturn) };

            if (cmdReturn == 0) {
              commandSucceeded = true;
            } else {
              errorText = getMessageString(keepaliveLabels,
                      "keepalive.actionError.clearBadExit.text",
                      "Clear Probation Error Count Action Error. Exit code = {0}.",
                      cmdReturnArg);
            }
          } catch (IOException e1) {
            errorText = keepaliveLabels
                    .getResource(
                            "keepalive.actionError.clearIoException.text",
                            "Clear Probation Error Count Action Error. I/O error.");

          } catch (InterruptedException e1) {
            errorText = keepaliveLabels
                    .getResource(
                            "keepalive.actionError.clearInterruptedException.text",
                            "Clear Probation Error Count Action Error. Interuption error.");

          } catch (IllegalArgumentException e1) {
            errorText = keepaliveLabels
                    .getResource(
                            "keepalive.actionError.clearIllegalArgument.text",
                            "Clear Probation Error Count Action Error. Illegal argument error.");

          }
          // Any failure, whether a nonzero exit code or an exception, leaves commandSucceeded
          // false and shows the error text collected above.
          if (commandSucceeded == false) {
            JOptionPane.showMessageDialog(null, errorText, keepaliveLabels
                    .getResource("keepalive.actionError.title", "Action Error"),
                    JOptionPane.ERROR_MESSAGE);
          }
        }

        // Runs whether the clear succeeded, failed or was cancelled; the redraw happens only if
        // the checksum file changed.
        checkDataRefreshView();
        return;
      }

      if (e.getActionCommand().equals("restart")) {
        if (DEBUG) {
          System.out.println("Keepalive Manager: restarting application");
        }

        cmdReturn = INVALID_INT;
        String errorText = "";
        boolean commandFailed = true;

        // isProcessExecuting is run with the leaf's PID, and its exit code decides which warning
        // appears. Exit 0 is treated as running and brings the lost-data warning.
        String isRunningCommand = NCMS.getCpqHome() + File.separator + "etc"
                + File.separator + "isProcessExecuting";

        // check to see if process is running

        boolean isRunningException = false;
        try {
          cmdReturn = doCommand(isRunningCommand, pidName, true);

        } catch (IOException e1) {
          errorText = keepaliveLabels
                  .getResource(
                          "keepalive.actionError.isRunningIoException.text",
                          "Is Process Executing Action Error. I/O error.");
          isRunningException = true;
        } catch (InterruptedException e1) {
          errorText = keepaliveLabels
                  .getResource(
                          "keepalive.actionError.isRunningInterruptedException.text",
                          "Is Process Executing Action Error. Interuption error.");
          isRunningException = true;
        } catch (IllegalArgumentException e1) {
          errorText = keepaliveLabels
                  .getResource(
                          "keepalive.actionError.isRunningIllegalArgument.text",
                          "Is Process Executing Action Error. illegal argument error.");
          isRunningException = true;
        }
        // Any exception from the running check ends the restart with an error dialog, and no view
        // check follows.
        if (isRunningException) {
          JOptionPane.showMessageDialog(null, errorText, keepaliveLabels
                  .getResource("keepalive.actionError.title", "Action Error"),
                  JOptionPane.ERROR_MESSAGE);
          return;
        }
        int dialogReturn;
        if (cmdReturn == 0) { // process is running. Restart can be dangerous
          dialogReturn = JOptionPane
                  .showOptionDialog(
                          null,
                          getMessageString(
                                  keepaliveLabels,
                                  "keepalive.warning.isRunningProcessRunning.text",
                                  "The Selected Process is executing.  Restarting this process may result in lost data. \nClick OK to continue.{0}",
                                  processArg), keepaliveLabels.getResource(
                                  "keepalive.warning.title", "Warning"),
                          JOptionPane.DEFAULT_OPTION,
                          JOptionPane.WARNING_MESSAGE, null, OK_Cancel_options,
                          OK_Cancel_options[0]);
        } else {

          dialogReturn = JOptionPane.showOptionDialog(null, getMessageString(
                  keepaliveLabels, "keepalive.warning.isRunningRestartOK.text",
                  "About to restart selected process. Click OK to continue.{0}",
                  processArg), keepaliveLabels.getResource(
                  "keepalive.warning.title", "Warning"),
                  JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                  null, OK_Cancel_options, OK_Cancel_options[0]);
        }

        // restartProcess receives the slot, not the PID, and is waited on so its exit code can be
        // checked.
        if (dialogReturn == JOptionPane.OK_OPTION) {

          cmdReturn = INVALID_INT;
          String command = NCMS.getCpqHome() + File.separator + "etc"
                  + File.separator + "restartProcess";

          commandFailed = false;
          try {
            cmdReturn = doCommand(command, slotName, true);
            String cmdReturnString = Integer.toString(cmdReturn);

            if (cmdReturn != 0) {
              Object cmdArg[] = { cmdReturnString };
              errorText = getMessageString(keepaliveLabels,
                      "keepalive.actionError.restartBadExit.text",
                      "Restart Action Error. Exit code = {0}.", cmdArg);
              commandFailed = true;
            }
          } catch (IOException e1) {
            commandFailed = true;
            errorText = keepaliveLabels
                    .getResource(
                            "keepalive.actionError.restartIoException.text",
                            "Restart Action Error. I/O error.");

          } catch (InterruptedException e1) {
            commandFailed = true;
            errorText = keepaliveLabels.getResource(
                    "keepalive.actionError.restartInterruptedException",
                    "Restart Action Error. Interuption error.");

          } catch (IllegalArgumentException e1) {
            commandFailed = true;
            errorText = keepaliveLabels
                    .getResource(
                            "keepalive.actionError.restartIllegalArgument.text",
                            "Restart Action Error. illegal argument error.");

          }

          if (commandFailed) {
            JOptionPane.showMessageDialog(null, errorText, keepaliveLabels
                    .getResource("keepalive.actionError.title", "Action Error"),
                    JOptionPane.ERROR_MESSAGE);

          }
        }

        checkDataRefreshView();
        return;

      }
      // Action commands other than refresh, clear and restart do nothing.
      return;

    } // actionPerformed
  } // end of ButtonListener

}
