/**
 * Shows a modal dialog, with no owner frame, in which two sliders set the manager and agent poll
 * periods within a range read from the snetman_prefs bundle or a built-in fallback. The nested
 * pane builds the sliders and buttons straight into this dialog's fields and reads and writes its
 * saved periods, so the dialog must set its range and periods before it creates the pane. While
 * hidden, the dialog takes timer events from SNetMan and puts the polled agent period on the agent
 * slider; popUp stops those events and popDown resumes them. OK stores the agent value in the data
 * store and the manager value in the poller.
 */
public class
PollPeriodsDialog
    extends javax.swing.JDialog
    implements java.awt.event.ActionListener
{
    //  Fallback preferences, used when the snetman_prefs bundle
    //  cannot be loaded.
    //
    static class DefaultPrefsBundle extends java.util.ListResourceBundle
    {
        private PollPeriodsDialog dialog;

        /**
         * ListResourceBundle looks keys up in the array returned here, so both range keys resolve
         * and parse to 10 and 120, the same as the dialog's defaults.
         */
        public Object[][] getContents() { return contents; }
        DefaultPrefsBundle(PollPeriodsDialog d) {
            dialog = d;
            contents = new Object[][] {
                                       {"updatePeriod.min", "10"},
                                       {"updatePeriod.max", "120"}
                                      };
        }

        final Object[][] contents;

    } // DefaultPrefsBundle


    /**
     * Holds the explanation, both sliders and the three buttons, and keeps its own copy of the
     * slider values; OK copies that copy into the dialog, while Cancel and Revert restore the
     * sliders from the dialog.
     */
    static class PollPeriodsPane 
                         extends javax.swing.JPanel
                         implements javax.swing.event.ChangeListener,
                                    java.awt.event.ActionListener
    {
        private PollPeriodsDialog dialog;
        String myExplanation;
        javax.swing.JTextArea myExplanationTextArea;
        String myMgrSliderTitle;
        String myAgentSliderTitle;
        java.awt.Font myExplanationFont;
        java.awt.Font mySliderTitleFont;
        java.awt.Font myButtonLabelFont;
        java.awt.Color myExplanationColor;
        java.awt.Color mySliderTitleColor;
        java.awt.Color mySliderBgndColor;
        java.awt.Color myButtonLabelColor;
        javax.swing.border.Border myMgrSliderBorder;
        javax.swing.border.Border myAgentSliderBorder;
        int myMajorTickSpacing;
        int myMinorTickSpacing;

        /**
         * Values as last seen by stateChanged; they differ from the dialog's saved periods until
         * OK copies them over or Cancel or Revert resets them.
         */
        int myMgrSliderValue;
        int myAgentSliderValue;

        /**
         * Assigns the dialog's slider and button fields, so the dialog can use them only after
         * this returns; mgrValue and agentValue must lie within the dialog's min to max range,
         * because JSlider rejects an initial value outside it with IllegalArgumentException.
         */
        public
        PollPeriodsPane(
                 PollPeriodsDialog d,
                 int      mgrValue,
                 int      agentValue
                 )
        {
            dialog = d;
            myExplanation = "Set the update period, in seconds, of " +
                            "the ServerNet Manager and Agent. " +
                            "The Manager update period may not be " +
                            "less than the Agent update period.";
            myExplanationTextArea = new javax.swing.JTextArea(myExplanation);

            myMgrSliderTitle = "Manager";
            myAgentSliderTitle = "Agent";

            myExplanationColor = javax.swing.UIManager.getColor("label");
            mySliderTitleColor = javax.swing.UIManager.getColor("label");
            mySliderBgndColor = javax.swing.UIManager.getColor("dialog");
            myButtonLabelColor = javax.swing.UIManager.getColor("label");
            myMajorTickSpacing = 10;
            myMinorTickSpacing = 1;

            myMgrSliderValue = mgrValue;
            myAgentSliderValue = agentValue;

            myExplanationTextArea.setLineWrap(true);
            myExplanationTextArea.setWrapStyleWord(true);
            myExplanationTextArea.setEditable(false);
            // The preferred height is tripled to leave room for the explanation once it wraps over
            // several lines.
            java.awt.Dimension size = myExplanationTextArea.getPreferredSize();
            size.height *= 3;
            myExplanationTextArea.setPreferredSize(size);
            java.awt.Font font = myExplanationTextArea.getFont();
            myExplanationFont = font;
            myExplanationTextArea.setFont( myExplanationFont );
            myExplanationTextArea.setDisabledTextColor(myExplanationColor);

            // Extra space below each slider, inside its titled frame, joined on through the
            // compound borders built below.
            javax.swing.border.EmptyBorder sliderMargins = 
                new javax.swing.border.EmptyBorder(2,2,6,2);
            javax.swing.border.TitledBorder mgrTitledBorder =
                new javax.swing.border.TitledBorder(
                    javax.swing.BorderFactory.createEtchedBorder(),
                    myMgrSliderTitle,
                    javax.swing.border.TitledBorder.LEFT,
                    javax.swing.border.TitledBorder.TOP);
            javax.swing.border.TitledBorder agentTitledBorder =
                new javax.swing.border.TitledBorder(
                    javax.swing.BorderFactory.createEtchedBorder(),
                    myAgentSliderTitle,
                    javax.swing.border.TitledBorder.LEFT,
                    javax.swing.border.TitledBorder.TOP);
            // Both titles use a bold copy of the titled-border font at the same size.
            font = mgrTitledBorder.getTitleFont();
            mySliderTitleFont = new java.awt.Font( font.getName(),
                                      java.awt.Font.BOLD, font.getSize());
            mgrTitledBorder.setTitleFont( mySliderTitleFont );
            mgrTitledBorder.setTitleColor( mySliderTitleColor );
            agentTitledBorder.setTitleFont( mySliderTitleFont );
            agentTitledBorder.setTitleColor( mySliderTitleColor );
            myMgrSliderBorder = 
                javax.swing.BorderFactory.createCompoundBorder(
                                   mgrTitledBorder, sliderMargins);
            myAgentSliderBorder = javax.swing.BorderFactory.createCompoundBorder(
                    agentTitledBorder, sliderMargins);

            myMajorTickSpacing = 10;
            myMinorTickSpacing = 1;

            dialog.myMgrSlider =
                    new javax.swing.JSlider( 
                             dialog.myMinPollPeriod, 
                             dialog.myMaxPollPeriod, 
                             myMgrSliderValue);
            dialog.myMgrSlider.setPaintTicks(true);
            // With labels painted and no label table set, JSlider labels each major tick from the
            // minimum, so a 10 to 120 range shows 10, 20 and so on up to 120.
            dialog.myMgrSlider.setPaintLabels(true);
            dialog.myMgrSlider.setMajorTickSpacing(myMajorTickSpacing);
            dialog.myMgrSlider.setMinorTickSpacing(myMinorTickSpacing);
            dialog.myMgrSlider.createStandardLabels( 
                                   myMajorTickSpacing, 
                                   dialog.myMinPollPeriod);
            dialog.myMgrSlider.setSnapToTicks(true);
            dialog.myMgrSlider.setBorder(myMgrSliderBorder);
            // The manager slider's preferred width is tripled, and the same size is given to the
            // agent slider below so both are equally wide.
            size = dialog.myMgrSlider.getPreferredSize();
            size.width *= 3;
            dialog.myMgrSlider.setPreferredSize(size);
            dialog.myMgrSlider.setBackground(mySliderBgndColor);

            dialog.myAgentSlider =
                    new javax.swing.JSlider(
                             dialog.myMinPollPeriod, 
                             dialog.myMaxPollPeriod, 
                             myAgentSliderValue);
            dialog.myAgentSlider.setPaintTicks(true);
            dialog.myAgentSlider.setPaintLabels(true);
            dialog.myAgentSlider.setMajorTickSpacing(myMajorTickSpacing);
            dialog.myAgentSlider.setMinorTickSpacing(myMinorTickSpacing);
            dialog.myAgentSlider.createStandardLabels( 
                                   myMajorTickSpacing, 
                                   dialog.myMinPollPeriod);
            dialog.myAgentSlider.setSnapToTicks(true);
            dialog.myAgentSlider.setPreferredSize(size);
            dialog.myAgentSlider.setBackground(mySliderBgndColor);
            dialog.myAgentSlider.setBorder(myAgentSliderBorder);

            dialog.myCancelButton = new javax.swing.JButton("Cancel");
            dialog.myRevertButton = new javax.swing.JButton("Revert");
            dialog.myOkButton = new javax.swing.JButton("OK");
            java.awt.Insets buttonMargins = new java.awt.Insets(6,6,6,6);
            dialog.myCancelButton.setMargin(buttonMargins);
            dialog.myRevertButton.setMargin(buttonMargins);
            dialog.myOkButton.setMargin(buttonMargins);

            // GridBagLayout copies the constraints on each add, so c and insets can be changed for
            // later components without moving earlier ones.
            this.setLayout( new java.awt.GridBagLayout() );
            java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
            java.awt.Insets insets = new java.awt.Insets(0, 0, 0, 0);
            insets.top = 20;
            insets.bottom = 6;
            insets.left = 22;
            insets.right = 22;
            c.insets = insets;
            c.gridx = 1;
            c.gridy = 0;
            c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor = java.awt.GridBagConstraints.NORTH;
            c.fill   = java.awt.GridBagConstraints.BOTH;
            this.add( myExplanationTextArea, c );

            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            insets.top = 12;
            insets.bottom = 12;
            insets.left = 18;
            insets.right = 18;
            c.insets = insets;
            // RELATIVE gridy puts each slider on its own row below the previous component,
            // spanning the full width.
            c.gridy = java.awt.GridBagConstraints.RELATIVE;

            this.add( dialog.myMgrSlider, c );
            this.add( dialog.myAgentSlider, c );

            insets.left = 12;
            insets.right = 12;
            c.insets = insets;
            // The buttons share one row below the agent slider: Cancel takes the first column and
            // RELATIVE gridx places Revert and OK to its right. Their zero weighty leaves extra
            // height to the text area and sliders.
            c.gridwidth = 1;
            c.weighty = 0.0;
            c.anchor = java.awt.GridBagConstraints.SOUTHWEST;
            this.add( dialog.myCancelButton, c );
            c.gridx = java.awt.GridBagConstraints.RELATIVE;
            c.anchor = java.awt.GridBagConstraints.SOUTH;
            this.add( dialog.myRevertButton, c );
            c.anchor = java.awt.GridBagConstraints.SOUTHEAST;
            this.add( dialog.myOkButton, c );

            // Both this pane's and the dialog's actionPerformed match these strings, and
            // addActionListener takes the same names.
            dialog.myCancelButton.setActionCommand("Cancel");
            dialog.myRevertButton.setActionCommand("Revert");
            dialog.myOkButton.setActionCommand("Ok");

            // The pane hears both sliders and all three of its own buttons.
            dialog.myMgrSlider.addChangeListener( this );
            dialog.myAgentSlider.addChangeListener( this );
            dialog.myCancelButton.addActionListener( this );
            dialog.myRevertButton.addActionListener( this );
            dialog.myOkButton.addActionListener( this );
        } // ctor

        /**
         * Moving a slider fires stateChanged, which may move the other slider to keep the manager
         * value at or above the agent value.
         */
        public void
        setMgrSlider(int mgrSliderValue)
        {
            dialog.myMgrSlider.setValue( mgrSliderValue );
        } // setMgrSlider()

        public void
        setAgentSlider(int agentSliderValue)
        {
            dialog.myAgentSlider.setValue( agentSliderValue );
        } // setAgentSlider()

        /**
         * A name other than Cancel, Revert or Ok is ignored.
         */
        public void
        addActionListener( 
            String button, 
            java.awt.event.ActionListener l )
        {
            if( button.equals("Cancel") )
                dialog.myCancelButton.addActionListener(l);
            else if( button.equals("Revert") )
                dialog.myRevertButton.addActionListener(l);
            else if( button.equals("Ok") )
                dialog.myOkButton.addActionListener(l);
        } // addActionListener()

        /**
         * Cancel and Revert put the dialog's saved periods back on the sliders; OK saves the
         * pane's tracked values into those periods. The tracked values are set before the sliders
         * move, so stateChanged compares against the restored pair.
         */
        public void
        actionPerformed(java.awt.event.ActionEvent evt)
        {
            String cmd = evt.getActionCommand();
            if( cmd.equals("Cancel") ||
                cmd.equals("Revert") )
            {
                myMgrSliderValue = dialog.myMgrPollPeriod;
                myAgentSliderValue = dialog.myAgentPollPeriod;
                dialog.myMgrSlider.setValue( myMgrSliderValue );
                dialog.myAgentSlider.setValue( myAgentSliderValue );
            }
            else if( cmd.equals("Ok") )
            {
                dialog.myMgrPollPeriod = myMgrSliderValue;
                dialog.myAgentPollPeriod = myAgentSliderValue;
            }
        } // actionPerformed()

        //  ChangeListener Methods
        //
        public void
        stateChanged( javax.swing.event.ChangeEvent evt )
        {
            // Keeps the manager value at or above the agent value by dragging the other slider
            // along. The setValue call fires this method again, where the comparison is false and
            // the chain ends. For example, manager 30 and agent 20 with the agent moved to 40: the
            // agent value becomes 40, the manager is pushed to 40, and the second call finds 40
            // not below 40.
            javax.swing.JSlider source = (javax.swing.JSlider)evt.getSource();
            if( source == dialog.myMgrSlider )
            {
                myMgrSliderValue = 
                    ((javax.swing.JSlider)evt.getSource()).getValue();
                if( myMgrSliderValue < myAgentSliderValue )
                {
                    myAgentSliderValue = myMgrSliderValue;
                    dialog.myAgentSlider.setValue( myAgentSliderValue );
                }
            }
            else
            {
                // Any slider other than the manager slider is handled as the agent slider.
                myAgentSliderValue =
                    ((javax.swing.JSlider)evt.getSource()).getValue();
                if( myMgrSliderValue < myAgentSliderValue )
                {
                    myMgrSliderValue = myAgentSliderValue;
                    dialog.myMgrSlider.setValue( myMgrSliderValue );
                }
            }
        } // stateChanged()
    } // class PollPeriodsPane


    /**
     * Saved periods: set in the constructor and by poll, replaced by the pane on OK, and put back
     * on the sliders on Cancel or Revert.
     */
    int myMgrPollPeriod;
    int myAgentPollPeriod;
    int myMinPollPeriod;
    int myMaxPollPeriod;

    SNetManPoller            myPoller;
    PollPeriodsPane          myPollPeriodsPane;
    java.util.ResourceBundle myPrefsBundle;
    /**
     * Assigned by the pane's constructor, so they are null until the pane is built.
     */
    javax.swing.JSlider      myMgrSlider;
    javax.swing.JSlider      myAgentSlider;
    javax.swing.JButton      myCancelButton;
    javax.swing.JButton      myRevertButton;
    javax.swing.JButton      myOkButton;

    //  Methods
    //
    public
    PollPeriodsDialog( SNetManPoller   poller,
                       java.util.ResourceBundle i18nBundle,
                       String          dialogTitle
                     )
    {
        // Modal with no owner, so setVisible(true) in popUp blocks the caller until the dialog is
        // hidden.
        super((java.awt.Frame)null, dialogTitle, true);

        try
        {
            // getBundle throws MissingResourceException when no snetman_prefs bundle is found, and
            // the fallback then gives the same range as the defaults below.
            myPrefsBundle = java.util.ResourceBundle.getBundle("snetman_prefs");
        }
        catch(java.util.MissingResourceException ex)
        {
            myPrefsBundle = new DefaultPrefsBundle(this);
        }
        myPoller = poller;
        // Must be set before the pane is built, because the sliders take their range from these.
        // A bundle without them, or with a value that is no number, keeps 10 to 120.
        myMinPollPeriod = 10;
        myMaxPollPeriod = 120;
        try
        {
            myMinPollPeriod = Integer.parseInt(myPrefsBundle.getString("updatePeriod.min"));
            myMaxPollPeriod = Integer.parseInt(myPrefsBundle.getString("updatePeriod.max"));
        }
        catch(java.util.MissingResourceException | NumberFormatException ex)
        {
        }
        // A null manager period from the poller is taken as 0.
        Integer mgrPollPeriod = SNetManPoller.getMgrPollPeriod();
        if( mgrPollPeriod != null )
            myMgrPollPeriod = mgrPollPeriod.intValue();
        else
            myMgrPollPeriod = 0;
        // Polling before the pane is built gives the agent slider the current agent period as its
        // starting value.
        poll();

        //  Register with SNetMan for timer updates
        //
        SNetMan.addTimerActionListener( this );

        myPollPeriodsPane = new PollPeriodsPane(
                                   this, 
                                   myMgrPollPeriod, 
                                   myAgentPollPeriod);
        // The dialog hears Cancel and OK alongside the pane; Revert goes to the pane alone, so it
        // only resets the sliders.
        myPollPeriodsPane.addActionListener( "Cancel", this );
        myPollPeriodsPane.addActionListener( "Ok", this );

        java.awt.Container cp = this.getContentPane();
        cp.setLayout( new java.awt.GridBagLayout() );
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.fill      = java.awt.GridBagConstraints.BOTH;
        c.weightx   = 1.0;
        c.weighty   = 1.0;
        c.insets    = new java.awt.Insets(10,10,10,10);
        cp.add( myPollPeriodsPane, c );

        // Sizes the dialog from the preferred sizes set above, including the tripled text-area
        // height and slider width.
        this.pack();

        //  Closing the window pops the dialog down
        //
        this.addWindowListener(
            new java.awt.event.WindowAdapter()
            {
                public void
                windowClosing( java.awt.event.WindowEvent evt )
                {
                    // Closing the window hides the dialog as Cancel does but sends no button
                    // event, so the sliders are not reset to the saved periods; popUp later resets
                    // only the agent slider.
                    popDown();
                } //  windowClosing()
            } //  java.awt.event.WindowAdapter
		); //  addWindowListener()
    } // ctor

    /**
     * While shown, timer events no longer reach actionPerformed, so the agent slider moves only by
     * the user. The agent period is read fresh and put on the agent slider before showing, which
     * may push the manager slider up.
     */
    public void
    popUp()
    {
        //  Stop timer updates while the dialog is shown
        //
        SNetMan.removeTimerActionListener( this );

        //  Update the agent poll period before displaying
        //
        poll();
        myPollPeriodsPane.setAgentSlider( myAgentPollPeriod );
        this.setVisible( true );
    }

    /**
     * Re-registers for timer events before hiding; this runs on Cancel, OK and window close.
     */
    public void
    popDown()
    {
        //  Resume timer updates from SNetMan
        //
        SNetMan.addTimerActionListener( this );

        this.setVisible( false );
    }

    /**
     * Reads the agent period into myAgentPollPeriod without touching the slider; a failed read
     * asks SNetMan to close and records 0.
     */
    public void
    poll()
    {
        int agentPollPeriod = 0;

        //  Poll the agent poll period
        //
        try {
            agentPollPeriod = myPoller.getAgentPollPeriod( true );
        } catch (Exception ex) {
            SNetMan.requestClose();
        }
        if (agentPollPeriod != myAgentPollPeriod) {
            myAgentPollPeriod = agentPollPeriod;
        }
    }

    /**
     * Every button sets an action command, so an event with none is handled as a timer update: the
     * agent period is re-read and put on the agent slider.
     */
    public void
    actionPerformed(java.awt.event.ActionEvent evt)
    {
        String cmd = evt.getActionCommand();

        if (cmd == null) 
        { 
            poll();
            myPollPeriodsPane.setAgentSlider( myAgentPollPeriod );
        }
        else if( cmd.equals("Cancel") )
            popDown();
        else if( cmd.equals("Ok") )
        {
            // The agent slider value is written, as a decimal string, to the data store entry at
            // index 0; the manager period goes to the poller.
            int agentSliderValue = myAgentSlider.getValue();
            String valueStr = agentSliderValue + "";
            SNetMan.getDataStore().set( "nscSnetOsCommonPollFreq", 
                                        0, 
                                        valueStr );
            // The manager value is read from the slider directly; the pane's own OK handling
            // copies its tracked value into myMgrPollPeriod.
            myPoller.setMgrPollPeriod( new Integer( myMgrSlider.getValue() ) );
            //  Now cause an immediate refresh to occur
            //
            SNetMan.updateNow();
            popDown();
        }
    } // actionPerformed()

} // class PollPeriodsDialog
