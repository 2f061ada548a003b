/*
 * Drives the Kcm form through its fields and menu items, then checks the kacfg_, startup_ and
 * init_ files written under the kcm.fnames.home directory and the kacfg.registry file one level
 * up. Modal dialogs block the clicking thread, so answer() starts a thread before each click that
 * finds each dialog in turn, records its message in shown, fills in any input and presses a
 * button; the test then joins that thread. The guard timer closes and records any dialog left
 * unanswered, and stop() fails the test on such a record.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tdm.mgmt.util.NCMSProperties;
import tdm.mgmt.util.SharedInstance;

public class KcmTest {

	private Kcm kcm;
	private File home;
	/** The messages of the dialogs answered so far. */
	private List<String> shown = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The last answering thread; stop() joins it for up to 10 s before checking shown.
	 */
	private Thread answerer;

	/** Closes a dialog that nobody answers within a few seconds, so that it fails the test instead of blocking it. */
	private Timer guard = new Timer(3000, new ActionListener() {
		// Dialogs showing at the previous tick; one is closed only if it is still showing a tick
		// later, so each gets between 3 and about 6 seconds.
		private List<Window> before = new ArrayList<Window>();
		public void actionPerformed(ActionEvent e) {
			for (Window w : before)
				if (w.isShowing()) {
					shown.add("unanswered: " + ((JOptionPane) find((JDialog) w, JOptionPane.class, null)).getMessage());
					w.dispose();
				}
			before.clear();
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					before.add(w);
		}
	});

	@Before
	public void start() {
		SharedInstance.setLocale(Locale.getDefault());
		home = new File(new NCMSProperties("kcm_final").getResource("kcm.fnames.home"));
		kcm = new Kcm();
		guard.start();
	}

	@After
	public void stop() throws Exception {
		if (answerer != null)
			answerer.join(10000);
		guard.stop();
		// Any unanswered dialog fails the test, with every recorded message in the failure text.
		assertFalse(shown.toString(), shown.toString().contains("unanswered: "));
	}

	/**
	 * Answers the next modal dialogs in turn, from another thread: each step is "Button" or
	 * "Button=input" (the text typed or the item chosen before the button is clicked), or "[x]"
	 * to close the dialog without answering.
	 */
	private void answer(final String... steps) {
		// doClick on the test thread blocks while a modal dialog is up, so the answers come from
		// this thread, started before the click.
		answerer = new Thread() {
			public void run() {
				for (final String step : steps) {
					final JDialog dialog = showingDialog();
					try {
						// A shown JOptionPane resets its value when its COMPONENT_SHOWN event is
						// handled: let that event come first, or the click is lost.
						Thread.sleep(200);
						// An empty task waits until every event queued before it has run, the
						// shown event among them.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
							}
						});
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class, null);
								shown.add(String.valueOf(pane.getMessage()));
								// Split at the first = only, so OK=a=b types a=b.
								String[] s = step.split("=", 2);
								if (s.length > 1) {
									JTextField field = (JTextField) find(pane, JTextField.class, null);
									// An input dialog holds a text field or, for a short list of
									// choices, a combo box that is given the item.
									if (field != null)
										field.setText(s[1]);
									else
										((JComboBox) find(pane, JComboBox.class, null)).setSelectedItem(s[1]);
								}
								// [x] sends WINDOW_CLOSING, which closes the dialog with no
								// choice; any other step clicks the button whose text is exactly
								// s[0].
								if ("[x]".equals(s[0]))
									dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
								else
									((AbstractButton) find(pane, AbstractButton.class, s[0])).doClick();
							}
						});
						// Waiting until the dialog is gone keeps the next step from finding the
						// same dialog again.
						while (dialog.isShowing())
							Thread.sleep(20);
					} catch (Exception e) {
						// A failure ends this thread, so later steps go unanswered and the guard
						// then reports any dialog left up.
						throw new RuntimeException(e);
					}
				}
			}
		};
		answerer.start();
	}

	/**
	 * Polls every 20 ms, 500 times, so it waits about 10 seconds for a showing JDialog; the first
	 * one in Window.getWindows() order is taken.
	 */
	private static JDialog showingDialog() {
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		throw new AssertionError("no dialog shown");
	}

	/**
	 * Searches depth first; a non-null text is compared through AbstractButton.getText, so text is
	 * passed only with button types.
	 */
	private static Component find(Container c, Class<?> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(home, name).toPath()), "UTF-8");
	}

	private String registry() throws Exception {
		return new String(Files.readAllBytes(new File(home.getParentFile(), "kacfg.registry").toPath()), "UTF-8");
	}

	/** New tag, through the New dialog. */
	private void newTag(String tag) throws Exception {
		// answer must start before the click, because the click waits for the dialog to close.
		answer("OK=" + tag);
		kcm.newItem.doClick();
		answerer.join(10000);
		assertEquals(tag, kcm.daemontagJTextField1.getText());
	}

	@Test
	public void formFillsFromClusterPasswdAndGroup() {
		// stubs/cpqhome/etc/cluster_nodes lists four nodes; the favored choices come first.
		assertEquals(4, kcm.backupnodesModel.getSize());
		// Entry i of the list is node i + 1, so entry 0 is Node 1.
		assertEquals("Node 1", kcm.backupnodesModel.getElementAt(0));
		assertEquals(Arrays.asList("No Favored", "One Per Node", "Root Node Only", "Node 1", "Node 2", "Node 3", "Node 4"),
				Arrays.asList(kcm.favorednodeModel.getItems()));
		assertEquals("No Favored", kcm.favorednodeJComboBox.getSelectedItem());
		assertEquals("Round Robin", kcm.restartsequenceJComboBox.getSelectedItem());
		// No backups can be picked while No Favored is chosen.
		assertFalse(kcm.backupnodesJList.isEnabled());
		assertEquals("NONE", kcm.daemontagJTextField1.getText());

		kcm.favorednodeJComboBox.setSelectedItem("One Per Node");
		// One Per Node disables the instance count and leaves no restart sequence to choose.
		assertFalse(kcm.numberinstancesJTextField.isEnabled());
		assertEquals(0, kcm.restartsequenceModel.getSize());
		kcm.favorednodeJComboBox.setSelectedItem("Node 2");
		assertTrue(kcm.backupnodesJList.isEnabled());
		assertEquals("Round Robin", kcm.restartsequenceJComboBox.getSelectedItem());
		assertEquals("1", kcm.numberinstancesJTextField.getText());
		// ALL selects every node but the favored one.
		kcm.backupnodeJToggleButton1.doClick();
		// Node 2, at index 1, is the favored node, so ALL selects indices 0, 2 and 3.
		assertArrayEquals(new int[] {0, 2, 3}, kcm.backupnodesJList.getSelectedIndices());

		// root is the first user of /etc/passwd and is offered every group; daemon (gid 1) only
		// the groups that carry its id or name it.
		assertEquals("root", kcm.userJComboBox.getSelectedItem());
		assertEquals("root", kcm.groupJComboBox.getSelectedItem());
		assertTrue(kcm.groupModel.getItems().length > 1);
		kcm.userJComboBox.setSelectedItem("daemon");
		// daemon's group list replaces root's, and daemon's own group is selected.
		assertEquals("daemon", kcm.groupJComboBox.getSelectedItem());
		assertFalse(Arrays.asList(kcm.groupModel.getItems()).contains("root"));
	}

	@Test
	public void newSaveCloseOpenSaveAsDelete() throws Exception {
		newTag("web");
		kcm.favorednodeJComboBox.setSelectedItem("Node 2");
		kcm.backupnodesJList.setSelectedIndices(new int[] {0, 2});
		kcm.restartsequenceJComboBox.setSelectedItem("Last Node");
		kcm.locationJTextField.setText("/usr/sbin/webd");
		kcm.argumentsJTextField.setText("-p80");
		kcm.userJComboBox.setSelectedItem("daemon");
		kcm.probationperiodJTextField.setText("120");
		kcm.startupJTextPane.setText("export WEB=1");
		kcm.initJTextPane.setText("ulimit -n 1024");
		kcm.saveItem.doClick();
		String kacfg = read("kacfg_web");
		// Backup indices 0 and 2 are written as nodes 1,3, and GROUP follows the chosen user
		// daemon.
		assertTrue(kacfg, kacfg.startsWith("FAVORED_NODE=2\nAUTORESTART=F\nBACKUP_NODES=1,3\n"
				+ "RESTART_SEQUENCE=Last Node\nINSTANCES=1\nLOCATION=/usr/sbin/webd\nARGUMENTS=-p80\n"
				+ "USER=daemon\nGROUP=daemon\nPROBATION_PERIOD=120\n"));
		assertEquals("export WEB=1\n", read("startup_web"));
		assertEquals("ulimit -n 1024\n", read("init_web"));
		// A registry line holds the tag, a space and the path of the kacfg file.
		assertTrue(registry().contains("web " + new File(home, "kacfg_web")));

		// Close without saving, then Open shows the saved form again.
		answer("No");
		// Close is answered No, and the form goes back to tag NONE.
		kcm.closeItem.doClick();
		answerer.join(10000);
		assertEquals("NONE", kcm.daemontagJTextField2.getText());
		// Two fields are changed so that Open has to restore them.
		kcm.favorednodeJComboBox.setSelectedItem("No Favored");
		kcm.locationJTextField.setText("");
		answer("OK=web");
		kcm.openItem.doClick();
		answerer.join(10000);
		assertEquals("web", kcm.daemontagJTextField2.getText());
		assertEquals("Node 2", kcm.favorednodeJComboBox.getSelectedItem());
		assertArrayEquals(new int[] {0, 2}, kcm.backupnodesJList.getSelectedIndices());
		assertEquals("Last Node", kcm.restartsequenceJComboBox.getSelectedItem());
		assertEquals("/usr/sbin/webd", kcm.locationJTextField.getText());
		assertEquals("daemon", kcm.userJComboBox.getSelectedItem());
		assertEquals("120", kcm.probationperiodJTextField.getText());
		assertEquals("export WEB=1", kcm.startupJTextPane.getText());
		// Save after Open writes the three files unchanged.
		kcm.saveItem.doClick();
		// Saving an opened tag rewrites all three files byte for byte.
		assertEquals(kacfg, read("kacfg_web"));
		assertEquals("export WEB=1\n", read("startup_web"));
		assertEquals("ulimit -n 1024\n", read("init_web"));

		answer("OK=web2");
		kcm.saveAsItem.doClick();
		answerer.join(10000);
		assertEquals(kacfg, read("kacfg_web2"));
		assertTrue(registry().contains("web2 "));

		answer("OK=web");
		kcm.deleteItem.doClick();
		answerer.join(10000);
		assertFalse(new File(home, "kacfg_web").exists());
		assertFalse(new File(home, "startup_web").exists());
		assertFalse(new File(home, "init_web").exists());
		assertFalse(registry().contains("web "));
		assertEquals("web2", kcm.daemontagJTextField1.getText());
		// Open lists web2 but no longer web.
		List<String> tags = Arrays.asList(kcm.new DaemonNames().list());
		assertTrue(tags.contains("web2"));
		assertFalse(tags.contains("web"));
	}

	@Test
	public void saveWithBadNumberShowsErrorAndKeepsFiles() throws Exception {
		newTag("bad");
		kcm.locationJTextField.setText("/usr/sbin/badd");
		kcm.saveItem.doClick();
		String kacfg = read("kacfg_bad");
		kcm.termwaitJTextField.setText("2x");
		kcm.startupJTextPane.setText("changed");
		answer("OK");
		kcm.saveItem.doClick();
		answerer.join(10000);
		// A Term Wait of 2x aborts the whole save: neither kacfg_bad nor startup_bad changes, and
		// TERM_WAIT keeps the 2 from the first save.
		assertEquals("Error parsing: Term Wait (seconds):. Save was aborted...", shown.get(shown.size() - 1));
		assertEquals(kacfg, read("kacfg_bad"));
		assertEquals("\n", read("startup_bad"));
		assertTrue(kacfg.contains("TERM_WAIT=2\n"));
	}

	@Test
	public void simpleBackupsAllListsEveryNodeButTheFavored() throws Exception {
		// As with kcm.simplebackups=true in kcm_prefs: backups are typed in a text field.
		kcm.simplebackups = true;
		// simplebackups is set before the form is filled, so the backups are typed as text.
		newTag("all");
		kcm.favorednodeJComboBox.setSelectedItem("Node 2");
		assertEquals("ALL", kcm.backupnodesJTextField.getText());
		kcm.locationJTextField.setText("/usr/sbin/alld");
		kcm.saveItem.doClick();
		String kacfg = read("kacfg_all");
		// ALL, with Node 2 favored among four nodes, is written as 1,3,4.
		assertTrue(kacfg, kacfg.contains("\nBACKUP_NODES=1,3,4\n"));
	}

	@Test
	public void existingTagIsNotOverwrittenWithoutConsent() throws Exception {
		newTag("old");
		kcm.locationJTextField.setText("/usr/sbin/oldd");
		kcm.saveItem.doClick();
		String kacfg = read("kacfg_old");
		// Save As onto it, with the overwrite question closed unanswered, leaves it as it was.
		kcm.locationJTextField.setText("/usr/sbin/newd");
		// The first step names the tag, and the second closes the overwrite question without an
		// answer, which leaves kacfg_old unchanged.
		answer("OK=old", "[x]");
		kcm.saveAsItem.doClick();
		answerer.join(10000);
		assertEquals("Tag already exists... Overwrite the existing data?", shown.get(shown.size() - 1));
		assertEquals(kacfg, read("kacfg_old"));
	}
}
