/*
 * Base for one configuration file, shown as a leaf in a Swing tree and as a two-column key/value
 * table. The constructor loads the gui, message and preference resources before any subclass code
 * runs, so a subclass can build ConfigObjTableModel, whose headers come from guiRes, in its own
 * constructor. Subclasses fill myTableModel and implement the abstract file and row operations,
 * and the shared dialog helpers report problems either in a dialog or on stderr.
 */
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import tdm.mgmt.util.NCMSProperties;

public abstract class ConfigObject extends DefaultMutableTreeNode {
    protected DefaultTableModel myTableModel;
    protected String myName;
    protected String myCatalog;
    protected String myHelpFile;
    protected NCMSProperties msgRes;
    protected NCMSProperties appRes;
    protected NCMSProperties guiRes;

    /**
     * Table model for the key and value columns: every column reports String as its class and no
     * cell is editable, so changes go through setRowData, insertRowData and removeRowData rather
     * than through the table.
     */
    protected static class ConfigObjTableModel extends DefaultTableModel {
        private ConfigObject owner;
        String key;
        String value;

        public Class getColumnClass(int indx) {
            return (new String()).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public ConfigObjTableModel(ConfigObject owner) {
            super();
            this.owner = owner;

            key = owner.guiRes.getResource("config.column.1.text");/* Column Header */
            value = owner.guiRes.getResource("config.column.2.text");/* Column Header */

            Object[] columnID = {key, value};
	    setColumnIdentifiers(columnID);
        }
    }

    protected boolean DEBUG = false;
    protected String keyColumn;
    protected String valueColumn;
    protected static final short COLS = 2;
    /**
     * Column indices into the table model: keys sit in column 0 and values in column 1, matching
     * COLS of 2.
     */
    protected int KEY = 0;
    protected final int VALUE = 1;

    /**
     * The type name shown comes from the message resource config.actionError.<type>.text. The
     * dialog is shown only on the event dispatch thread, where Swing expects it. From any other
     * thread a plain stderr line with the raw type is printed instead.
     */
    protected void errorMessageDialog(String key, String type, Object value) { 
        Object[] msgArgs = {key, msgRes.getResource("config.actionError."+type+".text")};
            /* {0} Key , {1} Data Type */
	String dlgtext = "The field {0} accepts only {1} data.";
	
	if (SwingUtilities.isEventDispatchThread()) {	
	   JOptionPane.showMessageDialog(null,
		   msgRes.getResource("config.actionError.datatype.text",
			dlgtext,
			msgArgs),
		   msgRes.getResource("config.actionError.title"),
		   JOptionPane.ERROR_MESSAGE);
	} else {
	   System.err.println("ConfigObject.java:  The " + key +
		   " field accepts only " + type +" data.");
	}
    }

    protected void permissionMessageDialog(String file) { 
        Object[] msgArgs = {file};
        String dlgtext = "Unable to open file {0}.  Check permissions.";

	if (SwingUtilities.isEventDispatchThread()) {	
	   JOptionPane.showMessageDialog(null,
		   msgRes.getResource("config.fileError.permissions.text",
			dlgtext,
			msgArgs),
		   msgRes.getResource("config.fileError.title"),
		   JOptionPane.ERROR_MESSAGE);
	} else {
	   System.err.println("ConfigObject.java: Unable to open file.  Check permissions.");
        }
     }

     public String toString() {
         return myName;
     }

     public boolean isLeaf() {
	return true;
     }

     public boolean getAllowsChildren() {
	return false;
     }

     public AbstractTableModel getTableModel() {
         return myTableModel;
     }

     public String getCatalog() {
        return myCatalog;
     }

     public String getHelpFile() {
        return myHelpFile;	
     }

     /**
      * File operations each subclass supplies. In EpsObject every row operation rewrites the file,
      * and setRowData returns true when it appended a new row instead of changing the selected
      * one.
      */
     public abstract String getFileAsString();
     public abstract boolean setRowData(String key, Object value, String keyOfSelRow, int selRow);
     public abstract void removeRowData(int selRow);
     public abstract void insertRowData(String key, String value, int selRow);
     public abstract boolean exists();
     public abstract boolean isReadable();
     public abstract boolean isWriteable();
     public abstract boolean isInsertable();
     public abstract boolean isChangeEnabled();
     public abstract boolean isSetEnabled();
     public abstract boolean useEditor();
     public abstract void saveFile(String text);

     public ConfigObject() {
        guiRes = new NCMSProperties("config");
        msgRes = new NCMSProperties("config_msgs");
        appRes = new NCMSProperties("config_prefs");
        if (guiRes == null || msgRes == null || appRes == null) {
            System.err.println("Resources for application Config not found");
        }
     }
}
