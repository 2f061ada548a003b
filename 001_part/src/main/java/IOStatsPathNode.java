/*
 * Tree node for one path whose children are one row per statistic type, built at construction and
 * refreshed together.
 */
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class IOStatsPathNode extends DefaultMutableTreeNode implements Refreshable {

    protected ResourceBundle myI18NBundle;
    protected ResourceBundle myFinalBundle;
    protected SNetPath myPath;

    public IOStatsPathNode( SNetPath path, 
                            ResourceBundle i18nBundle, 
                            ResourceBundle finalBundle ) throws MissingResourceException
    { 
        super( path ); 
        myPath = path;
        myFinalBundle = finalBundle;
        myI18NBundle = i18nBundle;
        // Rows read their values from the agent as they are built.
        createValueNodes();
    }

    private void createValueNodes() {
/*
Number of statistic types shown below each path.
*/
        int STAT_COUNT = 4; 
        // STAT_COUNT must equal this array's length; a statistic whose row throws is skipped, so a
        // path can have fewer than four rows.
        String[] statList = { "reads", "writes", "bytesRead", "bytesWritten" };

        for (int i = 0; i < STAT_COUNT; i++) 
        {
            try {
                add (new IOStatsValueNode( myPath, statList[i], 
                                           myI18NBundle, myFinalBundle ) );
            } catch (NumberFormatException nfe) {
            } catch (MissingResourceException mre) {
            }
        }
    }

    public void refresh() {
        // Every child must be an IOStatsValueNode, or the cast fails.
        Enumeration e = this.children();
        while (e.hasMoreElements()) ((IOStatsValueNode)e.nextElement()).refresh();
    }

    /**
     * A path with no rows still shows as a branch.
     */
    public boolean isLeaf() { return false; }
    public boolean getAllowsChildren() { return true; }
}
