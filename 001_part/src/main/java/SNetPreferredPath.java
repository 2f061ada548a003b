/**
 * Preferred path represents a path that will be attempted for connection
 * before any other.
 *
 * @see SNetPath
 * @see SNet
 */
public class SNetPreferredPath extends SNetPathAttribute {
  /**
   * The agent stores 1 for false and 2 for true.
   */
  public static final int AGENT_FALSE = 1;
  public static final int AGENT_TRUE = 2;

  /**
   * New preferred path setting.
   */
  public SNetPreferredPath(SNetPath newValue) {
    super(newValue);
  }

  /**
   * New preferred path setting.
   */
  public SNetPreferredPath(SNetPath newValue, String fabric) {
    super(newValue, fabric);
  }

  /**
   * Retrieves the network whose preferred path attribute is set for this path.
   *
   * @return 1 if network 1 is preferred, 2 if network 2 is preferred, otherwise 0.
   * @see SNet
   * @see SNetPath
   * @see SNetPathAttribute
   */
  protected int getFromAgent(SNetPath path) {
    SNetManPoller poller = SNetMan.getPoller();
    java.lang.Integer x = null, y = null;
    String prefix = "pathPreferredPath";
    try {
      // Keys take the form "pathPreferredPath.<network>.<node spec>", for example
      // "pathPreferredPath.1.4.5"; a missing key gives null.
      x = poller.getInteger(prefix + ".1." + getPathSpec());
    } catch (NumberFormatException ex) {
      x = null;
    }
    try {
      y = poller.getInteger(prefix + ".2." + getPathSpec());
    } catch (NumberFormatException ex) {
      y = null;
    }
    // If both networks are marked preferred, network 1 wins.
    if (x != null && x.intValue() == AGENT_TRUE) {
      return SNet.X;
    }
    else if (y != null && y.intValue() == AGENT_TRUE) {
      return SNet.Y;
    }
    else { // <undetermined>
      return SNet.NONE;
    }
  }

  /**
   * Sets the preferred path attribute of this path's network in the agent.
   * If no network is selected, both networks are marked as not preferred.
   */
  protected void setInAgent() {
    // The other network's entry is written as false first, then the selected network's entry as
    // true, so only one network is preferred.
    if (getNetwork() == SNet.X) {
      SNetMan.getDataStore().set("pathPreferredPath" +
                                 ".2." + getPathSpec(),
                                 0, "1");
      SNetMan.getDataStore().set("pathPreferredPath" +
                                 ".1." + getPathSpec(),
                                 0, "2");
    }
    else if (getNetwork() == SNet.Y) {
      SNetMan.getDataStore().set("pathPreferredPath" +
                                 ".1." + getPathSpec(),
                                 0, "1");
      SNetMan.getDataStore().set("pathPreferredPath" +
                                 ".2." + getPathSpec(),
                                 0, "2");
    }
    else {
      // With no network selected, both entries are written as false.
      SNetMan.getDataStore().set("pathPreferredPath" +
                                 ".1." + getPathSpec(),
                                 0, "1");
      SNetMan.getDataStore().set("pathPreferredPath" +
                                 ".2." + getPathSpec(),
                                 0, "1");
    }
    SNetMan.updateNow();
  }
}
