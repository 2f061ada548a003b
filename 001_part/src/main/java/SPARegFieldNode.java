/*
 * Builds a leaf tree node for one field of a register, reading its display name, description, type
 * and bit layout from two resource bundles under keys starting with "regsView.<reg>.<field>.". The
 * nested BitFieldDef parses the "bits" spec into sorted BitFieldPart ranges, and refresh() uses it
 * to pull the field value out of a whole register value. getValueDesc() and getTextForType() turn
 * that value into display text according to the field's type (int, boolean, binary or enum). The
 * bit definition must exist before refresh() is called, which is why the constructor loads
 * resources first.
 */
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class SPARegFieldNode extends DefaultMutableTreeNode {

  /**
   * A missing "bits" resource or a malformed bit spec makes construction fail by exception after
   * an error dialog; other missing resources fall back to defaults.
   */
  public SPARegFieldNode(ResourceBundle i18nBundle, ResourceBundle finalBundle,
                         String reg, long regValue, String field)
         throws NumberFormatException {
    super(field);
    myRegValue = regValue;
    myResourceName = field;
    myI18NBundle = i18nBundle;
    myFinalBundle = finalBundle;

    // Must run before refresh(), which dereferences myBitFieldDef built here.
    loadInstanceResources(reg);

    refresh(myRegValue);
  }

  private void loadInstanceResources(String reg) {
    // For reg "CTRL" and field "MODE" the prefix is "regsView.CTRL.MODE.", so the keys read below
    // are e.g. "regsView.CTRL.MODE.bits".
    String resPrefix = "regsView." + reg + "." + myResourceName + ".";

    try {
      // Name and bit spec come from the final bundle; text, type and value text come from the i18n
      // bundle.
      myFieldName = myFinalBundle.getString(
          resPrefix + "name");
    } catch (MissingResourceException ex) {
      myFieldName = null;
    }

    try {
      myFieldDesc = myI18NBundle.getString(
          resPrefix + "text");
    } catch (MissingResourceException ex) {
      myFieldDesc = null;
    }

    try {
      myFieldType = myI18NBundle.getString(
          resPrefix + "type");
    } catch (MissingResourceException ex) {
      myFieldType = null;
    }

    try {
      myBitFieldDefStr = myFinalBundle.getString(
          resPrefix + "bits");
    } catch (MissingResourceException ex) {
      // Register definitions must be complete
      myBitFieldDefStr = null;
    }

    try {
      myValueDesc = myI18NBundle.getString(
          resPrefix + "value.text");
    } catch (MissingResourceException ex) {
      myValueDesc = null;
    }

    // The bit spec is the only required resource: without it no value can be extracted, so the
    // dialog is shown and the exception propagates out of the constructor.
    if (myBitFieldDefStr == null) {
      // Abort field processing
      JOptionPane.showMessageDialog(null, "Could not retrieve resource " + resPrefix + "bits",
          "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
      throw new MissingResourceException("Could not retrieve resource " + resPrefix + "bits",
          "String", resPrefix + "bits");
    }

    try {
      myBitFieldDef = new BitFieldDef(this, myBitFieldDefStr);
    } catch (NumberFormatException ex) {
      throw ex;
    }

    // A field without its own type takes the register-wide "regsView.<reg>.*.type" entry, if
    // present.
    if (myFieldType == null) {
      // Use generic type if one exists
      try {
        myFieldType = myI18NBundle.getString(
            "regsView." + reg + ".*.type");
      } catch (MissingResourceException ex) {
        myFieldType = null;
      }
    }

    if (myFieldName == null) {
      // Could not find a variable name to display, so use the resource name
      JOptionPane.showMessageDialog(null, "Could not retrieve resource " + resPrefix + "name" +
          "\nResource variable name will be displayed instead.",
          "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
      myFieldName = myResourceName;
    }

    // Reached only when neither the field nor the register defines a type; "binary" makes
    // getTextForType show the field's bits.
    if (myFieldType == null) {
      JOptionPane.showMessageDialog(null, "Could not retrieve resource " + resPrefix + "type or " +
          "regsView." + reg + ".*.type." +
          "\nField value will be displayed as binary.",
          "Resource Specification Error",
          JOptionPane.ERROR_MESSAGE);
      myFieldType = "binary";
    }
  }

  /**
   * Keeps the whole register value, which toBinaryString() needs to draw bits in their register
   * positions, as well as the extracted field value.
   */
  public void refresh(long regValue) {
    myRegValue = regValue;
    myValue = myBitFieldDef.compute(regValue);
  }

  public boolean isLeaf() {
    return true;
  }

  public boolean getAllowsChildren() {
    return false;
  }

  public String getName() {
    return myResourceName;
  }

  public String getFieldName() {
    return myFieldName;
  }

  public String getFieldDesc() {
    return (myFieldDesc == null ? "": myFieldDesc);
  }

  public String getFieldSpecStr() {
    return myBitFieldDefStr;
  }

  public long getValue() {
    return myValue;
  }

  public String toString() {
    return myFieldName;
  }

  /**
   * Combines the value text resource with the type text; if neither exists the decimal field value
   * is shown, and if only one exists it is shown alone.
   */
  public String getValueDesc() {
    String typeText = getTextForType(myFieldType);

    if (myValueDesc == null) {
      if (typeText == null) {
        return "" + myValue;
      } else {
        return typeText;
      }
    } else if (typeText == null) {
      return myValueDesc;
    }

    // Only the first two '%'-separated pieces are used, and StringTokenizer skips empty pieces, so
    // a text that begins with '%' has no first piece.
    StringTokenizer toke = new StringTokenizer(myValueDesc, "%");
    String s1 = "";
    String s2 = "";
    if (toke.hasMoreTokens() && !myValueDesc.startsWith("%")) {
      s1 = toke.nextToken();
    }
    if (toke.hasMoreTokens()) {
      s2 = toke.nextToken();
    }
    // With value text "Speed is % Mbps", type "int" and value 100, the pieces are "Speed is " and
    // " Mbps", giving "Speed is 100 Mbps".
    return s1 + typeText + s2;
  }

  /**
   * Returns null for a null type, an unknown type name or an enum with no matching entry, which
   * lets getValueDesc fall back to other text.
   */
  public String getTextForType(String fieldType) {
    if (fieldType == null) {
      return null;
    }

    // Splitting on both parentheses turns "enum(0=Off;1=On)" into the tokens "enum" and
    // "0=Off;1=On"; plain types such as "int" give a single token.
    StringTokenizer typeToke = new StringTokenizer(fieldType, "()");
    String type = typeToke.nextToken().trim();

    if (type.equals("int")) {
      return "" + myValue;

    } else if (type.equals("boolean")) {
      // Any nonzero field value counts as true.
      return (myValue == 0 ? "False" : "True");

    } else if (type.equals("binary")) {
      return toBinaryString();

    } else if (type.equals("enum")) {
      // Each ";"-separated entry has the form "value=text"; entries are tried in order and the
      // first whose value equals the field value wins.
      StringTokenizer enumToke = new StringTokenizer(typeToke.nextToken().trim(), ";");
      while (enumToke.hasMoreTokens()) {
        Integer val;
        String valText;
        String valSpec = enumToke.nextToken().trim();
        StringTokenizer valToke = new StringTokenizer(valSpec, "=");
        String valOpt = valToke.nextToken().trim();
        valText = valToke.nextToken().trim();
        String tmpStr;
        // A "0x" prefix is only recognised when digits follow it, so "0x1A" is read as hex 26
        // while "10" is read as decimal.
        if (valOpt.length() > 2) {
          tmpStr = valOpt.substring(0, 2);
        } else {
          tmpStr = "";
        }
        if (tmpStr.equals("0x")) {
          val = Integer.valueOf(valOpt.substring(2), 16);
        } else {
          val = Integer.valueOf(valOpt);
        }
        if (myValue == val.intValue()) {
          return valText;
        }
      }
    }
    return null;
  }

  /**
   * Unpadded, unlike the register's 8-digit form: a field value of 13 gives "0xd".
   */
  public String toHexString() {
    return "0x" + Long.toHexString(myValue);
  }

  /**
   * Uses the whole register value so the field's bits appear at their register positions, with
   * spaces elsewhere.
   */
  public String toBinaryString() {
    return myBitFieldDef.toBinaryString(myRegValue);
  }

  /**
   * Defines one or more bit fields for use finding the value
   * in an register. For example, "0:2,14,15,28:31" defines
   * a value comprised of the concatenation of the bits at 
   * positions 0 thru 2, 14 and 15 and 28 thru 31, in that 
   * order, right to left (little endian).
   */
  private static class BitFieldDef extends Vector {

    /**
     * Parses a comma separated list of bit positions and bit ranges.
     */
    public BitFieldDef(SPARegFieldNode owner, String specStr) throws NumberFormatException {
      super();
      this.owner = owner;
      mySpecStr = specStr;
      // Each comma-separated part is either one bit "14" or a range "0:2"; non-numeric parts show
      // a dialog and rethrow NumberFormatException to the node constructor.
      StringTokenizer partToke = new StringTokenizer(mySpecStr, ",");
      while (partToke.hasMoreTokens()) {
        // Process next bit field
        int startBit;
        int endBit;
        String bitStr;
        StringTokenizer bitToke = new StringTokenizer(partToke.nextToken().trim(), ":");
        bitStr = bitToke.nextToken();
        try {
          startBit = Integer.parseInt(bitStr);
        } catch (NumberFormatException ex) {
          JOptionPane.showMessageDialog(null, "Invalid bit field specification: " + mySpecStr,
              "Resource Specification Error",
              JOptionPane.ERROR_MESSAGE);
          throw ex;
        }

        if (bitToke.hasMoreTokens()) {
          bitStr = bitToke.nextToken();
          try {
            endBit = Integer.parseInt(bitStr);
          } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, "Invalid bit field specification: " + mySpecStr,
                "Resource Specification Error",
                JOptionPane.ERROR_MESSAGE);
            throw ex;
          }
        } else {
          endBit = startBit;
        }
        // A range written high-to-low such as "5:3" is stored as 3..5, so masks and shifts work
        // the same either way.
        if (endBit < startBit) {
          // Put bit positions in left to right order
          int tmpBit = endBit;
          endBit = startBit;
          startBit = tmpBit;
        }
        // Total field width in bits: "0:2,14,15" gives 3 + 1 + 1 = 5.
        myLength += endBit - startBit + 1;
        this.addPart(startBit, endBit);
      }
    }

    /**
     * Inserts before the first part whose start bit is higher, keeping parts in ascending
     * start-bit order whatever order the spec lists them in; an equal start bit goes after the
     * existing part.
     */
    private void addPart(int startBit, int endBit) {
      boolean done = false;
      for (int i = 0; i < this.size() & !done; i++) {
        int bitPos;
        BitFieldPart part = (BitFieldPart) this.elementAt(i);
        bitPos = part.getStartBit();
        if (bitPos > startBit) {
          // Add here
          this.insertElementAt(new BitFieldPart(startBit, endBit), i);
          done = true;
        }
      }
      if (!done) {
        // Add at end
        this.addElement(new BitFieldPart(startBit, endBit));
      }
    }

    /**
     * Packs the parts from lowest to highest, each shifted left by the widths already placed; for
     * "0:2,14,15" and register 0x4005, bits 0..2 give 5, bit 14 gives 1 shifted by 3 to 8, bit 15
     * gives 0, so the result is 13.
     */
    public long compute(long regValue) {
      BitFieldPart part;
      long partValue = 0;
      long value = 0;
      int nextBit = 0;

      for (int i = 0; i < this.size(); i++) {
        part = getPartAt(i);
        partValue = part.compute(regValue);
        partValue <<= nextBit;
        value += partValue;
        nextBit += getEndBitAt(i) - getStartBitAt(i) + 1;
      }

      return value;
    }

    /**
     * Walks parts from highest to lowest; with padding, each bit occupies its register column out
     * of 32, so "0:2,14" on 0x4005 yields 17 spaces, "1", 11 spaces, "101".
     */
    public String toBinaryString(long regValue, boolean pad) {
      String displayStr = "";
      int nextBit = 31;

      for (int i = this.size() - 1; i >= 0; i--) {
        BitFieldPart part = getPartAt(i);
        if (pad) {
          for (int j = nextBit; j > part.getEndBit(); j--) {
            displayStr = displayStr + " ";
          }
        }
        displayStr = displayStr + part.toBinaryString(regValue);
        nextBit = part.getStartBit() - 1;
      }
      if (pad) {
        // After the lowest part, nextBit is its start bit minus one, so padding fills the columns
        // below it; nothing is added when that part starts at bit 0.
        for (int j = nextBit; j >= 0; j--) {
          displayStr = displayStr + " ";
        }
      }
      return displayStr;
    }

    public String toBinaryString(long regValue) {
      return toBinaryString(regValue, true);
    }

    public String getSpecStr() {
      return mySpecStr;
    }

    public int getLength() {
      return myLength;
    }

    private BitFieldPart getPartAt(int i) {
      return (BitFieldPart) this.elementAt(i);
    }

    public int getStartBitAt(int i) {
      return getPartAt(i).getStartBit();
    }

    public int getEndBitAt(int i) {
      return getPartAt(i).getEndBit();
    }

    public long getBitMaskAt(int i) {
      return getPartAt(i).getBitMask();
    }

    /**
     * Defines one portion of a bit field,
     */
    private class BitFieldPart {

      /**
       * Constructor for one bit field specified by start
       * and ending bits. The left most or high order bit
       * is 31.
       */
      public BitFieldPart(int startBit, int endBit) {
        myStartBit = startBit;
        myEndBit = endBit;
        // Sets every bit from start to end inclusive; the range 3..5 gives 8 + 16 + 32 = 56.
        for (int j = startBit; j <= endBit; j++) {
          myBitMask += (long) Math.pow(2, j);
        }
      }

      public long compute(long regValue) {
        long value = regValue & myBitMask;
        // Unsigned shift moves the masked bits down so the part's start bit becomes bit 0.
        value = value >>> getStartBit();
        return value;
      }

      /**
       * Zero-pads to the part's width, so a 3-bit part with value 1 prints "001".
       */
      public String toBinaryString(long regValue) {
        return SPARegNode.toBinaryString(this.compute(regValue),
                                               (myEndBit - myStartBit + 1));
      }

      public int getStartBit() {
        return myStartBit;
      }

      public int getEndBit() {
        return myEndBit;
      }

      public long getBitMask() {
        return myBitMask;
      }

      private int myStartBit;
      private int myEndBit;
      private long myBitMask;
    }
    private SPARegFieldNode owner;
    private String mySpecStr;
    private int myLength;
  }
  protected ResourceBundle myI18NBundle;
  protected ResourceBundle myFinalBundle;
  protected String myResourceName = "";
  protected String myFieldName = "";
  protected String myFieldDesc = "";
  protected String myBitFieldDefStr = "";
  protected String myFieldType;
  protected String myValueDesc;
  /**
   * The whole register value last passed in, as opposed to myValue, the field value extracted from
   * it.
   */
  protected long myRegValue;
  protected long myValue;
  protected BitFieldDef myBitFieldDef;
}
