/*
 * Stands for a choice of the X network, the Y network or neither, kept as one of three int codes.
 * The first SNet built, with either constructor, loads localized display names from the
 * application's resource bundle into shared static strings. Any key the bundle lacks keeps its
 * English default. The string constructor turns a display name back into its code, and toString
 * turns a code into its name, so both rely on those shared strings.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A class to represent a ServerNet fabric
 */
//*************************************************************************
//*************************************************************************
public class SNet
{
	public static final int NONE = 0;
	public static final int X    = 1;
	public static final int Y    = 2;

	protected static String ourXString = "X";
	protected static String ourYString = "Y";
	protected static String ourNoneString = "<None>";
	protected static boolean ourFirstTime = true;
	
	protected int myNetwork = 0;

	//*************************************************************************
	//*************************************************************************
	public SNet(int network)
	{
		// The flag is static and shared, so the bundle is read only when the first SNet is built.
		// SNetMan's bundle must already be set up at that point.
		if (ourFirstTime)
		{
			getI18NStrings();
			ourFirstTime = false;
		}
		
		myNetwork = network;
	}

	//*************************************************************************
	//*************************************************************************
	public SNet(String network)
	{
		if (ourFirstTime)
		{
			getI18NStrings();
			ourFirstTime = false;
		}
		
		// Names are matched against the localized strings, so "X" matches only if the bundle left
		// that key unset. Any other name, such as "Z", falls back to NONE, and a null name throws
		// NullPointerException.
		if (network.equals(ourXString))
			myNetwork = X;
		else if (network.equals(ourYString))
			myNetwork = Y;
		else if (network.equals(ourNoneString))
			myNetwork = NONE;
		else
			myNetwork = NONE;
	}

//*************************************************************************
//*************************************************************************
	
	private void getI18NStrings()
	{
		ResourceBundle i18nBundle = SNetMan.getI18NBundle();
		
		try
		{
			ourXString = i18nBundle.getString("statesView.networkChooser.x.text");
		}
		catch (MissingResourceException ex)
		{
		}
		
		try
		{
			ourYString = i18nBundle.getString("statesView.networkChooser.y.text");
		}
		catch (MissingResourceException ex)
		{
		}
		
		try
		{
			ourNoneString = i18nBundle.getString("statesView.networkChooser.neither.text");
		}
		catch (MissingResourceException ex)
		{
		}
	}
	
//*************************************************************************
//*************************************************************************
	
	public int getNetwork()
	{
		return myNetwork;
	}
	
//*************************************************************************
//*************************************************************************
	
	public String toString()
	{
		switch(myNetwork)
		{

			case NONE:
				return ourNoneString;
				
			case X:
				return ourXString;
				
			case Y:
				return ourYString;
				
			default:
				// This case is reached only when the int constructor was given something other
				// than 0, 1 or 2. For example, new SNet(5).toString() returns null.
				return null;
		}
	}
	
}
