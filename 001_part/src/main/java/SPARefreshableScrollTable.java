import javax.swing.JTable;
import javax.swing.table.TableModel;

// This is a generic version of a JTable with scrollable pane that can
// be refreshed by the multisyncer.  Assumes the TableModel implements
// SPARefreshable.
public class SPARefreshableScrollTable extends RefreshableScrollTable
implements SPARefreshable {
    public SPARefreshableScrollTable(TableModel model, JTable table) {
	super(model, table);
    }

    public SPARefreshableScrollTable(TableModel model, JTable table, int horizAlign) {
	super(model, table, horizAlign);
    }

    public SPARefreshableScrollTable(TableModel model) {
	super(model);
    }

    public SPARefreshableScrollTable(TableModel model, int horizAlign) {
	super(model, horizAlign);
    }

    public void refresh(int spaId) {
	// XXX - This should check myModel to see if it supports
	// refresh(spaId).
	((SPARefreshable) myModel).refresh(spaId);
	// Column widths are set again after the model takes the new SPA data.
	setColumnWidths();
    }
}
