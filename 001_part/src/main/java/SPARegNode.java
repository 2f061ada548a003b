import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for one register. The user object is the register value as a Long, or null when no
 * value has been read. Its children are the field nodes.
 */
public class SPARegNode extends DefaultMutableTreeNode implements SPARefreshable {

  /**
   * Creates the register node without a value.
   */
  public SPARegNode(ResourceBundle i18nBundle, ResourceBundle finalBundle, String regResource)
         throws MissingResourceException {
    super(regResource);
    myReg = regResource;

    myI18NBundle = i18nBundle;
    myFinalBundle = finalBundle;

    // The MIB prefix is static and is loaded from the first instance's final bundle. If that load
    // throws, the flag stays true, so the next construction retries.
    if (ourFirstTime) {
      loadClassResources();
      ourFirstTime = false;
    }
    loadInstanceResources();

    // This replaces the resource name set by super() with null, which marks "no value yet".
    // toHexString() then returns "", and refresh() will create the field nodes.
    setUserObject(null);
  }

  private void loadClassResources() {
    try {
      ourMIBVarPrefix = myFinalBundle.getString("regsView.mibvarprefix");
    } catch (MissingResourceException ex) {
      JOptionPane.showMessageDialog(null,
          "Could not retrieve resource regsView.mibvarprefix",
          "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
      throw new MissingResourceException(
          "Could not retrieve resource regsView.mibvarprefix",
          "String", "regsView.mibvarprefix");
    }
  }

  /**
   * Retrieve some necessary Master MIB resources.
   * Required resources are
   *   register.mibvar: just the register part of MIB variable prefix
   *
   * Optional resources are
   *   register.name: display name of the register, else the resource name
   *   register.text: additional register description
   *   register.fieldList: list of field resource names
   */
  private void loadInstanceResources() {
    String resPrefix = "regsView." + myReg;

    try {
      myMIBVarRegName = myFinalBundle.getString(
          resPrefix + ".mibvar");
    }
    catch (MissingResourceException ex) {
      JOptionPane.showMessageDialog(null,
          "Could not retrieve resource " + resPrefix + ".mibvar",
          "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
      throw new MissingResourceException(
          "Could not retrieve resource " + resPrefix + ".mibvar",
          "String", resPrefix + ".mibvar");
    }

    // getFromAgent() appends "." and the SPA index. For example, prefix "P" and mibvar "R" give
    // "PR.3" for SPA 3.
    myMIBVarPrefix = ourMIBVarPrefix + myMIBVarRegName;
    try {
      myRegName = myFinalBundle.getString(
          resPrefix + ".name");
    }
    catch (MissingResourceException ex) {
      JOptionPane.showMessageDialog(null,
          "Could not retrieve Register Name resource " + resPrefix + ".name" +
              "\nResource variable name will be displayed instead.",
              "SPARegNode: Resource Specification Error",
              JOptionPane.ERROR_MESSAGE);
      myRegName = myReg;
    }

    try {
      myRegDesc = myI18NBundle.getString(
          resPrefix + ".text");
    }
    catch (MissingResourceException ex) {
      myRegDesc = null;
    }

    try {
      myFieldList = SNetMan.getList(myFinalBundle, resPrefix + ".fieldList");
    } catch (MissingResourceException ex) {
        JOptionPane.showMessageDialog(null,
          "Could not retrieve resource regsView." + myReg + ".fieldList",
          "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
      // A null list means no field nodes are ever created for this register.
      myFieldList = null;
    }
  }

  /**
   * Creates the register node and loads its value from the agent.
   *
   * @param regResource the string resource name for this register.
   * @param spaId The index number for the SPA in the agent MIB.
   */
  public SPARegNode(int spaId, ResourceBundle i18nBundle, ResourceBundle finalBundle, String regResource)
         throws MissingResourceException {
    this(i18nBundle, finalBundle, regResource);
    Long value = getFromAgent(spaId);
    setUserObject(value);
    createFieldNodes(value);
  }

  /**
   * Get from MIB the register value for the given spa number.
   */
  private Long getFromAgent(int spaId) {
    myMIBVar = myMIBVarPrefix + "." + spaId;

    String valStr = SNetMan.getDataStore().get(myMIBVar, 0);
    if (valStr == null) {
      JOptionPane.showMessageDialog(null,
          "Could not retrieve MIB variable " + myMIBVar + " from ServerNet agent.",
          "SPARegNode: MIB Data Not Found",
          JOptionPane.ERROR_MESSAGE);
      // Thrown before the user object is touched, so refresh() leaves the previous value and
      // children in place.
      throw new MissingResourceException("Could not retrieve MIB variable " + myMIBVar +
          " from ServerNet agent.",
              "String", "myMIBVar");
    }

    Long newValue = null;
    try {
      // The agent value is parsed as a decimal long. On failure, polling is suspended, the
      // application is asked to close, and null is returned.
      newValue = new Long(valStr);
    } catch (NumberFormatException ex) {
        // Data from the agent is not a number: stop polling, tell the user
        // and ask the application to close. Null is returned.
        SNetMan.getPoller().suspend();
        
        JOptionPane.showMessageDialog(null,
                                      "Invalid register contents value from ServerNet agent: " +
                                      valStr +
                                      "\nPlease resolve the agent problem and restart " +
                                      SNetMan.getAppName() +
                                      "."
                                      , "ServerNet Agent Data Error", JOptionPane.ERROR_MESSAGE);
        SNetMan.requestClose();
    }
    return newValue;
  }

  private void createFieldNodes(Long value) {
    // Each field is built on its own. One bad field skips only that field.
    if (value == null || myFieldList == null) return;

    for (int i = 0; i < myFieldList.size(); i++) {
      SPARegFieldNode fieldNode = null;
      try {
        fieldNode = new SPARegFieldNode(myI18NBundle, myFinalBundle,
                                        myReg, value.longValue(),
                                        (String) myFieldList.elementAt(i));
        add(fieldNode);
      } catch (NumberFormatException | MissingResourceException ex) {
          // Skip fields with invalid resources; the error has already been shown.
      }
    }
  }

  /**
   * Reads the register value from the agent and updates the field nodes.
   */
  public void refresh(int spaId) {
    Long oldValue = null;
    Long value = getFromAgent(spaId);
    oldValue = (Long) getUserObject();
    setUserObject(value);

    // Children exist only while the user object is non-null. That is why a null old value means
    // there are no children to refresh.
    if (oldValue == null) {
      // There was no previous value, so the field nodes
      // don't exist yet. Just create the field nodes.
      createFieldNodes(value);
    }
    else if (value == null) {
      // No usable data from the agent, so drop the field nodes.
      removeAllChildren();
    }
    else if (!oldValue.equals(value)) {
      // Data exists and has changed 
      Enumeration e = this.children();
      while (e.hasMoreElements()) {
        SPARegFieldNode fieldNode = (SPARegFieldNode)e.nextElement();
        fieldNode.refresh(value.longValue());
      }
    }
    // else no change, no need to update
  }

  public String toHexString() {
    Long value = (Long) getUserObject();
    if (value == null) {
      return "";
    }
    return toHexString(value.longValue());
  }

  public String toBinaryString() {
    Long value = (Long) getUserObject();
    if (value == null) {
      return "";
    }
    return toBinaryString(value.longValue(), 32);
  }

  /**
   * Always eight uppercase hex digits after "0x". For example, 0x1A gives "0x0000001A". A value
   * needing more digits, including any negative value, makes bufstart negative, and setCharAt
   * throws StringIndexOutOfBoundsException.
   */
  public static String toHexString(long value) {
    String valueStr = Long.toHexString(value);
    valueStr = valueStr.toUpperCase();
    StringBuffer hexbuf = new StringBuffer("0x00000000");
    int buflen = hexbuf.length();
    int vallen = valueStr.length();
    int bufstart = buflen-vallen;
    for (int i = 0; i < vallen; i++) {
      hexbuf.setCharAt(i+bufstart, valueStr.charAt(i));
    }
    return hexbuf.toString();
  }

  public static String toBinaryString(long value) {
    return Long.toBinaryString(value);
  }

  /**
   * Left-pads with zeros to size. For example, 5 with size 8 gives "00000101". A value longer than
   * size is returned unpadded.
   */
  public static String toBinaryString(long value, int size) {
    String val = Long.toBinaryString(value);
    int vallen = val.length();
    if (size < vallen) return val;

    StringBuffer buf = new StringBuffer(size);
    buf.setLength(size);
    for (int i=0; i < size; i++) {
      buf.setCharAt(i, '0');
    }
    int bufstart = size-vallen;
    for (int i = 0; i < vallen; i++) {
      buf.setCharAt(i+bufstart, val.charAt(i));
    }
    return buf.toString();
  }

  public String getName() {
    return myReg;
  }

  public String getRegName() {
    return myRegName;
  }

  public String getRegDesc() {
    return (myRegDesc == null ? "" : myRegDesc);
  }

  public boolean isLeaf() {
    return false;
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public String toString() {
    return myRegName;
  }

  private static boolean ourFirstTime = true;
  private static String ourMIBVarPrefix;
  private String myMIBVarPrefix;
  private String myMIBVarRegName;
  private String myMIBVar;

  private String myReg;
  private String myRegName;
  private String myRegDesc;
  private Vector myFieldList;

  private ResourceBundle myI18NBundle;
  private ResourceBundle myFinalBundle;
}
