/*
 * Builds a Swing viewer that runs external report commands and shows their standard output in
 * three read-only tabs: Summary, Failures and Events. Two date fields bound the report period;
 * each is passed as seconds since 1970. A combo box lists objects parsed from another command's
 * output, and the Failures and Events reports run only for a selected object. updateViewData
 * dispatches all work: a full refresh passes true, while tab and selection changes pass false and
 * fill only an empty tab. Commands run on worker threads, and every component change is posted
 * back to the event thread.
 */
import com.symantec.itools.javax.swing.JDateMaskedField;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.sql.Types;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import tdm.mgmt.util.NCMSApp;
import tdm.mgmt.util.NCMSProperties;
import tdm.mgmt.util.SharedInstance;

public class Samview extends NCMSApp implements ActionListener {
  /**
   * Localization strings
   */
  private static final Object i18nDefaults[][] = {
    { "samview.tab.label.text", "SAM Log Viewer" }
  };

  /**
   * Set by the first addNotify so the window is enlarged only once.
   */
  boolean frameSizeAdjusted = false;
  JPanel samviewPanel = new JPanel();
  JPanel PTUpperPanel = new JPanel();
  JPanel FromDatePanel = new JPanel();
  JLabel FromDateLabel = new JLabel();
  /**
   * A date-only field in the short style; its getTime stays 0 while empty or invalid, which
   * fillJTextArea treats as no lower bound.
   */
  SamDate FromDate = new SamDate( this, Types.DATE, DateFormat.SHORT );
  JPanel ToDatePanel = new JPanel();
  JLabel ToDateLabel = new JLabel();
  SamDate ToDate = new SamDate( this, Types.DATE, DateFormat.SHORT );
  JPanel SelectObjectPanel = new JPanel();
  JLabel SelectObjectLabel = new JLabel();
  JComboBox SelectObject = new JComboBox();
  JPanel UpdateViewPanel = new JPanel();
  JButton UpdateViewButton = new JButton();
  JTabbedPane PTLowerPanel = new JTabbedPane();
  JPanel SummaryPanel = new JPanel();
  JScrollPane SummaryDataScrollPane = new JScrollPane();
  JTextArea SummaryData = new JTextArea();
  JPanel FailuresPanel = new JPanel();
  JScrollPane FailuresDataScrollPane = new JScrollPane();
  JTextArea FailuresData = new JTextArea();
  JPanel EventsPanel = new JPanel();
  JScrollPane EventsDataScrollPane = new JScrollPane();
  JTextArea EventsData = new JTextArea();

  /**
   * samviewLabels supplies the interface texts and samviewScripts the command lines; if either
   * cannot be loaded, the no-argument NCMSProperties is used instead and construction carries on.
   */
  private NCMSProperties samviewLabels, samviewScripts;

