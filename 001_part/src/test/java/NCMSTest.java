/*
 * Checks how the NCMS console hosts applications in a tab pane: opening them by class name,
 * titling tabs from their bundles, and switching the frame's menu bar with the selected tab. It
 * also covers setting tab icons, closing an application on its own request, and opening help from
 * the console's menu. Two small NCMSApp subclasses count their exit calls, so tests can tell which
 * application the console closed.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Locale;

import javax.help.JHelp;
import javax.help.Map.ID;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import tdm.mgmt.util.NCMSApp;
import tdm.mgmt.util.SharedInstance;

public class NCMSTest {

	/** An application as the console hosts it: its own bundle defaults and menu bar. */
	public static class AppA extends NCMSApp {
		/**
		 * Counts calls to exit, so a test can tell which application was closed.
		 */
		public int exits = 0;
		public AppA() { this("appA"); }
		AppA(String name) {
			// The only bundle entry gives the tab title; for example, appA is titled Tab appA.
			super(name, new Object[][] {{name + ".tab.label.text", "Tab " + name}});
			// Each application has its own menu bar, which the console puts on the frame while its
			// tab is selected.
			myMenuBar = new JMenuBar();
		}
		public void exit() { exits++; }
	}

	public static class AppB extends AppA {
		/**
		 * A separate class, so the console opens it as a second application with its own exit
		 * count.
		 */
		public AppB() { super("appB"); }
	}

	private NCMS ncms;

	/** Starts the console as main does, with the applications named. */
	private JTabbedPane start(String... apps) {
		// Set before the console is built.
		SharedInstance.setLocale(Locale.getDefault());
		ncms = new NCMS(apps);
		return (JTabbedPane) ncms.getContentPane().getComponent(0);
	}

	@After
	public void dispose() {
		// Runs after every test; each test calls start, so ncms is set.
		ncms.dispose();
	}

	@Test
	public void startHostsTheApplicationsAndSwitchesTheMenuBar() {
		// Nested classes are named by their binary names, with '$'.
		JTabbedPane tabs = start("NCMSTest$AppA", "NCMSTest$AppB");
		assertEquals(2, tabs.getTabCount());
		assertEquals("Tab appA", tabs.getTitleAt(0));
		assertEquals("Tab appB", tabs.getTitleAt(1));
		assertTrue(NCMSApp.isHelpAvailable());
		NCMSApp a = (NCMSApp) tabs.getComponentAt(0);
		NCMSApp b = (NCMSApp) tabs.getComponentAt(1);
		assertSame(a.getMenuBar(), ncms.getJMenuBar());
		tabs.setSelectedIndex(1);
		assertSame(b.getMenuBar(), ncms.getJMenuBar());
		// Applications... on an open application selects its tab instead of opening it again.
		assertSame(a, ncms.openApp("NCMSTest$AppA"));
		assertEquals(0, tabs.getSelectedIndex());
		assertEquals(2, tabs.getTabCount());
	}

	@Test
	public void closeAndTabIconActOnTheRightTab() {
		JTabbedPane tabs = start("NCMSTest$AppA", "NCMSTest$AppB");
		AppA a = (AppA) tabs.getComponentAt(0);
		AppB b = (AppB) tabs.getComponentAt(1);
		ImageIcon icon = new ImageIcon(getClass().getResource("images/failed.gif"));
		// The tab is found by its component, not by the selection.
		NCMS.setTabIcon(b, icon);
		assertNull(tabs.getIconAt(0));
		assertSame(icon, tabs.getIconAt(1));
		// A component that is in no tab changes no icon.
		NCMS.setTabIcon(new JPanel(), new ImageIcon());
		assertNull(tabs.getIconAt(0));
		assertSame(icon, tabs.getIconAt(1));

		// The application that asks is closed, whichever tab is selected.
		tabs.setSelectedIndex(0);
		NCMS.appRequestsClose(b);
		assertEquals(1, b.exits);
		assertEquals(0, a.exits);
		assertEquals(1, tabs.getTabCount());
		assertSame(a, tabs.getComponentAt(0));
		// closeSelected closes the tab that remains selected, a's.
		ncms.closeSelected();
		assertEquals(1, a.exits);
		assertEquals(0, tabs.getTabCount());
		// With no application open the console's own menu bar is shown.
		assertEquals("File", ncms.getJMenuBar().getMenu(0).getText());
	}

	@Test
	public void helpItemOpensItsTopic() throws Exception {
		start("NCMSTest$AppA");
		// With no application open, the console's own menu bar is in place; the item clicked is
		// the first of its menu 1.
		ncms.closeSelected();
		final JMenuItem item = ncms.getJMenuBar().getMenu(1).getItem(0);
		// Clicked later on the event thread, so this thread stays free to poll for the window it
		// opens.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		JHelp help = null;
		// Up to 250 polls of 20 ms, about five seconds.
		for (int i = 0; i < 250 && help == null; i++) {
			Thread.sleep(20);
			for (Window w : Window.getWindows())
				if (w.isShowing()) {
					// A dialog means an error instead of help. It is disposed before failing so it
					// does not outlive the test.
					if (w instanceof JDialog) {
						w.dispose();
						fail("dialog: " + ((JDialog) w).getTitle());
					}
					if (help == null)
						help = find(w, JHelp.class);
				}
		}
		assertNotNull("no help window", help);
		ID id = help.getModel().getCurrentID();
		// The help window is closed before the asserts, so it closes even when they fail.
		SwingUtilities.getWindowAncestor(help).dispose();
		assertEquals("ncmswin", id.id);
		// The topic must also be a valid ID in the help set's combined map.
		assertTrue(id.hs.getCombinedMap().isValidID(id.id, id.hs));
	}

	/**
	 * Depth first; returns the first match in component order, or null.
	 */
	private static JHelp find(Container c, Class<JHelp> type) {
		for (Component child : c.getComponents()) {
			JHelp found = type.isInstance(child) ? type.cast(child)
					: child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
