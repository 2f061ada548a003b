/*
 * Holds one SPA's details, read once from the shared data store in the constructor: ASIC name,
 * revision and maker, internal and external names, the fabric node id and a type taken from a
 * table name. Each key is a field prefix plus the SPA id, read at instance 0. The getters only
 * return the stored values, and toString gives the id, which is what a combo box holding these
 * objects displays.
 */
import javax.swing.JOptionPane;

import tdm.mgmt.util.DATAStore;

public class SPAInfo {
    private int myId; // SPA Id.
    private int myNodeId; // Fabric Node Id.
    private String myType; // Taken from the device-specific table name.
    private String myASICName;
    private String myASICRev;
    private String myASICMfgr;
    private String myInternalName;
    private String myExternalName;

    /**
     * Boxes the id and defers to the Integer constructor.
     */
    public SPAInfo(int spaId) {
	this(new Integer(spaId));
    }

    public SPAInfo(Integer spaId) {
	myId = spaId.intValue();
	DATAStore dataStore = SNetMan.getDataStore();

	myASICName = dataStore.get(
	    "deviceASICName." + spaId, 0);
	myASICRev = dataStore.get(
	    "deviceASICRevision." + spaId,
	    0);
	myASICMfgr = dataStore.get(
	    "deviceASICMfgr." + spaId, 0);
	myInternalName = dataStore.get(
	    "deviceSPAInternalName." + spaId,
	    0);
	myExternalName = dataStore.get(
	    "deviceSPAExternalName." + spaId,
	    0);

	// The node ID comes back as a string and has to be parsed.
	String idStr = dataStore.get(
	    "deviceNode." + spaId, 0);
	// A missing node id is reported and replaced by the SPA id so construction carries on; a
	// non-numeric one instead suspends the poller, reports, and requests that the application
	// close.
	if (idStr == null) {
	    String[] message = new String[3];
	    message[0] = // NOI18N
		"An invalid Node ID (null) was returned for\n";
	    message[1] = // NOI18N
		"SPA " + spaId + " by the ServerNet agent.\n";
	    message[2] = // NOI18N
		"Assuming the Node ID equals the SPA ID.";
	    javax.swing.JOptionPane.showMessageDialog(null,
		message, "ServerNet Agent Data Error",
		javax.swing.JOptionPane.ERROR_MESSAGE);
	    myNodeId = myId; // Sanity.
	} else {
	    try {
		Integer id = new Integer(idStr);
		myNodeId = id.intValue();
	    } catch (NumberFormatException e) {
		SNetMan.getPoller().suspend();
		javax.swing.JOptionPane.showMessageDialog(null,
		    "Invalid Node ID " + spaId +
		    " from ServerNet agent\n" +
		    "Please resolve the agent problem and restart " +
		    SNetMan.getAppName() +
		    ".",
		    "ServerNet Agent Data Error",
		    javax.swing.JOptionPane.ERROR_MESSAGE);
		SNetMan.requestClose();
	    }
	}

	String tblName = dataStore.get(
	    "deviceSpecificTableName." + spaId, 0);
	if (tblName != null) {
	    // Keeps the text before the first "Table", so "fooTable" gives "foo".
	    myType = tblName.substring(0, tblName.indexOf("Table"));
	} else {
	    myType = null;
	}
    }

    public int getId() {
	return myId;
    }

    public int getNodeId() {
	return myNodeId;
    }

    public String getType() {
	return myType;
    }

    public String getASICName() {
	return myASICName;
    }

    public String getASICRev() {
	return myASICRev;
    }

    public String getASICMfgr() {
	return myASICMfgr;
    }

    public String getInternalName() {
	return myInternalName;
    }

    public String getExternalName() {
	return myExternalName;
    }

    /**
     * Shows only the numeric id, for example "12", wherever the object is rendered as text.
     */
    public String toString() {
	return String.valueOf(myId);
    }
}
