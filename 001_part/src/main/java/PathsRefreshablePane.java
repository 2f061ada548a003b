/**
 * Vertical split with a "from" pane on top and a "to" pane below, each built by reflection from
 * the class passed in. The divider starts at the middle once the component is first shown laid out.
 */
public class PathsRefreshablePane extends SNetManRefreshablePane
                                  implements java.awt.event.ComponentListener
{
    private static java.awt.GridBagConstraints ourFromSPAPaneConstraints;
    private static java.awt.GridBagConstraints ourToSPAPaneConstraints;

    private javax.swing.JSplitPane mySplitPane;
    private javax.swing.JLabel myErrorMsg;
    private boolean myFirstTime;
    protected SPARefreshablePane myFromSPAPane;
    protected SPARefreshablePane myToSPAPane;

    /**
     * Both constraints give weight 1.0 and BOTH fill, so whatever holds them grows in both
     * directions with the parent.
     */
    static
    {
        //  Setup static layout constraints
        //
        ourFromSPAPaneConstraints = new java.awt.GridBagConstraints();
        ourFromSPAPaneConstraints.insets = SNetManPane.ourMargins;
        ourFromSPAPaneConstraints.gridx = 0;
        ourFromSPAPaneConstraints.gridy = 0;
        ourFromSPAPaneConstraints.gridwidth = 1;
        ourFromSPAPaneConstraints.gridheight = 1;
        ourFromSPAPaneConstraints.weightx = 1.0;
        ourFromSPAPaneConstraints.weighty = 1.0;
        ourFromSPAPaneConstraints.fill = java.awt.GridBagConstraints.BOTH;

        ourToSPAPaneConstraints = new java.awt.GridBagConstraints();
        ourToSPAPaneConstraints.insets = SNetManPane.ourMargins;
        ourToSPAPaneConstraints.gridx = 0;
        ourToSPAPaneConstraints.gridy = 1;
        ourToSPAPaneConstraints.gridwidth = 1;
        ourToSPAPaneConstraints.gridheight = 1;
        ourToSPAPaneConstraints.weightx = 1.0;
        ourToSPAPaneConstraints.weighty = 1.0;
        ourToSPAPaneConstraints.fill = java.awt.GridBagConstraints.BOTH;
    }


    public
    PathsRefreshablePane( String viewResName,
                          Class  spaPaneClass,
                          java.util.ResourceBundle i18nBundle )
    {
        super( viewResName, i18nBundle );

        mySplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
        myErrorMsg = new javax.swing.JLabel( "", javax.swing.SwingConstants.CENTER);
        myFirstTime = true;

        //  Construct the From and To SPA Panes
        //
        java.lang.reflect.Constructor[] spaPaneCtors = null;
        try {
            // If this lookup is refused, the array stays null and the newInstance calls below fail
            // into their catch blocks.
            spaPaneCtors = spaPaneClass.getDeclaredConstructors();
        } catch (java.lang.SecurityException ex) {
        }

        // Argument order must match the reflected constructor: the side name first, then the
        // bundle.
        Object[] spaPaneCtorArgs = new Object[2];
        spaPaneCtorArgs[1] = i18nBundle;

        boolean spaPaneCreated = false;
        spaPaneCtorArgs[0] = "from";
        try {
            // Only the first declared constructor is used, so it has to accept exactly a String
            // and a ResourceBundle.
            myFromSPAPane = (SPARefreshablePane)spaPaneCtors[0].newInstance(spaPaneCtorArgs);
            mySplitPane.setTopComponent(myFromSPAPane);
        } catch(java.lang.reflect.InvocationTargetException ex) {
            // A missing resource, thrown by the pane's constructor and so wrapped, puts its
            // message label in place of the pane; any other failure names itself there.
            Throwable cause = ex.getTargetException();
            myErrorMsg.setText(cause instanceof java.util.MissingResourceException ?
                               cause.getMessage() : cause.toString());
            mySplitPane.setTopComponent(myErrorMsg);
        } catch (Exception ex) {
            myErrorMsg.setText(ex.toString());
            mySplitPane.setTopComponent(myErrorMsg);
        }

        spaPaneCreated = false;
        spaPaneCtorArgs[0] = "to";
        // The "to" side has a label of its own, so both messages can show.
        myErrorMsg = new javax.swing.JLabel( "", javax.swing.SwingConstants.CENTER);
        try {
            myToSPAPane = (SPARefreshablePane)spaPaneCtors[0].newInstance(spaPaneCtorArgs);
            mySplitPane.setBottomComponent(myToSPAPane);
        } catch(java.lang.reflect.InvocationTargetException ex) {
            Throwable cause = ex.getTargetException();
            myErrorMsg.setText(cause instanceof java.util.MissingResourceException ?
                               cause.getMessage() : cause.toString());
            mySplitPane.setBottomComponent(myErrorMsg);
        } catch (Exception ex) {
            myErrorMsg.setText(ex.toString());
            mySplitPane.setBottomComponent(myErrorMsg);
        }

        //  Set minimum height of both SPA Panes (or the labels in their place) to zero
        //
        java.awt.Dimension d = mySplitPane.getBottomComponent().getMinimumSize();
        mySplitPane.getBottomComponent().setMinimumSize( new java.awt.Dimension(d.width, 0) );
        mySplitPane.getTopComponent().setMinimumSize( new java.awt.Dimension(d.width, 0) );

        mySplitPane.setOneTouchExpandable(true);
        // A zero divider size hides the bar.
        mySplitPane.setDividerSize(0);
        // Only the split pane is added. It takes the row-0 constraints and fills the whole area.
        this.add( mySplitPane, ourFromSPAPaneConstraints );
    }

    public void
    componentShown(java.awt.event.ComponentEvent evt)
    {
        // A proportional divider location needs a laid-out size, so it is set on the first show
        // or resize that finds the split pane with a height (a view is first shown before it is
        // laid out). Later shows keep wherever the user left it.
        if(myFirstTime && mySplitPane.getHeight() > 0)
        {
            mySplitPane.setDividerLocation(.5);
            myFirstTime = false ;
        }
    }

    public void componentHidden(java.awt.event.ComponentEvent evt)
    {
    } //  componentHidden()

    public void componentMoved(java.awt.event.ComponentEvent evt)
    {
    } //  componentMoved()

    public void componentResized(java.awt.event.ComponentEvent evt)
    {
        componentShown(evt);
    } //  componentResized()

    public SPARefreshablePane
    getFromSPAPane()
    {

        return myFromSPAPane;
    }

    public SPARefreshablePane
    getToSPAPane()
    {
        return myToSPAPane;
    }

} // class PathsRefreshablePane
