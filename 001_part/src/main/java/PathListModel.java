/*
 * Keeps a combo-box list of path operational states in step with the agent. The constructor loads
 * the sorted list once and registers for timer ticks. Each tick re-reads the same data, first
 * makes the list hold exactly the new set of paths by merging two spec-sorted sequences, and then
 * copies over changed states. Newly disabled and re-enabled paths are announced in dialogs, and
 * after the first reconciliation the alert icon tracks whether any path is disabled.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import tdm.mgmt.util.StrVarbind;

public class PathListModel extends DefaultComboBoxModel
    implements ActionListener
{
    private static int ourTestFlag;
    /**
     * Shared by all instances, so only the first state reconciliation in the application skips the
     * alert icon update.
     */
    private static boolean ourFirstTime = true;
    private String removedPathsDialogTitle = "Paths Not Detected Alert";
    private String insertedPathsDialogTitle = "Paths Detected Information";
    private String disabledPathsDialogTitle = "Disabled Paths Alert";
    private String enabledPathsDialogTitle = "Enabled Paths Information";
    
    public PathListModel()
    {
        super();

        PathOpState[] pathOpStatesList = queryPathList();
        for (int i = 0; i < pathOpStatesList.length; ++i)
        {
            addElement(pathOpStatesList[i]);
        }

        // From here on, actionPerformed runs on each timer tick.
        SNetMan.addTimerActionListener(this);
    }

    public void actionPerformed(ActionEvent evt)
    {
        PathOpState[] newPathOpStatesList = queryPathList();
            
        // The order matters: reconcilePathOpStates pairs array and list entries by position, and
        // those positions line up only after this call has made their paths match.
        reconcilePathLists(newPathOpStatesList);
            
        reconcilePathOpStates(newPathOpStatesList);
    }

    public PathOpState[] queryPathList()
    {
        // Each varbind's key is a path spec and its value is the state code as text.
        StrVarbind[] pathOpStatesVarbinds = SNetMan.getDataStore().getRow("pathOperationalState", 0);
        String newPathStr = null;
        String newPathOpStateStr = null;
        Vector pathOpStatesList = new Vector();

        for (int i = 0; i < pathOpStatesVarbinds.length; ++i)
        {
            newPathStr = pathOpStatesVarbinds[i].getkey();

            if (newPathStr == null)
            {
                String[] message = {"An invalid ServerNet path specification\n",
                                    "(null) was returned by the ServerNet agent\n",
                                    "during a getrow request.  Ignoring the entry."};
                JOptionPane.showMessageDialog(null, message,
                                              "ServerNet Agent Data Error",
                                              JOptionPane.ERROR_MESSAGE);
                // An entry without a path is skipped entirely.
                continue;
            }

            newPathOpStateStr = pathOpStatesVarbinds[i].getvalue();

            if (newPathOpStateStr == null)
            {
                String[] message = {"An invalid ServerNet path operational state\n",
                                    "(null) was returned by the ServerNet agent\n",
                                    "during a getrow request."};
                JOptionPane.showMessageDialog(null, message,
                                              "ServerNet Agent Data Error",
                                              JOptionPane.ERROR_MESSAGE);
                // A missing state still keeps the path, marked as not available.
                pathOpStatesList.addElement(new PathOpState(newPathStr, PathOpState.AGENT_OP_STATE_NOT_AVAIL));
            }
            else
            {
                try
                {
                    pathOpStatesList.addElement(new PathOpState(newPathStr, new Integer(newPathOpStateStr)));
                }
                catch (NumberFormatException e)
                {
                    JOptionPane.showMessageDialog(null,
                        "Invalid Path Operational State " +
                                "Value from ServerNet agent: " +
                                newPathOpStateStr + "  " +
                                "Please resolve the agent problem " +
                                "and restart " + SNetMan.getAppName() +
                                ".",
                        "ServerNet Agent Data Error",
                        JOptionPane.ERROR_MESSAGE);
        
                    // An unparsable state is treated as fatal. That entry is not added, but the
                    // remaining entries are still processed.
                    SNetMan.requestClose();
                }
            }
        }

        PathOpState[] newPathOpStatesList = new PathOpState[pathOpStatesList.size()];
        for (int i = 0; i < pathOpStatesList.size(); ++i)
        {
            newPathOpStatesList[i] = (PathOpState)pathOpStatesList.elementAt(i);
        }

        // The array is sorted by spec so that both reconcile steps can walk the old and new
        // entries in the same order.
        sort(newPathOpStatesList);

        return(newPathOpStatesList);
    }


    public void reconcilePathOpStates(PathOpState[] newPathOpStatesList)
    {
        Vector newlyEnabledPaths = new Vector();
        Vector newlyDisabledPaths = new Vector();
        boolean disabledPaths = false;

        // The bound is the list size, not the array length; the two are equal once
        // reconcilePathLists has run.
        for (int i = 0; i < this.getSize(); ++i)
        {
            if (newPathOpStatesList[i].getState().intValue() ==
                PathOpState.AGENT_OP_STATE_DISABLED)
            {
                disabledPaths = true;
            }

            // Integer.equals compares values. Only a change from disabled to enabled counts as
            // newly enabled, and any change into disabled counts as newly disabled; other changes,
            // such as to not-available, are stored silently.
            if (!newPathOpStatesList[i].getState().equals(((PathOpState)this.getElementAt(i)).getState()))
            {
                if ((newPathOpStatesList[i].getState().intValue() == PathOpState.AGENT_OP_STATE_ENABLED) &&
                    ((PathOpState)this.getElementAt(i)).getState().intValue() == PathOpState.AGENT_OP_STATE_DISABLED)
                {
                    newlyEnabledPaths.addElement(newPathOpStatesList[i].getPath().getSpec());
                }
                else if (newPathOpStatesList[i].getState().intValue() == PathOpState.AGENT_OP_STATE_DISABLED)
                {
                    newlyDisabledPaths.addElement(newPathOpStatesList[i].getPath().getSpec());
                }

                ((PathOpState)this.getElementAt(i)).setState(newPathOpStatesList[i].getState());
            }
        }
        
        if (!newlyDisabledPaths.isEmpty())
        {
            // Only the first one or two slots get filled. For two disabled paths P1 and P2, the
            // second slot reads "    P1, P2" followed by a newline.
            String[] messages = new String[3];
            int i = 0;
            if (newlyDisabledPaths.size() != 1)
            {
                messages[i] = "The following Paths have become Disabled:\n"; ++i;
                String message = "    ";
                for (int j = 0; j < newlyDisabledPaths.size(); ++j)
                {
                    message = message + newlyDisabledPaths.elementAt(j);
                    
                    if (j < newlyDisabledPaths.size() - 1)
                    {
                        message = message + ", ";
                    }
                }
                message = message + "\n";
                messages[i] = message; ++i;
            }
            else
            {
                messages[i] = "Path " + newlyDisabledPaths.elementAt(0) + " has become Disabled.\n";
                ++i;
            }
            
            OkHelpDialog dialog = new OkHelpDialog(null,
                                                   disabledPathsDialogTitle,
                                                   messages,
                                                   JOptionPane.WARNING_MESSAGE,
                                                   "snetAlarm");
        }

        if (!newlyEnabledPaths.isEmpty())
        {
            String[] messages = new String[3];
            int i = 0;
            if (newlyEnabledPaths.size() != 1)
            {
                messages[i] = "The following Paths have become Enabled:\n"; ++i;
                String message = "    ";
                for (int j = 0; j < newlyEnabledPaths.size(); ++j)
                {
                    message = message + newlyEnabledPaths.elementAt(j);
                    
                    if (j < newlyEnabledPaths.size() - 1)
                    {
                        message = message + ", ";
                    }
                }
                message = message + "\n";
                messages[i] = message; ++i;
            }
            else
            {
                messages[i] = "Path " + newlyEnabledPaths.elementAt(0) + " has become Enabled.";
                ++i;
            }

            JOptionPane.showMessageDialog(null, messages, enabledPathsDialogTitle,
                                          JOptionPane.INFORMATION_MESSAGE);
        }

        // The first call only clears the flag. Later calls set the alert icon when any path is
        // disabled and clear it otherwise.
        if (ourFirstTime)
        {
            ourFirstTime = false;
        }
        else 
        {		
            if (disabledPaths)
            {
                SNetMan.setAlertIcon();
            }
            else
            {
                SNetMan.unsetAlertIcon();
            }
        }
    }


    public void reconcilePathLists(PathOpState[] newPathOpStatesList)
    {
        Vector insertedPaths = new Vector();
        Vector removedPaths = new Vector();

        // Both sequences are sorted by spec, so this is a merge, and the bound is re-evaluated as
        // the list grows or shrinks. Example: list [A, C] and new [A, B, C]. At 0 they match; at
        // 1, C sorts after B, so B is inserted; at 2 they match.
        for (int i = 0; i < Math.max(newPathOpStatesList.length, this.getSize()); ++i)
        {
            if (i >= this.getSize())
            {
                insertedPaths.addElement(newPathOpStatesList[i].getPath().getSpec());
                insertElementAt(newPathOpStatesList[i], i);
            }
            else if (i >= newPathOpStatesList.length)
            {
                removedPaths.addElement(((PathOpState)this.getElementAt(i)).getPath().getSpec());
                removeElementAt(i);
                // Stepping back re-examines the same index, which now holds the next old entry.
                --i;
            }
            else
            {
                String oldPathSpec = ((PathOpState)this.getElementAt(i)).getPath().getSpec();
                String newPathSpec = newPathOpStatesList[i].getPath().getSpec();
                
                // If the old spec sorts after the new one, the new path is absent from the list;
                // if it sorts before, the old path has disappeared. Equal specs keep the existing
                // object in place.
                if (oldPathSpec.compareTo(newPathSpec) > 0)
                {
                    insertedPaths.addElement(newPathSpec);
                    insertElementAt(newPathOpStatesList[i], i);
                }
                else if (oldPathSpec.compareTo(newPathSpec) < 0)
                {
                    removedPaths.addElement(((PathOpState)this.getElementAt(i)).getPath().getSpec());
                    removeElementAt(i);
                    --i;
                }
            }
        }
    }
        
    //----------------------
    // Insertion sort
    //----------------------
    public static void sort(PathOpState[] items)
    {
        int index;

        for (int i = 1; i < items.length; ++i)
        {
            PathOpState key = items[i];
            // The strict > test keeps equal specs in their original order, shifting each larger
            // spec one slot right to open a place for key.
            for (index = i; index > 0 &&
                 items[index - 1].getPath().getSpec().compareTo(key.getPath().getSpec()) > 0;
                 --index)
            {
                items[index] = items[index -1];
            }
            items[index] = key;
        }
    }
}
