/*
 * Shows the link-level statistics table for the SPA chosen in the selection pane and keeps one
 * component per SPA type. Each type maps to a table pane over its own LLSCStatsModel, or to an
 * error label when the type is not listed as supported or its model cannot be built. Components
 * are made for the types already in the shared SPA list and, through the list listener, for types
 * that are added later. refresh(SPAInfo) swaps in the component for the selected SPA's type, or a
 * placeholder label when there is no SPA, then passes the SPA id on to the base class. For root
 * users a Reset button writes a clear request for the selected SPA to the data store and asks for
 * an immediate update.
 */
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

// Displays the Ship15 LLSC Statistics of the SPAs, one SPA
// at a time.  The user can switch between SPAs.

public class LLSCStatsView extends SPARefreshablePane
						implements	ListDataListener {

	/**
	 * Puts the reset button in the selection pane's first cell, at its natural size and
	 * left-aligned.
	 */
	private static GridBagConstraints	ourResetButtonConstraints =
											new GridBagConstraints();

	static {
		ourResetButtonConstraints.insets = new Insets( 0, 0, 0, 0 );
		ourResetButtonConstraints.gridx = 0;
		ourResetButtonConstraints.gridy = 0;
		ourResetButtonConstraints.gridwidth = 1;
		ourResetButtonConstraints.gridheight = 1;
		ourResetButtonConstraints.weightx = 0.0;
		ourResetButtonConstraints.weighty = 1.0;
		ourResetButtonConstraints.fill = GridBagConstraints.NONE;
		ourResetButtonConstraints.anchor = GridBagConstraints.WEST;
	}


	/**
	 * Type of the component now shown, so that refresh replaces the data component only when the
	 * type changes.
	 */
	private String				myType;
	private JLabel				myErrorMsg = new JLabel( "", SwingConstants.CENTER );
	/**
	 * A type maps either to its table pane or to its error label.
	 */
	private Hashtable			myComponents =
									new Hashtable();  // spa type --> JComponent


	public LLSCStatsView( ResourceBundle viewI18NBundle ) {

		super( "llscStatsView", viewI18NBundle );
		// Registering before the loop below means types added to the list later still get a
		// component through intervalAdded.
		SNetMan.getSPAListModel().addListDataListener( this );

		// The instance initializers for myFinalBundle and mySupportedSPAs have already run here,
		// because Java runs them right after the super call; addComponentForSPAType depends on the
		// supported list.
		for (int i = 0; i < SNetMan.getSPAListModel().getSize(); i++) {
			SPAInfo spaInfo = (SPAInfo)SNetMan.getSPAListModel().getElementAt(i);
			String spaType = spaInfo.getType();
			// Several SPAs may share a type; only the first one seen builds the component for it.
			if (!myComponents.containsKey(spaType))
				addComponentForSPAType(spaType);
		}
		
		if (NCMS.amRoot())
		{
			//-----------------------------------------------
			// add a reset button to the SPA selection pane
			//-----------------------------------------------
			
			final String resetButtonLabel = "Reset";
	
			final JButton resetButton = new JButton( resetButtonLabel );
			mySPASelectionPane.add( resetButton, ourResetButtonConstraints );
			resetButton.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent evt ) {
					int spaId = mySPASelectionPane.getSelectedSPAId();
					// A clear request is written only when getSelectedSPAId returns a non-zero id;
					// for SPA 4 the key is ship15LinkLevelClear.4.
					if (spaId != 0) {
						SNetMan.getDataStore().set(
							"ship15LinkLevelClear." + spaId,
										0, "2" );
						SNetMan.updateNow();  // make CLEAR effective immediately
					}
				}
			});

	
		}  // end if
		
	}
	
	private ResourceBundle		myFinalBundle = new FinalResourceBundle( this );
	private Vector				mySupportedSPAs;  // vector of strings
	private JButton				myResetButtons;

	{
		// Read from the built-in bundle, whose list holds the single type ship15.
		mySupportedSPAs = SNetMan.getList( myFinalBundle, "llscStatsView.supportedSPAs" );
	}

	private void addComponentForSPAType( String spaType ) {

		// Each failing type gets a label of its own, which keeps its own message.
		myErrorMsg = new JLabel( "", SwingConstants.CENTER );
		if ( !mySupportedSPAs.contains(spaType)) {

			String message = "Unsupported SPA type: \"" + spaType + "\"";
			myErrorMsg.setText( message );
			myComponents.put( spaType,  myErrorMsg );
		}
		else {
			LLSCStatsModel model = null;  // one model per SPA type
			try {
				model = new LLSCStatsModel( myViewI18NBundle );
			}
			catch ( MissingResourceException ex ) {
				// A missing resource while building the model becomes this type's error label
				// instead of a table.
				myErrorMsg.setText( ex.getMessage() );
				myComponents.put( spaType, myErrorMsg );
			}
			if (model != null) {
				SPARefreshableScrollTable pane =
						new SPARefreshableScrollTable( model ) {
					protected void tweakHeader() {
						super.tweakHeader();
						// Right-align the name and value column headings
						TableColumn column = myColumnModel.getColumn(LLSCStatsModel.NAME_IDX);
						column.setHeaderRenderer(
						    new SNetManTableHeaderRenderer( SwingConstants.RIGHT ));
						column = myColumnModel.getColumn(LLSCStatsModel.VALUE_IDX);
						column.setHeaderRenderer(
						    new SNetManTableHeaderRenderer( SwingConstants.RIGHT ));
					}
					protected void tweakTable() {
						super.tweakTable();
						// Only the value column is marked as variable width.
						myVariableWidthColumns =
						    new int[ 1 ];
						myVariableWidthColumns[ 0 ] = LLSCStatsModel.VALUE_IDX;
						DefaultTableCellRenderer cellRenderer =
							new DefaultTableCellRenderer();

						cellRenderer.setHorizontalAlignment(
								SwingConstants.RIGHT );

						TableColumn column = myColumnModel.getColumn(
									LLSCStatsModel.NAME_IDX);

						column.setCellRenderer( cellRenderer );

						column =
							myColumnModel.getColumn( LLSCStatsModel.MIB_VAR_IDX );
						// Removed from the view's column model only; the model keeps the column,
						// so LLSCStatsModel.refresh can still read each row's MIB name at
						// MIB_VAR_IDX.
						myColumnModel.removeColumn( column );
					}
				};
				myComponents.put( spaType, pane );
			}
		}
	}

	public void		refresh( SPAInfo spaInfo ) {

		if (spaInfo == null) {
			// Saved only on the first null in a row; without this check a second null would save
			// the placeholder label and lose the real component.
			if (mySavedDataComponent == null)
				mySavedDataComponent = myDataComponent;
			setDataComponent( new JLabel("No SPA Data available from ServerNet Agent",
				SwingConstants.CENTER ));
		} else {
			if (mySavedDataComponent != null) {
				// Restores whatever was shown before the placeholder, ahead of the type check
				// below.
				setDataComponent(mySavedDataComponent);
				mySavedDataComponent = null;
			}
			String selectedType = spaInfo.getType();
			JComponent component = (JComponent)myComponents.get( selectedType );
			// For example, two refreshes on SPAs of the same type set the data component once; the
			// second one only refreshes the values.
			if (myType == null || !selectedType.equals(myType)) {
				myType = selectedType;
				setDataComponent( component );
			}
			super.refresh( spaInfo.getId() );
		}
	}

	/**
	 * Removals and changes are ignored, so a type's component stays cached after its SPAs leave
	 * the list.
	 */
	public void intervalRemoved( ListDataEvent evt ) {};

	public void contentsChanged( ListDataEvent evt ) {};

	public void intervalAdded( ListDataEvent evt ) {

		DefaultComboBoxModel model = (DefaultComboBoxModel)evt.getSource();
		// Only the element at the event's first index is checked.
		int idx = evt.getIndex0();
		SPAInfo spaInfo = (SPAInfo)model.getElementAt( idx );
		String  spaType = spaInfo.getType();
		if ( !myComponents.containsKey(spaType) )
			addComponentForSPAType( spaType );

	}

	protected String getBundleName( String view ) {
		// For the view name llscStatsView this gives ship15_llscStatsView.
		return "ship15_" + view;
	}


	private static class FinalResourceBundle extends ListResourceBundle {

		private LLSCStatsView		view;


		final Object myDefaultData[][] =
		{
			{ "llscStatsView.supportedSPAs",
				"ship15" },
		};


		public Object[][] getContents() {
			return myDefaultData;
		}


		FinalResourceBundle( LLSCStatsView view ) {

			this.view = view;

		}
	}

				
}  // end class LLSCStatsView
