/*
 * Builds one register table per SPA type and shows the table for whichever SPA is refreshed. It
 * reads two resource bundles for each type, named after the type with "_regs" and "_regs_final"
 * suffixes. It keys the results by type, and when a bundle or the model fails it stores an error
 * label in the table's place. The constructor covers the SPAs already in the shared SNetMan list,
 * and the list listener adds any later type. refresh swaps in the stored component only when the
 * type changes.
 */
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableColumn;

import tdm.mgmt.util.NCMSTreeTable;

public class SPARegsView extends SPARefreshablePane implements ListDataListener {
	/**
	 * Type whose component is on screen; null until the first refresh with a non-null SPA, so that
	 * refresh always installs a component.
	 */
	private String myType;

	private class SPATypeResources {
		protected ResourceBundle myViewI18NBundle;
		protected ResourceBundle myFinalBundle;
		protected JComponent myComponent;

		public SPATypeResources(ResourceBundle i18nBundle, ResourceBundle finalBundle, JComponent component) {
			myViewI18NBundle = i18nBundle;
			myFinalBundle = finalBundle;
			myComponent = component;
		}

		public ResourceBundle getI18NBundle() {
			return myViewI18NBundle;
		}

		public ResourceBundle getFinalBundle() {
			return myFinalBundle;
		}

		public JComponent getComponent() {
			return myComponent;
		}

	}

	private JLabel myErrorMsg = new JLabel("", SwingConstants.CENTER);
	/**
	 * Maps an SPA type string to its SPATypeResources, whose component is either a table or the
	 * type's error label.
	 */
	private Hashtable myResourcesForSPAType = new Hashtable();
	/**
	 * Scratch slots for the bundles of the type being loaded, overwritten on each call of
	 * addResourcesForSPAType.
	 */
	private ResourceBundle myTypeSpecificI18NBundle;
	private ResourceBundle myFinalBundle;

	public SPARegsView(ResourceBundle viewI18NBundle) {
		super("regsView", viewI18NBundle);
		// Registering first and then scanning covers SPAs that are present now as well as later
		// additions; several SPAs of one type share a single entry.
		SNetMan.getSPAListModel().addListDataListener(this);
		for (int i = 0; i < SNetMan.getSPAListModel().getSize(); i++) {
			SPAInfo spaInfo = (SPAInfo) SNetMan.getSPAListModel().getElementAt(i);
			String spaType = spaInfo.getType();
			if (!myResourcesForSPAType.containsKey(spaType)) {
				addResourcesForSPAType(spaType);
			}
		}

	}

	/**
	 * On failure the map entry holds the error label, so refresh shows the message instead of a
	 * table; when both bundles are missing, the second put replaces the first.
	 */
	private void addResourcesForSPAType(String spaType) {
		String message = null;
		// Each failing type gets a label of its own, which keeps its own message.
		myErrorMsg = new JLabel("", SwingConstants.CENTER);
		String bundleName = spaType + "_regs";
		try {
			myTypeSpecificI18NBundle = ResourceBundle.getBundle(bundleName);
		}
		catch (MissingResourceException e) {
			message = "Cannot open properties file " + bundleName;
			myErrorMsg.setText(message);
			myResourcesForSPAType.put(spaType, new SPATypeResources(null, null, myErrorMsg));
		}
		try {
			myFinalBundle = ResourceBundle.getBundle(bundleName + "_final");
		}
		catch (MissingResourceException e) {
			message = "Cannot open properties file " + bundleName + "_final";
			myErrorMsg.setText(message);
			myResourcesForSPAType.put(spaType, new SPATypeResources(myViewI18NBundle, null, myErrorMsg));
		}

		// A non-null message means a bundle failed, so no table is built.
		if (message == null) {
			SPARegsModel model = null;
			try {
				model = new SPARegsModel(myTypeSpecificI18NBundle, myFinalBundle);
			} catch (MissingResourceException ex) {
				// The model can itself throw MissingResourceException, presumably on a missing
				// key, and its text becomes the label.
				myErrorMsg.setText(ex.getMessage());
				myResourcesForSPAType.put(spaType, new SPATypeResources(myViewI18NBundle, null, myErrorMsg));
			}
			if (model != null) {
				// Add in the tree capability
				NCMSTreeTable treeTable = new NCMSTreeTable(model);
				SPARefreshableTreeTableModelAdapter tableModel = new SPARefreshableTreeTableModelAdapter(model, treeTable.getTree());
				SPARefreshableScrollTable scrollTable = new SPARefreshableScrollTable(tableModel, treeTable) {
					protected void tweakHeader() {
						super.tweakHeader();
						TableColumn column;
						// Second column gets a header renderer without a left margin
						column = myColumnModel.getColumn(SPARegsModel.REG_FIELD_IDX);
						SNetManTableHeaderRenderer header = new SNetManTableHeaderRenderer();
						header.setLeftMargin(0);
						column.setHeaderRenderer(header);

					}

					protected void tweakTable() {
						super.tweakTable();
						// Only the interpretation column is variable-width.
						myVariableWidthColumns = new int[1];
						myVariableWidthColumns[0] = SPARegsModel.INTERP_IDX;
						TableColumn column;
						// Give the Tree Portion of the Table a fixed Size
						column = myColumnModel.getColumn(SPARegsModel.LEFT_PAD_IDX);
						// Equal preferred, min and max widths pin the padding column at 8 pixels.
						column.setPreferredWidth(8);
						column.setMinWidth(8);
						column.setMaxWidth(8);
					}
				};
				SPATypeResources spaTypeResources = new SPATypeResources(myViewI18NBundle, myFinalBundle, scrollTable);
				myResourcesForSPAType.put(spaType, spaTypeResources);
			}
		}
	}

	public void refresh(SPAInfo spaInfo) {
		// The current component is saved only once, so repeated null refreshes keep the table
		// rather than the placeholder. For example, null, null, SPA saves the table, keeps it
		// saved, then restores it.
		if (spaInfo == null) {
			if (mySavedDataComponent == null)
				mySavedDataComponent = myDataComponent;
			setDataComponent(new JLabel("No SPA Data available from ServerNet Agent", SwingConstants.CENTER));
		}
		else {
			if (mySavedDataComponent != null) {
				setDataComponent(mySavedDataComponent);
				mySavedDataComponent = null;
			}
			String selectedType = spaInfo.getType();
			SPATypeResources typeResources = (SPATypeResources) myResourcesForSPAType.get(selectedType);
			JComponent component = typeResources.getComponent();
			// Switching only on a type change keeps the same component for SPAs of one type;
			// super.refresh then reloads it by SPA id.
			if (myType == null || !selectedType.equals(myType)) {
				myType = selectedType;
				setDataComponent(component);
			}
			super.refresh(spaInfo.getId());
		}
	}

	public void intervalRemoved(ListDataEvent evt) {
	}

	public void contentsChanged(ListDataEvent evt) {
	}

	public void intervalAdded(ListDataEvent evt) {
		// The source must be a DefaultComboBoxModel, and only the element at index0 is checked, so
		// only the first SPA of a multi-element addition is examined.
		DefaultComboBoxModel model = (DefaultComboBoxModel) evt.getSource();
		int idx = evt.getIndex0();
		SPAInfo spaInfo = (SPAInfo) model.getElementAt(idx);
		String spaType = spaInfo.getType();
		if (!myResourcesForSPAType.containsKey(spaType)) {
			addResourcesForSPAType(spaType);
		}
	}

}
