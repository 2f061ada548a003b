/*
 * Shows the I/O statistics tree table for paths from or to one SPA, or an error label if the model
 * cannot be built. The constructor wires the model, the tree table and a scroll table with its own
 * header and column layout. The pane listens to the model for structure changes and expands the
 * whole tree on the next refresh after one.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableColumn;

import tdm.mgmt.util.NCMSTreeTable;

public class IOStatsSPAPane extends SPARefreshablePane 
                            implements TreeModelListener {

    private IOStatsModel myModel;
    private NCMSTreeTable myTreeTable;
    private JLabel myErrorMsg = new JLabel( "", SwingConstants.CENTER );
    /**
     * Starts true so the first refresh expands the tree.
     */
    private boolean myTreeNeedsExpanding = true;

    public IOStatsSPAPane( String association, ResourceBundle viewI18NBundle ) {

        // For association "from" the prefix is "ioStatsView.pathsPane.fromPane".
        super( "ioStatsView.pathsPane." + association + "Pane",
               viewI18NBundle );

        // On failure myModel stays null, so the label takes the table's place and no table is
        // built.
        try {
            myModel = new IOStatsModel(association, myViewI18NBundle);
        } catch (MissingResourceException mre) {
            myErrorMsg.setText( mre.getMessage() );
            setDataComponent(myErrorMsg);
        }
        if (myModel != null) {
            myTreeTable = new NCMSTreeTable(myModel);
            // Registered so treeStructureChanged can request re-expansion after a rebuild.
            myModel.addTreeModelListener(this);
            SPARefreshableTreeTableModelAdapter tableModel = 
                new SPARefreshableTreeTableModelAdapter( myModel, 
                                                         myTreeTable.getTree() );

            SPARefreshableScrollTable scrollTable = 
                new SPARefreshableScrollTable(tableModel, myTreeTable) {
                // Count column headers are right-aligned; the path header gets no left margin.
                protected void tweakHeader() {
                   super.tweakHeader();
                   TableColumn column = myColumnModel.getColumn( IOStatsModel.X_VALUE_IDX );
                   column.setHeaderRenderer( new SNetManTableHeaderRenderer
                                                 (SwingConstants.RIGHT) );
                   column = myColumnModel.getColumn( IOStatsModel.Y_VALUE_IDX );
                   column.setHeaderRenderer( new SNetManTableHeaderRenderer
                                                 (SwingConstants.RIGHT) );
                   column = myColumnModel.getColumn( IOStatsModel.PATH_IDX );
                   SNetManTableHeaderRenderer header = new SNetManTableHeaderRenderer();
                   header.setLeftMargin(0);
                   column.setHeaderRenderer(header);
                }
                protected void tweakTable() {
                   super.tweakTable();

                   // Path and count columns take variable width; the pad columns keep a one-pixel
                   // minimum and preferred width.
                   myVariableWidthColumns = new int[3];
                   myVariableWidthColumns[0] = IOStatsModel.PATH_IDX;
                   myVariableWidthColumns[1] = IOStatsModel.X_VALUE_IDX;
                   myVariableWidthColumns[2] = IOStatsModel.Y_VALUE_IDX;

                   TableColumn column = myColumnModel.getColumn( IOStatsModel.RIGHT_PAD_IDX );
                   column.setPreferredWidth(1);
                   column.setMinWidth(1);
                   column = myColumnModel.getColumn( IOStatsModel.LEFT_PAD_IDX );
                   column.setPreferredWidth(1);
                   column.setMinWidth(1);
                }
            };

            setDataComponent(scrollTable);

        }

    }

    public void refresh(int spaId) {
        super.refresh(spaId); // Complete the refresh operation
        // Without a model there is no tree table: the message label stands in its place.
        if (myTreeNeedsExpanding && myTreeTable != null) {
            // Runs after the superclass refresh, so a structure change fired during it is already
            // flagged; the flag stays set while there is no table.
            myTreeTable.expandAll();
            myTreeNeedsExpanding = false;
        }
    }

    /**
     * Node changes, inserts and removals do not re-expand the tree.
     */
    public void treeNodesChanged(TreeModelEvent evt)  {}
    public void treeNodesInserted(TreeModelEvent evt) {}
    public void treeNodesRemoved(TreeModelEvent evt)  {}
    public void treeStructureChanged(TreeModelEvent evt) {
        myTreeNeedsExpanding = true;
    }
}
