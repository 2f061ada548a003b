/*
 * Drives the Keepalive manager's Swing view against the process table on disk. Each test builds a
 * Keepalive, either directly or through NCMS. It then selects tree nodes by label prefix, clicks
 * items of the Actions menu, and reads back tree icons and the attribute table of the selected
 * process. A Swing timer answers every modal dialog and logs its title in dialogs, so tests can
 * assert which dialogs came up. Tests that change the table go through writeTable. tearDown always
 * writes back the text read before the first test, after the manager and console are closed.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tdm.mgmt.util.SharedInstance;

public class KeepaliveTest {

	/** The stand-in's process table in the laid-out cpq.home; each test puts it back. */
	private static final File TABLE = new File(NCMS.getCpqHome(), "etc/spawndaemon.table");
	/**
	 * Static, so it is read once, on the first setUp, and then shared by every test. Each tearDown
	 * writes it back, so every later test starts from the same table.
	 */
	private static String original;

	/**
	 * JUnit builds a new instance for each test, so this starts null. tearDown calls exit only for
	 * a test that set it.
	 */
	private Keepalive keepalive;
	private NCMS ncms;
	/**
	 * Titles of the dialogs that came up; each is answered with its first button (OK) on the tick
	 * after it shows, once JOptionPane has reset its value on being shown.
	 */
	private final List<String> dialogs = new ArrayList<String>();
	/**
	 * The dialog found on the previous tick. A dialog is clicked only when it is still showing on
	 * the tick after the one that first found it.
	 */
	private Window showing;
	/**
	 * Runs on the event thread every 50 ms. Example: a dialog D shows; tick 1 finds D != showing
	 * and stores it; tick 2 finds D == showing, logs its title and clicks its first button.
	 */
	private final Timer answer = new Timer(50, e -> {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && w != showing) {
				showing = w;
			} else if (w instanceof JDialog && w.isShowing()) {
				dialogs.add(((JDialog) w).getTitle());
				// find searches depth first, so this is the first JButton in component order.
				find(w, JButton.class).doClick();
			}
		}
	});

	@Before
	public void setUp() throws Exception {
		// Set only when unset, so a locale already chosen in this JVM is kept.
		if (SharedInstance.getLocale() == null)
			SharedInstance.setLocale(Locale.getDefault());
		if (original == null)
			original = new String(Files.readAllBytes(TABLE.toPath()), "UTF-8");
		// Started before the test body, so dialogs shown while the manager is being built are
		// answered too.
		answer.start();
	}

	@After
	public void tearDown() throws Exception {
		if (keepalive != null)
			keepalive.exit();
		// Stopped only after exit, so a dialog that exit shows can still be answered.
		answer.stop();
		if (ncms != null)
			ncms.dispose();
		// Runs for every test, including those that left the table unchanged.
		writeTable(original);
	}

	@Test
	public void treeShowsNodesAndProcessesWithTheirStateAndTheTabIcon() {
		// Keepalive is the one application named. The cast relies on openApp returning the open
		// instance for that name.
		ncms = new NCMS(new String[] {"Keepalive"});
		keepalive = (Keepalive) ncms.openApp("Keepalive");
		// The tab pane is the content pane's first component. With Node 1 failed, the tab shows
		// failed.gif as well.
		assertEquals("failed.gif", file(((JTabbedPane) ncms.getContentPane().getComponent(0)).getIconAt(0)));
		// getRowCount counts visible rows only, so the processes under the nodes are not counted.
		assertEquals(2, tree().getRowCount());
		assertEquals("error.gif", icon("Node 0"));
		assertEquals("failed.gif", icon("Node 1"));
		assertEquals("ok.gif", icon("logd (1201)"));
		assertEquals("error.gif", icon("fabricd (1203)"));
		assertEquals("error.gif", icon("spad (2202)"));
		assertEquals("failed.gif", icon("regmon (2203)"));
		// select matches by prefix, so the pid need not be given.
		select("regmon");
		assertEquals("/usr/local/bin/regmon", shown("full_path_to_process"));
		assertEquals("down", shown("state"));
		// No dialog came up while the view was built.
		assertEquals(new ArrayList<String>(), dialogs);
	}

	@Test
	public void updateNowRebuildsTheViewOnlyWhenTheDataChanged() throws Exception {
		keepalive = new Keepalive();
		select("fabricd");
		JTree before = tree();
		// Update now on an unchanged table keeps the same JTree instance.
		action(0);
		assertSame(before, tree());

		// Changing one pid makes the data differ, so Update now builds a new tree, in which the
		// process shows as samd (1299).
		writeTable(original.replace("pid=\"1202\"", "pid=\"1299\""));
		action(0);
		assertNotSame(before, tree());
		assertNotNull(node("samd (1299)"));
		// The selected process is selected again in the new view.
		assertEquals("3", shown("slot"));
		// Menu 2 is Help. One listener per item shows that the rebuild did not register its
		// actions a second time.
		JMenu help = keepalive.getMenuBar().getMenu(2);
		for (int i = 0; i < help.getItemCount(); i++)
			assertEquals(1, help.getItem(i).getActionListeners().length);
	}

	@Test
	public void restartRunsADownProcessAgainAndRefusesOtherStates() {
		keepalive = new Keepalive();
		select("spad");
		// Restart on spad, whose state is not down, is refused with an Action Error dialog.
		action(1);
		assertEquals(Arrays.asList("Action Error"), dialogs);

		select("regmon");
		action(1);
		// After Restart and Update now, regmon shows under a new pid, 2204, and its old node is
		// gone. Node 1 keeps the error icon because spad still has errors.
		action(0);
		assertEquals(Arrays.asList("Action Error", "Warning"), dialogs);
		assertNull(node("regmon (2203)"));
		// The restarted process is still selected after the rebuild and shows state ok.
		assertEquals("ok", shown("state"));
		assertEquals("error.gif", icon("regmon (2204)"));
		assertEquals("error.gif", icon("Node 1"));
		assertEquals("error.gif", icon("spad (2202)"));
	}

	@Test
	public void clearResetsTheErrorCountOfAProcessAndOfANode() {
		keepalive = new Keepalive();
		select("fabricd");
		// Clear on a process, then on a whole node; each brings up a Warning dialog.
		action(2);
		select("Node 1");
		action(2);
		// Update now rereads the table so the cleared counts show.
		action(0);
		assertEquals(Arrays.asList("Warning", "Warning"), dialogs);
		assertEquals("ok.gif", icon("fabricd (1203)"));
		assertEquals("ok.gif", icon("Node 0"));
		DefaultMutableTreeNode node1 = node("Node 1");
		// Clearing Node 1 reset every process under it; each is checked through the attribute
		// table.
		for (int i = 0; i < node1.getChildCount(); i++) {
			tree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) node1.getChildAt(i)).getPath()));
			assertEquals("0", shown("num_errors"));
		}
	}

	@Test
	public void aLineWithoutNumErrorsMarksItsNodeFailed() throws Exception {
		// Drops num_errors from the slot 2 line, which the asserts show is samd's.
		writeTable(original.replace("slot=\"2\";state=\"ok\";num_errors=0;", "slot=\"2\";state=\"ok\";"));
		keepalive = new Keepalive();
		// The faulty line is reported once, while the view is built.
		assertEquals(Arrays.asList("Keepalive Manager: Internal Error"), dialogs);
		assertEquals("failed.gif", icon("Node 0"));
		assertEquals("error.gif", icon("samd (1202)"));
		assertEquals("ok.gif", icon("logd (1201)"));
		select("samd");
		assertEquals("ok", shown("state"));
		// An attribute missing from the line is missing from the table too.
		assertNull(shown("num_errors"));
	}

	private static void writeTable(String text) throws Exception {
		Files.write(TABLE.toPath(), text.getBytes("UTF-8"));
	}

	/** Clicks the Actions menu's item: 0 Update now, 1 Restart Process, 2 Clear Probation Error Count. */
	private void action(int item) {
		// Menu 1 is Actions. doClick(0) clicks without the usual press delay.
		keepalive.getMenuBar().getMenu(1).getItem(item).doClick(0);
	}

	private JTree tree() {
		return find((Container) keepalive.getPanel(), JTree.class);
	}

	/** The tree node whose label starts with the text, or null. */
	private DefaultMutableTreeNode node(String text) {
		// Breadth first, so a node is found before the processes under it. The first label
		// starting with the text wins; for example, regmon matches regmon (2203).
		Enumeration e = ((DefaultMutableTreeNode) tree().getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof JLabel && ((JLabel) n.getUserObject()).getText().startsWith(text))
				return n;
		}
		return null;
	}

	private void select(String text) {
		// Throws NullPointerException when no node matches.
		tree().setSelectionPath(new TreePath(node(text).getPath()));
	}

	/** The icon file of the labelled tree node. */
	private String icon(String text) {
		return file(((JLabel) node(text).getUserObject()).getIcon());
	}

	private static String file(Icon icon) {
		// An ImageIcon built from a URL keeps the URL text as its description. The part after the
		// last slash is the file name: …/images/ok.gif gives ok.gif.
		String url = ((ImageIcon) icon).getDescription();
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The value of the attribute in the table of the selected process, or null. */
	private String shown(String attribute) {
		JTable table = find((Container) keepalive.getPanel(), JTable.class);
		// Column 0 holds attribute names and column 1 their values.
		for (int row = 0; row < table.getRowCount(); row++)
			if (attribute.equals(table.getValueAt(row, 0)))
				return (String) table.getValueAt(row, 1);
		return null;
	}

	/**
	 * Depth first over the children; returns the first match in component order, or null.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
