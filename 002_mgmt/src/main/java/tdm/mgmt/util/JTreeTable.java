package tdm.mgmt.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * A JTable whose rows are the visible rows of a JTree on the same TreeTableModel. The tree paints
 * the column of type TreeTableModel.class, wherever that column stands, and takes the mouse
 * presses made in it, so its handles expand and collapse rows. The tree's row height and
 * selection follow the table's.
 */
public class JTreeTable extends JTable {
    /**
     * The tree, which is also the renderer of the tree column.
     */
    protected JTree tree;

    public JTreeTable(TreeTableModel treeTableModel) {
	super();
	TreeTableCellRenderer renderer = new TreeTableCellRenderer(treeTableModel);
	tree = renderer;
	setModel(new TreeTableModelAdapter(treeTableModel, tree));
	setDefaultRenderer(TreeTableModel.class, renderer);
	tree.setRowHeight(getRowHeight());
	getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		tree.setSelectionRows(getSelectedRows());
	    }
	});
    } //constructor

    /**
     * The tree is not among the table's children, so it takes the new look and feel from here.
     * JTable's constructor calls this before the tree exists.
     */
    public void updateUI() {
	super.updateUI();
	if (tree != null) {
	    tree.updateUI();
	} //if
    } //updateUI

    /**
     * The tree's rows keep the table's height, so that each row of the tree paints in its cell.
     */
    public void setRowHeight(int rowHeight) {
	super.setRowHeight(rowHeight);
	if (tree != null) {
	    tree.setRowHeight(rowHeight);
	} //if
    } //setRowHeight

    /**
     * A press in the tree column goes to the tree too, moved into the tree's coordinates, before
     * the table selects the row.
     */
    protected void processMouseEvent(MouseEvent e) {
	int column = columnAtPoint(e.getPoint());
	if (e.getID() == MouseEvent.MOUSE_PRESSED && column >= 0
	    && getColumnClass(column) == TreeTableModel.class) {
	    Rectangle cell = getCellRect(0, column, true);
	    tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiers(),
					      e.getX() - cell.x, e.getY(), e.getClickCount(),
					      e.isPopupTrigger()));
	} //if
	super.processMouseEvent(e);
    } //processMouseEvent

    /**
     * The tree as a cell renderer: it is as high as the table and paints shifted up so that the
     * asked row shows in the cell.
     */
    private class TreeTableCellRenderer extends JTree implements TableCellRenderer {
	private int visibleRow;

	TreeTableCellRenderer(TreeTableModel treeTableModel) {
	    super(treeTableModel);
	}

	public void setBounds(int x, int y, int width, int height) {
	    super.setBounds(x, 0, width, JTreeTable.this.getHeight());
	}

	public void paint(Graphics g) {
	    g.translate(0, -visibleRow * getRowHeight());
	    super.paint(g);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
						       boolean isSelected, boolean hasFocus,
						       int row, int column) {
	    visibleRow = row;
	    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
	    return this;
	}
    } //TreeTableCellRenderer
} //JTreeTable
