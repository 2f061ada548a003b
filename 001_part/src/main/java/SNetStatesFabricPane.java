/*
 * Shows the operational and usage state of one fabric network as two centered labels under a bold
 * title and a separator. The constructor fills the display strings from the bundle, then stacks
 * the components in one column. Each refresh() call reads three integer state variables for the
 * fabric through getFromAgent and turns each code into one of those strings. A value that is
 * missing or not a number becomes 0, so its label shows the N/A text.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

public class SNetStatesFabricPane extends SNetManRefreshablePane
{
	//Static gridbag constraints used for laying out components in this pane
	private static GridBagConstraints ourConstraints = new GridBagConstraints();

	static
	{
		// The insets field takes the same margins object that SNetManPane holds.
		ourConstraints.insets = SNetManPane.ourMargins;
		ourConstraints.gridx = 0;
		// With gridx fixed at 0 and gridy RELATIVE, each add puts the next component in a new row
		// of one column.
		ourConstraints.gridy = GridBagConstraints.RELATIVE;
		ourConstraints.gridwidth = 1;
		ourConstraints.gridheight = 1;
		ourConstraints.weightx = 1.0;
		// A vertical weight of 1.0 lets the rows share any extra height of the pane.
		ourConstraints.weighty = 1.0;
		ourConstraints.fill = GridBagConstraints.HORIZONTAL;
		ourConstraints.anchor = GridBagConstraints.CENTER;
	}

	private Font ourPaneTitleFont;

	//All I18N strings get pulled from this bundle  
	private ResourceBundle myViewI18NBundle;

	private TitledBorder myBorder;

	private SNet mySNet;

	private JLabel myOpStateLabel = new JLabel("", JLabel.CENTER);
	private JLabel myUsageStateLabel = new JLabel("", JLabel.CENTER);

	/**
	 * This is an instance field that starts true, so each new pane loads its strings once, in its
	 * constructor.
	 */
	private boolean ourFirstTime = true;

	/**
	 * The English defaults below stay in use for any key the bundle lacks.
	 */
	private String ourPaneTitle = "";
	private String ourOpStateText = "Operational";
	private String ourEnabledText = "Enabled";
	private String ourDegradedText = "Degraded";
	private String ourDisabledText = "Disabled";
	private String ourUsageStateText = "Usage";
	private String ourActiveText = "Active";
	private String ourIdleText = "Idle";
	private String ourNAText = "N/A";

	public SNetStatesFabricPane(int fabric, ResourceBundle i18nBundle)
			throws MissingResourceException
	{
		super("statesView", i18nBundle);

		// mySNet must be set before loadClassProperties runs, because the title key depends on its
		// network.
		mySNet = new SNet(fabric);
		myViewI18NBundle = i18nBundle;

		if (ourFirstTime)
		{
			loadClassProperties();
			ourFirstTime = false;
		}

		JLabel title = new JLabel(ourPaneTitle);
		Font oldFont = title.getFont();
		// The title keeps the default label font's name and size, made bold.
		Font font = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
		title.setFont(font);


		//Lay out components
		setLayout(new GridBagLayout());
		add(title, ourConstraints);
		add(new JSeparator(), ourConstraints);
		add(myOpStateLabel, ourConstraints);
		add(myUsageStateLabel, ourConstraints);

		setMesaLook();
	}

	private void loadClassProperties()
	{
		// The first missing key ends the try block. Strings loaded before it keep their bundle
		// text, and later ones keep their defaults.
		try
		{
			// Network X selects "x" and any other value selects "y", e.g.
			// "statesView.fabricsPane.xPane.title.text".
			ourPaneTitle = myViewI18NBundle.getString("statesView" + ".fabricsPane."
					+ ((mySNet.getNetwork() == SNet.X) ? "x"
							: "y") + "Pane" + ".title.text");
			ourOpStateText = myViewI18NBundle
					.getString("ncms.isoState.operational.text");
			ourEnabledText = myViewI18NBundle
					.getString("ncms.isoState.operational.enabled.text");
			ourDegradedText = myViewI18NBundle
					.getString("ncms.isoState.availability.degraded.text");
			ourDisabledText = myViewI18NBundle
					.getString("ncms.isoState.operational.disabled.text");
			ourUsageStateText = myViewI18NBundle
					.getString("ncms.isoState.usage.text");
			ourActiveText = myViewI18NBundle
					.getString("ncms.isoState.usage.active.text");
			ourIdleText = myViewI18NBundle.getString("ncms.isoState.usage.idle.text");
			ourNAText = myViewI18NBundle.getString("ncms.notAvailable.text");
		}
		catch (MissingResourceException e)
		{
		}
	}

	public JLabel createTitle(String network)
	{
		// For example, an argument of "X" gives the bold, centered text "X Network".
		JLabel title = new JLabel(network + " Network", JLabel.CENTER);
		Font oldFont = title.getFont();
		Font font = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
		title.setFont(font);
		return title;
	}

	public void refresh()
	{
		int fabric = mySNet.getNetwork();
		// The key is the fabric number appended after a dot, e.g. "cloudOperationalState." plus
		// the fabric's number.
		int value = getFromAgent("cloudOperationalState." + fabric);
		switch (value)
		{
		// Operational code 1 alone leads to the availability variable: 1 shows Enabled, 2 shows
		// Degraded, and anything else shows N/A.
		case 1:
			value = getFromAgent("cloudAvailabilityState." + fabric);
			switch (value)
			{
			case 1:
			{
				myOpStateLabel.setText(ourEnabledText);
				break;
			}
			case 2:
			{
				myOpStateLabel.setText(ourDegradedText);
				break;
			}
			default:
			{
				myOpStateLabel.setText(ourNAText);
				break;
			}
			}
			break;
		case 2:
		{
			myOpStateLabel.setText(ourDisabledText);
			break;
		}
		// This branch also covers the 0 that getFromAgent returns when it fails.
		default:
		{
			myOpStateLabel.setText(ourNAText);
			break;
		}
		}

		value = getFromAgent("cloudUsageState." + fabric);
		switch (value)
		{
		// Usage code 1 shows the idle text and 2 shows the active text.
		case 1:
		{
			myUsageStateLabel.setText(ourIdleText);
			break;
		}
		case 2:
		{
			myUsageStateLabel.setText(ourActiveText);
			break;
		}
		default:
		{
			myUsageStateLabel.setText(ourNAText);
			break;
		}
		}
	}

	private int getFromAgent(String mibVar)
	{
		// The value is read at index 0 of the named variable in the shared data store.
		String valStr = SNetMan.getDataStore().get(mibVar, 0);
		if (valStr == null)
		{
			JOptionPane.showMessageDialog(
					null,
					"Could not retrieve MIB variable "
							+ mibVar
							+ " from ServerNet agent.",
							"MIB Data Not Found", JOptionPane.ERROR_MESSAGE);
			// Returning 0 makes the caller's switch take its default branch, which shows N/A.
			return 0;
		}

		Integer value = null;
		try
		{
			value = new Integer(valStr);
		}
		catch (NumberFormatException e)
		{
			// The poller is suspended before the dialog so that no further polls run while the
			// error is shown and the application is asked to close.
			SNetMan.getPoller().suspend();
			JOptionPane.showMessageDialog(
					null,
					"Invalid state value from ServerNet agent: " + valStr
							+ "\n" + "Please resolve the agent problem and "
							+ "restart " + SNetMan.getAppName() + ".",
							"ServerNet Agent Data Error",
							JOptionPane.ERROR_MESSAGE);
			SNetMan.requestClose();
			return 0;
		}
		return value;
	}
}
