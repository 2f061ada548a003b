/*
 * A tree table model that reloads all the direct children of its root as a group. Both
 * constructors keep the tree's root as a DefaultMutableTreeNode. refresh() walks that root's
 * children and calls refresh on each one, then fires a single change event for all of them.
 */
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import tdm.mgmt.util.NCMSTreeTableModel;

/**
 * A tree table model that refreshes the children of its root node
 */
public class RefreshableTreeTableModel extends NCMSTreeTableModel
	implements Refreshable
{
	protected DefaultMutableTreeNode myRoot;
		
//*************************************************************************
//*************************************************************************
	
	public RefreshableTreeTableModel(
		TreeNode root,
		String[] columnNames,
		Class[] classTypes)
	{
		super(root, columnNames, classTypes);
		
		// The cast needs the root to be a DefaultMutableTreeNode, or construction throws
		// ClassCastException.
		myRoot = (DefaultMutableTreeNode)getRoot();
	}
	
//*************************************************************************
//*************************************************************************
	
	public RefreshableTreeTableModel(TreeNode root)
	{
		super(root);
		myRoot = (DefaultMutableTreeNode)getRoot();
	}
	
//*************************************************************************
//*************************************************************************
	
	public void refresh()
	{
		Enumeration e = myRoot.children();
		
		while (e.hasMoreElements())
		{
			// Every direct child of the root must implement Refreshable. Only one level is walked,
			// so deeper nodes reload only if a child refreshes them itself.
			Refreshable node = (Refreshable)e.nextElement();
			
			node.refresh();
		}
		
		// One nodesChanged call covers every child index and is sent after all children have
		// reloaded, so listeners see a single update.
		nodesChanged(myRoot, getChildIndices(myRoot));
	}
	
}