  public Samview() {
    super("samview", i18nDefaults);
    try {
        samviewLabels = new NCMSProperties("samview");
    } catch (Exception e) {
        System.err.println("SAM Viewer: " + e + ", using default label values");
        samviewLabels = new NCMSProperties();
    }
    try {
        samviewScripts = new NCMSProperties("samview_scripts");
    } catch (Exception e) {
        System.err.println("SAM Viewer: " + e + ", using default script values");
        samviewScripts = new NCMSProperties();
    }

    setVisible(false);
    samviewPanel.setLayout(new BoxLayout(samviewPanel, BoxLayout.Y_AXIS));
    PTUpperPanel.setLayout(new BoxLayout(PTUpperPanel, BoxLayout.X_AXIS));
    samviewPanel.add(PTUpperPanel);
    FromDatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    PTUpperPanel.add(FromDatePanel);
    FromDateLabel.setText(samviewLabels.getResource("samview.label.from.text", "From (mm/dd/yy)"));
    FromDatePanel.add(FromDateLabel);
    FromDate.setColumns(8);
    FromDate.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    FromDatePanel.add(FromDate);
    FromDate.setToolTipText(samviewLabels.getResource("samview.tip.date.text", "month/day/year"));
    ToDatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    PTUpperPanel.add(ToDatePanel);
    ToDateLabel.setText(samviewLabels.getResource("samview.label.to.text", "To (mm/dd/yy)"));
    ToDatePanel.add(ToDateLabel);
    ToDate.setColumns(8);
    ToDate.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    ToDate.setToolTipText(samviewLabels.getResource("samview.tip.date.text", "month/day/year"));
    ToDatePanel.add(ToDate);
    SelectObjectPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    PTUpperPanel.add(SelectObjectPanel);
    SelectObjectLabel.setText(samviewLabels.getResource("samview.label.select.text", "Select Object:"));
    SelectObjectPanel.add(SelectObjectLabel);
    SelectObject.setAutoscrolls(true);
    SelectObjectPanel.add(SelectObject);
    UpdateViewPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    PTUpperPanel.add(UpdateViewPanel);
    UpdateViewButton.setText(samviewLabels.getResource("samview.label.updateview.text", "Update View"));
    UpdateViewButton.setActionCommand("Update View");
    UpdateViewButton.setToolTipText(samviewLabels.getResource("samview.tip.updateview.text", "Reread data from log file"));
    UpdateViewPanel.add(UpdateViewButton);
    // Caps the controls row at its preferred height, so the vertical BoxLayout gives spare height
    // to the tabs rather than stretching the row.
    PTUpperPanel.setMaximumSize( new Dimension(
                PTUpperPanel.getMaximumSize().width,
                PTUpperPanel.getPreferredSize().height));
    samviewPanel.add(Box.createRigidArea(new Dimension(0,5)));
    samviewPanel.add(PTLowerPanel);
    SummaryPanel.setLayout(new BoxLayout(SummaryPanel, BoxLayout.Y_AXIS));
    PTLowerPanel.add(SummaryPanel);
    SummaryDataScrollPane.setOpaque(true);
    SummaryPanel.add(SummaryDataScrollPane);
    SummaryData.setColumns(82);
    SummaryData.setEditable(false);
    SummaryDataScrollPane.getViewport().add(SummaryData);
    SummaryData.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
    SummaryData.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    FailuresPanel.setLayout(new BoxLayout(FailuresPanel, BoxLayout.Y_AXIS));
    PTLowerPanel.add(FailuresPanel);
    FailuresPanel.setVisible(false);
    FailuresDataScrollPane.setOpaque(true);
    FailuresPanel.add(FailuresDataScrollPane);
    FailuresData.setColumns(82);
    FailuresData.setEditable(false);
    FailuresDataScrollPane.getViewport().add(FailuresData);
    FailuresData.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
    FailuresData.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    EventsPanel.setLayout(new BoxLayout(EventsPanel, BoxLayout.Y_AXIS));
    PTLowerPanel.add(EventsPanel);
    EventsPanel.setVisible(false);
    EventsDataScrollPane.setOpaque(true);
    EventsPanel.add(EventsDataScrollPane);
    EventsData.setColumns(82);
    EventsData.setEditable(false);
    EventsDataScrollPane.getViewport().add(EventsData);
    EventsData.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
    EventsData.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    // The Summary tab is shown first; the indexes 0 to 2 used for titles follow the order in which
    // the three panels were added.
    PTLowerPanel.setSelectedIndex(0);
    PTLowerPanel.setSelectedComponent(SummaryPanel);
    PTLowerPanel.setTitleAt(0, samviewLabels.getResource("samview.tab.summary.text", "Summary"));
    PTLowerPanel.setTitleAt(1, samviewLabels.getResource("samview.tab.failures.text", "Failures"));
    PTLowerPanel.setTitleAt(2, samviewLabels.getResource("samview.tab.events.text", "Events"));
    myMenuBar = new JMenuBar();
    JMenu tempMenu = new JMenu(samviewLabels.getResource("samview.menu.file.text", "File"));
    tempMenu.add(SharedInstance.getMenu(SharedInstance.APPLICATIONS_MENU_ITEM));
    tempMenu.add(SharedInstance.getMenu(SharedInstance.CLOSE_MENU_ITEM));
    tempMenu.add(SharedInstance.getMenu(SharedInstance.EXIT_MENU_ITEM));
    myMenuBar.add(tempMenu);
    tempMenu = new JMenu(samviewLabels.getResource("samview.menu.action.text","Actions"));
    // The mnemonic is the first character of the looked-up text, so that text must not be empty.
    JMenuItem aMenuItem = new JMenuItem(samviewLabels.getResource("samview.menu.action.refresh.text", "Update View"), samviewLabels.getResource("samview.menu.mnemonic.action.refresh.text", "U").charAt(0));
    // The "refresh" command reaches this class's actionPerformed, which ignores the command and
    // does the same full update as the Update View button.
    aMenuItem.setActionCommand("refresh");
    aMenuItem.addActionListener(this);
    aMenuItem.setEnabled(true);
    tempMenu.add(aMenuItem);
    myMenuBar.add(tempMenu);
    tempMenu = new JMenu(samviewLabels.getResource("samview.menu.help.text", "Help"));
    JMenuItem helpAccessing = new JMenuItem(samviewLabels.getResource("samview.menu.help.accessing.text", "accessing"), samviewLabels.getResource("samview.menu.mnemonic.help.accessing.text", "A").charAt(0));
    helpAccessing.setActionCommand("accessing");
    tempMenu.add(helpAccessing);
    JMenuItem helpApp = new JMenuItem(samviewLabels.getResource("samview.menu.help.app.text", "on SAM Viewer"), samviewLabels.getResource("samview.menu.mnemonic.help.app.text", "V").charAt(0));
    helpApp.setActionCommand("application");
    tempMenu.add(helpApp);
    JMenuItem helpSummary = new JMenuItem(samviewLabels.getResource("samview.menu.help.summary.text", "on SUMMARY"), samviewLabels.getResource("samview.menu.mnemonic.help.summary.text", "S").charAt(0));
    helpSummary.setActionCommand("samsummary");
    tempMenu.add(helpSummary);
    JMenuItem helpFailures = new JMenuItem(samviewLabels.getResource("samview.menu.help.failures.text", "on FAILURES"), samviewLabels.getResource("samview.menu.mnemonic.help.failures.text", "F").charAt(0));
    helpFailures.setActionCommand("samfailures");
    tempMenu.add(helpFailures);
    JMenuItem helpEvents = new JMenuItem(samviewLabels.getResource("samview.menu.help.events.text", "on EVENTS"), samviewLabels.getResource("samview.menu.mnemonic.help.events.text", "E").charAt(0));
    helpEvents.setActionCommand("samevents");
    tempMenu.add(helpEvents);
    JMenuItem helpMenuBar = new JMenuItem(samviewLabels.getResource("samview.menu.help.menu.text", "menu"), samviewLabels.getResource("samview.menu.mnemonic.help.menu.text", "M").charAt(0));
    helpMenuBar.setActionCommand("menuBar");
    tempMenu.add(helpMenuBar);
    myMenuBar.add(tempMenu);
    // One listener serves every help item, mapping its action command to a help topic; any other
    // command opens the main topic.
    ActionListener helpAL = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("application"))
          NCMSApp.showHelp("samviewwin");
        else if (evt.getActionCommand().equals("accessing"))
          NCMSApp.showHelp("samviewacc");
        else if (evt.getActionCommand().equals("samsummary"))
          NCMSApp.showHelp("samviewsummary");
        else if (evt.getActionCommand().equals("samevents"))
          NCMSApp.showHelp("samviewevents");
        else if (evt.getActionCommand().equals("samfailures"))
          NCMSApp.showHelp("samviewfailures");
        else if (evt.getActionCommand().equals("menuBar"))
          NCMSApp.showHelp("samviewmenu");
        else
          NCMSApp.showHelp("ncmsMain");
      }
    };
    helpApp.addActionListener( helpAL );
    helpSummary.addActionListener( helpAL );
    helpFailures.addActionListener( helpAL );
    helpEvents.addActionListener( helpAL );
    helpAccessing.addActionListener(helpAL);
    helpMenuBar.addActionListener(helpAL);
    SymWindow aSymWindow = new SymWindow(this);
    SymAction lSymAction = new SymAction();
    SymComponent aSymComponent = new SymComponent(this);
    SummaryData.addComponentListener(aSymComponent);
    // The button and the refresh menu item both end in updateViewData(true).
    UpdateViewButton.addActionListener(this);
    SymChange lSymChange = new SymChange();
    // Switching tabs calls updateViewData(false), which runs a report only for a tab whose text is
    // empty.
    PTLowerPanel.addChangeListener(lSymChange);
    SymItem lSymItem = new SymItem();
    // A new selection clears both object-specific tabs before the visible one is refilled.
    SelectObject.addItemListener(lSymItem);
    // Initial load: runs the summary report and starts filling the object list.
    updateViewData( true );
  }

  public Component getPanel() {
    return samviewPanel;
  }

  /**
   * The size is read before super.addNotify, then grown by the insets and the menu bar height so
   * it covers the content area; for example 600x400 with insets 30/4/4/4 and a 20-pixel menu bar
   * becomes 608x454.
   */
  public void addNotify() {
    Dimension size = getSize();
    super.addNotify();
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;
    JMenuBar menuBar = getRootPane().getJMenuBar();
    int menuBarHeight = 0;
    if (menuBar != null)
        menuBarHeight = menuBar.getPreferredSize().height;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
  }

  class SymWindow extends java.awt.event.WindowAdapter {
    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      // Only close events from this viewer's own frame are forwarded; Samview_windowClosing does
      // nothing.
      if (object == adaptee)
        adaptee.Samview_windowClosing(event);
    }

    SymWindow(Samview adaptee) {
      this.adaptee = adaptee;
    }
    private Samview adaptee;
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(ActionEvent event) {
        // Do nothing
    }
  }

  class SymComponent extends java.awt.event.ComponentAdapter {
    public void componentShown(java.awt.event.ComponentEvent event) {
      Object object = event.getSource();
    }

    SymComponent(Samview adaptee) {
      this.adaptee = adaptee;
    }
    private Samview adaptee;
  }

  void Samview_windowClosing(java.awt.event.WindowEvent event) {
  }

  class SymChange implements javax.swing.event.ChangeListener {
    public void stateChanged(javax.swing.event.ChangeEvent event) {
      Object object = event.getSource();
      // Only events from the tab pane are forwarded.
      if (object == PTLowerPanel)
        PTLowerPanel_stateChanged(event);
    }
  }

  void PTLowerPanel_stateChanged(javax.swing.event.ChangeEvent event) {
    PTLowerPanel_stateChanged_Interaction1(event);
  }

  /**
   * Runs one report command, reads its whole standard output, and then shows it in the target
   * area, unless a later request for that area has replaced this one.
   */
  static class CommandThread extends Thread {
    Process proc;
    String command;
    JTextArea JTA;
    Cursor oldCursor;
    private Samview owner;

    CommandThread(Samview targetOwner, String targetCommand,
                                       JTextArea targetJTextArea) {
        owner = targetOwner;
        command = targetCommand;
        JTA = targetJTextArea;
        // The area's normal cursor: while an earlier report runs the area has the wait cursor, so
        // the one saved before the first report is passed on.
        CommandThread last = (CommandThread)JTA.getClientProperty(CommandThread.class);
        // The client property still holds the previous request here, because fillJTextArea
        // replaces it only after this constructor returns.
        oldCursor = (last != null) ? last.oldCursor : JTA.getCursor();
    }
    /**
     * invokeLater keeps the order of its tasks, so the wait cursor set here is always applied
     * before the restoring task posted at the end.
     */
    public void run() {
        // The area is changed on the event thread only; the report is read here into an area of
        // this thread's own.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JTA.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        });
        final JTextArea report = new JTextArea();

        InputStreamReader dataReader = null;
        // The command line is split on runs of whitespace and started without a shell, so quotes
        // and pipes are passed on as plain arguments; "samrep -r SUMMARY -b 86400" becomes five
        // arguments.
        try {
            // The command's standard error goes to the console's own, so no pipe of it fills up
            // and stops the command.
            proc = new ProcessBuilder(command.trim().split("\\s+"))
                            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            dataReader = new InputStreamReader( proc.getInputStream() );
            // Reads until the command closes its standard output.
            report.read(dataReader,null);
        } catch (IOException error) {
            // A start or read failure, for example a command not found, replaces the report with
            // an error text, which is then shown like a result.
            report.setText(owner.samviewLabels.getResource("samview.error.getdata.ioexception.text", "getData: Unable to read data\n")+error.toString());
        } finally {
            try {
                if (dataReader != null)
                    dataReader.close();
            } catch (IOException error) {
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only the latest report asked for this area fills it, and gives it its normal
                // cursor back (after both success and IOException).
                if (JTA.getClientProperty(CommandThread.class) == CommandThread.this) {
                    JTA.setText(report.getText());
                    JTA.setCursor(oldCursor);
                }
            }
        });
    }
  } // end class CommandThread

  /**
   * Adds date bounds in whole seconds when set; a From date of 1,000,000,000,000 ms appends " -b
   * 1000000000". A value of 0 or below, as for an empty field or a date before 1970, adds no
   * bound.
   */
  void fillJTextArea(String command, JTextArea JTA) {
    if (FromDate.getTime() > 0) {
      command += " -b " + FromDate.getTime()/1000;
    }
    if (ToDate.getTime() > 0) {
      command += " -e " + ToDate.getTime()/1000;
    }
    // The placeholder is shown immediately. The worker thread then has the event thread replace it
    // with the command's standard output, or with an error text.
    JTA.setText(samviewLabels.getResource("samview.status.processing.text", "<---< Processing Log >--->"));
    CommandThread ct = new CommandThread(Samview.this, command,
                                               JTA);
    // Marked as the latest request before it starts, so results of earlier threads for this area
    // are dropped.
    JTA.putClientProperty(CommandThread.class, ct);
    ct.start();
  }

  class SymItem implements java.awt.event.ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent event) {
  // A selection change also fires DESELECTED for the old item; only SELECTED is handled, so each
  // change updates once.
  if ( event.getStateChange() == java.awt.event.ItemEvent.SELECTED ) {
      Object object = event.getSource();
      if (object == SelectObject)
        SelectObject_itemStateChanged(event);
}
    }
  }

  /**
   * Every registered source does the same full refresh; the action command is not checked.
   */
  public void actionPerformed(ActionEvent e) {
    updateViewData( true );
  }

  /**
   * A masked date field that keeps its parsed value in myDate, separate from the text; time 0
   * stands for no date.
   */
  static class SamDate extends JDateMaskedField {
    private Samview owner;
    Date myDate;
    public SamDate(Samview targetOwner) {
        super();
        owner=targetOwner;
        myDate=new Date(0L);
        setIncludeLiterals(true);
        addFocusListener(new sdFocus(owner));
    }
    public SamDate( Samview targetOwner, int Type, int Style) {
        super(Type,Style);
        owner=targetOwner;
        myDate=new Date(0L);
        setIncludeLiterals(true);
        addFocusListener(new sdFocus(owner));
    }
    public Date getDate() {
        return myDate;
    }
    /**
     * Stores the given Date itself, so a later setTime, or a failed checkDate, changes the
     * caller's object too.
     */
    public void SetDate(Date date){
        myDate=date;
    }
    public long getTime() {
        return myDate.getTime();
    }
    public void setTime(long time) {
        myDate.setTime(time);
    }
    /**
     * Parses the unmasked text, rewrites the field in its own type and style, and keeps the parsed
     * date. If parsing or formatting throws, the field is blanked and the time set to 0.
     */
    public void checkDate() {
        try {
            Date tempDate=parseDateValue(getUnmaskedText());
            DateFormat df = getFormatter(getType(), getFormattingStyle());
            setMaskedText(df.format(tempDate));
            myDate=tempDate;
        } catch (Exception e) {
            myDate.setTime(0);
            setMaskedText("");
        }
    }
  }

  // Check the format of the date when the field loses the focus;
  // an unparsable date is cleared and reset to 0.
  static class sdFocus extends FocusAdapter {
      private Samview owner;
      sdFocus(Samview targetOwner) {
          owner=targetOwner;
      }
      public void focusLost(FocusEvent e) {
          // The cast holds because sdFocus is added only by the SamDate constructors.
          SamDate sd = (SamDate)e.getSource();
          sd.checkDate();
      }
  }

  /**
   * An object identified by type and name; toString gives "type.name", which is what the combo box
   * shows.
   */
  class SamObject {
      String samType;
      String samName;
      public SamObject() { samType = ""; samName = ""; };
      /**
       * Splits at the first dot, so "disk.sd0" gives type disk and name sd0, and "a.b.c" gives
       * type a and name b.c; a string with no dot makes substring throw.
       */
      public SamObject(String s) {
          int i = s.indexOf('.');
          samType = s.substring(0,i);
          samName = s.substring(i+1);
      };
      public void setName(String s) {samName = s;};
      public void setType(String s) {samType = s;};
      public String getName(){return samName;};
      public String getType(){return samType;};
      public String toString() {
          return samType+"."+samName;
      };
      /**
       * Equal when both type and name match, which lets a refilled list find the previous
       * selection by value.
       */
      public boolean equals( Object target ) {
          return ((target != null)
                  && (target instanceof SamObject)
                  && getName().equals(((SamObject)target).getName())
                  && getType().equals(((SamObject)target).getType()));
      }
  }

  /**
   * Reruns the object-listing command and rebuilds the combo box from its output, then reselects
   * the earlier object if the new list contains it.
   */
  static class FillSamObjectsThread extends Thread {
    Process proc;
    JComboBox comboBox;
    // The selection to keep; used on the event thread only.
    SamObject selectedItem;
    private Samview owner;

    FillSamObjectsThread(Samview targetOwner, JComboBox targetJCombo) {
        owner = targetOwner;
        comboBox = targetJCombo;
    }
    public void run() {
      // One refill at a time: each clears the box, and keeps the selection it finds.
      synchronized (comboBox) {
        fill();
      }
    }
    private void fill() {
      // The box is changed on the event thread only, in the order of the steps below.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // The box stays disabled here until updateViewData enables it on the Failures or Events
          // tab. An error text in the list is no object to keep.
          comboBox.setEnabled(false);
          selectedItem = (comboBox.getSelectedItem() instanceof SamObject) ? (SamObject)comboBox.getSelectedItem() : null;
        }
      });
      InputStreamReader dataReader = null;
      try {
          // The command comes from the samview_scripts properties. The default is used when no
          // entry exists. Its standard error goes to the console's own.
          String command = owner.samviewScripts.getResource("samview.script.fillsamobjects.text", "samrep -q OBJECTS");
          proc = new ProcessBuilder(command.trim().split("\\s+"))
                          .redirectError(ProcessBuilder.Redirect.INHERIT).start();
          dataReader = new InputStreamReader( proc.getInputStream() );
          // Posted after the selection is captured and before any item is added, so the box sees:
          // capture, clear, adds, reselect.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              if (comboBox.getItemCount() > 0)
                comboBox.removeAllItems();
            }
          });
          // '*' and the digits become word characters; clearing the digits first removes their
          // number parsing, so a value such as sd0 or 42 arrives in sval rather than nval.
          StreamTokenizer st = new StreamTokenizer( dataReader );
          st.wordChars('*','*');
          st.ordinaryChars('0','9');
          st.wordChars('0','9');
          SamObject item = owner.new SamObject();
          // Expects a keyword, one separator token, then the value. For example the tokens objtype
          // = disk objname = sd0 give the item disk.sd0. An item is posted once both parts are
          // set, and a new empty one is started.
          while ( st.nextToken() != StreamTokenizer.TT_EOF ) {
              if ( st.sval != null ) {
                  if (st.sval.equals("objtype")) {
                      // skip the separator token, the value follows it
                      if ( st.nextToken() == StreamTokenizer.TT_EOF
                           || st.nextToken() == StreamTokenizer.TT_EOF )
                        break;
                      item.setType( st.sval );
                  }
                  if (st.sval.equals("objname")) {
                      if ( st.nextToken() == StreamTokenizer.TT_EOF
                           || st.nextToken() == StreamTokenizer.TT_EOF )
                        break;
                      item.setName( st.sval );
                  }
                  if ((item.getName().length() > 0) && (item.getType().length() > 0)) {
                      // A final copy for the posted task, since item is replaced right after.
                      final SamObject added = item;
                      SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                          comboBox.addItem( added );
                          // selectedItem is pointed at the instance now held by the box, so the
                          // final reselect uses a list entry.
                          if (added.equals(selectedItem))
                            selectedItem = added;
                        }
                      });
                      item = owner.new SamObject();
                  }
              }
          }
      } catch (IOException error) {
          // The error text is added as a list entry; fill and updateViewData skip it because it is
          // not a SamObject.
          final String message = owner.samviewLabels.getResource("samview.error.fillsamobjects.ioexception.text", "fillSamObjects: Unable to initalize\n")+error.toString();
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              comboBox.addItem( message );
            }
          });
      } finally {
          try {
              if (dataReader != null)
                dataReader.close();
          } catch (IOException error) {
          }
      }
      // A resulting selection change goes through SymItem, which clears the Failures and Events
      // text and refills the visible tab.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (selectedItem != null)
            comboBox.setSelectedItem(selectedItem);
        }
      });
    }
  } // end class FillSamObjects Thread

  /**
   * With redoList true: the summary is rerun if visible, or else cleared so it reruns on the next
   * visit, and the object list is refilled; the method then returns before the Failures and Events
   * branches. With false: a tab is filled only if its text is empty and, for Failures or Events,
   * only if an object is selected.
   */
  void updateViewData( boolean redoList ) {
    if ( PTLowerPanel.getSelectedComponent()
                 == SummaryPanel ) {
          SelectObjectLabel.setEnabled(false);
          SelectObject.setEnabled(false);
          // Text emptied by setText(null) has length 0 here, which triggers a rerun.
          if ( redoList == true || SummaryData.getText().length() == 0 ) {
              try {
                String command = samviewScripts.getResource("samview.script.summary.text", "samrep -r SUMMARY");
                fillJTextArea( command, SummaryData );
              }
              catch (Exception e) {
                System.err.println("SAM Viewer: " + e);
              }
          }
    } else {
          if ( redoList == true ) {
              // Cleared rather than rerun in the background, so returning to Summary runs it with
              // the dates current then.
              SummaryData.setText(null);
          }
    }
    if ( redoList == true ) {
      // update object list and wait for reaction
      FillSamObjectsThread fsot =
                  new FillSamObjectsThread( this, SelectObject );
      fsot.start();
      return;
    }
    if ( PTLowerPanel.getSelectedComponent()
                  == FailuresPanel) {
        SelectObjectLabel.setEnabled(true);
        SelectObject.setEnabled(true);
        // Any text, including the placeholder, an earlier report or an error, counts as filled;
        // only a selection change or full refresh empties it.
        if ( FailuresData.getText().length() == 0 ) {
            // An error text in the list (the object list could not be had) is no object.
            SamObject so = (SelectObject.getSelectedItem() instanceof SamObject) ? (SamObject)SelectObject.getSelectedItem() : null;
            if (so != null ) {
              String command = samviewScripts.getResource("samview.script.failures.text", "samrep -r FAILURES");
              // The command is split on whitespace, so a type or name containing a space becomes
              // separate arguments.
              command += " -t " + so.getType();
              command += " -n " + so.getName();
              fillJTextArea( command, FailuresData );
            }
        }
    }
    if ( PTLowerPanel.getSelectedComponent()
                    == EventsPanel) {
          SelectObjectLabel.setEnabled(true);
          SelectObject.setEnabled(true);
          if ( EventsData.getText().length() == 0 ) {
              // Same rule as the Failures tab, using the events command.
              SamObject so = (SelectObject.getSelectedItem() instanceof SamObject) ? (SamObject)SelectObject.getSelectedItem() : null;
            if (so != null ) {
              String command = samviewScripts.getResource("samview.script.events.text", "samrep -r EVENTS");
              command += " -t " + so.getType();
              command += " -n " + so.getName();
              fillJTextArea( command, EventsData );
            }
          }
    }
  }
  /**
   * Empties both object-specific tabs; the visible one is refilled now, and the other when its tab
   * is next shown.
   */
  void SelectObject_itemStateChanged( java.awt.event.ItemEvent event ) {
    EventsData.setText(null);
    FailuresData.setText(null);
    updateViewData( false );
  }

  /**
   * Exceptions from a tab switch are logged to standard error, not passed to Swing.
   */
  void PTLowerPanel_stateChanged_Interaction1( javax.swing.event.ChangeEvent event ) {  try {
               updateViewData( false );
           }
           catch (Exception e) {
               System.err.println("SAM Viewer: " + e);
           }
  }

}
