package tdm.mgmt.util;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A JTreeTable with a hidden root, table colors for the tree cells and
 * helpers to expand and collapse nodes.
 *
 */

public class NCMSTreeTable extends JTreeTable {
    /**
     * The tree's cell renderer, if it is a DefaultTreeCellRenderer;
     * otherwise null.
     */
    protected DefaultTreeCellRenderer myDefaultTreeCellRenderer;
    
    /**
     * The tree settings below run after super so they act on the inherited tree.
     */
    public NCMSTreeTable(TreeTableModel treeTableModel) {
	super(treeTableModel);
	
	// The renderer is read only after setUI, because installing a UI can replace a default
	// renderer.
	tree.setUI (new MetalTreeUI());
	// Hide the root of the tree.
	tree.setRootVisible (false);
	// Show the handle icon for the root.
	tree.setShowsRootHandles (true);
	// Don't let the JTreeTable object request focus.
	setRequestFocusEnabled (false);

	//Initialize the tree cell renderer.
	
	TreeCellRenderer tcr = tree.getCellRenderer();
	// Only a DefaultTreeCellRenderer takes the table colors. Otherwise the field stays null and
	// the icon setters do nothing.
	if (tcr instanceof DefaultTreeCellRenderer) {
	    myDefaultTreeCellRenderer = (DefaultTreeCellRenderer)tcr;  
	    // A null border color draws no focus border around the selected tree cell, which matches
	    // plain table cells.
	    myDefaultTreeCellRenderer.setBorderSelectionColor (null);
	    myDefaultTreeCellRenderer.setTextSelectionColor (UIManager.getColor
						   ("Table.selectionForeground"));
	    myDefaultTreeCellRenderer.setBackgroundSelectionColor (UIManager.getColor
						   ("Table.selectionBackground"));
	    myDefaultTreeCellRenderer.setForeground (UIManager.getColor
					   ("Table.foreground"));
	    myDefaultTreeCellRenderer.setBackgroundNonSelectionColor (UIManager.getColor
						   ("Table.background"));
	}
    } //constructor

    /**
     * The tree and table foreground/background colors are set up to their colors.
     * This ensures that the UI look is consistent.
     */
    public void updateUI() {
	// super runs first so that the UI installation does not overwrite the table colors and font
	// set below.
	super.updateUI();
	// Use the table's colors and font
	LookAndFeel.installColorsAndFont (this, "Table.background", 
	                                  "Table.foreground", "Table.font");
    } //updateUI

    /**
     * Expand the path to the tree node.
     * @param treeNode The tree node to expand.
     *
     */
    public void expand (TreeNode treeNode) {
	//If there is no node to expand, then return.
	if ((treeNode == null)||!(treeNode instanceof DefaultMutableTreeNode)){
	    return;
	} //if

	//Expand the node's path.
	DefaultMutableTreeNode treeNodeRef = (DefaultMutableTreeNode)
	                                     treeNode;
	// getPath runs from the model root down to this node, so expandPath receives a full path.
	TreeNode[] treeNodes = treeNodeRef.getPath();
	TreePath treePath = new TreePath (treeNodes);
	tree.expandPath (treePath);	
    } //end expand

    /**
     * Expand all nodes of the tree, starting at the root.
     *
     */
    public void expandAll() {
	// Starts at the model root; nothing happens when there is no model.
	expandAll (getRoot());
    } //end expandAll

    /**
     * Recursively expand nodes of the tree.
     * @param treeNode The root tree node to begin expanding at.
     *
     */
    public void expandAll (TreeNode treeNode) {        
	//If there is no node to expand, then return.
	if (treeNode == null) {
	    return;
	} //if
       
	//Traverse the list of child nodes of this tree node.
	Enumeration enumTreeNodes = null;
	TreeNode childTreeNode = null;
	DefaultMutableTreeNode treeNodeRef = null;
	// Only nodes whose children are all leaves are expanded directly. Expanding a node also opens
	// its ancestors, so every branch ends up open. A node with no children, or with children that
	// are not DefaultMutableTreeNodes, counts as all leaves.
	boolean allLeafNodes = true;
	for (enumTreeNodes = treeNode.children(); 
	     enumTreeNodes.hasMoreElements(); ) {
	    childTreeNode = (TreeNode)enumTreeNodes.nextElement();
	    //If this child node is a container, then recurse.
	    if ((childTreeNode instanceof DefaultMutableTreeNode)
		&& (((DefaultMutableTreeNode)childTreeNode).getChildCount() 
		     > 0)) {
		treeNodeRef = (DefaultMutableTreeNode)childTreeNode;
		expandAll (treeNodeRef);
		allLeafNodes = false;
	    } //if
	} //for
	
	//If all the children of this tree node were leaves, then expand this node now.
	if (allLeafNodes) {
	    expand (treeNode);
	} //if

    } //end expandAll 

