/*
 * Puts a table model in the scroll table it gets from SNetManScrollTable and lets that model be
 * reloaded on demand. Each constructor passes its arguments straight to the superclass. refresh()
 * first tells the model to reload, so the model given at construction must implement Refreshable
 * or the cast fails. It then recomputes the column widths.
 */
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 *  A scroll table whose model can be refreshed
 */
//*************************************************************************
//*************************************************************************
public class RefreshableScrollTable extends SNetManScrollTable
	implements Refreshable
{
//*************************************************************************
//*************************************************************************
	
	public RefreshableScrollTable(
		TableModel model,
		JTable table)
	{
		super(model, table);
	}
	
//*************************************************************************
//*************************************************************************
	
	public RefreshableScrollTable(
		TableModel model,
		JTable table,
		int horizAlign)
	{
		super(model, table, horizAlign);
	}
	
//*************************************************************************
//*************************************************************************
	
	public RefreshableScrollTable(TableModel model)
	{		
		super(model);
	}
	
//*************************************************************************
//*************************************************************************
	
	public RefreshableScrollTable(TableModel model, int horizAlign)
	{		
		super(model, horizAlign);
	}
	
//*************************************************************************
//*************************************************************************
	
	public void refresh()
	{
		((Refreshable)myModel).refresh();
		
		// Widths are recomputed only after the model has reloaded, so they fit the new contents
		// rather than the old ones.
		this.setColumnWidths();
	}
	
}
