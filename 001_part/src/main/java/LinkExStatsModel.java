/*
 * Builds a read-only Swing table of link exception counters, with one row per counter named in an
 * internal resource list, and fills its two count columns from the agent's data store on demand.
 * The constructor builds the rows once. refresh() then reads the fabric form of each counter and
 * refresh(int) reads the per-SPA form, both writing into the X and Y columns. Resource problems
 * are reported in dialogs, and a failed value read leaves its cell null.
 */
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Rows are created only by createTable. The MIB variable column holds only the bare counter
 * suffix, which both refresh methods join to a prefix taken from the internal bundle.
 */
public class LinkExStatsModel extends DefaultTableModel implements Refreshable, SPARefreshable
{
    //====================================================
    // Utility class that supplies view-specific resources
    //====================================================

    private static class FinalResourceBundle extends ListResourceBundle
    {
        private LinkExStatsModel owner;

        /**
         * ListResourceBundle calls this to load its keys, so every lookup through myFinalBundle
         * resolves against the contents array below.
         */
        public Object[][] getContents()
        {
            return contents;
        }
        
        FinalResourceBundle(LinkExStatsModel owner)
        {
            super();
            this.owner = owner;
        }

        //-----------------------------------------------------------
        // To add more LinkExStats, just add a corresponding entry
        // to linkExView.list (an arbitrary view-internal name), then
        // in this contents array, add a linkExView.<name>.mibvar
        // entry holding the MIB variable name (leave off the
        // subobjects, i.e. the fabric and SPA id suffixes).
        //-----------------------------------------------------------

        final Object[][] contents = {
          { "linkExView.list",
              "crc, command, keepalive, fifo, efifo, second" },
          { "linkExView.spa.mibvarprefix",
              "deviceLinkException" },
          { "linkExView.fabric.mibvarprefix",
              "cloudLinkException" },
          { "linkExView.crc.mibvar",
	      "Crc" },
	  { "linkExView.command.mibvar",
	      "Command" },
	  { "linkExView.keepalive.mibvar",
	      "Keepalive" },
	  { "linkExView.fifo.mibvar",
	      "Fifo" },
	  { "linkExView.efifo.mibvar",
	      "Efifo" },
	  { "linkExView.second.mibvar",
	      "Second" }
        };
    }

    /**
     * These are column positions within each row array and must stay in step with columnNames and
     * columnTypes; column 3 is a blank spacer that createTable leaves null.
     */
    public static final int NAME_IDX = 0;
    public static final int X_VALUE_IDX = 1;
    public static final int Y_VALUE_IDX = 2;
    public static final int PAD_COL_IDX = 3;
    public static final int MIB_VAR_IDX = 4;
    
    //------------------------------------
    // Localized and view-internal
    // resource bundles
    //------------------------------------

    private ResourceBundle myI18NBundle;
    /**
     * Holds the fixed internal keys (counter list, prefixes and suffixes), while myI18NBundle
     * supplies only the row descriptions.
     */
    private ResourceBundle myFinalBundle;

    //--------------------------
    // table description fields
    //--------------------------

    public static final int MAX_COLUMNS = 5;
    /**
     * Header text for the five columns in index order; the empty fourth header belongs to the
     * spacer column.
     */
    private static String[] columnNames = { "Exception Type",
                                            "X Count",
                                            "Y Count",
                                            "",
                                            "MIB Variable Name" };

    /**
     * Returned by getColumnClass so a table can pick renderers by type; the two counts are Long,
     * which matches what getValueFromAgent produces.
     */
    private final Class[] columnTypes = new Class[] {
	java.lang.String.class, java.lang.Long.class,
        java.lang.Long.class,
	java.lang.Object.class, java.lang.String.class
    };

    //-----------------------
    // Constructor to create
    // and populate the table
    //-----------------------

    public LinkExStatsModel(ResourceBundle i18nBundle)
    {
        // Starts with the five headers and no rows; createTable adds the rows afterwards.
        super(columnNames, 0);
        myI18NBundle = i18nBundle;
        // This must be assigned before createTable runs, because createTable reads every counter
        // definition from this bundle.
        myFinalBundle = new FinalResourceBundle(this);
        createTable();
    }

    //--------------------------------------------
    // Helper to create and populate the table data
    //--------------------------------------------

