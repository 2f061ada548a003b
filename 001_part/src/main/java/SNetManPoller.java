import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import tdm.mgmt.util.DATAStore;

/**
 * This class manages the polling of the Agent and 
 * issues time-controlled callbacks to those objects
 * that need to keep their data current and provide
 * the facilities for safe initialization of static
 * data used by multiple objects.
 *
 */
public class SNetManPoller extends Timer implements ListDataListener {
  /**
   * The data store is opened from this registry by each poller constructed.
   */
  private static final String REGISTRY = "nsc.registry";
  private static final int MAX_NODES = 12;
  private static final int MAX_SPAS_PER_NODE = 1;
  private static final int MAX_SPAS = MAX_NODES;
  private static final Integer POLL_PERIOD = new Integer(15);

  private static ResourceBundle ourI18NBundle;
  private static ResourceBundle ourPrefsBundle;
  private static DATAStore ourDataStore = null;
  private static int ourSPACount;

  private static Integer ourMgrPollPeriod = null;
  private static boolean ourFirstTime = true;
  private static int ourTestFlag;

  private Integer myAgentPollPeriod = new Integer(POLL_PERIOD.intValue());

  public SNetManPoller(ResourceBundle i18nBundle)
    throws IOException {
    // The listener does nothing; the delay is set below from the periods.
    super (15000, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
      }
    });
    // Each poller (a new SNetMan's) sets up the shared static state afresh.
    {
      ourI18NBundle = i18nBundle;
      // Initialize the properties database
      try {
        ourPrefsBundle = ResourceBundle.getBundle("snetman_prefs");
      } catch (MissingResourceException ex) {
        // If no "snetman_prefs" bundle can be found, the built-in defaults below are used instead.
        ourPrefsBundle = new PrefsResourceBundle(this);
      }
      // Initialize the data Registry
      try {
        ourDataStore = new DATAStore(REGISTRY);
      } catch (IOException ex) {
        JOptionPane.showMessageDialog(null,
          "DATAStore initialization failed: " + ex + "\n" +
          "Could not read Data Registry: " + REGISTRY,
          "Data Registry Error",
          JOptionPane.ERROR_MESSAGE);
        // The error is shown and then rethrown, so construction fails; the next construction tries
        // the setup again.
        throw ex;
      }

      // Read agent poll period and manager poll period
      myAgentPollPeriod = getAgentPollPeriod(true);
      // The agent period is read first because it is both the floor and the fallback for the
      // manager period.
      try {
        String s = ourPrefsBundle.getString("snetman.managerUpdatePeriod");
        // If the key is missing, ourMgrPollPeriod stays null, and validateMgrPollPeriod turns that
        // into the agent period.
        ourMgrPollPeriod = Integer.valueOf(s);
      }
      catch (NullPointerException ex) { }  // No need to do anything
      catch (MissingResourceException ex) { } // No need to do anything
      catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(null,
          "Invalid Manager Polling Period resource: " + ex + "\n" +
          "Setting Manager Poll Period to Agent Poll Period",
          "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
        ourMgrPollPeriod = new Integer(myAgentPollPeriod.intValue());
      }
      ourMgrPollPeriod = validateMgrPollPeriod(ourMgrPollPeriod, myAgentPollPeriod);
      // Periods are kept in seconds while Timer delays are in milliseconds, so a period of 30
      // gives a delay of 30000.
      this.setDelay(ourMgrPollPeriod.intValue() * 1000);
      this.setRepeats(true);
      // Ticks that queue up while the event thread is busy are merged into a single callback.
      this.setCoalesce(true);
      // The first tick fires as soon as the timer starts, with no wait of one period.
      this.setInitialDelay(0);
    }
  }

  public void intervalAdded(ListDataEvent evt) {
    DefaultListModel m = (DefaultListModel)evt.getSource();
    int cycle = evt.getIndex0();
    int index = evt.getIndex1();
  }

  public void intervalRemoved(ListDataEvent evt) {
    DefaultListModel m = (DefaultListModel)evt.getSource();
    int cycle = evt.getIndex0();
    int index = evt.getIndex1();
  }

  public void contentsChanged(ListDataEvent evt) {
    DefaultListModel m = (DefaultListModel)evt.getSource();
    int cycle = evt.getIndex0();
    int index = evt.getIndex1();
  }

  public String getString(String key) throws MissingResourceException {
    try {
      return ourDataStore.get(key, 0);
    }
    catch (MissingResourceException ex) {
      throw ex;
    }
  }

  /**
   * A key that is missing or cannot be read gives null rather than an exception; only a
   * non-numeric value throws NumberFormatException.
   */
  public Integer getInteger(String key)
    throws NumberFormatException, MissingResourceException {
    java.lang.String res;
    try {
      res = getString(key);
    }
    catch (Exception ex) {
      return null;
    }

    try {
      return new java.lang.Integer(res);
    } catch (NumberFormatException ex) {
      throw ex;
    }
  }

  /**
   * Retrieves the ServerNet Agent polling period.
   *
   * @param doGet Specifies whether the period is read
   * from the data store; if false, the previously
   * retrieved value is returned.
   * @return The ServerNet Agent Polling period.
   * @exception NumberFormatException if the polling 
   * period is not numeric.
   */
  public Integer getAgentPollPeriod(boolean doGet)
    throws MissingResourceException, NumberFormatException {

    // With doGet false, the cached value is returned and the data store is not read.
    if (!doGet) {
      return myAgentPollPeriod;
    }
    else {
      String agentPollPeriodStr = null;
      try {
        agentPollPeriodStr = getString("nscSnetOsCommonPollFreq");
      }
      catch (MissingResourceException ex) { }
      // If the value is missing, the previous period is kept; the modal dialog blocks the caller
      // until it is dismissed.
      if (agentPollPeriodStr == null) {
        String [] message = new String[4];
        message[0] = "I could not retrieve the agent update period\n";
        message[1] = "(MIB variable nscSnetOsCommonPollFreq) from\n";
        message[2] = "the ServerNet agent.  Using the previous value\n";
        message[3] = "of " + myAgentPollPeriod + " seconds.";
        JOptionPane.showMessageDialog(null, message,
          "ServerNet Agent Data Error",
          JOptionPane.ERROR_MESSAGE);
        return myAgentPollPeriod;
      }

      try {
        return new Integer(agentPollPeriodStr);
      } catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(null,
          "Invalid Agent Polling Period from ServerNet agent: " + agentPollPeriodStr + ".",
          "ServerNet Agent Data Error",
          JOptionPane.ERROR_MESSAGE);
        // A non-numeric value is reported and then rethrown, so it also fails the constructor.
        throw ex;
      }
    }
  }

  /**
   * The manager period is never shorter than the agent period. For example, manager 10 with agent
   * 15 gives 15, and manager 30 gives 30.
   */
  public Integer validateMgrPollPeriod(Integer mgrPollPeriod,
    Integer agentPollPeriod) {
    // A missing manager period falls back to the agent period
    if (mgrPollPeriod == null || mgrPollPeriod.intValue() < agentPollPeriod.intValue()) {
      return agentPollPeriod;
    }
    else { // Seems legitimate
      return mgrPollPeriod;
    }
  }

  /**
   * This applies the same floor rule as the Integer overload, but to primitive values.
   */
  public int validateMgrPollPeriod(int mgrPollPeriod, int agentPollPeriod) {
    if (mgrPollPeriod < agentPollPeriod) {
      return agentPollPeriod;
    }
    else { // Seems legitimate
      return mgrPollPeriod;
    }
  }

  /**
   * Sets the manager period, kept no shorter than the agent's current period, and the timer's
   * delay with it.
   */
  public void setMgrPollPeriod(Integer mgrPollPeriod) {
    ourMgrPollPeriod = validateMgrPollPeriod(mgrPollPeriod, getAgentPollPeriod(true));
    this.setDelay(ourMgrPollPeriod.intValue() * 1000);
  }

  public void suspend() {
    this.stop();
  }

  /**
   * Restarting resumes the ticks, and fires at once because the initial delay is 0.
   */
  public void resume() {
    this.start();
  }

  public static DATAStore getDataStore() {
    return ourDataStore;
  }

  /**
   * This is null until the first poller has finished its setup.
   */
  public static Integer getMgrPollPeriod() {
    return ourMgrPollPeriod;
  }

  private static class PrefsResourceBundle 
    extends ListResourceBundle {
    private SNetManPoller poller;

    public Object[][] getContents() {
      return contents;
    }

    PrefsResourceBundle(SNetManPoller poller) {
      this.poller = poller;
    }

    final Object[][] contents = {
      // Properties
      {"snetman.managerUpdatePeriod", "15"}, // Seconds
    };
  }
}
