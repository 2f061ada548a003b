import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class SPARefreshableTreeTableModel extends RefreshableTreeTableModel
  implements SPARefreshable {
    public SPARefreshableTreeTableModel(TreeNode rootNode,
      String[] columnNames,
      Class[] columnTypes) {
	super(rootNode, columnNames, columnTypes);
    }

    public SPARefreshableTreeTableModel(TreeNode rootNode) {
	super(rootNode);
    }

    // Asks each child of the root node to update the data related
    // to the specified SPA id, then reports those nodes as changed.
    public void refresh(int spaId) {
	// Only the root's direct children are visited, and each must implement SPARefreshable or the
	// cast throws.
	Enumeration e = super.myRoot.children();
	while (e.hasMoreElements()) {
	    SPARefreshable node = (SPARefreshable)
		e.nextElement();
	    node.refresh(spaId);
	}
	// One event covers all children rather than one per node.
	nodesChanged(super.myRoot,
	  getChildIndices(super.myRoot));
    }
}
