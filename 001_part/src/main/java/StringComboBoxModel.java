import javax.swing.ComboBoxModel;

/**
 * Combo box model over an array of strings. setItems also clears the selection, so a JComboBox
 * that then selects an item sees the selection change and fires its item events.
 */
public class StringComboBoxModel extends StringListModel implements ComboBoxModel {
    private Object selected;

    public void setItems(String[] items) {
	selected = null;
	super.setItems(items);
    }

    public String[] getItems() {
	return items;
    }

    public void setSelectedItem(Object item) {
	selected = item;
	fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
	return selected;
    }
}
