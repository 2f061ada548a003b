/*
 * Holds one row per path between an SPA and the other SPAs, with columns for the path, its X and Y
 * operational state, and its preferred and current path. refresh(spaId) gets the X and Y path
 * lists, either from or to the SPA depending on the association, and combines them. It rebuilds
 * the rows only when the combined list's text has changed, and then refreshTable writes fresh
 * values into every row. The table stores raw objects. getValueAt turns them into display values:
 * state codes become text, and path attributes on network NONE become null. setValueAt turns text
 * chosen in the preferred and current columns back into path objects.
 */
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class SNetStatesPathsModel extends DefaultTableModel implements
		SPARefreshable
{
	public static final int PATH_IDX = 0;

	public static final int X_OP_STATE_IDX = 1;

	public static final int Y_OP_STATE_IDX = 2;

	public static final int PREF_PATH_IDX = 3;

	public static final int CUR_PATH_IDX = 4;

	public static final int MAX_COLUMNS = 5;

	/**
	 * A fixed key-to-text bundle that the model holds. The operational-state prefix is read from
	 * it.
	 */
	private static class FinalResourceBundle extends ListResourceBundle
	{
		private SNetStatesPathsModel owner;

		final Object[][] contents =
		{
		{ "statesView.path.list", "usage, operational, pref" },
		{ "statesView.path.mibvarprefix", "path" },
		{ "statesView.isoState.usage.mibvar", "UsageState" },
		{ "statesView.isoState.operational.mibvar", "OperationalState" },
		{ "statesView.pref.mibvar", "PreferredPath" } };

		public Object[][] getContents()
		{
			return contents;
		}

		FinalResourceBundle(SNetStatesPathsModel owner)
		{
			this.owner = owner;
		}
	}

	private static String[] columnNames =
	{ "Path", "X State", "Y State", "Preferred", "Current" };

	private ResourceBundle myI18NBundle;

	private ResourceBundle myFinalBundle;

	protected PathList myPathList;

	protected String myAssociation;

	public SNetStatesPathsModel(String association, ResourceBundle i18nBundle)
	{
		// The table starts with the five column names and no rows.
		super(columnNames, 0);
		myI18NBundle = i18nBundle;
		myFinalBundle = new FinalResourceBundle(this);
		myAssociation = association;
	}

	private void createTable()
	{
		//Remove all rows from the table
		while (getRowCount() > 0)
		{
			// Removing row 0 again and again empties the table whatever its size.
			removeRow(0);
		}

		if (myPathList == null)
		{
			return;
		}

		SNetPath path;
		for (int i = 0; i < myPathList.size(); i++)
		{
			path = (SNetPath) myPathList.elementAt(i);
			// Only the path cell is set here. The other cells stay null, so they display as empty
			// until refreshTable fills them.
			Object[] rowData = new Object[MAX_COLUMNS];
			rowData[PATH_IDX] = path;
			rowData[PREF_PATH_IDX] = null;
			rowData[CUR_PATH_IDX] = null;
			rowData[X_OP_STATE_IDX] = null;
			rowData[Y_OP_STATE_IDX] = null;

			addRow(rowData);
		}
	}

	public void refreshTable(int spaId)
	{
		Enumeration e;
		SNetPath path;
		int row;
		Integer value;
		String prefix, mibVarName;

		// This gives "path", so the variable name becomes "pathOperationalState".
		prefix = myFinalBundle.getString("statesView.path.mibvarprefix");


		row = 0;
		// myPathList must be non-null here. The row counter assumes the rows follow the list order
		// that createTable used.
		e = myPathList.elements();
		while (e.hasMoreElements())
		{
			path = (SNetPath) e.nextElement();

			//path var
			super.setValueAt(path, row, PATH_IDX);

			//preferred path var
			SNetPreferredPath oldPrefPath = (SNetPreferredPath) getValueAt(row,
					PREF_PATH_IDX);
			SNetPreferredPath prefPath = new SNetPreferredPath(path);
			// The superclass setter is called only when the new object differs from the shown
			// value, so an unchanged cell is not written again.
			if (!prefPath.equals(oldPrefPath))
			{
				super.setValueAt(prefPath, row, PREF_PATH_IDX);
			}

			//current path var
			SNetCurrentPath oldCurPath = (SNetCurrentPath) getValueAt(row,
					CUR_PATH_IDX);
			SNetCurrentPath curPath = new SNetCurrentPath(path);
			if (!curPath.equals(oldCurPath))
			{
				super.setValueAt(curPath, row, CUR_PATH_IDX);
			}

			//OperationalState vars
			//X		
			mibVarName = prefix + "OperationalState";
			// For example, the X lookup reads "pathOperationalState.1." followed by the path's
			// spec, and the Y lookup uses ".2.".
			value = getValueFromAgent(mibVarName + ".1." + path.getSpec(false));
			// super.setValueAt stores the Integer as it is and skips the conversions done in this
			// class's setValueAt.
			super.setValueAt(value, row, X_OP_STATE_IDX);
			//Y
			value = getValueFromAgent(mibVarName + ".2." + path.getSpec(false));
			super.setValueAt(value, row, Y_OP_STATE_IDX);

			row++;
		}
	}

	/**
	 * Reloads the path list for the given SPA and refreshes the table data.
	 */
	public void refresh(int spaId)
	{
		PathList xPaths, yPaths, paths;
		String message;

		if (myAssociation.equals("from"))
		{
			xPaths = PathList
					.getPathsFrom(spaId, SNet.X);
			yPaths = PathList
					.getPathsFrom(spaId, SNet.Y);
		}
		else
		{
			xPaths = PathList
					.getPathsTo(spaId, SNet.X);
			yPaths = PathList
					.getPathsTo(spaId, SNet.Y);
		}
		paths = PathList.combinePathLists(xPaths, yPaths);

		// When there are no paths, the rows are cleared and an error dialog is shown. The
		// exception then stops the caller's refresh.
		if (paths == null)
		{
			myPathList = paths;
			createTable();
			message = "No paths";
			JOptionPane.showMessageDialog(null, message,
					"Cluster Configuration or Agent Error",
					JOptionPane.ERROR_MESSAGE);
			throw new MissingResourceException(message, "String", message);
		}

		// Paths are compared by their string form. When the text is the same, the existing rows
		// are kept and only their values are refreshed.
		if (myPathList == null || !paths.toString().equals(myPathList.toString()))
		{
			myPathList = paths;
			createTable();
			refreshTable(spaId);
		}
		else
		{
			refreshTable(spaId);
		}
	}

	private Integer getValueFromAgent(String mibVarName)
	{
		Integer value = null;
		String valueStr = SNetMan.getDataStore().get(mibVarName, 0);
		if (valueStr == null)
		{
			JOptionPane.showMessageDialog(null,
					"Could not retrieve a value for " + mibVarName,
					"ServerNet Agent Data Error", JOptionPane.ERROR_MESSAGE);
			// A missing value becomes 0, which getValueAt maps through the PathOpState codes.
			value = new Integer(0);
		}
		else
		{
			try
			{
				value = new Integer(valueStr);
			}
			catch (NumberFormatException e)
			{
				SNetMan.getPoller().suspend();
				JOptionPane.showMessageDialog(null,
						"Invalid value for " + mibVarName + " returned from "
								+ "ServerNet agent: " + valueStr + "\n"
								+ "Please resolve the agent problem and "
								+ "restart " + SNetMan.getAppName() + ".",
						"ServerNet Agent Data Error",
						JOptionPane.ERROR_MESSAGE);
				// The value stays null after a parse failure, so the cell displays as empty.
				SNetMan.requestClose();
			}
		}
		return value;
	}

	public Object getValueAt(int row, int col)
	{
		Object value = super.getValueAt(row, col);
		if (value == null)
			return null;

		switch (col)
		{
		case PATH_IDX:
		{
			return value;
		}
		case X_OP_STATE_IDX:
		case Y_OP_STATE_IDX:
		{
			// Codes not listed below show as empty.
			int val = ((Integer) value).intValue();
			switch (val)
			{
			case PathOpState.AGENT_OP_STATE_ENABLED:
			{
				return "Enabled";
			}
			case PathOpState.AGENT_OP_STATE_DISABLED:
			{
				return "Disabled";
			}
			case PathOpState.AGENT_OP_STATE_NOT_AVAIL:
			{
				return "N/A";
			}
			default:
			{
				return null;
			}
			}
		}
		case PREF_PATH_IDX:
		{
			SNetPreferredPath prefPath = (SNetPreferredPath) value;
			// A path attribute on no network shows as an empty cell.
			if (prefPath.getNetwork() == SNet.NONE)
			{
				return null;
			}
			return prefPath;
		}
		case CUR_PATH_IDX:
		{
			SNetCurrentPath curPath = (SNetCurrentPath) value;
			if (curPath.getNetwork() == SNet.NONE)
			{
				return null;
			}
			return curPath;
		}
		default:
		{
			return null;
		}
		}
	}

	/**
	 * Only the preferred and current path columns can be edited, and only by root.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Columns 0 to 2 are never editable. Columns 3 and 4 are editable only when NCMS.amRoot()
		// is true.
		if (columnIndex < PREF_PATH_IDX)
		{
			return false;
		}
		else
		{
			return NCMS.amRoot();
		}
	}

	public void setValueAt(Object value, int row, int col)
	{
		// This branch does not return, but the next checks cannot match a column below
		// PREF_PATH_IDX.
		if (col < PREF_PATH_IDX)
		{
			super.setValueAt(value, row, col);
		}
		if (col == PREF_PATH_IDX)
		{
			if (value instanceof String)
			{
				// A string chosen in the editor is turned into a preferred-path object for the
				// row's path. Values of any other type are ignored.
				super.setValueAt(new SNetPreferredPath((SNetPath) getValueAt(row,
						PATH_IDX), (String) value), row, col);
			}
			else if (value instanceof SNetPreferredPath)
			{
				super.setValueAt(value, row, col);
			}
		}
		else if (col == CUR_PATH_IDX)
		{
			if (value instanceof String)
			{
				super.setValueAt(new SNetCurrentPath((SNetPath) getValueAt(row,
						PATH_IDX), (String) value), row, col);
			}
			else if (value instanceof SNetCurrentPath)
			{
				super.setValueAt(value, row, col);
			}
		}
	}
}
