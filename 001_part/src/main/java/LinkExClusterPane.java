/*
 * Builds a pane showing the cluster-wide link exception statistics. The top row holds, in column
 * 0, an X and Y reset panel for root users or an empty label for others, and in column 1 a bold
 * title read from the localized bundle. Below it the pane shows a scrolling table over a
 * LinkExStatsModel, or an error label if the model cannot be built. Each reset button writes a
 * clear request for its side to the data store and asks for an immediate update.
 */
import java.awt.Font;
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

public class LinkExClusterPane extends SNetManRefreshablePane {

	/**
	 * Column 0 of the top row, at its natural size and left-aligned.
	 */
	private static GridBagConstraints ourResetButtonsPaneConstraints =
		new GridBagConstraints();
	private static GridBagConstraints ourPaneTitleConstraints;

	static {
		ourResetButtonsPaneConstraints.insets =
			SNetManPane.ourMargins;
		ourResetButtonsPaneConstraints.gridx = 0;
		ourResetButtonsPaneConstraints.gridy = 0;
		ourResetButtonsPaneConstraints.gridwidth = 1;
		ourResetButtonsPaneConstraints.gridheight = 1;
		ourResetButtonsPaneConstraints.weightx = 0.0;
		ourResetButtonsPaneConstraints.weighty = 0.0;
		ourResetButtonsPaneConstraints.fill = GridBagConstraints.NONE;
		ourResetButtonsPaneConstraints.anchor = GridBagConstraints.WEST;

		ourPaneTitleConstraints = new GridBagConstraints();
		// The shared margins, with the right margin tripled.
		ourPaneTitleConstraints.insets =
			new Insets(
				SNetManPane.ourMargins.top, SNetManPane.ourMargins.left,
				SNetManPane.ourMargins.bottom,
				SNetManPane.ourMargins.right * 3);
		// The title sits in column 1, anchored to the right edge of its cell.
		ourPaneTitleConstraints.gridx = 1;
		ourPaneTitleConstraints.gridy = 0;
		ourPaneTitleConstraints.gridwidth = 1;
		ourPaneTitleConstraints.gridheight = 1;
		ourPaneTitleConstraints.weightx = 0.0;
		ourPaneTitleConstraints.weighty = 0.0;
		ourPaneTitleConstraints.anchor = GridBagConstraints.EAST;
	}

	private JLabel myPaneTitle;
	private JPanel myResetButtonsPanel;
	private LinkExStatsModel myModel;
	private JLabel myErrorMsg = new JLabel("", SwingConstants.CENTER);
	private Font myPaneTitleFont;

	public LinkExClusterPane(ResourceBundle viewI18NBundle) {

		super("linkExView", viewI18NBundle);

		//-----------------------------------------------
		// Create a pane with two reset buttons for cluster
		// scope exceptions; X and Y corresponds to 1 and 2.
		//-----------------------------------------------

		if (NCMS.amRoot()) {
			final String resetXButtonLabel = "Reset X";
			final String resetYButtonLabel = "Reset Y";

			JPanel resetButtonPanel = new JPanel(new GridBagLayout());
			// Left at its default gridx and gridy, this one constraints object makes each add
			// place the next button to the right of the previous one.
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(0, 0, 0, 0);

			final JButton resetXButton =
				new JButton(resetXButtonLabel);
			resetButtonPanel.add(resetXButton, c);

			resetXButton
					.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							// Both buttons write the same value 1 to instance 0; only the key
							// suffix differs between them.
							SNetMan
									.getDataStore()
									.set(
									"cloudLinkExceptionClear.1",
									0,
									"1");
							SNetMan.updateNow(); // make CLEAR effective
							// immediately
						}
					});

			final JButton resetYButton =
				new JButton(resetYButtonLabel);
			resetButtonPanel.add(resetYButton, c);

			resetYButton
					.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							SNetMan
									.getDataStore()
									.set(
									"cloudLinkExceptionClear.2",
									0,
									"1");
							SNetMan.updateNow();
						}
					});

			// Added only for root. Otherwise an empty label holds its cell, so that the data
			// component goes in the rows under the title.
			add(resetButtonPanel, ourResetButtonsPaneConstraints);

		} // end if
		else
			add(new JLabel(), ourResetButtonsPaneConstraints);

		//-----------------------------------------------
		// Create a label for the pane
		//-----------------------------------------------

		String title = "";

		// A missing title key falls back to the built-in English title instead of failing the
		// pane.
		try {
			title =
				myViewI18NBundle.getString(
					"linkExView.clusterPane.title.text");
		} catch (MissingResourceException e) {
			title = "For Cluster";
		}

		myPaneTitle = new JLabel(title, SwingConstants.RIGHT);

		Font oldFont = myPaneTitle.getFont();
		// Keeps the face and size of the label's default font, and only makes it bold.
		myPaneTitleFont =
			new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());

		myPaneTitle.setFont(myPaneTitleFont);

		add(myPaneTitle, ourPaneTitleConstraints);

		//-----------------------------------------------
		// Set the remaining portion of the pane's dataComponent
		//-----------------------------------------------

		try {
			// On MissingResourceException myModel stays null, so the table block below is skipped
			// and the error label remains the data component.
			myModel = new LinkExStatsModel(myViewI18NBundle);
		} catch (MissingResourceException ex) {
			myErrorMsg.setText(ex.getMessage());
			setDataComponent(myErrorMsg);
		}

		if (myModel != null) {
			RefreshableScrollTable pane =
				new RefreshableScrollTable(myModel) {

				protected void tweakHeader() {

					super.tweakHeader();

					// Right-align the first three column headings

					TableColumn column =
						myColumnModel.getColumn(LinkExStatsModel.NAME_IDX);
					column
						.setHeaderRenderer(
						new SNetManTableHeaderRenderer(
							SwingConstants.RIGHT));

					column =
						myColumnModel.getColumn(LinkExStatsModel.X_VALUE_IDX);
					column
						.setHeaderRenderer(
						new SNetManTableHeaderRenderer(
							SwingConstants.RIGHT));

					column =
						myColumnModel.getColumn(LinkExStatsModel.Y_VALUE_IDX);
					column
						.setHeaderRenderer(
						new SNetManTableHeaderRenderer(
							SwingConstants.RIGHT));
				}

				protected void tweakTable() {

					super.tweakTable();

					// special column widths

					myVariableWidthColumns =
						new int[2];
					// The X and Y value columns are the variable-width ones.
					myVariableWidthColumns[0] =
						LinkExStatsModel.X_VALUE_IDX;
					myVariableWidthColumns[1] =
						LinkExStatsModel.Y_VALUE_IDX;

					DefaultTableCellRenderer cellRenderer =
						new DefaultTableCellRenderer();
					cellRenderer
							.setHorizontalAlignment(
							SwingConstants.RIGHT);

					TableColumn column =
						myColumnModel.getColumn(LinkExStatsModel.NAME_IDX);

					column
						.setCellRenderer(
						cellRenderer);

					column =
						myColumnModel.getColumn( LinkExStatsModel.PAD_COL_IDX );
					// The pad column starts one pixel wide and can shrink no further.
					column.setPreferredWidth(1);
					column.setMinWidth(1);

					column =
						myColumnModel.getColumn( LinkExStatsModel.MIB_VAR_IDX );
					// Hidden from the view only; the model still holds each row's MIB variable
					// name.
					myColumnModel.removeColumn(column);
				}
			};

			setDataComponent(pane);
		}

		// Set after the data component, whether that is the table or the error label.
		setBorder(SNetManPane.ourMesaBorder);
	}
} // end class LinkExClusterPane
