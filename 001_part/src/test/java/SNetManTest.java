/*
 * Each test selects a view, ticks the poller by hand and reads what SNetMan shows through table
 * models, labels and buttons found in the component tree. Data is changed as the agent would,
 * through jset, or by renaming or rewriting registry files. Each change is undone in a finally
 * block by resetData, set or a rename back. The console, its tab pane and the view tabs sit in
 * statics for all tests, and a daemon thread records the titles of dialogs in dialogs, which is
 * cleared before each test.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tdm.mgmt.util.DATAStore;
import tdm.mgmt.util.NCMSTreeTable;
import tdm.mgmt.util.SharedInstance;

/**
 * SNetMan in the console against the data agent stand-in (cpq.home's registry, its data files and
 * jset). SNetMan keeps its state in statics, so one instance at a time serves the tests (the reopen
 * test puts a new one in its place); its poller is stopped and the tests tick it. Every modal
 * dialog is closed as soon as it shows.
 */
public class SNetManTest {

	private static NCMS ncms;
	private static JTabbedPane tabs;
	/**
	 * The view tabs. The tests use 0 for states, 1 for I/O statistics, 2 for link exceptions, 3
	 * for LLSC recovery and 4 for SPA registers. The reopen test replaces this.
	 */
	private static JTabbedPane views;
	/** Titles of the dialogs that showed since the test began. */
	private static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	private static Thread closer;

