import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * Shows the path states for the paths from or to an SPA, depending on the association.
 */
public class SNetStatesSPAPane extends SPARefreshablePane
{
	private SNetStatesPathsModel myModel;

	private JLabel myErrorMsg = new JLabel("", JLabel.CENTER);

	public SNetStatesSPAPane(String association, ResourceBundle viewI18NBundle)
	{
		//Call superconstructor to save our I18NBundle
		super("statesView" + ".pathsPane" + "." + association + "Pane",
				viewI18NBundle);

		//Set up the tables, which are the data component
		try
		{
			myModel = new SNetStatesPathsModel(association, myViewI18NBundle);
		}
		catch (MissingResourceException ex)
		{
			//The model could not be created, so show the error message
			//as the data component
			myErrorMsg.setText(ex.getMessage());
			setDataComponent(myErrorMsg);
		}

		//Note that data component may not have been set!!
		if (myModel != null)
		{
			SNetStatesPathsTable pane = new SNetStatesPathsTable(myModel);
			setDataComponent(pane);
		}
	}
}