    private void createTable()
    {
        //--------------------------------------------------------------
        // Setup row data from resource bundle.
        //--------------------------------------------------------------
        
        Vector statList = SNetMan.getList(myFinalBundle,
					  "linkExView.list");
        // Without the counter list no rows can be built, so the error is shown and then thrown as
        // a MissingResourceException, which aborts construction of the model.
        if (statList == null)
        {
            String message =
                "Could not retrieve resource linkExView.list";

            JOptionPane.showMessageDialog(null, message,
                                          "Internal Error",
                                          JOptionPane.ERROR_MESSAGE);

            throw new MissingResourceException(message,
                                               "String",
                                               "linkExView.list");
        }

        // Each listed name yields at most one row, in list order. For example, "crc" looks up
        // linkExView.crc.mibvar, finds "Crc", and takes its label from linkExView.crc.text.
        for (int i = 0; i < statList.size(); ++i)
        {
            String stat = (String)statList.elementAt(i);

            String mibVar;

            try
            {
	        mibVar = myFinalBundle.getString(
                    "linkExView." + stat + ".mibvar");
            }
            catch (MissingResourceException e)
            {
                JOptionPane.showMessageDialog(null,
                    "Could not retrieve resource linkExView." + stat + ".mibvar\n",
                    "Resource Specification Error",
                    JOptionPane.ERROR_MESSAGE);
	        // A null suffix makes the check below skip this row, so a name with no mapping
	        // produces no row rather than aborting the whole table.
	        mibVar = null;
            }
            if (mibVar != null)
            {
                String desc;
                try
                {
		    desc = myI18NBundle.getString(
                        "linkExView." + stat + ".text");
                }
                catch (MissingResourceException e)
                {
                    JOptionPane.showMessageDialog(null,
                        "Could not retrieve resource linkExView." + stat + ".text",
                        "Resource Specification Error",
                        JOptionPane.ERROR_MESSAGE);
		    // A missing localized description only degrades the label: the row is still added,
		    // titled by its raw suffix such as "Crc".
		    desc = mibVar;
                }

	        Object[] rowData = new Object[MAX_COLUMNS];
		rowData[NAME_IDX] = desc;
		// Counts stay empty until a refresh fills them; index 3 keeps its default null.
		rowData[X_VALUE_IDX] = null;
		rowData[Y_VALUE_IDX] = null;
		rowData[MIB_VAR_IDX] = mibVar;
                        
		addRow(rowData);
            } 
	}    
    }

    //---------------------------
    // Refresh all of the current
    // data values from the agent.
    //---------------------------

    public void refresh()
    {
      // Fabric counters use the cloudLinkException prefix plus ".1" for X and ".2" for Y, so the
      // "Crc" row reads cloudLinkExceptionCrc.1 and cloudLinkExceptionCrc.2.
      String prefix = myFinalBundle.getString("linkExView.fabric.mibvarprefix");
      for (int i = 0; i < getRowCount(); ++i)
        {
	  String mibVarName = prefix + getValueAt(i,MIB_VAR_IDX);
          Long value = getValueFromAgent(mibVarName + ".1");
          // DefaultTableModel.setValueAt fires a cell-update event for each cell written; a failed
          // read stores null.
          setValueAt(value, i, X_VALUE_IDX);
          value = getValueFromAgent(mibVarName + ".2");
          setValueAt(value, i, Y_VALUE_IDX);
	}
    }

    /**
     * SPA counters use the deviceLinkException prefix, fold the X or Y letter into the name, and
     * use the SPA id as the instance. For id 3, the "Crc" row reads deviceLinkExceptionCrcX.3 and
     * deviceLinkExceptionCrcY.3.
     */
    public void refresh(int spaId)
    {
      String spaStr = String.valueOf(spaId);
      String prefix = myFinalBundle.getString("linkExView.spa.mibvarprefix");
      for (int i = 0; i < getRowCount(); ++i)
        {
	  String mibVarName = prefix + getValueAt(i,MIB_VAR_IDX);
          Long value = getValueFromAgent(mibVarName + "X." + spaStr);
          setValueAt(value, i, X_VALUE_IDX);
          value = getValueFromAgent(mibVarName + "Y." + spaStr);
          setValueAt(value, i, Y_VALUE_IDX);
	}
    }

    /**
     * Fetches one value from the shared data store and parses it as a Long. It returns null, after
     * showing a dialog, when the store has no value or the value is not numeric.
     */
    private Long getValueFromAgent(String mibVarName)
    {
      Long value = null;
      String valueStr = SNetMan.getDataStore().get(mibVarName, 0);
      if (valueStr == null)
        {
            JOptionPane.showMessageDialog(null,
                "Could not retrieve a value for " + mibVarName,
                "ServerNet Agent Data Error",
                JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            try
            {
                value = new Long(valueStr);
            }
            catch (NumberFormatException e)
            {
                // A non-numeric value is treated as fatal: the poller is suspended before the
                // modal dialog, the application is asked to close afterwards, and null is still
                // returned to the caller.
                SNetMan.getPoller().suspend();

                JOptionPane.showMessageDialog(null,
                    "Invalid value for " +
                                mibVarName + " returned " +
                                "from ServerNet agent: " +
                                valueStr +
                                "\nPlease resolve the " +
                                "agent problem " +
                                "and restart " +
                                SNetMan.getAppName() +
                                ".",
                    "ServerNet Agent Data Error",
                    JOptionPane.ERROR_MESSAGE);

                SNetMan.requestClose();
            }
        }
      return value;
    }

    //-------------------------------------
    // make entire table uneditable
    //-------------------------------------
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Values come only from the agent through refresh, so no cell accepts user edits.
        return false;
    }

    //--------------------------------
    // Report the declared type of
    // each column.
    //--------------------------------

    public Class getColumnClass(int column)
    {
        // Indexes the type array directly, so a column outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return columnTypes[column];
    }

}
