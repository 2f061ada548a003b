/*
 * Builds a states view on a grid: a fabrics pane in the top-left cell, an optional button panel
 * below it for root users, and a paths pane on the right that takes all extra space. Both panes
 * are built from the view's resource bundle, and if either cannot find a resource, an error label
 * with the exception message takes that pane's cell. When both panes exist and the paths pane has
 * a source-SPA pane, changes in that pane's SPA combo refresh the X and Y fabric panes while the
 * view is showing. The buttons write cluster settings into the shared data store and ask for an
 * immediate update.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SNetStatesView extends SNetManPane {
    /**
     * Shared by every instance and filled in once by the static initializer below.
     */
    private static GridBagConstraints ourFabricsPaneConstraints = new GridBagConstraints();
    private static GridBagConstraints ourPathsPaneConstraints;
    private static GridBagConstraints ourButtonPaneConstraints;
    private SNetStatesFabricsPane myFabricsPane;
    private PathsRefreshablePane myPathsPane;
    // An error message label, if there's a resource error;
    private JLabel myErrorMsg = new JLabel("", JLabel.CENTER);

    static {
	// Zero weights keep the fabrics pane at its preferred size, so the paths pane, with weights of
	// one, takes any extra width and height.
	ourFabricsPaneConstraints.insets = ourMargins;
	ourFabricsPaneConstraints.gridx = 0;
	ourFabricsPaneConstraints.gridy = 0;
	ourFabricsPaneConstraints.gridwidth = 1;
	ourFabricsPaneConstraints.gridheight = 1;
	ourFabricsPaneConstraints.weightx = 0.0;
	ourFabricsPaneConstraints.weighty = 0.0;
	ourFabricsPaneConstraints.fill = GridBagConstraints.BOTH;
	ourFabricsPaneConstraints.anchor = GridBagConstraints.NORTH;

	ourButtonPaneConstraints = new GridBagConstraints();
	ourButtonPaneConstraints.insets = ourMargins;
	ourButtonPaneConstraints.gridx = 0;
	ourButtonPaneConstraints.gridy = 1;
	ourButtonPaneConstraints.gridwidth = 1;
	ourButtonPaneConstraints.gridheight = 1;
	ourButtonPaneConstraints.weightx = 0.0;
	ourButtonPaneConstraints.weighty = 0.0;
	ourButtonPaneConstraints.fill = GridBagConstraints.HORIZONTAL;
	ourButtonPaneConstraints.anchor = GridBagConstraints.SOUTH;

	ourPathsPaneConstraints = new GridBagConstraints();
	ourPathsPaneConstraints.insets = ourMargins;
	ourPathsPaneConstraints.gridx = 1;
	ourPathsPaneConstraints.gridy = 0;
	// Spans seven columns and, with REMAINDER height, every remaining row, so it sits beside both
	// the fabrics pane in row 0 and the button panel in row 1.
	ourPathsPaneConstraints.gridwidth = 7;
	ourPathsPaneConstraints.gridheight = GridBagConstraints.REMAINDER;
	ourPathsPaneConstraints.weightx = 1.0;
	ourPathsPaneConstraints.weighty = 1.0;
	ourPathsPaneConstraints.fill = GridBagConstraints.BOTH;
    }

    /**
     * Adds the button panel first when running as root, then the fabrics and paths panes; a
     * MissingResourceException from either leaves that field null and puts the shared error label
     * in that pane's cell.
     */
    public SNetStatesView(ResourceBundle i18nBundle) {
	super("statesView", i18nBundle);
	if (NCMS.amRoot()) {
	    createUseButtons();
	}

	try {
	    myFabricsPane = new SNetStatesFabricsPane(myViewI18NBundle);
	    add(myFabricsPane, ourFabricsPaneConstraints);
	} catch (MissingResourceException ex) {
	    myErrorMsg.setText(ex.getMessage());
	    add(myErrorMsg, ourFabricsPaneConstraints);
	}

	try {
	    myPathsPane = new PathsRefreshablePane("statesView", SNetStatesSPAPane.class,
		myViewI18NBundle);
	    add(myPathsPane, ourPathsPaneConstraints);
	    // Registered as a component listener so the paths pane hears this view's show, hide and
	    // resize events.
	    addComponentListener(myPathsPane);

	    // Refresh the fabric panes when the SPA selection changes, where both panes are there.
	    if (myFabricsPane != null && myPathsPane.getFromSPAPane() != null) {
		myPathsPane.getFromSPAPane().getSPACombo().
		    addItemListener(
			new ItemListener() {
		    public void itemStateChanged(ItemEvent evt) {
			// A selection refreshes both fabric panes, but only while the view is on screen.
			if (evt.getStateChange() ==
			  ItemEvent.SELECTED) {
			    if (isShowing()) {
				myFabricsPane.getXFabricPane().refresh();
				myFabricsPane.getYFabricPane().refresh();
			    }
			} else {
			    // A deselection only matters once the
			    // list has gone empty.
			    JComboBox combo = (JComboBox)
				evt.getSource();
			    // JComboBox follows a deselection with a SELECTED event for the new item, which
			    // already refreshes, so only an emptied list, which has no such event, needs
			    // handling here.
			    if (combo.getItemCount() == 0 &&
			      isShowing()) {
				myFabricsPane.getXFabricPane().refresh();
				myFabricsPane.getYFabricPane().refresh();
			    }
			}
		    }
		});
	    }
	} catch (MissingResourceException ex) {
	    myErrorMsg.setText(ex.getMessage());
	    add(myErrorMsg, ourPathsPaneConstraints);
	}
    }

    /**
     * Builds a three-row panel: a bold title across two columns, X and Y buttons side by side,
     * then a Preferred button across both columns; the panel goes in the cell under the fabrics
     * pane.
     */
    public void createUseButtons() {
	JPanel panel = new JPanel(new GridBagLayout());
	String xButtonLabel = "X";
	String yButtonLabel = "Y";
	String prefButtonLabel = "Preferred";
	String useNetworkPaneTitle = "Use Network";

	GridBagConstraints c = new GridBagConstraints();
	c.insets = SNetManPane.ourMargins;
	c.gridx = 0;
	c.gridy = 0;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.gridwidth = 2;
	c.fill = c.HORIZONTAL;
	c.anchor = c.CENTER;

	JLabel title = new JLabel(useNetworkPaneTitle, JLabel.CENTER);
	Font oldFont = title.getFont();
	// Keeps the label's font family and size and only switches the style to bold.
	Font newFont =  new Font(oldFont.getName(),
	  Font.BOLD, oldFont.getSize());
	title.setFont(newFont);
	panel.add(title, c);

	JButton xButton = new JButton(xButtonLabel);
	JButton yButton = new JButton(yButtonLabel);
	JButton prefButton = new JButton(prefButtonLabel);

	c.gridy++;
	c.gridwidth = 1;
	// The buttons drop the margins used around the title, so they sit flush together.
	c.insets = new Insets(0, 0, 0, 0);
	panel.add(xButton, c);
	xButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		// Writes "1" to instance 0 of clusterUseNetwork (the Y button writes "2"), then asks for
		// an update at once.
		SNetMan.getDataStore().set("clusterUseNetwork", 0, "1");
		SNetMan.updateNow();
	    }
	});
	c.gridx++;
	panel.add(yButton, c);
	yButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		SNetMan.getDataStore().set("clusterUseNetwork", 0, "2");
		SNetMan.updateNow();
	    }
	});

	// Back to the first column and spanning both, so Preferred sits under the X and Y pair.
	c.gridx = 0;
	c.gridy++;
	c.gridwidth = 2;
	panel.add(prefButton, c);
	prefButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		// Writes "2" to clusterUsePreferredPath, the only value this panel offers.
		SNetMan.getDataStore().set("clusterUsePreferredPath",
		  0, "2");
		SNetMan.updateNow();
	    }
	});

	add(panel, ourButtonPaneConstraints);
    }
}
