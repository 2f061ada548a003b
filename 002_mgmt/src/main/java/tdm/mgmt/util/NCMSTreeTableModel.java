package tdm.mgmt.util;

import javax.swing.tree.TreeNode;

/**
 * The instantiable name of AbstractTreeTableModel, which holds all of it.
 */
public class NCMSTreeTableModel extends AbstractTreeTableModel {
    public NCMSTreeTableModel(TreeNode root, String[] columnNames, Class[] columnTypes) {
	super(root, columnNames, columnTypes);
    }

    public NCMSTreeTableModel(TreeNode root) {
	super(root);
    }
} //NCMSTreeTableModel
