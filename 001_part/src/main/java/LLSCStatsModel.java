/*
 * Builds and fills a read-only table of link-level statistics for one SPA. The constructor keeps
 * the localized bundle for descriptions and units. It also creates a built-in bundle that holds
 * the statistic list, the MIB prefix and each statistic's MIB variable suffix, then adds one row
 * per listed statistic with an empty value cell. Each refresh(spaId) call joins the prefix, a
 * row's hidden MIB name and the SPA id into a data-store key, parses the fetched string as a Long
 * and writes it into that row's value cell. Missing or malformed values are reported in error
 * dialogs, and a malformed one also suspends the poller and asks the application to close.
 */
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class LLSCStatsModel extends DefaultTableModel
			implements SPARefreshable {

	/**
	 * Columns are
	 *		- Stat name
	 *		- Value
	 *		- Units
	 *		- MIB Variable Name (hidden)
	 */
	public static final int		NAME_IDX = 0;
	public static final int		VALUE_IDX = 1;
	public static final int		UNITS_IDX = 2;
	public static final int		MIB_VAR_IDX = 3;
	/**
	 * Equals the length of columnNames and columnTypes, so the model's column indexes run from 0
	 * to 3.
	 */
	public static final int		MAX_COLUMNS = 4;

	private static String[] 	columnNames = 
							{ 
								"Statistic Type",
								"Value",
								"",
								"MIB Variable Name"
							};						 
	/**
	 * Indexed by column number in getColumnClass; declaring Long for the value column lets a
	 * JTable use its number renderer for that column.
	 */
	private final Class			columnTypes[] =
						{	String.class,
							Long.class,
							Object.class,
							String.class
						};

	private ResourceBundle		myI18NBundle;
	private ResourceBundle		myFinalBundle;


	public LLSCStatsModel( ResourceBundle i18nBundle ) {

		// Starts with the four named columns and no rows; createTable adds the rows.
		super( columnNames, 0);		// column names, #rows

		myI18NBundle = i18nBundle;
		// Must be set before createTable, which reads the statistic list and the MIB names from
		// this bundle.
		myFinalBundle = new FinalResourceBundle( this );
		createTable();
	}


	private void createTable() {

		int				i;

		//-------------------------------------
		// Retrieve the list of statistics 
		// and their MIB variable names
		//-------------------------------------

		Vector statList =
			SNetMan.getList( myFinalBundle, "llscStatsView.list" );
		// Without the list no row can be built, so construction fails with
		// MissingResourceException after the dialog; LLSCStatsView catches it and shows the
		// message in place of a table.
		if (statList == null) {
			String message =
				"Could not retrieve resource llscStatsView.list";
			JOptionPane.showMessageDialog( null, message,
					"Resource Specification Error", JOptionPane.ERROR_MESSAGE );
			throw new MissingResourceException(
							message, "String", "llscStatsView.list");
		}

		for (i = 0; i < statList.size(); i++) {
			String stat = (String)statList.elementAt( i );
			// MIB names come from the built-in bundle, while the description and units come from
			// the localized one.
			String mibVar = myFinalBundle.getString(
				"llscStatsView." + stat + ".mibvar");
			String desc = myI18NBundle.getString( 
				"llscStatsView." + stat + ".text");

			String units;
			try {
				units = myI18NBundle.getString( 
					"llscStatsView." + stat + ".units");
			}
			catch (MissingResourceException e) {
				// Units are optional: a statistic without a units key gets an empty units cell.
				units = "";
			}

			if (mibVar == null) {
				JOptionPane.showMessageDialog( null, 
					"Could not retrieve resource llscStatsView." +
							stat + ".mibvar\n",
						"Resource Specification Error", 
						JOptionPane.ERROR_MESSAGE );
				continue;
			}

			if (desc == null) {
				JOptionPane.showMessageDialog( null, 
					"Could not retrieve resource llscStatsView." +
							stat + ".text",
						"Resource Specification Error", 
						JOptionPane.ERROR_MESSAGE );
			}

			//--------------------------------------------------------
			// One row per statistic: description, value (filled in
			// on refresh), units and the MIB variable name.
			//--------------------------------------------------------

			Object rowData[] =  { 	desc, 
						null, 
						units,
						mibVar
					    };
			// Rows keep the order of the statistic list, and refresh walks them by that same
			// index.
			addRow( rowData );

		}  // end for
	}

		public void		refresh( int spaId ) {

			Long value = null;
			String spaStr = String.valueOf( spaId );
			// With the built-in data, a row whose MIB name is TimeMin and SPA id 3 gives the key
			// ship15LinkLevelRecoveryTimeMin.3.
			String prefix =
				myFinalBundle.getString( "llscStatsView.mibvarprefix" );

			for (int i = 0; i < getRowCount(); i++) {

				// A row whose value cannot be had shows an empty cell, not the row before's value.
				value = null;
				String mibVarName =
					prefix + getValueAt( i, MIB_VAR_IDX ) + "." + spaStr;

				// Reads instance 0 of that key from the shared data store; a null result means no
				// value is available and only a dialog is shown.
				String valueStr = SNetMan.getDataStore().get(mibVarName, 0);

				if (valueStr == null) {

					JOptionPane.showMessageDialog( null,
					    "Could not retrieve a value for " + mibVarName,
					    "ServerNet Agent Data Error",
					    JOptionPane.ERROR_MESSAGE );

				}
				else {

					try {
						value = new Long( valueStr );
					}
					catch (NumberFormatException e) {

						// Polling is suspended before the dialog is shown, and the application is
						// asked to close once the modal dialog is dismissed.
						SNetMan.getPoller().suspend();
						JOptionPane.showMessageDialog( null,
						    "Invalid value for " +
							    mibVarName +
							    " returned from ServerNet agent: " +
							    valueStr +
							    "\nPlease resolve the agent problem " +
							    "and restart " +
							    SNetMan.getAppName() + ".",
						    "ServerNet Agent Data Error",
						     JOptionPane.ERROR_MESSAGE );

						SNetMan.requestClose();
					}
				}

				// Written for every row, so a failed lookup or parse leaves that row's value cell
				// null.
				setValueAt( value, i, VALUE_IDX );

			}  // end forloop

		}


	// Specify that all cells are uneditable

	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return false;
	}


	public Class getColumnClass( int column ) {

		// A column index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return columnTypes[ column ];

	}


	private static class FinalResourceBundle extends ListResourceBundle {

		private LLSCStatsModel		model;


		/**
		 * The list names seven statistics, and each one has a matching .mibvar entry here; their
		 * .text and .units keys are looked up in the localized bundle instead.
		 */
		final Object myDefaultData[][] =
		{
			{ "llscStatsView.list",
			  "minTime, maxTime, totalTime, pollMode, irqMode, llscCount, "
			  + "xbscCount" },
			{ "llscStatsView.mibvarprefix", "ship15LinkLevelRecovery" },
			{ "llscStatsView.minTime.mibvar", "TimeMin" },
			{ "llscStatsView.maxTime.mibvar", "TimeMax" },
			{ "llscStatsView.totalTime.mibvar", "TotalTime" },
			{ "llscStatsView.pollMode.mibvar", "PollMode" },
			{ "llscStatsView.irqMode.mibvar", "IntrMode" },
			{ "llscStatsView.llscCount.mibvar", "SailLlscCount" },
			{ "llscStatsView.xbscCount.mibvar", "SailXbscCount" }
		};


		public Object[][] getContents() {
			return myDefaultData;
		}


		FinalResourceBundle( LLSCStatsModel model ) {

			this.model = model;

		}
	}




}  // end class LLSCStatsModel
