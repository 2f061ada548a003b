package tdm.mgmt.util;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * A TableModel whose rows are the visible rows of a JTree showing a TreeTableModel, and whose
 * columns are the TreeTableModel's. The rows are read from the tree as they are asked for; the
 * table's listeners are told when the tree expands or collapses, and when the model changes.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
    protected JTree tree;
    protected TreeTableModel treeTableModel;

    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
	this.tree = tree;
	this.treeTableModel = treeTableModel;

	tree.addTreeExpansionListener(new TreeExpansionListener() {
	    public void treeExpanded(TreeExpansionEvent event) {
		fireTableDataChanged();
	    }
	    public void treeCollapsed(TreeExpansionEvent event) {
		fireTableDataChanged();
	    }
	});

	// The tree may hear of a model change after this adapter does, so the table is told once
	// the tree has laid out its rows again.
	treeTableModel.addTreeModelListener(new TreeModelListener() {
	    public void treeNodesChanged(TreeModelEvent e) {
		laterFireTableDataChanged();
	    }
	    public void treeNodesInserted(TreeModelEvent e) {
		laterFireTableDataChanged();
	    }
	    public void treeNodesRemoved(TreeModelEvent e) {
		laterFireTableDataChanged();
	    }
	    public void treeStructureChanged(TreeModelEvent e) {
		laterFireTableDataChanged();
	    }
	});
    }

    private void laterFireTableDataChanged() {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		fireTableDataChanged();
	    }
	});
    }

    public int getColumnCount() {
	return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
	return treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
	return treeTableModel.getColumnClass(column);
    }

    public int getRowCount() {
	return tree.getRowCount();
    }

    public Object getValueAt(int row, int column) {
	return treeTableModel.getValueAt(tree.getPathForRow(row).getLastPathComponent(), column);
    }
} //TreeTableModelAdapter
