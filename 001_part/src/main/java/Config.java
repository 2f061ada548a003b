/*
 * Edits configuration files in one panel. On the left is a tree from ConfigStore. On the right are
 * the selected ConfigObject's entries in a table, key and value fields, Set, Insert and Delete
 * buttons, and a text editor with Save for files edited whole. Selecting a tree node calls
 * showFile, which swaps in that file's table model and enables only the actions the file permits.
 * Each button goes through actionPerformed to the selected ConfigObject and ends in showFile
 * again; a change to config_prefs.properties also rereads the store and rebuilds the tree.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import tdm.mgmt.util.NCMSApp;
import tdm.mgmt.util.NCMSProperties;
import tdm.mgmt.util.SharedInstance;

/**
 * This is the Application class for the configuration editor: the tree of the configuration
 * files (ConfigStore), the selected file's entries in a table, and a key and a value field to set,
 * insert and delete an entry. A file edited as a whole text (useEditor()) also gets a text area
 * and Save.
 */
public class Config extends NCMSApp implements ActionListener {
  /**
   * Localization strings
   */
  private static final Object i18nDefaults[][] = {
    { "config.tab.label.text", "Configuration" }
  };

  /**
   * Labels for this tab's buttons and menus; it is set first in the constructor because addButton
   * and the menu code read it.
   */
  private NCMSProperties configLabels;
  ConfigStore configStore;
  /** The file shown in the table, or null while no file is selected. */
  ConfigObject selected;
  JTree tree;
  JTable table = new JTable();
  JTextField keyField = new JTextField(15);
  JTextField valueField = new JTextField(25);
  JButton setButton, insertButton, deleteButton, saveButton;
  /**
   * Whole-file text of a file that useEditor() allows; Save hands this text to saveFile.
   */
  JTextArea editor = new JTextArea(10, 40);
  JPanel editorPanel = new JPanel(new BorderLayout());
  /**
   * Enabled only while a file is selected, because its action reads selected.getHelpFile().
   */
  JMenuItem helpFileItem;
  JSplitPane configPanel;

