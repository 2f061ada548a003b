import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import tdm.mgmt.util.SharedInstance;

/** Samview against the samrep stand-in (stubs/bin) and its log, stubs/samlog. */
public class SamviewTest {

	private Samview sam;

	@Before
	public void start() throws Exception {
		if (SharedInstance.getLocale() == null)
			SharedInstance.setLocale(Locale.getDefault());
		sam = new Samview();
		// The first load: Summary and the object list, its first object selected.
		report(sam.SummaryData);
		waitForObjects();
	}

	/** The text that samrep wrote into the area, once the command's thread has put it there. */
	private static String report(JTextArea area) throws InterruptedException {
		for (int i = 0; i < 200 && (area.getText().length() == 0 || area.getText().startsWith("<---<")); i++)
			Thread.sleep(50);
		return area.getText();
	}

	private void waitForObjects() throws InterruptedException {
		for (int i = 0; i < 200 && sam.SelectObject.getItemCount() < 4; i++)
			Thread.sleep(50);
		assertEquals(4, sam.SelectObject.getItemCount());
	}

	/** Types the text into the date field, then the field loses the focus. */
	private static void enter(Samview.SamDate field, String text) {
		field.setText(text);
		// Without a focus owner (no window here) the event would not be delivered: its listeners get it.
		FocusEvent lost = new FocusEvent(field, FocusEvent.FOCUS_LOST);
		for (FocusListener listener : field.getFocusListeners())
			listener.focusLost(lost);
	}

	@Test
	public void updateViewFillsSummaryAndTheObjectList() throws Exception {
		sam.SummaryData.setText(null);
		sam.SelectObject.removeAllItems();
		sam.UpdateViewButton.doClick();
		String summary = report(sam.SummaryData);
		assertTrue(summary, summary.startsWith("SAM log summary, events of 1998-12-28 08:15:02 to 1999-01-14 17:40:00"));
		assertTrue(summary, summary.contains("\nfan       fan2             3         1\n"));
		waitForObjects();
		assertEquals("disk.sd0", sam.SelectObject.getItemAt(0).toString());
		assertEquals("power.psu1", sam.SelectObject.getItemAt(3).toString());
	}

	@Test
	public void goodDatesAreKeptAndBoundTheReports() throws Exception {
		enter(sam.FromDate, "01/02/99");
		enter(sam.ToDate, "01/10/99");
		assertEquals("01/02/99", sam.FromDate.getText());
		assertEquals("01/10/99", sam.ToDate.getText());
		assertEquals(new SimpleDateFormat("MM/dd/yy").parse("01/02/99").getTime(), sam.FromDate.getTime());
		sam.UpdateViewButton.doClick();
		String summary = report(sam.SummaryData);
		assertTrue(summary, summary.startsWith("SAM log summary, events of 1999-01-03 11:20:48 to 1999-01-08 09:30:00"));
	}

	@Test
	public void aBadDateIsClearedWhenTheFieldLosesFocus() {
		enter(sam.FromDate, "01/02/99");
		enter(sam.FromDate, "13/45/99");
		assertEquals("  /  /  ", sam.FromDate.getText());
		assertEquals(0, sam.FromDate.getTime());
	}

	@Test
	public void failuresAndEventsShowTheSelectedObject() throws Exception {
		sam.PTLowerPanel.setSelectedComponent(sam.FailuresPanel);
		assertEquals("Failures of disk sd0\n1998-12-30 23:41:17 disk sd0 FAILURE read error, block 1043\n"
				+ "1999-01-12 14:12:21 disk sd0 FAILURE read error, block 2210\n", report(sam.FailuresData));
		sam.SelectObject.setSelectedIndex(2);
		assertEquals("Failures of fan fan2\n1999-01-05 16:02:33 fan fan2 FAILURE stopped\n", report(sam.FailuresData));
		sam.PTLowerPanel.setSelectedComponent(sam.EventsPanel);
		String events = report(sam.EventsData);
		assertTrue(events, events.startsWith("Events of fan fan2\n1998-12-28 08:16:30 fan fan2 EVENT speed normal\n"));
		assertEquals(4, events.split("\n").length);
		// Update View refills the list: the first object's report (slower, SAMREP_SLOW in pom.xml)
		// starts ahead of the selected object's, and must not replace it when it ends. Two in a row
		// (a double click) leave each object once, the object kept, and the area's cursor normal.
		Cursor normal = sam.EventsData.getCursor();
		sam.SelectObject.setSelectedIndex(3);
		sam.UpdateViewButton.doClick(0);
		sam.UpdateViewButton.doClick(0);
		Thread.sleep(3000);
		assertEquals(4, sam.SelectObject.getItemCount());
		assertEquals("power.psu1", sam.SelectObject.getSelectedItem().toString());
		assertEquals("Events of power psu1", sam.EventsData.getText().split("\n")[0]);
		assertEquals(normal, sam.EventsData.getCursor());
	}

	@Test
	public void updateViewChangesTheListAndTheReportOnTheEventThreadOnly() throws Exception {
		List<String> elsewhere = Collections.synchronizedList(new ArrayList<String>());
		sam.SelectObject.addItemListener(e -> {
			if (!SwingUtilities.isEventDispatchThread())
				elsewhere.add("object list");
		});
		sam.SummaryData.getDocument().addUndoableEditListener(e -> {
			if (!SwingUtilities.isEventDispatchThread())
				elsewhere.add("summary");
		});
		SwingUtilities.invokeAndWait(() -> sam.UpdateViewButton.doClick(0));
		report(sam.SummaryData);
		Thread.sleep(1000);
		assertEquals(new ArrayList<String>(), elsewhere);
	}

	@Test
	public void anObjectListThatCannotBeRunLeavesUpdateViewWorking() throws Exception {
		List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		// The test bundle samview_scripts_zz names an object list command that is not there.
		Locale locale = SharedInstance.getLocale();
		SharedInstance.setLocale(new Locale("zz"));
		try {
			sam = new Samview();
		} finally {
			SharedInstance.setLocale(locale);
		}
		try {
			for (int i = 0; i < 100 && sam.SelectObject.getItemCount() == 0; i++)
				Thread.sleep(50);
			assertTrue(sam.SelectObject.getItemAt(0).toString().startsWith("fillSamObjects: Unable to initalize"));
			sam.PTLowerPanel.setSelectedComponent(sam.FailuresPanel);
			sam.UpdateViewButton.doClick(0);
			Thread.sleep(1000);
			assertEquals(new ArrayList<Throwable>(), thrown);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
