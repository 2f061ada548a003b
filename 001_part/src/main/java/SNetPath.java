import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Represents an ServerNet path, which is a ServerNet node of a given fabric, and an instance of a
 * remote node. For example, Fabric 2, Node 4, Partner Node 5 would be represented as 2.4.5.
 * A <code>Vector</code> is provided as well for indexed MIB lookups and a <code>String</code>
 * representation is available.
 */
public class SNetPath extends Vector {
  private String mySpec;
  private int myFabric;
  private String myNodeSpec;

  public SNetPath(String string) throws NumberFormatException {
    // Everything up to and including the first '.' is dropped. For example, "p.2.4.5" gives spec
    // "2.4.5", fabric 2, node spec "4.5" and elements [4, 5].
    mySpec = string.substring(string.indexOf('.') + 1);
    int i = mySpec.indexOf('.');
    // The text after the prefix must contain another '.', otherwise substring throws; tokens that
    // are not numbers throw NumberFormatException.
    java.lang.Integer fabric = new java.lang.Integer(mySpec.substring(0, i));
    myFabric = fabric.intValue();
    myNodeSpec = mySpec.substring(i + 1);
    StringTokenizer toke = new StringTokenizer(myNodeSpec, ".");
    while (toke.hasMoreTokens()) {
      addElement(new Integer(toke.nextToken()));
    }
  }

  public int getFabric() {
    return myFabric;
  }

  public String getSpec() {
    return getSpec(true);
  }

  public String getSpec(boolean fabric) {
    return (fabric) ? mySpec : myNodeSpec;
  }

  public JLabel toLabel() {
    return new JLabel(getSpec());
  }
}
