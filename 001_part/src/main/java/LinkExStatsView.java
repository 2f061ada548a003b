/*
 * Lays out the link exception view as a LinkExSPAPane stacked above a LinkExClusterPane, with the
 * two panes sharing the available space. A selection change in the SPA pane's combo box refreshes
 * the cluster pane while the view is on screen. A pane whose construction throws
 * MissingResourceException is replaced by a centered error label showing the exception message.
 */
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class LinkExStatsView extends SNetManPane
{
    //-----------------------------
    // GridBag constraints we will
    // use to lay out visual
    // components in our container
    //-----------------------------

    private static GridBagConstraints ourConstraints = new GridBagConstraints();

    static 
    {
        // gridx 0 with a RELATIVE gridy places each added component in a new row of a single
        // column, and equal weights with BOTH fill let the panes split extra space evenly.
        ourConstraints.insets = ourMargins;
        ourConstraints.gridx = 0;
        ourConstraints.gridy = GridBagConstraints.RELATIVE;
        ourConstraints.gridwidth = 1;
        ourConstraints.gridheight = 1;
        ourConstraints.weightx = 1.0;
        ourConstraints.weighty = 1.0;
        ourConstraints.fill = GridBagConstraints.BOTH;
    }

    //-----------------------------
    // Panes that make up the
    // LinkExStats view
    //-----------------------------

    private LinkExSPAPane mySPAPane;

    private LinkExClusterPane myClusterPane;

    //-----------------------
    // Value display objects
    //-----------------------

    private JLabel myErrorMsg;

    //---------------------------------------
    // Constructor to build view
    //---------------------------------------

    public LinkExStatsView(ResourceBundle i18nBundle)
    {
        super("linkExView", i18nBundle);
        myErrorMsg = new JLabel("", JLabel.CENTER);

        try
        {
            mySPAPane = new LinkExSPAPane(myViewI18NBundle);
            add(mySPAPane, ourConstraints);
        }
        catch (MissingResourceException ex)
        {
            // Both failure paths share this one label, so if both panes fail, only the later
            // message remains.
            myErrorMsg.setText(ex.getMessage());
            add(myErrorMsg, ourConstraints);
        }

        try
        {
            myClusterPane = new LinkExClusterPane(myViewI18NBundle);
            // The listener needs the SPA combo, so it is attached only when that pane was built;
            // if the cluster pane constructor throws, no listener is attached either.
            if (mySPAPane != null) {
                mySPAPane.getSPACombo().addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) { 
                        // Selecting an item refreshes the cluster pane, but only while this view
                        // is showing.
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            if (isShowing()) myClusterPane.refresh();
                        }
                        else {
                            // A deselect on its own is ignored unless it left the combo empty, in
                            // which case the cluster pane is refreshed as well.
                            JComboBox combo = (JComboBox)evt.getSource();
                            if (combo.getItemCount() == 0) {
                                if (isShowing()) myClusterPane.refresh();
                            }
                        }
                    }
                });
            }
            add(myClusterPane, ourConstraints);
        }
        catch (MissingResourceException ex)
        {
            myErrorMsg.setText(ex.getMessage());
            add(myErrorMsg, ourConstraints);
        }

        //-----------------
        // Set look and feel
        //-----------------

        setCanyonLook();
    }

}
