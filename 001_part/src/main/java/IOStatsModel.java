/*
 * Supplies the rows and cells of a tree table of ServerNet I/O statistics for paths from or to one
 * SPA. refresh(spaId) merges the X and Y path lists and rebuilds the tree of path nodes only when
 * the merged list has changed. Each path node builds its own statistic rows, and getValueAt reads
 * their counts back. The tree stays empty until the first refresh.
 */
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import tdm.mgmt.util.TreeTableModel;

public class IOStatsModel extends SPARefreshableTreeTableModel {

/*
 * Column indices of the IOStats tree table
 */
    public static final int 
        LEFT_PAD_IDX = 0, 
        PATH_IDX = 1, 
        X_VALUE_IDX = 2, 
        Y_VALUE_IDX = 3,
        RIGHT_PAD_IDX = 4;

    public static final int MAX_COLUMNS = 5;

    private static String[] columnNames =
            { 
                "",
                "Path / Statistic Type",
                "X Count",
                "Y Count",
                ""
            };
    private static Class[] columnTypes =
            { 
                Object.class,
                TreeTableModel.class, 
                Long.class,
                Long.class, 
                Object.class
            };

    private ResourceBundle myI18NBundle;
    /**
     * Maps each statistic name to its MIB name part; every node built shares it.
     */
    private ResourceBundle myFinalBundle;
    protected String myAssociation;
    /**
     * Last merged list shown, or null; refresh compares its string form with the new list to
     * decide on a rebuild.
     */
    protected PathList myPathList;

    public IOStatsModel(String association, ResourceBundle i18nBundle) {
        super( new DefaultMutableTreeNode("ServerNet I/O Statistics"),
               columnNames, columnTypes );
        myI18NBundle = i18nBundle;
        new DefaultsResourceBundle(this);
        myFinalBundle = new FinalResourceBundle(this);
        // association is used as given; refresh calls equals on it, so it must not be null.
        myAssociation = association;
    }

    protected void createTreeTable() {
        // Rebuilds from scratch; a path whose node construction throws is left out rather than
        // ending the rebuild.
        myRoot.removeAllChildren();
        if (myPathList != null) {
            Enumeration e = myPathList.elements();
            while (e.hasMoreElements()) {
                try {
                    myRoot.add( new IOStatsPathNode( (SNetPath) e.nextElement(),
                                                     myI18NBundle, myFinalBundle ) );
                } catch (MissingResourceException mre) {
                } catch (NumberFormatException nfe) {
// We take whatever we can get
                }
            }
        }
        fireTreeStructureChanged(myRoot, myRoot.getPath(), getChildIndices(myRoot),
                                 getChildren(myRoot));
    }

    public void refresh(int spaId) {
        PathList xPaths;
        PathList yPaths;

        // Any association other than "from" is treated as "to".
        if (myAssociation.equals("from")) {
            xPaths = PathList.getPathsFrom( spaId, SNet.X );
            yPaths = PathList.getPathsFrom( spaId, SNet.Y );
        } else {
            xPaths = PathList.getPathsTo( spaId, SNet.X );
            yPaths = PathList.getPathsTo( spaId, SNet.Y );
        }
        PathList paths = PathList.combinePathLists(xPaths, yPaths);
        // With no paths the old list is dropped, so the next non-null list always rebuilds; the
        // caller gets a MissingResourceException once the dialog closes.
        if (paths == null) {
            myPathList = null;
            myRoot.removeAllChildren();
            String message = "No paths";
            JOptionPane.showMessageDialog( null, message,
                                           "Cluster Configuration or Agent Error", 
                                           JOptionPane.ERROR_MESSAGE );
            throw new MissingResourceException( message, "String", message );
        } else if ( !(myPathList != null && 
                      paths.toString().equals(myPathList.toString())) ) {
            // Rebuilds when there was no previous list or the string forms differ; lists that
            // print alike count as unchanged.
            myPathList = paths;
            createTreeTable();
        } else {
            // Same paths: the existing nodes are kept and the superclass refresh runs.
            super.refresh();
        }
    }

    public Object getValueAt(Object node, int column) {
        IOStatsValueNode field;

        // Path rows show only their path cell; value rows give counts in the X and Y columns and
        // null in the pad columns.
        if ( (column != PATH_IDX) && (node instanceof IOStatsPathNode) ) {
            return null;
        } else if ( (column != PATH_IDX) && (node instanceof IOStatsValueNode) ) {
            field = (IOStatsValueNode) node;
            switch (column) {
                case X_VALUE_IDX :
                    return field.getXValue();
                case Y_VALUE_IDX :
                    return field.getYValue();
                default :
                    return null;
            }
        } else {
            return super.getValueAt(node, column);
        }
    }

    private static class DefaultsResourceBundle extends ListResourceBundle {

        private IOStatsModel model;
        final Object[][] contents;

        public Object[][] getContents() {
            return contents;
        }

        DefaultsResourceBundle(IOStatsModel model) {
            this.model = model;
            contents = new Object[][] { 
                { 
                    "ioStatsView.pathsPane.fromPane.spaChooser.label.text", 
                    "Paths From SPA" 
                },
                { 
                    "ioStatsView.pathsPane.toPane.spaChooser.label.text", "Paths To SPA" 
                },
                { "ioStatsView.pathsPane.columnNames", "Path, X, Y" }
            };
        }
    }

/*
    MIB variable name parts for each statistic type.
*/
    private static class FinalResourceBundle extends ListResourceBundle {

        private IOStatsModel model;
        final Object[][] contents;

        public Object[][] getContents() {
            return contents;
        }

        FinalResourceBundle(IOStatsModel model) {
            this.model = model;
            // For stat "bytesRead" the part is "BytesRead", which a value node prefixes with
            // "path" to get "pathBytesRead".
            contents = new Object[][] { 
                { "ioStatsView.reads.mibvar", "Reads" }, 
                { "ioStatsView.bytesRead.mibvar", "BytesRead" },
                { "ioStatsView.writes.mibvar", "Writes" },
                { "ioStatsView.bytesWritten.mibvar", "BytesWritten" }
             };
        }
    }

}
