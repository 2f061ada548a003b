/*
 * The base panel for each tab view. Every pane starts with the default margins, the "mesa"
 * background colour and an empty border, lays out its children with a GridBagLayout, and takes its
 * title from an optional resource bundle. Subclasses switch between a raised "mesa" look and a
 * lowered "canyon" look. Each switch updates the stored border and colour fields and applies both
 * to the panel together. The static defaults are shared by all panes, and each instance copies the
 * margin values into its own fields when it is built.
 */
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * An abstract class representing a tab pane that will be shown in the
 * SNetMan application.
 */
public abstract class SNetManPane extends JPanel
{
	/** The pane's top margin */
	protected static int ourTopMargin = 4;

	/** The pane's left margin */
	protected static int ourLeftMargin = 4;

	/** The pane's bottom margin */
	protected static int ourBottomMargin = 4;

	/** The pane's right margin */
	protected static int ourRightMargin = 4;

	/**
	 * Built from the four static margins when the class loads, so later changes to those ints do
	 * not change this Insets.
	 */
	protected static Insets ourMargins =
		new Insets(ourTopMargin, ourLeftMargin, ourBottomMargin, ourRightMargin);

	/** The pane's "mesa" color */
	protected static Color ourMesaColor = UIManager.getColor("control");

	/** The pane's "canyon" color */
	protected static Color ourCanyonColor = UIManager.getColor("Slider.background");

	/** The pane's "mesa" border */
	protected static Border ourMesaBorder = BorderFactory.createRaisedBevelBorder();

	/** The pane's "canyon" border */
	protected static Border ourCanyonBorder = BorderFactory.createLoweredBevelBorder();

	/** The pane's "outer" border */
	protected static Border ourOuterBorder = BorderFactory.createLineBorder(Color.yellow);


	/** The pane's inner ones border */
	protected static Border ourInnerPanesBorder = ourCanyonBorder;

	protected String myTitle = "";

	/** The pane's bundle name */
	protected String myBundleName;

	/** The pane's i18n locale bundle */
	protected ResourceBundle myViewI18NBundle;

	protected int myTopMargin;

	protected int myLeftMargin;

	protected int myBottomMargin;

	protected int myRightMargin;

	protected Insets myMargins;

	protected Color myBgndColor;

	protected Border myBorder;

	public SNetManPane(String viewName)
	{
		// With no bundle, no title lookup happens and the title stays the empty string.
		this(viewName, null);
	}


//*************************************************************************
//*************************************************************************
	
	public SNetManPane(String viewName, ResourceBundle bundle)
	{
		myTopMargin	= ourTopMargin;
		myLeftMargin = ourLeftMargin;
		myBottomMargin	= ourBottomMargin;
		myRightMargin = ourRightMargin;
		// This stores the shared Insets object, not a copy, so changing the fields of myMargins
		// changes the margins of every pane that shares it.
		myMargins = ourMargins;
		myBgndColor = ourMesaColor;
		myBorder = BorderFactory.createEmptyBorder();

		// By default the bundle name is just the view name. getBundleName is overridable, and
		// because it is called here, a subclass override runs before the subclass's own fields are
		// set.
		myBundleName = getBundleName(viewName);
		myViewI18NBundle = bundle;
		
		if (myViewI18NBundle != null)
		{
			try
			{
				// The key is the view name plus ".title.text", for example
				// "statesView.title.text". If the key is missing, the exception is ignored and the
				// title stays empty.
				myTitle = myViewI18NBundle.getString(viewName + ".title.text");
			}
			catch (MissingResourceException ex)
			{
			}
		}

		// The panel must be opaque for its background colour to be painted.
		setOpaque(true);
		setLayout(new GridBagLayout());

		setBorder(myBorder);
		setBackground(myBgndColor);
	}


//*************************************************************************
//*************************************************************************
	
	protected void setMesaLook()
	{
		myBorder = ourMesaBorder;
		myBgndColor = ourMesaColor;
		setBorder(myBorder);
		setBackground(myBgndColor);
	}


//*************************************************************************
//*************************************************************************
	
	protected void setCanyonLook()
	{
		myBorder = ourCanyonBorder;
		myBgndColor = ourCanyonColor;
		setBorder(myBorder);
		setBackground(myBgndColor);
	}


//*************************************************************************
//*************************************************************************
	
	protected String getBundleName(String viewName)
	{
		return viewName;
	}


//*************************************************************************
//*************************************************************************
	
	protected ResourceBundle getBundle()
	{
		return myViewI18NBundle;
	}

}
