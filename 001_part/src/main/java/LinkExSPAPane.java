/*
 * Builds the per-SPA link exception statistics pane over a single LinkExStatsModel. The
 * constructor sets a scrolling table over that model as the data component, or an error label if
 * the model cannot be built. For root users it then adds an X and Y reset panel to the SPA
 * selection pane. Each button writes a clear request for the selected SPA to the data store and
 * asks for an immediate update.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class LinkExSPAPane extends SPARefreshablePane {

	/**
	 * Places the reset panel in the first cell of the selection pane, at its natural size and
	 * left-aligned.
	 */
	private static GridBagConstraints	ourResetButtonsPaneConstraints =
										new GridBagConstraints();

	static {
		ourResetButtonsPaneConstraints.insets = new Insets( 0, 0, 0, 0 );
		ourResetButtonsPaneConstraints.gridx = 0;
		ourResetButtonsPaneConstraints.gridy = 0;
		ourResetButtonsPaneConstraints.gridwidth = 1;
		ourResetButtonsPaneConstraints.gridheight = 1;
		ourResetButtonsPaneConstraints.weightx = 0.0;
		ourResetButtonsPaneConstraints.weighty = 1.0;
		ourResetButtonsPaneConstraints.fill = GridBagConstraints.NONE;
		ourResetButtonsPaneConstraints.anchor = GridBagConstraints.WEST;
	}

	private LinkExStatsModel	myModel;
	private JLabel				myErrorMsg = new JLabel( "", SwingConstants.CENTER );
	private JPanel				myResetButtonsPanel;

	public LinkExSPAPane( ResourceBundle viewI18NBundle ) {
		
		super( "linkExView.spaPane", viewI18NBundle );

		//-----------------------------------------------
		// Set the remaining portion of the pane's dataComponent
		//-----------------------------------------------

		try {
			// If this throws, myModel stays null and the error label remains the data component.
			myModel = new LinkExStatsModel( myViewI18NBundle );
		}
		catch ( MissingResourceException ex ) {
			myErrorMsg.setText( ex.getMessage() );
			setDataComponent( myErrorMsg );
		}
		if (myModel != null) {
			SPARefreshableScrollTable pane =
					new SPARefreshableScrollTable( myModel ) {
				protected void tweakHeader() {
					super.tweakHeader();
					// Right-align the first three column headings
					TableColumn column = myColumnModel.getColumn(LinkExStatsModel.NAME_IDX);
					column.setHeaderRenderer(
					    new SNetManTableHeaderRenderer( SwingConstants.RIGHT ));
					column = myColumnModel.getColumn(LinkExStatsModel.X_VALUE_IDX);
					column.setHeaderRenderer(
					    new SNetManTableHeaderRenderer( SwingConstants.RIGHT ));
					column = myColumnModel.getColumn(LinkExStatsModel.Y_VALUE_IDX);
					column.setHeaderRenderer(
					    new SNetManTableHeaderRenderer( SwingConstants.RIGHT ));
				}
				protected void tweakTable() {
					super.tweakTable();
					myVariableWidthColumns =
					    new int[ 2 ];
					// The X and Y value columns are the variable-width ones.
					myVariableWidthColumns[ 0 ] = LinkExStatsModel.X_VALUE_IDX;
					myVariableWidthColumns[ 1 ] = LinkExStatsModel.Y_VALUE_IDX;
					DefaultTableCellRenderer cellRenderer =
						new DefaultTableCellRenderer();

					cellRenderer.setHorizontalAlignment(
							SwingConstants.RIGHT );

					TableColumn column = myColumnModel.getColumn(
								LinkExStatsModel.NAME_IDX);

					column.setCellRenderer( cellRenderer );

					// The pad column starts one pixel wide and can shrink no further.
					column =
						myColumnModel.getColumn( LinkExStatsModel.PAD_COL_IDX );
					column.setPreferredWidth(1);
					column.setMinWidth(1);
					column =
						myColumnModel.getColumn( LinkExStatsModel.MIB_VAR_IDX );
					// Removed from the view only; the model still holds each row's MIB name.
					myColumnModel.removeColumn( column );
				}
			};
			setDataComponent( pane );
		}
		
		if (NCMS.amRoot())
		{
			//-----------------------------------------------
			// add X and Y reset buttons to the SPA selection pane
			//-----------------------------------------------
			
			final String resetXButtonLabel = "Reset X";
			final String resetYButtonLabel = "Reset Y";
	
			JPanel resetButtonPanel = new JPanel( new GridBagLayout() );
			// Left at its default gridx and gridy, this one constraints object makes each add
			// place the next button to the right of the previous one.
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(0, 0, 0, 0);
	
			final JButton resetXButton = new JButton( resetXButtonLabel );
			resetButtonPanel.add( resetXButton, c );
			resetXButton.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent evt ) {
					int spaId = mySPASelectionPane.getSelectedSPAId();
					// Acts only when getSelectedSPAId returns a non-zero id; both buttons write to
					// deviceLinkExceptionClear.<id>, so for SPA 2 the key is
					// deviceLinkExceptionClear.2, with X writing 1 and Y writing 2.
					if (spaId != 0) {
						SNetMan.getDataStore().set(
							"deviceLinkExceptionClear." + spaId,
										0, "1" );
						SNetMan.updateNow();  // make CLEAR effective immediately
					}
				}
			});
	
			final JButton resetYButton = new JButton( resetYButtonLabel );
			resetButtonPanel.add( resetYButton, c );
			resetYButton.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent evt ) {
					int spaId = mySPASelectionPane.getSelectedSPAId();
					if (spaId != 0) {
						SNetMan.getDataStore().set(
							"deviceLinkExceptionClear." + spaId,
										0, "2" );
						SNetMan.updateNow();
					}
				}
			});
			// Added after the table setup, so root users get the reset panel whether or not the
			// model was built.
			mySPASelectionPane.add( resetButtonPanel, ourResetButtonsPaneConstraints );			
		}
	}

}  // end class LinkExSPAPane