	@BeforeClass
	public static void start() throws Exception {
		closer = new Thread(() -> {
			// A window is recorded once, even if it still reports showing on a later pass.
			Set<Window> closed = new HashSet<Window>();
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && closed.add(w)) {
						dialogs.add(((JDialog) w).getTitle());
						w.dispose();
					}
				// Interrupting the thread in close ends the loop.
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// A daemon, so it does not keep the JVM alive.
		closer.setDaemon(true);
		closer.start();
		resetData(); // the data as agent.desc has it, whatever earlier tests (DATAStoreTest) sent
		SharedInstance.setLocale(Locale.getDefault());
		ncms = new NCMS(new String[] {"SNetMan"});
		// Stopped so that only tick drives polls.
		SNetMan.getPoller().stop();
		// Showing a view restarts the poller: let it wait past the tests.
		SNetMan.getPoller().setInitialDelay(3600000);
		ncms.setVisible(true);
		tabs = (JTabbedPane) ncms.getContentPane().getComponent(0);
		// find includes the component itself; the first JTabbedPane inside SNetMan's tab holds the
		// views.
		views = find(tabs.getComponentAt(0), JTabbedPane.class).get(0);
		// One poll fills the views before the first test.
		tick();
	}

	@AfterClass
	public static void close() {
		// SNetMan is closed through its tab before the frame is disposed.
		ncms.closeSelected();
		ncms.dispose();
		closer.interrupt();
	}

	@Before
	public void clearDialogs() {
		dialogs.clear();
	}

	@After
	public void stopPoller() {
		// Stopped again after each test, since a view change during the test may have started it.
		SNetMan.getPoller().stop();
	}

	@Test
	public void statesShowTheFabricsTheSPAsAndThePathsFromAndToTheSelectedSPA() throws Exception {
		show(0);
		// texts joins every label, so one substring checks both fabrics' names and states in
		// order.
		assertTrue(texts().contains("X Network|Enabled|Active|Y Network|Degraded|Idle"));
		// Both halves were laid out with a height.
		assertTrue(paths().getFromSPAPane().getHeight() > 0 && paths().getToSPAPane().getHeight() > 0);
		// Three SPAs, with the first one selected.
		assertEquals(3, SNetMan.getSPAListModel().getSize());
		assertEquals("1", String.valueOf(SNetMan.getSPAListModel().getSelectedItem()));
		// Columns 0 to 4 of each paths table. They are sorted because row order is not asserted.
		List<String> from = rows(paths(true), 0, 5), to = rows(paths(false), 0, 5);
		Collections.sort(from);
		Collections.sort(to);
		assertEquals(Arrays.asList("[1, 2]|Enabled|Enabled|X|X", "[1, 3]|Enabled|Disabled|X|X"), from);
		assertEquals(Arrays.asList("[2, 1]|Enabled|Enabled|X|X", "[3, 1]|Enabled|Enabled|Y|Y"), to);
		assertEquals("1.1.2", ((SNetPath) paths(true).getValueAt(0, 0)).toLabel().getText());
		assertTrue(dialogs.isEmpty());
	}

	@Test
	public void onlyRootSetsPathsAndTheNetworkAndTheNextPollShowsThem() throws Exception {
		show(0);
		TableModel from = paths(true);
		// Row of path [1, 2] in the from table, used for every edit below.
		int row = rows(from, 0, 1).indexOf("[1, 2]");
		String user = System.getProperty("user.name");
		// Under another user name both path cells are read only. Under the running user, which the
		// next asserts need to be root, they are editable.
		System.setProperty("user.name", "operator");
		try {
			assertFalse(from.isCellEditable(row, SNetStatesPathsModel.PREF_PATH_IDX));
			assertFalse(from.isCellEditable(row, SNetStatesPathsModel.CUR_PATH_IDX));
		} finally {
			// Restored in finally, since later code and tests read it.
			System.setProperty("user.name", user);
		}
		File spa = new File(DATAStore.registry_dir, "device/spa.3");
		File gone = new File(DATAStore.registry_dir, "device/gone.spa.3");
		try {
			assertTrue(from.isCellEditable(row, SNetStatesPathsModel.PREF_PATH_IDX));
			// Setting the preferred path writes through the data store; only the next tick shows
			// it. Column 3 then reads Y while column 4, the current path, keeps X.
			from.setValueAt("Y", row, SNetStatesPathsModel.PREF_PATH_IDX);
			tick();
			assertEquals("Y|X", rows(from, 3, 5).get(row));
			from.setValueAt("Y", row, SNetStatesPathsModel.CUR_PATH_IDX);
			tick();
			assertEquals("Y|Y", rows(from, 3, 5).get(row));
			// X and Y move both current paths of the from table to that fabric. Preferred moves
			// each one to its preferred fabric, so columns 3 and 4 agree.
			button("X", 0).doClick();
			tick();
			assertEquals(Arrays.asList("X", "X"), rows(from, 4, 5));
			button("Y", 0).doClick();
			tick();
			assertEquals(Arrays.asList("Y", "Y"), rows(from, 4, 5));
			button("Preferred", 0).doClick();
			tick();
			assertEquals(rows(from, 3, 4), rows(from, 4, 5));
			// An editor opens on its cell's own value; a choice in one table goes to its own row.
			resetData();
			tick();
			// The editors are driven on the event thread through each half's JTable.
			JTable fromTable = ((SNetManScrollTable) paths().getFromSPAPane().getDataComponent()).myTable;
			JTable toTable = ((SNetManScrollTable) paths().getToSPAPane().getDataComponent()).myTable;
			int pref = SNetStatesPathsModel.PREF_PATH_IDX, from13 = rows(from, 0, 1).indexOf("[1, 3]");
			SwingUtilities.invokeAndWait(() -> {
				fromTable.editCellAt(row, pref);
				((JComboBox) fromTable.getEditorComponent()).setSelectedItem("Y");
				// Opening the editor on another row must show that row's own value, X, not the Y
				// just chosen on [1, 2].
				fromTable.editCellAt(from13, pref);
			});
			assertEquals("X", ((JComboBox) fromTable.getEditorComponent()).getSelectedItem());
			SwingUtilities.invokeAndWait(() -> {
				// Index of [3, 1] in the to table, whose editor gets X while the from table's edit
				// is still open.
				toTable.editCellAt(rows(paths(false), 0, 1).indexOf("[3, 1]"), pref);
				((JComboBox) toTable.getEditorComponent()).setSelectedItem("X");
				fromTable.getCellEditor().stopCellEditing();
			});
			tick();
			// Each choice landed on its own row: Y on [1, 2], X kept on [1, 3], and X on [3, 1] in
			// the to table.
			assertTrue(rows(from, 0, 4).containsAll(Arrays.asList("[1, 2]|Enabled|Enabled|Y", "[1, 3]|Enabled|Disabled|X")));
			assertTrue(rows(paths(false), 0, 4).contains("[3, 1]|Enabled|Enabled|X"));
			// An SPA of another type (SPA 3, gone and back) shows its component at once.
			set("deviceSpecificTableName.3", "ship17Table");
			// SPA 3's file is gone for one tick and then back, so SPA 3 is dropped and found again
			// with the table name set above.
			assertTrue(spa.renameTo(gone));
			tick();
			assertTrue(gone.renameTo(spa));
			// The third SPA in view 3's combo box is chosen next.
			show(3);
			SwingUtilities.invokeAndWait(() -> find(views.getSelectedComponent(), JComboBox.class).get(0).setSelectedIndex(2));
			// An empty task waits until the work queued by the selection has run.
			SwingUtilities.invokeAndWait(() -> {});
			JComponent shown = find(views.getSelectedComponent(), SPARefreshablePane.class).get(0).getDataComponent();
			assertEquals("Unsupported SPA type: \"ship17\"", ((JLabel) shown).getText());
			// The label was laid out with a width, so it is visible.
			assertTrue(shown.getWidth() > 0);
		} finally {
			// Renamed back in any case. renameTo returns false and changes nothing when gone no
			// longer exists.
			gone.renameTo(spa);
			resetData();
			// The selection returns to the first SPA for the tests that follow.
			SwingUtilities.invokeAndWait(() -> SNetMan.getSPAListModel().setSelectedItem(SNetMan.getSPAListModel().getElementAt(0)));
		}
	}

	@Test
	public void ioStatisticsShowsEachPathsCountsAndFollowsTheData() throws Exception {
		show(1);
		TableModel from = ((SNetManScrollTable) paths().getFromSPAPane().getDataComponent()).getModel();
		// Ten rows: for each of two paths, a title row with empty cells and four counter rows.
		List<String> rows = rows(from, 1, 4);
		int path = rows.indexOf("[1, 2]|null|null");
		assertEquals(Arrays.asList("Reads|1200|30", "Writes|800|12", "Bytes Read|614400|15360",
				"Bytes Written|409600|6144"), rows.subList(path + 1, path + 5));
		assertEquals(10, rows.size());
		try {
			set("pathReads.1.1.2", "1250");
			// Changed through jset and shown after one tick; the finally block sets it back.
			tick();
			assertEquals("Reads|1250|30", rows(from, 1, 4).get(path + 1));
		} finally {
			set("pathReads.1.1.2", "1200");
		}
	}

	@Test
	public void linkExceptionsShowSPAAndClusterCountersAndResetThroughJset() throws Exception {
		show(2);
		// Two tables in view 2: the SPA's counters, then the cluster's.
		List<SNetManScrollTable> tables = find(views.getSelectedComponent(), SNetManScrollTable.class);
		assertEquals(Arrays.asList("CRC Errors|4|15", "Command Errors|1|2", "Keepalive Timeouts|0|3",
				"FIFO Overruns|0|1", "Elastic FIFO Errors|2|0", "Errored Seconds|1|4"),
				rows(tables.get(0).getModel(), 0, 3));
		assertEquals("CRC Errors|12|40", rows(tables.get(1).getModel(), 0, 3).get(0));
		try {
			// Each reset clears one column through jset: Reset X zeroes column 1 of the SPA table,
			// and the second Reset Y zeroes column 2 of the cluster table.
			button("Reset X", 0).doClick();
			button("Reset Y", 1).doClick();
			tick();
			assertEquals(Arrays.asList("CRC Errors|0|15", "Command Errors|0|2", "Keepalive Timeouts|0|3",
					"FIFO Overruns|0|1", "Elastic FIFO Errors|0|0", "Errored Seconds|0|4"),
					rows(tables.get(0).getModel(), 0, 3));
			assertEquals("CRC Errors|12|0", rows(tables.get(1).getModel(), 0, 3).get(0));
		} finally {
			resetData();
		}
		// without the reset buttons of root, the cluster table still lies under its title
		String user = System.getProperty("user.name");
		System.setProperty("user.name", "operator");
		try {
			// Built under another user, so it has no reset buttons. It is taken off the poller's
			// listeners so ticks leave it alone.
			LinkExClusterPane cluster = new LinkExClusterPane(((SNetManPane) views.getSelectedComponent()).myViewI18NBundle);
			SNetMan.removeTimerActionListener(cluster);
			// Sized and laid out by hand, since it is in no window.
			cluster.setSize(800, 300);
			cluster.doLayout();
			JLabel title = find(cluster, JLabel.class).stream().filter(l -> "For Cluster".equals(l.getText())).findFirst().get();
			Component table = cluster.getDataComponent();
			// The table starts below the title and ends inside the pane.
			assertTrue(table.getY() >= title.getY() + title.getHeight());
			assertTrue(table.getY() + table.getHeight() <= cluster.getHeight());
		} finally {
			System.setProperty("user.name", user);
		}
	}

	@Test
	public void llscRecoveryShowsTheShip15CountersAndResetsThroughJset() throws Exception {
		show(3);
		// The first table of view 3 holds each counter's name, value and unit.
		TableModel model = find(views.getSelectedComponent(), SNetManScrollTable.class).get(0).getModel();
		assertEquals(Arrays.asList("Minimum Recovery Time|12|ms", "Maximum Recovery Time|480|ms",
				"Total Recovery Time|2210|ms", "Recoveries in Polling Mode|7|",
				"Recoveries in Interrupt Mode|3|", "LLSC Count|10|", "XBSC Count|2|"), rows(model, 0, 3));
		try {
			// Reset clears all seven values through jset.
			button("Reset", 0).doClick();
			tick();
			assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0"), rows(model, 1, 2));
			// a value that can't be had, after one that could, leaves its cell empty
			try (RandomAccessFile llsc = new RandomAccessFile(new File(DATAStore.registry_dir, "device/ship15.1"), "rw")) {
				llsc.seek(400); // the type byte of ship15LinkLevelRecoveryTimeMax: no type the agent knows
				llsc.write(9);
			}
			tick();
			// Only the changed value reads null; its neighbours still read 0, and a data error
			// dialog came up.
			assertEquals(Arrays.asList("0", "null", "0"), rows(model, 1, 2).subList(0, 3));
			assertTrue(dialogs.contains("ServerNet Agent Data Error"));
		} finally {
			resetData();
		}
	}

	@Test
	public void spaRegistersShowTheShip15RegistersAndTheirFields() throws Exception {
		show(4);
		NCMSTreeTable table = find(views.getSelectedComponent(), NCMSTreeTable.class).get(0);
		// Each register row shows its name, hex value and description.
		assertEquals(Arrays.asList("Status|0x02000013|SPA link status", "Control|0x00001F01|SPA control",
				"Errors|0x00020504|Link error counts"), rows(table.getModel(), 1, 4));
		table.getTree().expandRow(0);
		// Expanding row 0 puts that register's four fields right below it, so they start at index
		// 1.
		assertEquals(Arrays.asList("X Link|0x1|X link Up", "Y Link|0x1|Y link Up", "Link Mode|0x1|Polling",
				"Revision|0x2|Revision 2"), rows(table.getModel(), 1, 4).subList(1, 5));
		// Collapsed again so the tree is left as the test found it.
		table.getTree().collapseRow(0);
	}

	/** A paths half whose resources are missing. */
	public static class MissingResourcePane extends SPARefreshablePane {
		public MissingResourcePane(String association, ResourceBundle bundle) {
			super("statesView.pathsPane." + association + "Pane", bundle);
			// The superclass constructor runs first, then this one always throws, so neither paths
			// half can be built.
			throw new MissingResourceException("No " + association + " columns", "String", association);
		}
	}

	@Test
	public void whatLacksAResourceShowsItsMessageOrFallsBack() throws Exception {
		// each paths half that can't be built shows its message in its place
		PathsRefreshablePane paths = new PathsRefreshablePane("statesView", MissingResourcePane.class,
				((SNetManPane) views.getComponentAt(0)).myViewI18NBundle);
		// Taken off the poller so ticks do not reach this pane, which is in no window.
		SNetMan.removeTimerActionListener(paths);
		List<String> labels = new ArrayList<String>();
		for (JLabel label : find(paths, JLabel.class))
			labels.add(label.getText());
		// Each half shows its own exception's message, from first, then to.
		assertEquals(Arrays.asList("No from columns", "No to columns"), labels);
		// a register field with no type, nor one for its register, shows its value in binary
		ResourceBundle none = new ListResourceBundle() {
			// A bundle with no keys, so neither the field nor the register has a type.
			protected Object[][] getContents() { return new Object[0][]; }
		};
		ResourceBundle bits = new ListResourceBundle() {
			// Only the bit range 0:1 of field F in register R is given.
			protected Object[][] getContents() { return new Object[][] {{"regsView.R.F.bits", "0:1"}}; }
		};
		SPARegFieldNode[] field = new SPARegFieldNode[1];
		// Built on the event thread. The value 2 in bits 0:1 shows in binary as 10.
		SwingUtilities.invokeAndWait(() -> field[0] = new SPARegFieldNode(none, bits, "R", 2, "F"));
		assertEquals("10", field[0].getValueDesc().trim());
		// a tree table model made from its root alone refreshes the root's children
		class Node extends DefaultMutableTreeNode implements Refreshable {
			int refreshes;
			public void refresh() { refreshes++; }
		}
		Node node = new Node();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.add(node);
		// A model built from the root alone refreshes the root's Refreshable child exactly once.
		new RefreshableTreeTableModel(root).refresh();
		assertEquals(1, node.refreshes);
	}

	@Test
	public void setUpdatePeriodsSetsTheAgentAndTheManagerPeriod() throws Exception {
		// Menu 1's first item opens the periods dialog.
		assertEquals("Set Update Periods...", ncms.getJMenuBar().getMenu(1).getItem(0).getText());
		PollPeriodsDialog dialog = SNetMan.getPollPeriodsDialog();
		try {
			dialog.myAgentSlider.setValue(20);
			dialog.myMgrSlider.setValue(40);
			// OK sends the agent period through jset and gives the poller the manager period in
			// seconds: 40 becomes a delay of 40000 ms.
			dialog.myOkButton.doClick();
			assertEquals("20", get("nscSnetOsCommonPollFreq"));
			assertEquals(40, SNetManPoller.getMgrPollPeriod().intValue());
			assertEquals(40000, SNetMan.getPoller().getDelay());
			// The manager period is never shorter than the agent's.
			SNetMan.getPoller().setMgrPollPeriod(new Integer(12));
			// 12 is below the agent's 20, so the delay becomes 20000 ms.
			assertEquals(20000, SNetMan.getPoller().getDelay());
		} finally {
			set("nscSnetOsCommonPollFreq", "10");
		}
	}

	@Test
	public void pathAndSPAChangesBringTheirAlertsAndTheTabIcon() throws Exception {
		show(0);
		File spa = new File(DATAStore.registry_dir, "device/spa.3");
		File gone = new File(DATAStore.registry_dir, "device/gone.spa.3");
		try {
			set("pathOperationalState.2.1.3", "1");
			// A state of 1 on path 2.1.3 brings an Enabled Paths dialog and an ok tab icon; a
			// state of 2 brings a Disabled Paths alert and a failed icon.
			tick();
			assertTrue(dialogs.contains("Enabled Paths Information"));
			assertTrue(((ImageIcon) tabs.getIconAt(0)).getDescription().endsWith("ok.gif"));
			set("pathOperationalState.2.1.3", "2");
			tick();
			assertTrue(dialogs.contains("Disabled Paths Alert"));
			assertTrue(((ImageIcon) tabs.getIconAt(0)).getDescription().endsWith("failed.gif"));
			// SPA 3's file is gone for one tick and then back. The list drops to two SPAs and
			// returns to three, and each change brings its own Cluster Configuration Changed
			// dialog.
			assertTrue(spa.renameTo(gone));
			tick();
			assertEquals(2, SNetMan.getSPAListModel().getSize());
			assertTrue(gone.renameTo(spa));
			tick();
			assertEquals(3, SNetMan.getSPAListModel().getSize());
			assertEquals(2, Collections.frequency(dialogs, "Cluster Configuration Changed"));
		} finally {
			gone.renameTo(spa);
			set("pathOperationalState.2.1.3", "2");
		}
	}

	@Test
	public void aMissingValueIsReportedAndShownAsNotAvailable() throws Exception {
		show(0);
		File fabric = new File(DATAStore.registry_dir, "cloud/fabric.2");
		File gone = new File(DATAStore.registry_dir, "cloud/gone.fabric.2");
		try {
			// Without fabric 2's file, the missing values are reported and the Y network reads
			// N/A.
			assertTrue(fabric.renameTo(gone));
			tick();
			assertTrue(dialogs.contains("MIB Data Not Found"));
			assertTrue(texts().contains("X Network|Enabled|Active|Y Network|N/A|N/A"));
		} finally {
			gone.renameTo(fabric);
		}
	}

	@Test
	public void snetManOpenedAgainAfterCloseStartsAfresh() throws Exception {
		// Set to 30 before closing; after reopening, the delay must match the dialog's slider
		// instead.
		SNetMan.getPoller().setMgrPollPeriod(new Integer(30));
		SNetMan.requestClose();
		// An empty task waits for anything requestClose left on the event queue.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(0, tabs.getTabCount());
		// a path state that isn't a number when it is built: one error dialog, and it closes
		try (RandomAccessFile path = new RandomAccessFile(new File(DATAStore.registry_dir, "path/path.1.1.2"), "rw")) {
			path.seek(320); // the type byte of pathOperationalState: a string
			path.write(2);
		}
		// Opened on the event thread. The data error closes it again, leaving no tab and exactly
		// one dialog.
		SwingUtilities.invokeAndWait(() -> ncms.openApp("SNetMan"));
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(0, tabs.getTabCount());
		assertEquals(Arrays.asList("ServerNet Agent Data Error"), dialogs);
		// With the data restored, SNetMan opens and stays open.
		resetData();
		ncms.openApp("SNetMan");
		SNetMan.getPoller().stop();
		// The initial delay is saved for the check below before being pushed out past the tests.
		int initialDelay = SNetMan.getPoller().getInitialDelay();
		SNetMan.getPoller().setInitialDelay(3600000);
		// The new instance has its own view tabs.
		views = find(tabs.getComponentAt(0), JTabbedPane.class).get(0);
		// It polls at once (also on Update now and tab switches) and at the period its dialog shows.
		assertEquals(0, initialDelay);
		assertEquals(SNetMan.getPollPeriodsDialog().myMgrSlider.getValue() * 1000,
				SNetMan.getPoller().getDelay());
		show(0);
		tick();
		assertTrue(((ImageIcon) tabs.getIconAt(0)).getDescription().endsWith("failed.gif"));
	}

	/** Makes the agent's data files anew from agent.desc, as stubs/layout does. */
	private static void resetData() throws Exception {
		String etc = NCMS.getCpqHome() + "/etc/";
		// mkagentdata must exit with 0 after building the files from nsc.registry and agent.desc.
		assertEquals(0, new ProcessBuilder(etc + "mkagentdata", etc + "nsc.registry", etc + "agent.desc")
				.start().waitFor());
	}

	/** One tick of the poller: its listeners, the last added first, on the event thread. */
	private static void tick() throws Exception {
		// invokeAndWait keeps the test waiting until every listener has finished.
		SwingUtilities.invokeAndWait(() -> {
			ActionListener[] listeners = SNetMan.getPoller().getActionListeners();
			for (int i = listeners.length - 1; i >= 0; i--)
				listeners[i].actionPerformed(new ActionEvent(SNetMan.getPoller(), ActionEvent.ACTION_PERFORMED, null));
		});
	}

	private static void show(int view) throws Exception {
		views.setSelectedIndex(view);
		tick();
	}

	private static String get(String key) {
		return SNetMan.getDataStore().get(key, 0);
	}

	/** Sets a data value as the agent would, through jset. */
	private static void set(String key, String value) {
		// jset's result must be 0.
		assertEquals(0, SNetMan.getDataStore().set(key, 0, value));
	}

	private static PathsRefreshablePane paths() {
		return find(views.getSelectedComponent(), PathsRefreshablePane.class).get(0);
	}

	private static TableModel paths(boolean from) {
		// Each half of the paths pane holds a scroll table, whose model is returned.
		SPARefreshablePane pane = from ? paths().getFromSPAPane() : paths().getToSPAPane();
		return ((SNetManScrollTable) pane.getDataComponent()).getModel();
	}

	/** The shown view's label texts, joined by "|". */
	private static String texts() {
		StringBuilder texts = new StringBuilder();
		for (JLabel label : find(views.getSelectedComponent(), JLabel.class))
			texts.append(label.getText()).append('|');
		// Every label is followed by '|', the last one included.
		return texts.toString();
	}

	private static JButton button(String text, int index) {
		List<JButton> buttons = new ArrayList<JButton>();
		for (JButton button : find(views.getSelectedComponent(), JButton.class))
			if (text.equals(button.getText()))
				buttons.add(button);
		// index picks among buttons with the same text, in component order, and throws
		// IndexOutOfBoundsException when there are too few.
		return buttons.get(index);
	}

	/** Each row's cells in columns from..to-1, trimmed and joined by "|". */
	private static List<String> rows(TableModel model, int from, int to) {
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < model.getRowCount(); r++) {
			StringBuilder row = new StringBuilder();
			for (int c = from; c < to; c++)
				row.append(c == from ? "" : "|").append(String.valueOf(model.getValueAt(r, c)).trim());
			rows.add(row.toString());
		}
		return rows;
	}

	/**
	 * Pre-order: the component itself first, then each child's subtree, so results follow the
	 * component tree's order.
	 */
	private static <T> List<T> find(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				found.addAll(find(child, type));
		return found;
	}
}
