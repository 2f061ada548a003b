import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import tdm.mgmt.util.NCMSApp;
import tdm.mgmt.util.NCMSProperties;
import tdm.mgmt.util.SharedInstance;

/**
 * The NCMS console: the main window, whose tabs are the applications (NCMSApp subclasses named
 * in ncms.properties). The frame shows the menu bar of the selected application.
 */
public class NCMS extends JFrame implements ActionListener, ChangeListener {

	private static NCMS ourNCMS = null;

	private NCMSProperties myLabels;
	private String[] myAppNames;
	private JTabbedPane myTabs = new JTabbedPane();
	/** The open applications, in the order of their tabs. */
	private Vector myApps = new Vector();
	private JMenuBar myMenuBar = new JMenuBar();

	public static void main(String[] args) {
		SharedInstance.setLocale(Locale.getDefault());
		// The window and the applications are built on the event thread, where their dialogs show.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new NCMS(names(new NCMSProperties().getResource("ncms.applications", ""))).setVisible(true);
			}
		});
	}

	/**
	 * Builds the main window and opens each of the named applications.
	 */
	public NCMS(String[] appNames) {
		ourNCMS = this;
		myLabels = new NCMSProperties();
		myAppNames = appNames;
		setTitle(myLabels.getResource("ncms.title.text", "NCMS"));
		SharedInstance.setFrame(this);
		SharedInstance.setMenu(SharedInstance.APPLICATIONS_MENU_ITEM,
				myLabels.getResource("ncms.menu.applications.text", "Applications..."), 'A', this);
		SharedInstance.setMenu(SharedInstance.CLOSE_MENU_ITEM,
				myLabels.getResource("ncms.menu.close.text", "Close"), 'C', this);
		SharedInstance.setMenu(SharedInstance.EXIT_MENU_ITEM,
				myLabels.getResource("ncms.menu.exit.text", "Exit"), 'x', this);

		// Shown while no application is open.
		JMenu fileMenu = new JMenu(myLabels.getResource("ncms.menu.file.text", "File"));
		fileMenu.add(SharedInstance.getMenu(SharedInstance.APPLICATIONS_MENU_ITEM));
		fileMenu.add(SharedInstance.getMenu(SharedInstance.CLOSE_MENU_ITEM));
		fileMenu.add(SharedInstance.getMenu(SharedInstance.EXIT_MENU_ITEM));
		myMenuBar.add(fileMenu);
		JMenu helpMenu = new JMenu(myLabels.getResource("ncms.menu.help.text", "Help"));
		JMenuItem helpItem = new JMenuItem(myLabels.getResource("ncms.menu.help.ncms.text", "Help on NCMS"));
		helpItem.setActionCommand("help");
		helpItem.addActionListener(this);
		helpMenu.add(helpItem);
		myMenuBar.add(helpMenu);
		setJMenuBar(myMenuBar);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitAll();
			}
		});
		myTabs.addChangeListener(this);
		getContentPane().add(myTabs);
		setSize(900, 650);

		for (int i = 0; i < appNames.length; i++)
			openApp(appNames[i]);
		if (myApps.size() > 0)
			myTabs.setSelectedIndex(0);
	}

	private static String[] names(String list) {
		StringTokenizer st = new StringTokenizer(list, " ,");
		String[] names = new String[st.countTokens()];
		for (int i = 0; i < names.length; i++)
			names[i] = st.nextToken();
		return names;
	}

	/**
	 * Opens the named application as a new tab, or selects its tab when it is open. An application
	 * that fails to start is reported and left out.
	 */
	public NCMSApp openApp(String name) {
		for (int i = 0; i < myApps.size(); i++) {
			if (myApps.elementAt(i).getClass().getName().equals(name)) {
				myTabs.setSelectedIndex(i);
				return (NCMSApp) myApps.elementAt(i);
			}
		}
		try {
			NCMSApp app = (NCMSApp) Class.forName(name).newInstance();
			app.init(this);
			myApps.addElement(app);
			myTabs.addTab(app.getPanelName(), app.getTabIcon(), app.getPanel());
			myTabs.setSelectedIndex(myApps.size() - 1);
			return app;
		} catch (Throwable e) {
			e.printStackTrace();
			String message[] = {myLabels.getResource("ncms.error.start.text", "Failed to start application") + " " + name,
								String.valueOf(e)};
			JOptionPane.showMessageDialog(this, message,
					myLabels.getResource("ncms.error.title", "NCMS: Application Error"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * Closes the selected application.
	 */
	public void closeSelected() {
		close(myTabs.getSelectedIndex());
	}

	/**
	 * Closes the application of the tab: its exit(), then its tab is removed.
	 */
	private void close(int index) {
		if (index < 0)
			return;
		NCMSApp app = (NCMSApp) myApps.elementAt(index);
		myApps.removeElementAt(index);
		app.exit();
		myTabs.removeTabAt(index);
		stateChanged(null);
	}

	private void exitAll() {
		for (int i = 0; i < myApps.size(); i++)
			((NCMSApp) myApps.elementAt(i)).exit();
		System.exit(0);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("" + SharedInstance.APPLICATIONS_MENU_ITEM)) {
			Object name = JOptionPane.showInputDialog(this,
					myLabels.getResource("ncms.applications.prompt.text", "Open application:"),
					myLabels.getResource("ncms.applications.title", "NCMS: Applications"),
					JOptionPane.QUESTION_MESSAGE, null, myAppNames, null);
			if (name != null)
				openApp((String) name);
		} else if (command.equals("" + SharedInstance.CLOSE_MENU_ITEM)) {
			closeSelected();
		} else if (command.equals("" + SharedInstance.EXIT_MENU_ITEM)) {
			exitAll();
		} else if (command.equals("help")) {
			NCMSApp.showHelp("ncmswin");
		}
	}

	/**
	 * Shows the menu bar of the selected application.
	 */
	public void stateChanged(ChangeEvent e) {
		int index = myTabs.getSelectedIndex();
		JMenuBar bar = index < 0 ? null : ((NCMSApp) myApps.elementAt(index)).getMenuBar();
		setJMenuBar(bar == null ? myMenuBar : bar);
		getRootPane().revalidate();
		repaint();
	}

	public static boolean amRoot() {
		return "root".equals(System.getProperty("user.name"));
	}

	public static String getCpqHome() {
		return System.getProperty("cpq.home", "/opt/compaq");
	}

	/**
	 * Sets the icon of the tab that holds the component; does nothing when no tab holds it.
	 */
	public static void setTabIcon(Component panel, Icon icon) {
		if (ourNCMS == null)
			return;
		int index = ourNCMS.myTabs.indexOfComponent(panel);
		if (index >= 0)
			ourNCMS.myTabs.setIconAt(index, icon);
	}

	/**
	 * Closes the application whose tab holds the component, as File > Close does; does nothing
	 * when no tab holds it.
	 */
	public static void appRequestsClose(Component panel) {
		if (ourNCMS != null)
			ourNCMS.close(ourNCMS.myTabs.indexOfComponent(panel));
	}
}
