import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SNetStatesPathsTable extends SPARefreshableScrollTable
{
	/**
	 * Each table has its own combos, each with its own editor, so a choice goes to the edited row
	 * of that table alone. They are built on the tweakTable call made by root, which the
	 * constructor makes, so these fields take no initializers.
	 */
	private JComboBox myPrefPathCombo;
	private JComboBox myCurPathCombo;
	private DefaultCellEditor myPrefPathEditor;
	private DefaultCellEditor myCurPathEditor;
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
			if (myPrefPathCombo == null)
			{
				// The strings must be loaded before the combos are built, because the items take
				// the strings as they are at that moment.
				getI18NStrings();
				createPrefPathCombo();
				createCurPathCombo();
				myPrefPathEditor = createPathEditor(myPrefPathCombo);
				myCurPathEditor = createPathEditor(myCurPathCombo);
			}
			column = myColumnModel
			.getColumn(SNetStatesPathsModel.PREF_PATH_IDX);
			// One editor on each combo, so each combo keeps one action listener.
			column.setCellEditor(myPrefPathEditor);
			column = myColumnModel
			.getColumn(SNetStatesPathsModel.CUR_PATH_IDX);
			column.setCellEditor(myCurPathEditor);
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

	/**
	 * The cells hold path attributes, which equal no item: the editor opens on the item of the
	 * cell's text, or on none when the combo has no such item.
	 */
	private static DefaultCellEditor createPathEditor(final JComboBox combo)
	{
		return new DefaultCellEditor(combo)
		{
			public Component getTableCellEditorComponent(JTable table, Object value,
					boolean isSelected, int row, int column)
			{
				int index = ((DefaultComboBoxModel) combo.getModel()).getIndexOf(String.valueOf(value));
				return super.getTableCellEditorComponent(table,
						index < 0 ? null : combo.getItemAt(index), isSelected, row, column);
			}
		};
	}

	private void createPrefPathCombo()
	{
		myPrefPathCombo = new JComboBox()
		{
			public void contentsChanged(ListDataEvent evt)
			{
				// Clearing the remembered selection makes the combo fire selection events even
				// when the new item equals the old one.
				selectedItemReminder = null;
				super.contentsChanged(evt);
			}
		};
		myPrefPathCombo.addItem(ourXString);
		myPrefPathCombo.addItem(ourYString);
		myPrefPathCombo.addItem(ourNoneString);
	}

	private void createCurPathCombo()
	{
		myCurPathCombo = new JComboBox()
		{
			public void contentsChanged(ListDataEvent evt)
			{
				selectedItemReminder = null;
				super.contentsChanged(evt);
			}
		};
		// The current path has no "<None>" choice and must be X or Y.
		myCurPathCombo.addItem(ourXString);
		myCurPathCombo.addItem(ourYString);
	}
}
