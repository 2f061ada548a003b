import static org.junit.Assert.*;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

import tdm.mgmt.util.NCMSApp;

public class NCMSTest {

	/** An application as the console hosts it: its own bundle defaults and menu bar. */
	public static class AppA extends NCMSApp {
		public int exits = 0;
		public AppA() { this("appA"); }
		AppA(String name) {
			super(name, new Object[][] {{name + ".tab.label.text", "Tab " + name}});
			myMenuBar = new JMenuBar();
		}
		public void exit() { exits++; }
	}

	public static class AppB extends AppA {
		public AppB() { super("appB"); }
	}

	private NCMS ncms;

	@After
	public void dispose() {
		ncms.dispose();
	}

	@Test
	public void startHostsTheApplicationsAndSwitchesTheMenuBar() {
		ncms = new NCMS(new String[] {"NCMSTest$AppA", "NCMSTest$AppB"});
		JTabbedPane tabs = ncms.getTabs();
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
		ncms = new NCMS(new String[] {"NCMSTest$AppA", "NCMSTest$AppB"});
		JTabbedPane tabs = ncms.getTabs();
		AppA a = (AppA) tabs.getComponentAt(0);
		AppB b = (AppB) tabs.getComponentAt(1);
		ImageIcon icon = new ImageIcon(getClass().getResource("images/failed.gif"));
		NCMS.setTabIcon(b, icon);
		assertNull(tabs.getIconAt(0));
		assertSame(icon, tabs.getIconAt(1));
		NCMS.setTabIcon(new javax.swing.JPanel(), icon);

		tabs.setSelectedIndex(1);
		NCMS.appRequestsClose();
		assertEquals(1, b.exits);
		assertEquals(0, a.exits);
		assertEquals(1, tabs.getTabCount());
		assertSame(a, tabs.getComponentAt(0));
		ncms.closeSelected();
		assertEquals(1, a.exits);
		assertEquals(0, tabs.getTabCount());
		// With no application open the console's own menu bar is shown.
		assertEquals("File", ncms.getJMenuBar().getMenu(0).getText());
	}
}
