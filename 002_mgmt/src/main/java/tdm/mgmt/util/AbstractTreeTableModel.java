package tdm.mgmt.util;

import java.util.LinkedList;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A TreeTableModel over TreeNodes, with its column names and types given at construction. Each
 * node is one row; the column of type TreeTableModel.class shows the node itself. Nothing is
 * editable. NCMSTreeTableModel is the name to instantiate.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
    protected TreeNode root;
    protected String[] columnNames;
    protected Class[] columnTypes;
    protected EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel(TreeNode root, String[] columnNames, Class[] columnTypes) {
	this.root = root;
	this.columnNames = columnNames;
	this.columnTypes = columnTypes;
    }

    /**
     * A model with the tree column only.
     */
    public AbstractTreeTableModel(TreeNode root) {
	this(root, new String[] { "" }, new Class[] { TreeTableModel.class });
    }

    public Object getRoot() {
	return root;
    }

    public Object getChild(Object parent, int index) {
	return ((TreeNode)parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
	return ((TreeNode)parent).getChildCount();
    }

    public boolean isLeaf(Object node) {
	return ((TreeNode)node).isLeaf();
    }

    public int getIndexOfChild(Object parent, Object child) {
	return ((TreeNode)parent).getIndex((TreeNode)child);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getColumnCount() {
	return columnNames.length;
    }

    public String getColumnName(int column) {
	return columnNames[column];
    }

    public Class getColumnClass(int column) {
	return columnTypes[column];
    }

    /**
     * The tree column shows the node (its toString labels the row); other columns are empty.
     */
    public Object getValueAt(Object node, int column) {
	return (columnTypes[column] == TreeTableModel.class) ? node : null;
    }

    public boolean isCellEditable(Object node, int column) {
	return false;
    }

    public void setValueAt(Object aValue, Object node, int column) {
    }

    /**
     * The indices of all the children of node, in order.
     */
    public int[] getChildIndices(DefaultMutableTreeNode node) {
	int[] indices = new int[node.getChildCount()];
	for (int i = 0; i < indices.length; i++) {
	    indices[i] = i;
	} //for
	return indices;
    }

    /**
     * The children of node, in order.
     */
    public Object[] getChildren(DefaultMutableTreeNode node) {
	Object[] children = new Object[node.getChildCount()];
	for (int i = 0; i < children.length; i++) {
	    children[i] = node.getChildAt(i);
	} //for
	return children;
    }

    /**
     * Tells the listeners that the given children of node have changed.
     */
    public void nodesChanged(TreeNode node, int[] childIndices) {
	Object[] children = new Object[childIndices.length];
	for (int i = 0; i < children.length; i++) {
	    children[i] = node.getChildAt(childIndices[i]);
	} //for
	LinkedList path = new LinkedList();
	for (TreeNode n = node; n != null; n = n.getParent()) {
	    path.addFirst(n);
	} //for
	fireTreeNodesChanged(this, path.toArray(), childIndices, children);
    }

    public void addTreeModelListener(TreeModelListener l) {
	listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
	listenerList.remove(TreeModelListener.class, l);
    }

    public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
				     Object[] children) {
	TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
	TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
	for (int i = 0; i < listeners.length; i++) {
	    listeners[i].treeNodesChanged(e);
	} //for
    }

    public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
					 Object[] children) {
	TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
	TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
	for (int i = 0; i < listeners.length; i++) {
	    listeners[i].treeStructureChanged(e);
	} //for
    }
} //AbstractTreeTableModel
