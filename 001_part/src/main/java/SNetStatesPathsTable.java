import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SNetStatesPathsTable extends SPARefreshableScrollTable
{
	/**
	 * These combos are static, so every table shares them. They are built on the first tweakTable
	 * call made by root.
	 */
	private static JComboBox ourPrefPathCombo = null;
	private static JComboBox ourCurPathCombo = null;
	private static DefaultCellEditor ourPrefPathEditor;
	private static DefaultCellEditor ourCurPathEditor;
	private static String ourXString = "X";
	private static String ourYString = "Y";
	private static String ourNoneString = "<None>";

	public SNetStatesPathsTable(TableModel model)
	{
		super(model, SwingConstants.CENTER);
	}

	protected void tweakTable()
	{
		super.tweakTable();

		//The path and operational state columns are the variable-width
		//columns of this table
		myVariableWidthColumns = new int[3];
		myVariableWidthColumns[0] = SNetStatesPathsModel.PATH_IDX;
		myVariableWidthColumns[1] = SNetStatesPathsModel.X_OP_STATE_IDX;
		myVariableWidthColumns[2] = SNetStatesPathsModel.Y_OP_STATE_IDX;

		//Set renderers for this table:
		//By default path column is left-justified.  Since it's a special case
		//don't change it.   Adding the margin spaces is done via the header
		//renderer.
		TableColumn column = myColumnModel
		.getColumn(SNetStatesPathsModel.PATH_IDX);
		// A null renderer makes JTable fall back to its default renderer for the column's class.
		column.setCellRenderer(null);
		//The operational states columns have center-justified state labels.
		SNetPathOpStateRenderer opStateRenderer = new SNetPathOpStateRenderer();
		opStateRenderer.setHorizontalAlignment(JLabel.CENTER);
		column = myColumnModel.getColumn(SNetStatesPathsModel.X_OP_STATE_IDX);
		column.setCellRenderer(opStateRenderer);
		column = myColumnModel.getColumn(SNetStatesPathsModel.Y_OP_STATE_IDX);
		column.setCellRenderer(opStateRenderer);

		//Root can change preferred and current paths
		if (NCMS.amRoot())
		{
			if (ourPrefPathCombo == null)
			{
				// The strings must be loaded before the combos are built, because the items take
				// the strings as they are at that moment.
				getI18NStrings();
				createPrefPathCombo();
				createCurPathCombo();
				ourPrefPathEditor = new DefaultCellEditor(ourPrefPathCombo);
				ourCurPathEditor = new DefaultCellEditor(ourCurPathCombo);
			}
			column = myColumnModel
			.getColumn(SNetStatesPathsModel.PREF_PATH_IDX);
			// All tables share one editor on each shared combo, so the combos keep one action
			// listener each however many tables are made.
			column.setCellEditor(ourPrefPathEditor);
			column = myColumnModel
			.getColumn(SNetStatesPathsModel.CUR_PATH_IDX);
			column.setCellEditor(ourCurPathEditor);
		}
	}

	protected void tweakHeader()
	{
		super.tweakHeader();
		TableColumn column = myColumnModel
		.getColumn(SNetStatesPathsModel.PATH_IDX);
		SNetManTableHeaderRenderer header = new SNetManTableHeaderRenderer(
				SwingConstants.LEFT);
		// A 4-pixel left margin on the header, which is the only alignment change for the
		// left-justified path column.
		header.setLeftMargin(4);
		column.setHeaderRenderer(header);
	}

	/**
	 * Each key is tried on its own, so a missing one keeps only that default.
	 */
	private void getI18NStrings()
	{
		ResourceBundle i18nBundle = SNetMan.getI18NBundle();

		try
		{
			ourXString = i18nBundle.getString("statesView" + ".networkChooser"
					+ ".x" + ".text");
		}
		catch (MissingResourceException e)
		{
		}
		try
		{
			ourYString = i18nBundle.getString("statesView" + ".networkChooser"
					+ ".y" + ".text");
		}
		catch (MissingResourceException e)
		{
		}
		try
		{
			ourNoneString = i18nBundle.getString("statesView" + ".networkChooser"
					+ ".neither" + ".text");
		}
		catch (MissingResourceException e)
		{
		}
	}

	private void createPrefPathCombo()
	{
		ourPrefPathCombo = new JComboBox()
		{
			public void contentsChanged(ListDataEvent evt)
			{
				// Clearing the remembered selection makes the combo fire selection events even
				// when the new item equals the old one.
				selectedItemReminder = null;
				super.contentsChanged(evt);
			}
		};
		ourPrefPathCombo.addItem(ourXString);
		ourPrefPathCombo.addItem(ourYString);
		ourPrefPathCombo.addItem(ourNoneString);
	}

	private void createCurPathCombo()
	{
		ourCurPathCombo = new JComboBox()
		{
			public void contentsChanged(ListDataEvent evt)
			{
				selectedItemReminder = null;
				super.contentsChanged(evt);
			}
		};
		// The current path has no "<None>" choice and must be X or Y.
		ourCurPathCombo.addItem(ourXString);
		ourCurPathCombo.addItem(ourYString);
	}
}
