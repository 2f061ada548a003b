/*
 * One leaf row for a single statistic on a single path, holding its X and Y counts. The
 * constructor builds the MIB variable prefix from the final bundle and the row label from the i18n
 * bundle, then reads both counts from the agent's data store; refresh re-reads them.
 */
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class IOStatsValueNode extends DefaultMutableTreeNode implements Refreshable {

    protected ResourceBundle myI18NBundle;
    protected ResourceBundle myFinalBundle;
    protected String mySpec, myDesc, myMibVarPrefix;
    protected Long myXValue, myYValue;
        
    public IOStatsValueNode( SNetPath path, String stat, 
                             ResourceBundle i18nBundle, 
                             ResourceBundle finalBundle ) 
                                        throws NumberFormatException { 
        super( stat );
        myI18NBundle = i18nBundle;
        myFinalBundle = finalBundle;
        mySpec = path.getSpec(false);
        // For stat "writes" this gives "pathWrites"; a missing key throws MissingResourceException
        // out of the constructor.
        myMibVarPrefix = "path" + myFinalBundle.getString( "ioStatsView." + stat + ".mibvar" );
        myDesc = myI18NBundle.getString( "ioStatsView." + stat + ".text" );
        if (myDesc != null) this.setUserObject(myDesc);
        refresh();
    }

    public void refresh() {
        // With prefix pathWrites and spec S, X reads pathWrites.1.S and Y reads pathWrites.2.S.
        myXValue = getValueFromAgent( myMibVarPrefix + ".1." + mySpec );
        myYValue = getValueFromAgent( myMibVarPrefix + ".2." + mySpec );
    }

    private Long getValueFromAgent(String mibVar) {
        Long value = null;
        String valStr = SNetMan.getDataStore().get(mibVar, 0);
        // A missing variable opens a dialog and leaves the count null; each refresh can open one
        // dialog per missing count.
        if (valStr == null) {
            JOptionPane.showMessageDialog( null, 
                                           "Could not retrieve MIB variable " +
                                                mibVar +
                                                " from ServerNet agent.", 
                                           "IOStatsValueNode: MIB Data Not Found", 
                                           JOptionPane.ERROR_MESSAGE );
        } else {
            try {
                value = new Long(valStr);
            } catch (NumberFormatException nfe) {
                // A non-numeric value suspends the poller before the modal dialog blocks, then
                // asks the application to close once it is dismissed; null is still returned.
                SNetMan.getPoller().suspend();
                JOptionPane.showMessageDialog( null, 
                                               "Invalid value for " +
                                                    mibVar +
                                                    " from ServerNet agent: " +
                                                    valStr +
                                                    "\nPlease resolve the agent problem and restart " +
                                                    SNetMan.getAppName() + ".", 
                                               "ServerNet Agent Data Error", 
                                               JOptionPane.ERROR_MESSAGE );
                SNetMan.requestClose();
            }
        }
        return value;
    }
        
    public Long getXValue() { return myXValue; }
    public Long getYValue() { return myYValue; }

    /**
     * Value rows never hold children.
     */
    public boolean isLeaf() { return true; }
    public boolean getAllowsChildren() { return false; }
}