  public Config() {
    super("config", i18nDefaults);
    configLabels = new NCMSProperties("config");

    configStore = new ConfigStore(new NCMSProperties("config_prefs"));
    tree = new JTree(configStore.rootNode());
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Expanding a row adds the rows below it, so the count is read on every pass.
    for (int row = 0; row < tree.getRowCount(); row++)
      tree.expandRow(row);
    // Reports the files the store could not open; actionPerformed calls it again after each
    // reread.
    configStore.warnOnUnopenableFiles();
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent evt) {
        Object node = tree.getLastSelectedPathComponent();
        // A category node is not a ConfigObject, so selecting one passes null, which empties the
        // table and disables every action.
        showFile(node instanceof ConfigObject ? (ConfigObject) node : null);
      }
    });

    // A selected row fills the fields, ready to be changed and set.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        int row = table.getSelectedRow();
        // The row is -1 while nothing is selected, and the fields then keep their text.
        if (row >= 0) {
          keyField.setText(table.getValueAt(row, 0).toString());
          valueField.setText(table.getValueAt(row, 1).toString());
        }
      }
    });

    JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    fieldPanel.add(new JLabel(configLabels.getResource("config.label.key.text", "Key:")));
    fieldPanel.add(keyField);
    fieldPanel.add(new JLabel(configLabels.getResource("config.label.value.text", "Value:")));
    fieldPanel.add(valueField);
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    setButton = addButton(buttonPanel, "config.button.set.text", "Set", "set");
    insertButton = addButton(buttonPanel, "config.button.insert.text", "Insert", "insert");
    deleteButton = addButton(buttonPanel, "config.button.delete.text", "Delete", "delete");
    editorPanel.add(new JScrollPane(editor), BorderLayout.CENTER);
    JPanel savePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    saveButton = addButton(savePanel, "config.button.save.text", "Save", "save");
    editorPanel.add(savePanel, BorderLayout.SOUTH);

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(fieldPanel, BorderLayout.NORTH);
    southPanel.add(buttonPanel, BorderLayout.CENTER);
    southPanel.add(editorPanel, BorderLayout.SOUTH);
    JPanel rightPane = new JPanel(new BorderLayout());
    rightPane.add(new JScrollPane(table), BorderLayout.CENTER);
    rightPane.add(southPanel, BorderLayout.SOUTH);
    configPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), rightPane);
    configPanel.setDividerLocation(230);

    // myMenuBar is the field inherited from NCMSApp; its File menu reuses the console's shared
    // Applications, Close and Exit items.
    myMenuBar = new JMenuBar();
    JMenu tempMenu = new JMenu(configLabels.getResource("config.menu.file.text", "File"));
    tempMenu.add(SharedInstance.getMenu(SharedInstance.APPLICATIONS_MENU_ITEM));
    tempMenu.add(SharedInstance.getMenu(SharedInstance.CLOSE_MENU_ITEM));
    tempMenu.add(SharedInstance.getMenu(SharedInstance.EXIT_MENU_ITEM));
    myMenuBar.add(tempMenu);
    tempMenu = new JMenu(configLabels.getResource("config.menu.help.text", "Help"));
    helpFileItem = new JMenuItem(configLabels.getResource("config.menu.help.file.text", "on the Selected File"), configLabels.getResource("config.menu.mnemonic.help.file.text", "F").charAt(0));
    helpFileItem.setActionCommand("helpFile");
    helpFileItem.addActionListener(this);
    tempMenu.add(helpFileItem);
    JMenuItem helpNCMS = new JMenuItem(configLabels.getResource("config.menu.help.ncms.text", "on NCMS"), configLabels.getResource("config.menu.mnemonic.help.ncms.text", "N").charAt(0));
    helpNCMS.setActionCommand("helpNCMS");
    helpNCMS.addActionListener(this);
    tempMenu.add(helpNCMS);
    myMenuBar.add(tempMenu);

    // Must come last, because it touches the buttons, editorPanel, helpFileItem and configPanel
    // built above; it starts the tab with an empty table and every action off.
    showFile(null);
  }

  /**
   * The button's label comes from configLabels with a fallback, and its command string reaches
   * actionPerformed; it is returned so that showFile can enable it.
   */
  private JButton addButton(JPanel panel, String key, String label, String command) {
    JButton button = new JButton(configLabels.getResource(key, label));
    button.setActionCommand(command);
    button.addActionListener(this);
    panel.add(button);
    return button;
  }

  /**
   * Shows the file's current table model (a reread makes a new one), and enables the actions
   * that the file allows.
   */
  void showFile(ConfigObject file) {
    selected = file;
    boolean isFile = (file != null);
    table.setModel(isFile ? file.getTableModel() : new DefaultTableModel());
    // Each entry action needs both a writeable file and the file's own permission for it, and Save
    // needs writeability alone, so a read-only file gets no action.
    setButton.setEnabled(isFile && file.isSetEnabled() && file.isWriteable());
    insertButton.setEnabled(isFile && file.isInsertable() && file.isWriteable());
    deleteButton.setEnabled(isFile && file.isChangeEnabled() && file.isWriteable());
    saveButton.setEnabled(isFile && file.isWriteable());
    editorPanel.setVisible(isFile && file.useEditor());
    // The editor is cleared for other files, so a previous file's text is not left in it.
    editor.setText(isFile && file.useEditor() ? file.getFileAsString() : "");
    helpFileItem.setEnabled(isFile);
    configPanel.revalidate();
  }

  /**
   * Set and Delete act on the selected row; Insert puts the new entry at the selected row, or
   * first when no row is selected.
   */
  public void actionPerformed(ActionEvent evt) {
    // The row is -1 when no row is selected, and Set and Delete then do nothing but the refresh
    // below.
    String command = evt.getActionCommand();
    int row = table.getSelectedRow();
    if (command.equals("helpFile")) {
      // helpFileItem is enabled only while a file is selected, so selected is set here.
      NCMSApp.showHelp(selected.getHelpFile());
      return;
    } else if (command.equals("helpNCMS")) {
      NCMSApp.showHelp("ncmswin");
      return;
    } else if (command.equals("set") && row >= 0) {
      // Set passes the new key and value from the fields together with the row's current key from
      // column 0 and the row index.
      selected.setRowData(keyField.getText(), valueField.getText(), table.getValueAt(row, 0).toString(), row);
    } else if (command.equals("insert")) {
      // No selection gives -1, so the entry goes first at 0; with row 3 selected it goes in at 3,
      // ahead of that row.
      selected.insertRowData(keyField.getText(), valueField.getText(), Math.max(row, 0));
    } else if (command.equals("delete") && row >= 0) {
      selected.removeRowData(row);
    } else if (command.equals("save")) {
      selected.saveFile(editor.getText());
    }
    // config_prefs.properties names the properties and EPS files: the tree is rebuilt from it.
    if (selected.toString().equals(ConfigStore.CONFIGPREFS)) {
      // Reached after any button, even one that changed nothing; selected is not null here because
      // showFile(null) disables every button.
      configStore.reread();
      ((DefaultTreeModel) tree.getModel()).reload();
      // reload collapses the tree, so the rows are expanded again with the count read on each
      // pass. Reselecting the config_prefs.properties row fires the tree listener and points
      // selected at the reread node.
      for (row = 0; row < tree.getRowCount(); row++) {
        tree.expandRow(row);
        if (tree.getPathForRow(row).getLastPathComponent().toString().equals(ConfigStore.CONFIGPREFS))
          tree.setSelectionRow(row);
      }
      configStore.warnOnUnopenableFiles();
    }
    // Fetches the file's table model again, since a reread gives a new one, and refreshes the
    // button states.
    showFile(selected);
  }

  public Component getPanel() {
    return configPanel;
  }
}
