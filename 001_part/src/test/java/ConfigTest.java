import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

import tdm.mgmt.util.SharedInstance;

/** The Config tab against the stand-in files in cpq.home (etc/ini, etc/properties, etc/eps). */
public class ConfigTest {

	private static final String ETC = System.getProperty("cpq.home") + "/etc/";
	private Config config;

	@Before
	public void start() {
		SharedInstance.setLocale(Locale.getDefault());
		config = new Config();
	}

	/** Selects the named file in the tree, as a click does. */
	private ConfigObject select(String name) {
		for (int row = 0; row < config.tree.getRowCount(); row++)
			if (config.tree.getPathForRow(row).getLastPathComponent().toString().equals(name))
				config.tree.setSelectionRow(row);
		return config.selected;
	}

	/** Selects the row of the key (which fills the fields) and enters the value. */
	private void enter(String key, String value) {
		for (int row = 0; row < config.table.getRowCount(); row++)
			if (config.table.getValueAt(row, 0).toString().equals(key))
				config.table.setRowSelectionInterval(row, row);
		config.valueField.setText(value);
	}

	/** Clicks on the event thread, where errors are modal dialogs: their messages, each read and closed. */
	private static List<Object> dialogsOf(JButton button) throws Exception {
		final List<Object> shown = new ArrayList<Object>();
		Timer closer = new Timer(100, evt -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					shown.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
					w.dispose();
				}
		});
		closer.start();
		SwingUtilities.invokeAndWait(() -> button.doClick());
		closer.stop();
		return shown;
	}

	/** The tree's rows, as shown. */
	private String rows() {
		List<String> rows = new ArrayList<String>();
		for (int row = 0; row < config.tree.getRowCount(); row++)
			rows.add(config.tree.getPathForRow(row).getLastPathComponent().toString());
		return rows.toString();
	}

	private static Map<String, String> entries(TableModel model) {
		Map<String, String> entries = new HashMap<String, String>();
		for (int row = 0; row < model.getRowCount(); row++)
			entries.put(model.getValueAt(row, 0).toString(), model.getValueAt(row, 1).toString().trim());
		return entries;
	}

	@Test
	public void treeShowsTheCatalogsPropertiesAndEpsFilesAndEachFilesEntries() {
		Map<String, List<String>> tree = new TreeMap<String, List<String>>();
		for (Enumeration e = config.configStore.rootNode().children(); e.hasMoreElements();) {
			TreeNode node = (TreeNode) e.nextElement();
			List<String> files = new ArrayList<String>();
			for (int i = 0; i < node.getChildCount(); i++) {
				ConfigObject file = (ConfigObject) node.getChildAt(i);
				files.add(file.toString());
				select(file.toString());
				assertSame(file.getTableModel(), config.table.getModel());
				assertTrue(file + " shows its entries", config.table.getRowCount() > 1);
			}
			if (node.toString().equals("Network"))
				Collections.sort(files);
			tree.put(node.toString(), files);
		}
		assertEquals("{Event Processor System=[events.eps, filters.eps], Network=[net.ini, spa.ini], "
				+ "Properties Files=[config_prefs.properties, agent.properties, snmp.properties], "
				+ "Storage=[disk.ini]}", tree.toString());
		assertEquals("Key", config.table.getColumnName(0));
	}

	@Test
	public void iniSetWritesExactlyTheValuesSetAndLeavesTheOthers() {
		Map<String, String> expected = entries(select("net.ini").getTableModel());
		assertFalse(config.insertButton.isEnabled() || config.deleteButton.isEnabled());
		enter("retries", "1234");
		config.setButton.doClick();
		enter("timeout", "123456");
		config.setButton.doClick();
		// An octet of 0 is a valid address part.
		enter("gateway", "10.0.0.1");
		config.setButton.doClick();
		// A string longer than 256 bytes, with a letter outside ASCII.
		String hostname = "h\u00f4te" + new String(new char[300]).replace('\0', 'h');
		enter("hostname", hostname);
		config.setButton.doClick();
		expected.put("retries", "1234");
		expected.put("timeout", "123456");
		expected.put("gateway", "10.0.0.1");
		expected.put("hostname", hostname);
		// Re-opened: port 300, weights 1.300.70000 and macaddr 0x00:0x1a:0xff are rewritten unchanged.
		assertEquals(expected, entries(new IniObject(ETC + "ini", "net.ini").getTableModel()));
	}

	@Test
	public void propertyInsertSetAndDeleteAreWrittenToTheFile() throws Exception {
		select("snmp.properties");
		enter("snmp.retries", "7");
		config.setButton.doClick();
		// Inserted at the selected row, ahead of snmp.retries.
		config.keyField.setText("snmp.port");
		config.valueField.setText("162");
		config.insertButton.doClick();
		enter("snmp.timeout", "");
		config.deleteButton.doClick();
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(ETC + "properties/snmp.properties").toPath()))
			if (line.length() > 0 && !line.startsWith("#"))
				lines.add(line);
		assertEquals("[snmp.port=162, snmp.retries=7]", lines.toString());
		// The file list in config_prefs.properties: the tree follows it, and a missing file is reported.
		select("config_prefs.properties");
		enter("config.property.filelist", "snmp missing");
		List<Object> shown = dialogsOf(config.setButton);
		assertTrue(shown.toString(), shown.toString().endsWith(ETC + "properties/missing.properties]"));
		assertTrue(rows(), rows().contains("Properties Files, config_prefs.properties, snmp.properties, Event"));
		enter("config.property.filelist", "agent snmp");
		assertEquals("[]", dialogsOf(config.setButton).toString());
		// Without config.property.dir the directory stays, and the entry can be put back from the tab.
		enter("config.property.dir", "");
		assertEquals("[]", dialogsOf(config.deleteButton).toString());
		assertTrue(rows(), rows().contains("Properties Files, config_prefs.properties, agent.properties, snmp.properties, Event"));
		config.keyField.setText("config.property.dir");
		config.valueField.setText("etc/properties");
		assertEquals("[]", dialogsOf(config.insertButton).toString());
	}

	@Test
	public void propertyInsertRewritesEveryOtherLine() throws Exception {
		File file = File.createTempFile("edit", ".properties");
		file.deleteOnExit();
		// A one-letter key, a key holding the word comment, and a comment after the last key.
		Files.write(file.toPath(), "# head\na=1\nlog.comment=on\nb=2\n# tail\n".getBytes());
		new PropertyObject(file.getParent(), file.getName()).insertRowData("c", "3", 1);
		List<String> lines = new ArrayList<String>(Files.readAllLines(file.toPath()));
		lines.removeAll(Collections.singleton(""));
		assertEquals("[# head, c=3, a=1, log.comment=on, b=2, # tail]", lines.toString());
	}

	@Test
	public void epsTextSavedShowsTheNewEntries() {
		select("filters.eps");
		assertTrue(config.editorPanel.isVisible());
		assertFalse(config.setButton.isEnabled());
		// A continued entry followed directly by another entry.
		config.editor.setText(config.editor.getText() + "filter.long:class=a \\\n  severity=b\nfilter.spa:class=spa\n");
		config.saveButton.doClick();
		assertEquals("class=spa", entries(config.table.getModel()).get("filter.spa"));
		assertEquals("class=a \\\n  severity=b", entries(config.table.getModel()).get("filter.long"));
		// A key holding the word comment keeps its key, and the line after a single-line entry adds
		// no second row of it.
		config.editor.setText(config.editor.getText() + "filter.comment:class=c\nend of filters\n");
		config.saveButton.doClick();
		String text = config.editor.getText();
		assertTrue(text, text.endsWith("\nfilter.comment:class=c\n\n") && text.indexOf("filter.comment") == text.lastIndexOf("filter.comment"));
		assertEquals("class=spa", entries(new EpsObject(ETC + "eps", "filters.eps").getTableModel()).get("filter.spa"));
		// An inserted comment, first when no row is selected, is written with its "!" and read again.
		config.table.clearSelection();
		config.keyField.setText("comment");
		config.valueField.setText("inserted note");
		config.insertButton.doClick();
		String comment = new EpsObject(ETC + "eps", "filters.eps").getTableModel().getValueAt(0, 1).toString();
		assertTrue(comment, comment.startsWith("! inserted note\n"));
	}

	@Test
	public void aLetterInAnIntegerShowsTheTypeErrorAndWritesNothing() throws Exception {
		File file = new File(ETC + "ini/spa.ini");
		byte[] before = Files.readAllBytes(file.toPath());
		select("spa.ini");
		enter("spacount", "2x");
		assertEquals("[The field spacount accepts only short data.]", dialogsOf(config.setButton).toString());
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
		assertEquals("2", entries(config.table.getModel()).get("spacount"));
		// Values that the ini file can't hold: an address of three parts, a byte that isn't 0xNN, a
		// longbuf split by colons, a long past 32 bits.
		file = new File(ETC + "ini/net.ini");
		before = Files.readAllBytes(file.toPath());
		select("net.ini");
		enter("gateway", "10.0.1");
		assertEquals("[The field gateway accepts only IP address data.]", dialogsOf(config.setButton).toString());
		enter("macaddr", "ff");
		assertEquals("[The field macaddr accepts only byte data.]", dialogsOf(config.setButton).toString());
		enter("weights", "1:2");
		assertEquals("[The field weights accepts only integer data.]", dialogsOf(config.setButton).toString());
		enter("timeout", "5000000000");
		assertEquals("[The field timeout accepts only long data.]", dialogsOf(config.setButton).toString());
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
	}
}
