/**
 * A generic path-based attribute whose value is held as a ServerNet
 * network and kept in the agent.
 *
 * @see SNetPath
 * @see SNet
 */
public abstract class SNetPathAttribute {
  /** The ServerNet path */
  protected SNetPath myPath;

  /** The path specification */
  protected String myPathSpec;

  /** The ServerNet network */
  protected SNet mySNet;

  /**
   * New ServerNet Path Attribute
   */
  public SNetPathAttribute(SNetPath path) {
    myPath = path;
    // myPathSpec must be set before getFromAgent runs, because subclasses build their agent keys
    // from it.
    myPathSpec = myPath.getSpec(false);
    // The abstract getFromAgent is called during construction, before subclass fields are
    // initialized, so implementations must not rely on those fields.
    mySNet = new SNet(getFromAgent(myPath));
  }

  /**
   * New ServerNet path attribute.
   */
  public SNetPathAttribute(SNetPath path, String fabric) {
    myPath = path;
    myPathSpec = myPath.getSpec(false);
    mySNet = new SNet(fabric);
    // setInAgent runs after mySNet is set because implementations read getNetwork().
    setInAgent();
  }

  /**
   * Retrieves a network code pertaining to this particular path.
   * Subclasses implement this.
   *
   * @param path The path.
   * @return A code that signifies a ServerNet network
   */
  protected abstract int getFromAgent(SNetPath path);

  /**
   * Stores the value to the agent
   */
  protected abstract void setInAgent();

  /**
   * Retrieves this object's path.
   *
   * @return The ServerNet path
   */
  public SNetPath getPath() {
    return myPath;
  }

  /**
   * Retrieves this object's path specification.
   *
   * @return The path specification, sans fabric
   */
  public String getPathSpec() {
    return myPathSpec;
  }

  /**
   * Retrieves the ServerNet for this fabric's node specifier.
   *
   * @return The ServerNet
   */
  public SNet getSNet() {
    return mySNet;
  }

  /**
   * Retrieves the ServerNet number for this fabric's node.
   *
   * @return The ServerNet number
   */
  public int getNetwork() {
    return mySNet.getNetwork();
  }

  /**
   * Retrieves a string describing this attribute's ServerNet.
   *
   * @return String signifying a ServerNet
   */
  public String toString() {
    return mySNet.toString();
  }
}
