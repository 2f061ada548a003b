/*
 * Base panel for the application's tabs. The constructor loads the panel's resource bundle for
 * SharedInstance's locale, falls back to the supplied defaults, and reads the tab label from
 * "<appResName>.tab.label.text". The first construction also tries to create the shared NCMSHelp
 * and shows an error dialog if that fails. Help and the dialog-parent frame are static and shared
 * by every panel.
 */
package tdm.mgmt.util;

import java.awt.Component;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NCMSApp extends JPanel {
	
	/**
	 * Serves the supplied key/value pairs as a bundle when none named appResName exists.
	 */
	private static class DefaultsResourceBundle extends ListResourceBundle{
		private NCMSApp owner;
		public Object[][] contents;

		public DefaultsResourceBundle(NCMSApp owner, Object[][] defaults){
			super();
			this.owner = owner;
			contents = defaults;
		}

		public Object[][] getContents() {
			return contents;
		}
	}

	protected static JFrame ourFrame = null;
	public Icon getTabIcon() { return myTabIcon; }

	public NCMSApp (String appResName,
				    Object[][] i18nDefaults) throws MissingResourceException {

		try {
			myI18NBundle =  ResourceBundle.getBundle(appResName, SharedInstance.getLocale());
		}
		catch (MissingResourceException ex){
			// Without defaults, the missing-bundle exception propagates to the caller.
			if (i18nDefaults == null)
				throw ex;
			else
				myI18NBundle = new DefaultsResourceBundle(this, i18nDefaults);
		}

		// Throws MissingResourceException when the label key is absent, even from the defaults
		// bundle.
		myName = myI18NBundle.getString(appResName + ".tab.label.text");

		myClassLoader = getClass().getClassLoader();	
		if (ourFirstTime) {
			String message[] = {"", "NCMS online Help will not be available."};
			try {
				ourNCMSHelp = new NCMSHelp(myClassLoader);

			} catch (MissingResourceException e) {
				message[0] = "Failed to locate NCMS HelpSet file 'ncms.hs'.";
				JOptionPane.showMessageDialog(null, message, "NCMS: File Not Found Error", JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				message[0] = "Failed to load NCMS HelpSet file 'ncms.hs'";
				JOptionPane.showMessageDialog(null, message, "NCMS: File Error", JOptionPane.ERROR_MESSAGE);
			}
			// The flag is cleared even after a failure, so help creation is tried once; a failure
			// leaves ourNCMSHelp null and help unavailable.
			ourFirstTime = false;
		}
	}


	private static NCMSHelp ourNCMSHelp = null;
	private static boolean ourFirstTime = true;
    
	protected String myName;
    protected JMenuBar myMenuBar;
    protected Icon myTabIcon;
    protected ResourceBundle myI18NBundle;
	protected ClassLoader myClassLoader;


	/**
	 * The frame is static, so the last init call sets the dialog parent for every panel.
	 */
	public void init(JFrame frame) { ourFrame = frame;};

	public static boolean isHelpAvailable() {
		return (ourNCMSHelp != null);
	}

	/**
	 * Does nothing without help; an unknown topic shows an error and falls back to topic
	 * "ncmswin".
	 */
	public static void showHelp(String topicId) {
		if (ourNCMSHelp != null) { 
			try {
				ourNCMSHelp.showTopic(topicId);
			} catch (Exception e) {
				String message[] = {"Failed to find NCMS Help topic ID: " + topicId + ".",
									"Opening Online Help to NCMS Overview."};
				JOptionPane.showMessageDialog(ourFrame, message, "NCMS: Resource Error", JOptionPane.ERROR_MESSAGE);
				try {
					ourNCMSHelp.showTopic("ncmswin");
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(ourFrame, "Failed to find NCMS Help topic ID: ncmswin.", "NCMS: Internal Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

    public void hideAll(){};
    public void exit(){};
	
    public String getPanelName(){ return myName; };

    public Component getPanel(){ return this; };

	public static JFrame getFrame(){ return ourFrame; }

    /**
     * myMenuBar is never assigned here, so this is null unless a subclass sets it.
     */
    public JMenuBar getMenuBar(){ return myMenuBar; };


}
