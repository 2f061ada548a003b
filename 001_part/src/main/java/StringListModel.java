import javax.swing.AbstractListModel;

/**
 * List model over an array of strings, replaced whole by setItems. Kcm's backup node list: entry i
 * is node i + 1.
 */
public class StringListModel extends AbstractListModel {
    protected String[] items = new String[0];

    /**
     * Replaces the items and tells the views that the whole contents changed.
     */
    public void setItems(String[] items) {
	this.items = items;
	fireContentsChanged(this, -1, -1);
    }

    public int getSize() {
	return items.length;
    }

    public Object getElementAt(int index) {
	return items[index];
    }
}