    /**
     * Collapse the given tree node.
     *
     */
    public void collapse (TreeNode treeNode) {
	if ((treeNode == null)||!(treeNode instanceof DefaultMutableTreeNode)) {
	   return;
	} //if
	
	//Collapse the node's path.
	DefaultMutableTreeNode treeNodeRef = (DefaultMutableTreeNode)treeNode;
	TreeNode[] treeNodes = treeNodeRef.getPath();
	TreePath treePath = new TreePath (treeNodes);
	tree.collapsePath (treePath);
    } //end collapse

    public void collapseAll() {
	collapseAll (getRoot());
    } //end collapseAll

    /**
     * Children are collapsed before this node, so reopening a parent later shows its descendants
     * folded. Recursion depth equals tree depth.
     */
    public void collapseAll (TreeNode treeNode) {
	//If there is no node to collapse, then return.
	if (treeNode == null) {
	    return;
	} //if
	
	//Traverse the list of child nodes of this tree node.
	Enumeration enumTreeNodes = null;
	TreeNode childTreeNode = null;
	DefaultMutableTreeNode treeNodeRef = null;
	for (enumTreeNodes = treeNode.children(); 
	     enumTreeNodes.hasMoreElements(); ) {
	    childTreeNode = (TreeNode)enumTreeNodes.nextElement();
	    //If this child node is a container, then recurse.
	    if ((childTreeNode instanceof DefaultMutableTreeNode) 
		&& (((DefaultMutableTreeNode)childTreeNode).getChildCount() 
		   > 0)) {
		treeNodeRef = (DefaultMutableTreeNode)childTreeNode;
		collapseAll (treeNodeRef);
	    } //if
	} //for
	
	//Collapse this tree node itself.
	collapse (treeNode);
    } //end collapseAll

    /**
     * Get the tree for this tree-table.
     *
     */
    public JTree getTree() {
      return tree;
    } //end getTree

    /**
     * Get the table for this tree-table.
     *
     */
    public JTable getTable() {
      // This object is itself the table.
      return this;
    } //end getTable

    /**
     * Get the tree model for this tree-table (and tree).
     *
     */
    public TreeModel getTreeModel() {
      return tree.getModel();
    } //end getTreeModel

    /**
     * Get the root of the tree for this tree-table (and tree).
     *
     */
    public TreeNode getRoot() {
      TreeModel treemodel = this.getTreeModel();
      if (treemodel == null) {
          return null;
      } //if
      // A model root that is not a TreeNode throws ClassCastException here.
      return ((TreeNode)treemodel.getRoot());
    } //end getRoot
    
    public DefaultTreeCellRenderer getDefaultTreeCellRenderer() {
	return myDefaultTreeCellRenderer;
    } //getDefaultTreeCellRenderer

    /**
     * The three icon setters do nothing when the renderer is not a DefaultTreeCellRenderer.
     */
    public void setOpenIcon (ImageIcon icon) {
	if (myDefaultTreeCellRenderer != null) {
	    myDefaultTreeCellRenderer.setOpenIcon (icon);
	} //if
    } //end setOpenIcon

    public void setClosedIcon (ImageIcon icon) {
	if (myDefaultTreeCellRenderer != null) {
	    myDefaultTreeCellRenderer.setClosedIcon (icon);
	} //if
    } //end setClosedIcon

    public void setLeafIcon (ImageIcon icon) {
	if (myDefaultTreeCellRenderer != null) {
	    myDefaultTreeCellRenderer.setLeafIcon (icon);
	} //if
    } //end setLeafIcon
} //NCMSTreeTable
