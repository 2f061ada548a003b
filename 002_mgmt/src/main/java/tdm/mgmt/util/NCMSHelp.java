package tdm.mgmt.util;

import java.net.URL;
import java.util.MissingResourceException;

import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Help Set and Help Broker Manager
 *
 */
public class NCMSHelp {
  /**
   * Set once in the constructor, so it is never null on an object that was built without an
   * exception.
   */
  private HelpBroker     myHelpBroker;
  
  /**
   * Creates a new NCMSHelp instance associated with the NCMS HelpSet
   * file and sets its defaults.
   *
   */
  public NCMSHelp(ClassLoader cl) throws Exception, MissingResourceException {
    //Locate the HelpSet file.
    URL url = HelpSet.findHelpSet (cl, "ncms", SharedInstance.getLocale()); 
    //If the help set does not exist, throw an exception.
    if (url == null) {
      throw new MissingResourceException ("Failed to locate NCMS" +
        " HelpSet file 'ncms.hs'.", "String", "ncms.hs");
    } else {
        // Create a HelpSet associated with this object's
        // classloader and file name
        HelpSet helpSet = new HelpSet (cl, url);
        
        // Create a HelpBroker associated with the HelpSet.
        myHelpBroker = helpSet.createHelpBroker ();
     }
  } //constructor(1)

  /**
   * Accepts a key and loads the HelpSet file's text associated with it.
   *
   */
  public void showTopic (String topicId) throws Exception {
    // The navigation view is turned off before the topic is set and the window is shown, so the
    // help opens on the topic content alone.
    myHelpBroker.setViewDisplayed (false);
    myHelpBroker.setCurrentID (topicId);
    myHelpBroker.setDisplayed (true);
  } //showTopic
} //NCMSHelp
