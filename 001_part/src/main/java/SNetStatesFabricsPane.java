import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Stacks the X fabric pane (network 1) above the Y fabric pane (network 2).
 */
public class SNetStatesFabricsPane extends SNetManPane
{
	//Static gridbag constraints used for laying out components in this pane
	private static GridBagConstraints ourConstraints = new GridBagConstraints();

	/**
	 * weighty 0.0 with a NORTH anchor keeps the children at their preferred height, packed at the
	 * top.
	 */
	static
	{
		ourConstraints.insets = ourMargins;
		ourConstraints.gridx = 0;
		ourConstraints.gridy = GridBagConstraints.RELATIVE;
		ourConstraints.gridwidth = 1;
		ourConstraints.gridheight = 1;
		ourConstraints.weightx = 1.0;
		ourConstraints.weighty = 0.0;
		ourConstraints.fill = GridBagConstraints.HORIZONTAL;
		ourConstraints.anchor = GridBagConstraints.NORTH;
	}

	private JLabel myPaneTitle;

	private Font myPaneTitleFont;

	//Label in which to display error messages in case page fails to show
	private JLabel myErrorMsg = new JLabel("", JLabel.CENTER);

	private JComponent myDataComponent;

	/**
	 * Reference to pane for X fabric
	 */
	private SNetStatesFabricPane myXFabricPane;

	/**
	 * Reference to pane for Y fabric
	 */
	private SNetStatesFabricPane myYFabricPane;

	/**
	 * Each child is built in its own try, so if one fails the other can still appear.
	 */
	public SNetStatesFabricsPane(ResourceBundle viewI18NBundle)
	{
		//Call superconstructor to save property prefix & I18NBundle
		super("statesView", viewI18NBundle);


		//Set up the X Fabric child pane
		try
		{
			myXFabricPane = new SNetStatesFabricPane(SNet.X,
					myViewI18NBundle);
			add(myXFabricPane, ourConstraints);
		}
		catch (MissingResourceException ex)
		{
			//The child pane could not be built, so show the error
			//message in its place
			myErrorMsg.setText(ex.getMessage());
			// Both failures share one label. If both fail, the second add moves that label, and
			// only the second message is shown.
			add(myErrorMsg, ourConstraints);
		}


		//Set up the Y Fabric child pane
		try
		{
			myYFabricPane = new SNetStatesFabricPane(SNet.Y,
					myViewI18NBundle);
			add(myYFabricPane, ourConstraints);
		}
		catch (MissingResourceException ex)
		{
			//The child pane could not be built, so show the error
			//message in its place
			myErrorMsg.setText(ex.getMessage());
			add(myErrorMsg, ourConstraints);
		}
	}

	/**
	 * Returns the pane for the X fabric.
	 */
	public SNetStatesFabricPane getXFabricPane()
	{
		// This is null if the X pane could not be built.
		return myXFabricPane;
	}

	public SNetStatesFabricPane getYFabricPane()
	{
		return myYFabricPane;
	}
}
