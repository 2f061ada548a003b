/*
 * Keeps a combo-box model of SPAInfo objects in ascending id order, matching the SPA ids the data
 * store lists under deviceIndex. The constructor fills it once and registers for timer events;
 * each tick queries the ids again and reconciles the model in place, so the combo keeps its
 * selection unless that SPA vanishes. After reconciling, users get dialogs naming the SPAs that
 * left, with the SPA now being viewed, and those that joined.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import tdm.mgmt.util.Arrays;
import tdm.mgmt.util.StrVarbind;

// ComboBoxModel class to handle SPA selection lists.  The combo box
// holds the total SPA list from the agent.
public class SPAListModel extends DefaultComboBoxModel
  implements ActionListener {
    private static int ourTestFlag;
    private String clusterConfigChangedDialogTitle =
	"Cluster Configuration Changed";

    /**
     * Elements arrive sorted from querySPAList, which reconcileSPALists relies on;
     * DefaultComboBoxModel selects the first element added.
     */
    public SPAListModel() {
	Integer[] spaList = querySPAList();

	for (int i = 0; i < spaList.length; i++) {
	    addElement(new SPAInfo(spaList[i]));
	}

	// Have this object listen to the main multisyncer/timer.  This
	// is how updates are done.
	SNetMan.addTimerActionListener(this);
    }

    public void actionPerformed(ActionEvent evt) {
	Integer[] newSPAList = querySPAList();
	reconcileSPALists(newSPAList);
    }

    /**
     * Reads the deviceIndex row, parses each value as an Integer and returns them sorted. A null
     * value is reported and skipped, and a non-numeric one is reported, triggers a close request
     * and is also left out.
     */
    public Integer[] querySPAList() {
	StrVarbind[] spaIdVarbinds =
	    SNetMan.getDataStore().getRow("deviceIndex", 0);
	String newSPAIdStr = null;
	Vector spaList = new Vector();
	for (int i = 0; i < spaIdVarbinds.length; i++) {
	    newSPAIdStr = spaIdVarbinds[i].getvalue();
	    if (newSPAIdStr == null) {
		String[] message = new String[3];
		message[0] = // NOI18N
		    "An invalid SPA ID (null) was returned by\n";
		message[1] = // NOI18N
		    "the ServerNet agent during a getrow request.\n";
		message[2] = // NOI18N
		    "Ignoring the entry.";
		javax.swing.JOptionPane.showMessageDialog(null,
		    message, "ServerNet Agent Data Error",
		    javax.swing.JOptionPane.ERROR_MESSAGE);
	    } else {
		try {
		    spaList.addElement(new
			Integer(newSPAIdStr));
		} catch (NumberFormatException e) {
		    javax.swing.JOptionPane.showMessageDialog(null,
			"Invalid SPA ID from ServerNet agent: " +
			    newSPAIdStr +
			    "  Please resolve the agent problem and restart " +
			    SNetMan.getAppName() +
			    ".",
			    "ServerNet Agent Data Error",
			    javax.swing.JOptionPane.ERROR_MESSAGE);
		    SNetMan.requestClose();
		}
	    }
	}
	// Copies the Vector into a typed array so it can be sorted and compared by index.
	Integer[] newSPAList = new Integer[spaList.size()];
	for (int i = 0; i < spaList.size(); i++) {
	    newSPAList[i] = (Integer) spaList.elementAt(i);
	}

	// Sort them, just in case.
	Arrays.sort(newSPAList);

	return newSPAList;
    }

    /**
     * Walks both sorted lists with one index. A model id greater than the new id means a new SPA,
     * inserted at i; a smaller one means the model's SPA is gone, so it is removed at i and i
     * steps back so the next model element meets the same new id. Past the end of either list, the
     * rest is all inserted or all removed.
     */
    public void reconcileSPALists(Integer[] newSPAList) {
	Vector insertedSPAs = new Vector();
	Vector removedSPAs = new Vector();
	boolean removingSelectedSPA = false;

	// Both lists are sorted, so walk them side by side, inserting
	// new SPAs and removing missing ones in place instead of
	// rebuilding the whole list.
	for (int i = 0; i < Math.max(newSPAList.length, getSize()); i++) {
	    if (i >= getSize()) {
		insertedSPAs.addElement(
		    (newSPAList[i]));
		SPAInfo spaInfo = new SPAInfo(newSPAList[i]);
		insertElementAt(spaInfo, i);
		// When the model was empty, the first inserted SPA becomes the selection, as
		// insertElementAt does not select anything itself.
		if (getSize() == 1) {
		    setSelectedItem(spaInfo);
		}
	    } else if (i >= newSPAList.length) {
		removedSPAs.addElement(new Integer(
		    ((SPAInfo) getElementAt(i)).getId()));
		// Checked before removal, because removing the selected element makes DefaultComboBoxModel
		// select a neighbour, which the dialog later reports.
		if (((SPAInfo) getSelectedItem()).getId() ==
		  ((SPAInfo) getElementAt(i)).getId()) {
		    removingSelectedSPA = true;
		}
		removeElementAt(i);
		// Stay on the same element in the new list.
		i--;
	    } else {
		int oldSPAId = ((SPAInfo)
		    getElementAt(i)).getId();
		int newSPAId = newSPAList[i].intValue();
		// Example: model 1,3,5 and new 1,2,5. At i=1, 3>2 inserts 2; at i=2, 3<5 removes 3 and
		// steps back; at i=2 again 5 equals 5, leaving 1,2,5.
		if (oldSPAId > newSPAId) {
		    insertedSPAs.addElement(new
			Integer(newSPAId));
		    SPAInfo spaInfo = new SPAInfo(newSPAId);
		    insertElementAt(spaInfo, i);
		    if (getSize() == 1) {
			setSelectedItem(spaInfo);
		    }
		} else if (oldSPAId < newSPAId) {
		    removedSPAs.addElement(new Integer(
			((SPAInfo)
			getElementAt(i)).getId()));
		    if (((SPAInfo) getSelectedItem()).getId() ==
		      ((SPAInfo) getElementAt(i)).getId()) {
			removingSelectedSPA = true;
		    }
		    removeElementAt(i);
		    // Stay on the same element in the new list.
		    i--;
		}
	    }
	}

	if (!removedSPAs.isEmpty()) {
	    // There was at least one SPA removed.

	    if (getSize() == 0) {
		// There are no SPAs left!
		javax.swing.JOptionPane.showMessageDialog(null,
		    "ServerNet Agent returned NO SPAs.  Please wait while the agent resynchronizes its data.",
		    "ServerNet Agent Data Error",
		    javax.swing.JOptionPane.WARNING_MESSAGE);
	    } else {
		// Still some left.
		String[] messages = new String[3];
		int i = 0;
		// Several removed ids are joined on one line, so 3 and 7 give "    3, 7"; a single one
		// gets its own sentence.
		if (removedSPAs.size() != 1) {
		    messages[i] = "The following SPAs are no longer accessible:\n";
		    i++;
		    String message = "    ";
		    for (int j = 0; j < removedSPAs.size(); j++) {
			message += removedSPAs.elementAt(j);
			if (j < removedSPAs.size() - 1) {
			    message += ", ";
			}
		    }
		    message += "\n";
		    messages[i] = message;
		    i++;
		} else {
		    messages[i] = "SPA " + removedSPAs.elementAt(0) + " is no longer accessible.\n";
		    i++;
		}
		if (removingSelectedSPA && getSize() != 0) {
		    messages[i] = "You are now viewing SPA " +
			((SPAInfo) getSelectedItem()).getId() +
			".";
		    i++;
		}

		new OkHelpDialog(null,
		    clusterConfigChangedDialogTitle, messages,
		    JOptionPane.WARNING_MESSAGE, "spaGone");
	    }
	}

	if (!insertedSPAs.isEmpty()) {
	    // There was at least one SPA added.

	    String[] messages = new String[3];
	    int i = 0;
	    if (insertedSPAs.size() != 1) {
		messages[i] = "The following SPAs have joined the cluster:\n";
		i++;
		String message = "    ";
		for (int j = 0; j < insertedSPAs.size(); j++) {
		    message += insertedSPAs.elementAt(j);
		    if (j < insertedSPAs.size() - 1) {
			message += ", ";
		    }
		}
		message += "\n";
		messages[i] = message;
		i++;
	    } else {
		messages[i] = "SPA " + insertedSPAs.elementAt(0) + " has joined the cluster.";
		i++;
	    }
	    // Shown after the removal notice, with the same title and the same list formatting.
	    JOptionPane.showMessageDialog(null, messages,
		clusterConfigChangedDialogTitle,
		JOptionPane.INFORMATION_MESSAGE);
	}
    }
}
