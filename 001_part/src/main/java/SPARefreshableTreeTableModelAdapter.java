import javax.swing.JTree;

import tdm.mgmt.util.TreeTableModel;
import tdm.mgmt.util.TreeTableModelAdapter;

// A table model adapter that passes SPA refreshes on to its
// tree table model.
public class SPARefreshableTreeTableModelAdapter
extends TreeTableModelAdapter implements SPARefreshable {
    /**
     * Kept so refreshes can be forwarded to the tree table model.
     */
    protected TreeTableModel myTreeTableModel;

    public SPARefreshableTreeTableModelAdapter(
      TreeTableModel treeTableModel, JTree tree) {
	super(treeTableModel, tree);
	myTreeTableModel = treeTableModel;
    }

    /**
     * The wrapped model must implement SPARefreshable or the cast throws.
     */
    public void refresh(int spaId) {
	((SPARefreshable) myTreeTableModel).refresh(spaId);
    }
}
