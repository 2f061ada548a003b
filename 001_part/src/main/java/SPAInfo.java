import javax.swing.JOptionPane;

import tdm.mgmt.util.DATAStore;

/**
 * Holds one SPA's values, read from the data store once in the constructor and never re-read.
 */
public class SPAInfo {
    private int myId; // SPA Id.
    private int myNodeId; // Fabric Node Id.
    private String myType; // Taken from the device-specific table name.
    private String myASICName;
    private String myASICRev;
    private String myASICMfgr;
    private String myInternalName;
    private String myExternalName;

    public SPAInfo(int spaId) {
	this(new Integer(spaId));
    }

    public SPAInfo(Integer spaId) {
	myId = spaId.intValue();
	DATAStore dataStore = SNetMan.getDataStore();

	myASICName = dataStore.get(
	    new StringBuffer("deviceASICName.").append(spaId).toString(), 0);
	myASICRev = dataStore.get(
	    new StringBuffer("deviceASICRevision.").append(spaId).toString(),
	    0);
	myASICMfgr = dataStore.get(
	    new StringBuffer("deviceASICMfgr.").append(spaId).toString(), 0);
	myInternalName = dataStore.get(
	    new StringBuffer("deviceSPAInternalName.").append(spaId).toString(),
	    0);
	myExternalName = dataStore.get(
	    new StringBuffer("deviceSPAExternalName.").append(spaId).toString(),
	    0);

	// The node ID comes back as a string and has to be parsed.
	String idStr = dataStore.get(
	    new StringBuffer("deviceNode.").append(spaId).toString(), 0);
	// With no node ID, the SPA ID is used in its place after the error dialog.
	if (idStr == null) {
	    String[] message = new String[3];
	    message[0] = // NOI18N
		"An invalid Node ID (null) was returned for\n";
	    message[1] = // NOI18N
		(new StringBuffer("SPA ")).append(spaId).
		    append(" by the ServerNet agent.\n").toString();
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
		// On an unparsable node ID the poller is suspended and close is requested. myNodeId keeps
		// its default of 0 and construction goes on.
		SNetMan.getPoller().suspend();
		javax.swing.JOptionPane.showMessageDialog(null,
		    (new StringBuffer("Invalid Node ID ")).append(spaId).
		    append(" from ServerNet agent\n").
		    append("Please resolve the agent problem and restart ").
		    append(SNetMan.getAppName()).
		    append(".").toString(),
		    "ServerNet Agent Data Error",
		    javax.swing.JOptionPane.ERROR_MESSAGE);
		SNetMan.requestClose();
	    }
	}

	String tblName = dataStore.get(
	    (new StringBuffer("deviceSpecificTableName.")).append(spaId).
		toString(), 0);
	// The table name has to contain "Table"; "fooTable" gives type "foo". Without it, indexOf
	// returns -1 and substring throws.
	if (tblName != null) {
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
     * The combo box shows this, so each entry displays as its SPA ID.
     */
    public String toString() {
	return String.valueOf(myId);
    }
}
