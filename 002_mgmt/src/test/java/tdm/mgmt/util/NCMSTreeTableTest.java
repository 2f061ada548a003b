/*
 * Drives NCMSTreeTable with mouse presses and one model event and checks that its rows track the
 * tree. pressHandle finds the tree's expand handle for a row, turns that point into table
 * coordinates and dispatches a press to the table, which must pass it on to the tree. A listener
 * counts how often the table model reports a change.
 */
package tdm.mgmt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class NCMSTreeTableTest {

    /**
     * Presses on a row's tree handle, with the tree column second, open and close its children in
     * the table's rows; a structure change of the model adds the new row and tells the table.
     */
    @Test
    public void rowsFollowExpansionAndModelEvents() throws Exception {
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
	DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
	a.add(new DefaultMutableTreeNode("a1"));
	a.add(new DefaultMutableTreeNode("a2"));
	root.add(a);
	root.add(new DefaultMutableTreeNode("b"));
	// Column 1, typed TreeTableModel, is the tree column, so the checks read node names with
	// getValueAt(row, 1).
	NCMSTreeTableModel model = new NCMSTreeTableModel(root, new String[] { "", "Name" },
	    new Class[] { Object.class, TreeTableModel.class });
	NCMSTreeTable table = new NCMSTreeTable(model);
	table.setSize(300, 200);
	// Only a and b take rows, so the root itself has no row.
	assertEquals(2, table.getRowCount());

	pressHandle(table, 0);
	// Expanding a puts a1 and a2 after it: a, a1, a2, b.
	assertEquals(4, table.getRowCount());
	assertEquals("a1", table.getValueAt(1, 1).toString());
	assertEquals("b", table.getValueAt(3, 1).toString());
	assertTrue(table.isRowSelected(0) && table.getTree().isRowSelected(0));
	pressHandle(table, 0);
	assertEquals(2, table.getRowCount());

	// A one-element array gives the anonymous listener a counter it can change.
	final int[] tableEvents = { 0 };
	table.getModel().addTableModelListener(new TableModelListener() {
	    public void tableChanged(TableModelEvent e) {
		tableEvents[0]++;
	    }
	});
	root.add(new DefaultMutableTreeNode("c"));
	model.fireTreeStructureChanged(model, root.getPath(), null, null);
	// Waiting on an empty task lets work queued on the event dispatch thread finish before the
	// checks.
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
	    }
	});
	assertEquals(3, table.getRowCount());
	assertEquals("c", table.getValueAt(2, 1).toString());
	// One structure change must reach the table's listener exactly once.
	assertEquals(1, tableEvents[0]);
    }

    private static void pressHandle(NCMSTreeTable table, int row) {
	JTree tree = table.getTree();
	Rectangle node = tree.getRowBounds(row);
	// The handle lies left of the node's bounds by the right child indent; adding the x of the
	// cell in column 1 turns the tree point into a table point.
	int x = table.getCellRect(row, 1, true).x + node.x
	    - ((BasicTreeUI) tree.getUI()).getRightChildIndent();
	table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
	    InputEvent.BUTTON1_MASK, x, node.y + node.height / 2, 1, false, MouseEvent.BUTTON1));
    }
}
