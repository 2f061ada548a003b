package tdm.mgmt.util;

/**
 * Key and value string pair. Both start as empty strings, not null, until they are set.
 */
public class StrVarbind {
  private String mibkey;
  private String mibvalue;
  
  // constructor
  public StrVarbind () {
    mibkey = new String();
    mibvalue = new String();
  } // end of StrVarbind
  
  public final void putkey (String key) {
    mibkey = key;
  } // end of putkey
  
  public final void putvalue (String value) {
    mibvalue = value;
  } // end of putvalue
    
  public final String getkey () {
    return mibkey;
  } // end of getkey
  
  public final String getvalue () {
    return mibvalue;
  } // end of getvalue
    
} // end of StrVarbind
