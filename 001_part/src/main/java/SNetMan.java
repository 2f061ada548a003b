import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import tdm.mgmt.util.DATAStore;
import tdm.mgmt.util.NCMSApp;

/**
 * The SNetMan application.<p>
 *
 * <b>N.B.</b>:  The default values for the i18n resource bundle are in the
 * i18nDefaults array.
 */

//*************************************************************************
//*************************************************************************
public class SNetMan extends NCMSApp
	implements ComponentListener, ActionListener
{

	private static final String APP_NAME = "ServerNet Manager";

	/** The "main" program debug flag */
	public static final boolean DEBUG = false;

	private static GridBagConstraints ourButtonConstraints;
	private static GridBagConstraints ourViewAreaConstraints;

	private static PollPeriodsDialog ourPollPeriodsDialog = null;

	/**
	 * Static, filled by createViews and keyed by view name. showView reads it.
	 */
	private static Hashtable ourViews = new Hashtable();
	
	private static SPAListModel ourSPAListModel = null;
	private static PathListModel ourPathListModel = null;

	private static FinalResourceBundle ourFinalBundle;

	private static ResourceBundle ourI18NBundle;

	private static String ourAppName;

	private static ImageIcon ourAlertIcon = null;
	private static ImageIcon ourOkIcon = null;

	private static JPanel ourSNetManPanel = null;
	
	private static boolean ourFirstTime = true;

	public static SNetManPoller ourPoller = null;

	/**
	 * requestClose sets this; a new SNetMan clears it.
	 */
	public static boolean ourAppIsClosing = false;

	// ONLY LeAVe YOU DEFAULTS in here if they are needed only in the
	// *absence* of the en_US i18n bundle.
	// English (US) defaults, for writing a resource bundle for localization
	private static final Object[][] i18nDefaults =
	{
		{ "snetman.tab.label.text", SNetMan.APP_NAME },
		{ "statesView.tab.label.text", "ServerNet States" },
		{ "linkExView.tab.label.text", "Link Exceptions" },
		{ "ioStatsView.tab.label.text", "I/O Statistics" },
		{ "llscStatsView.tab.label.text", "LLSC Recovery" },
		{ "regsView.tab.label.text", "SPA Registers" },
	};


	// View handling

	private Vector myViewList;
	private CardLayout myViewLayoutMgr;
	private JTabbedPane myViewArea;


	static
	{
		ourButtonConstraints = new GridBagConstraints();
		ourButtonConstraints.gridx = 0;
		ourButtonConstraints.gridy = GridBagConstraints.RELATIVE;
		ourButtonConstraints.gridwidth = 1;
		ourButtonConstraints.gridheight = 1;
		ourButtonConstraints.weightx = 0.0;
		ourButtonConstraints.weighty = 0.0;
		ourButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
		ourButtonConstraints.insets = new Insets(2, 2, 2, 2);

		ourViewAreaConstraints = new GridBagConstraints();
		ourViewAreaConstraints.gridx = 0;
		ourViewAreaConstraints.gridy = 0;
		ourViewAreaConstraints.gridwidth = GridBagConstraints.REMAINDER;
		ourViewAreaConstraints.weightx = 1.0;
		ourViewAreaConstraints.weighty = 1.0;
		ourViewAreaConstraints.fill = GridBagConstraints.BOTH;
		ourViewAreaConstraints.insets = new Insets(5, 5, 5, 5);
	}


	/**
	 * A <code>ListResourceBundle</code> that lists the SNetMan views and
	 * the classes implementing them.  Note that this list is not localization
	 * specific, therefore it is not located with the other i18n files.
	 * Instead, it is located within the Java code itself.
	 * <p>
	 * This class acts as an i18n "final" (as opposed to "locale") resource.
	 * The <code>Object</code>s in this bundle are not localizable
	 * (e.g., <code>Class</code>es, lists of view names, etc.)
	 */
//*************************************************************************
	private static class FinalResourceBundle extends ListResourceBundle
//*************************************************************************
	{
		public Object[][] getContents() { return contents; }

		FinalResourceBundle(SNetMan app)
		{
			myApp = app;
			// Each view class is loaded once and cached in a static field, so later bundles reuse
			// it. A missing class fails construction of this bundle with NoClassDefFoundError. The
			// order in snetman.viewList is the tab order, and every name in it must also be a key
			// here.
			contents = new Object[][]
			{
				{ "snetman.viewList",
					"statesView, ioStatsView, linkExView, llscStatsView, regsView" },
				{ "statesView",
					snetStatesViewClass != null ? snetStatesViewClass : (snetStatesViewClass = loadClass("SNetStatesView")) },
				{ "ioStatsView",
					ioStatsViewClass != null ? ioStatsViewClass : (ioStatsViewClass = loadClass("IOStatsView")) },
				{ "linkExView",
					linkExStatsViewClass != null ? linkExStatsViewClass : (linkExStatsViewClass = loadClass("LinkExStatsView")) },
				{ "llscStatsView",
					llscStatsViewClass != null ? llscStatsViewClass : (llscStatsViewClass = loadClass("LLSCStatsView")) },
				{ "regsView",
					spaRegsViewClass != null ? spaRegsViewClass : (spaRegsViewClass = loadClass("SPARegsView")) },
			};
		}

		private SNetMan myApp;
		final Object[][] contents;
	}


//*************************************************************************
//*************************************************************************
	/**
	 * Creates the application and its views and starts the poller.
	 */
	public SNetMan()
		throws IOException, InstantiationException, IllegalAccessException,
			InvocationTargetException
	{
		// The order below matters. The poller must exist before the dialog and the timer listener,
		// which both use getPoller().
		super("snetman", i18nDefaults);

		// A SNetMan opened again after Close starts afresh. Its panel is known before its models
		// are built, so a close that they request names this SNetMan's tab.
		ourSNetManPanel = this;
		ourAppIsClosing = false;

		// Cached statically so getAppName works without an instance.
		ourAppName = super.myName;

		ourAlertIcon = new ImageIcon(getClass().getResource("images/failed.gif"));
		ourOkIcon = new ImageIcon(getClass().getResource("images/ok.gif"));

		ourI18NBundle = super.myI18NBundle;

		// A ListResourceBundle containing final resources
		ourFinalBundle = new FinalResourceBundle(this);

		ourPoller = new SNetManPoller(ourI18NBundle);
		
		ourSPAListModel = new SPAListModel();
		ourPathListModel = new PathListModel();
		
		String dlgTitle = ourI18NBundle.getString("setUpdatePeriodsDialog.title.text");
		ourPollPeriodsDialog = new PollPeriodsDialog(
			getPoller(), ourI18NBundle, dlgTitle);
		
		super.myMenuBar = new SNetManMenuBar(ourPollPeriodsDialog);
		
		createViews();

		addTimerActionListener(this);

		// Started only after the views exist and the listener is added, so the first tick reaches
		// them.
		getPoller().start();

		// Must follow createViews, which fills ourViews. The name has to be in snetman.viewList.
		showView("statesView"); // initially displayed view
	}

	
	private static JPanel getSNetManPanel()
	{
		return ourSNetManPanel;
	}
	
//*************************************************************************
//*************************************************************************

	/**
	 * Shows the alert icon on the application's tab.
	 */
	public static void setAlertIcon()
	{
		NCMS.setTabIcon(getSNetManPanel(), ourAlertIcon);
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Shows the ok icon on the application's tab.
	 */
	public static void unsetAlertIcon()
	{
		NCMS.setTabIcon(getSNetManPanel(), ourOkIcon);
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Displays a view by moving it to the top of the <code>JTabbedPane</code> stack.
	 *
	 * @param  viewName    name of the view to be shown
	 */
	private void showView(String viewName)
	{
		// Yields null for a name that was never registered, including a view whose constructor
		// threw. getView then throws NullPointerException.
		SNetManViewResources viewResources =
			(SNetManViewResources)ourViews.get(viewName);
		JComponent component = viewResources.getView();
		myViewArea.setSelectedComponent(component);
	}

//*************************************************************************
//*************************************************************************
	
	/**
	 * Creates all the SNetMan views
	 */
	private void createViews()
			throws InstantiationException, IllegalAccessException, 
				InvocationTargetException
	{
		// Using the constructed FinalResourceBundle, find out what SNetMan
		// views we have.  Get the :list: of views and create and configure
		// each one.

		myViewList = getList(ourFinalBundle, "snetman.viewList");

		setLayout(new GridBagLayout());

		myViewLayoutMgr = new CardLayout();

		myViewArea = new JTabbedPane();

		SNetManPane view = null;
		java.lang.Class viewClass = null;

		Constructor[] viewCtors = null;

		Object[] viewCtorArgs = new Object[1];

		Enumeration e = myViewList.elements();

		while (e.hasMoreElements())
		{
			// The view's name is the...name.

			String viewResName = (String)e.nextElement();

			// Create and initialize the view's resources.

			SNetManViewResources viewResources = new SNetManViewResources(viewResName, myViewArea);

			// Every view constructor is called with exactly one argument, the view's own bundle.
			viewCtorArgs[0] = viewResources.getI18NBundle();

			try
			{
				viewClass = (Class)ourFinalBundle.getObject(viewResName);
			}
			catch (java.util.MissingResourceException ex)
			{
				System.out.println(ex); // figure out something better to do here
				String message = 
					"Could not retrieve a class for view " + viewResName + ".";

				JOptionPane.showMessageDialog(
					null, message, "Internal Error", JOptionPane.ERROR_MESSAGE);

				// Rethrown after the dialog, so a listed name with no class ends application
				// start-up.
				throw ex;
			}

			boolean viewCreated;
			try
			{
				// We only want the first one.

				viewCtors = viewClass.getDeclaredConstructors();
				viewCreated = false;
			}
			catch (SecurityException ex)
			{
				System.out.println(ex); // figure out something better to do here
				throw ex;
			}

			try
			{
				// Only the first declared constructor is used, and getDeclaredConstructors returns
				// them in no fixed order. Each view class should therefore declare a single
				// constructor taking a ResourceBundle. A different arity gives
				// IllegalArgumentException.
				view = (SNetManPane)viewCtors[0].newInstance(viewCtorArgs);
				viewCreated = true;
			}
			catch (InstantiationException ex)
			{
				System.out.println(ex); // figure out something better to do here
				throw ex;
			}
			catch (IllegalAccessException ex)
			{
				System.out.println(ex); // figure out something better to do here
				throw ex;
			}
			catch (IllegalArgumentException ex)
			{
				System.out.println(ex); // figure out something better to do here
				throw ex;
			}
			catch (InvocationTargetException ex)
			{
				// A constructor that throws is logged and its view is left out. Creation goes on
				// with the next name.
				System.out.println(ex); // figure out something better to do here
			}

			if (viewCreated == true)
			{
				viewResources.setView(view);

				ourViews.put(viewResName, viewResources);

				myViewArea.addTab(viewResources.getName(), viewResources.getView());

				view.addComponentListener(this);
			}
		}

		// One row per view plus one, e.g. five views give a gridheight of 6.
		ourViewAreaConstraints.gridheight = myViewList.size() + 1;
		add(myViewArea, ourViewAreaConstraints);
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Exits the application
	 */
	public void exit()
	{
		// Stops polling before the base class exits, so no tick arrives during shutdown.
		getPoller().stop();
		super.exit();
	}

	
//*************************************************************************
//*************************************************************************
	
	/**
	 * Requests the NCMS app manager to close the application
	 */
	public static void requestClose()
	{
		// The guard makes repeated calls harmless: the poller is stopped and the close requested
		// only once.
		if (ourAppIsClosing == false)
		{
			ourAppIsClosing = true;
			
			getPoller().stop();
			// Carried out on the event thread after the present event, so a close requested while
			// SNetMan is being built finds its tab.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					NCMS.appRequestsClose(getSNetManPanel());
				}
			});
		}
	}

//*************************************************************************
//*************************************************************************
	
	/**
	 * Adds an <code>ActionListener</code> to the timer's list of listeners.
	 *
	 * @param   aListener  an <code>ActionListener</code>
	 */
	public static void addTimerActionListener(ActionListener aListener)
	{
		getPoller().addActionListener(aListener);
	}

//*************************************************************************
//*************************************************************************
	
	/**
	 * Removes an <code>ActionListener</code> from the timer's list of listeners.
	 *
	 * @param   aListener  an <code>ActionListener</code>
	 */
	public static void removeTimerActionListener(ActionListener aListener)
	{
		getPoller().removeActionListener(aListener);
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Returns the name of the application.
	 */
	public static String getAppName()
	{
		return ourAppName;
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Returns the application's SNetMan poller.
	 */
	public static SNetManPoller getPoller()
	{
		return ourPoller;
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Returns the SNetMan application's internationalized resource bundle.
	 */
	public static ResourceBundle getI18NBundle()
	{
		return ourI18NBundle;
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Returns the <code>PollPeriodsDialog</code> for the application.
	 */
	public static PollPeriodsDialog getPollPeriodsDialog()
	{
		return ourPollPeriodsDialog;
	}

	
//*************************************************************************
//*************************************************************************
	
	/**
	 * Returns the application's <code>DATAStore</code>
	 */
	public static DATAStore getDataStore()
	{
		return SNetManPoller.getDataStore();
	}

	
//*************************************************************************
//*************************************************************************
	
	/**
	 * Returns a <code>Vector</code> of <code>String</code>s from a
	 * <code>ResourceBundle</code>
	 */
	public static Vector getList(ResourceBundle finalBundle, String key)
	{
		String res;
		Vector list = new Vector();

		try
		{
			res = finalBundle.getString(key);
		}
		catch (java.util.MissingResourceException ex)
		{
			System.out.println(
				"SNetMan.getList: Cannot find resource " + key);

			// Callers get null, not an empty Vector, when the key is missing.
			return null;
		}

		// Splits on commas and trims each piece, e.g. "statesView, ioStatsView" gives "statesView"
		// and "ioStatsView". StringTokenizer skips empty fields, so ",," adds nothing.
		StringTokenizer toke = new StringTokenizer(res, ",");

		while (toke.hasMoreTokens())
		{
			// Trim whitespace from the front and back of the token
			res = toke.nextToken();
			res = res.trim();
			list.addElement(res);
		}

		return list;
	}

//*************************************************************************
//*************************************************************************
	
	/**
	 * Set a title for a component
	 */
	public static void addTitledBorder(JComponent comp, String title, int align)
	{
		TitledBorder titledBorder = new TitledBorder(
			BorderFactory.createEtchedBorder(),
			title, align, TitledBorder.TOP);

		Font oldFont = titledBorder.getTitleFont();
		// Keeps the title font's family and size and only makes it bold.
		Font titleFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
		titledBorder.setTitleFont(titleFont);

		comp.setBorder(titledBorder);
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Immediately updates the current S-net state in every view.
	 */
	public static void updateNow()
	{
		getPoller().restart();
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Implementation of the ComponentListener interface
	 */
	public void componentShown(ComponentEvent evt)
	{
		// A view becoming visible triggers an immediate update instead of waiting for the next
		// period.
		SNetMan.updateNow();
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Implementation of the ComponentListener interface
	 */
	public void componentHidden(ComponentEvent evt)
	{
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Implementation of the ComponentListener interface
	 */
	public void componentMoved(ComponentEvent evt)
	{
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Implementation of the ComponentListener interface
	 */
	public void componentResized(ComponentEvent evt)
	{
	}


//*************************************************************************
//*************************************************************************
	
	/**
	 * Implementation of the ActionListener interface
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Only the first timer tick stores the panel. Later ticks do nothing.
		if (ourFirstTime)
		{
			ourSNetManPanel = (JPanel)getPanel();
			ourFirstTime = false;
		}
	}

	
//*************************************************************************
//*************************************************************************
	
	public static SPAListModel getSPAListModel()
	{
		return ourSPAListModel;
	}

	
//*************************************************************************
//*************************************************************************
	
	public static PathListModel getPathListModel()
	{
		return ourPathListModel;
	}

		
	private static Class snetStatesViewClass, ioStatsViewClass,
		linkExStatsViewClass, llscStatsViewClass, spaRegsViewClass;

	static Class loadClass(String className)
	{
		try
		{
			// The name has no package, so each view class must be in the default package.
			return Class.forName(className);
		}
		catch (ClassNotFoundException cantFind)
		{
			// Converted to an Error so it can be thrown from the bundle constructor, which
			// declares no checked exceptions.
			throw new NoClassDefFoundError(cantFind.getMessage());
		}
	}

}
