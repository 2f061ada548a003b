import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

// This is SNetMan specific, and uses "SPA" terminology.  It allows
// selection of a specific SPA to update the contents of a
// SPARefreshableScrollTable.
public abstract class SPARefreshablePane
  extends SNetManRefreshablePane {
    /**
     * The SPA selection pane sits in row 0, stretched horizontally without taking extra space.
     */
    private static GridBagConstraints ourSPASelectionPaneConstraints =
	new GridBagConstraints();
    protected SPASelectionPane mySPASelectionPane;
    // Saved scroll table in case the SPA list goes empty.  This
    // saves the table, then detaches it and puts in a label simply
    // saying no SPAs are available, as the combo box goes empty.
    protected JComponent mySavedDataComponent;

    static {
	ourSPASelectionPaneConstraints.insets = ourMargins;
	ourSPASelectionPaneConstraints.gridx = 0;
	ourSPASelectionPaneConstraints.gridy = 0;
	ourSPASelectionPaneConstraints.gridwidth = 1;
	ourSPASelectionPaneConstraints.gridheight = 1;
	ourSPASelectionPaneConstraints.weightx = 0.0;
	ourSPASelectionPaneConstraints.weighty = 0.0;
	ourSPASelectionPaneConstraints.fill = GridBagConstraints.HORIZONTAL;
    }

    public SPARefreshablePane(String view, ResourceBundle viewI18NBundle) {
	super(view, viewI18NBundle);
	String comboLabel = "SPA"; // NOI18N
	try {
	    // The lookup key is "<view>.spaChooser.label.text", for example
	    // "statesView.spaChooser.label.text". If it is missing, the label stays "SPA".
	    comboLabel = myViewI18NBundle.getString( // NOI18N
		view + ".spaChooser.label.text"); // NOI18N
	} catch (MissingResourceException e) { } // Ignore it.
	mySPASelectionPane =
	    new SPASelectionPane(view, viewI18NBundle, comboLabel);
	mySPASelectionPane.getCombo().addItemListener(
	    new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
		    // Only SELECTED refreshes, so one change gives one refresh.
		    if (evt.getStateChange() == ItemEvent.SELECTED) {
			// Only refresh while the pane is visible.
			if (isShowing()) {
			    refresh((SPAInfo) evt.getItem());
			}
		    }
		}
	    });
	add(mySPASelectionPane, ourSPASelectionPaneConstraints);
	setMesaLook();
    }

    public void refresh() {
	refresh(mySPASelectionPane.getSelectedSPA());
	// The data component may have been swapped, so the layout is redone.
	revalidate();
    }

    /**
     * A null SPA swaps in a placeholder label, and a non-null SPA puts the saved component back
     * before refreshing.
     */
    public void refresh(SPAInfo spaInfo) {
	if (spaInfo == null) {
	    // Switch to the "No SPA selection available" panel.
	    if (mySavedDataComponent == null) {
		mySavedDataComponent = myDataComponent;
	    }
	    setDataComponent(new JLabel(
		"No SPA Data available from ServerNet Agent",
		JLabel.CENTER));
	} else {
	    if (mySavedDataComponent != null) {
		setDataComponent(mySavedDataComponent);
		mySavedDataComponent = null;
	    }
	    refresh(spaInfo.getId());
	}
    }

    /**
     * Only a SPARefreshableScrollTable is refreshed; the placeholder label or any other component
     * is left alone.
     */
    public void refresh(int spaId) {
	JComponent component = getDataComponent();
	if (component instanceof SPARefreshableScrollTable) {
	    ((SPARefreshableScrollTable) component).refresh(spaId);
	}
    }

    public SPASelectionPane getSPASelectionPane() {
	return mySPASelectionPane;
    }

    public JComboBox getSPACombo() {
	return getSPASelectionPane().getCombo();
    }
}
