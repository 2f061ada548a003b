/*
 * Holds one registry entry parsed by DATAStore: data file path, key, position within its group,
 * table depth and SCALAR or TABLE type, read back through getters by DATAAccess and DATAStore.
 */
package tdm.mgmt.util;

public class DATAInfo {
	
    public static final byte SCALAR_TYPE = 1;
    public static final byte TABLE_TYPE = 2;
    
    
    String mibKey; // MIB attribute name ( e.g. -- nodeName )
    String mibPath; // Data file name ( e.g. -- device/controller/system )
    int mibIndex; // offset num ( e.g. 1 )
    int mibIdepth; // item index ( e.g. 2 )
    byte mibType;
    
    /**
     * A line holds two quoted strings, path then key, and then a type word: "TABLE" is found by
     * its 'T', and "SCALAR" by its 'S' because it has no 'T'. The word must equal "SCALAR"
     * exactly, trailing spaces included, or the entry becomes TABLE.
     */
    DATAInfo(String line, int index, int depth) {
		int i = line.indexOf('"');
		int m = line.indexOf('"', i+1);
		mibPath = line.substring(i+1, m);
		int j = line.indexOf('"', m+1);
		int k = line.indexOf('"', j+1);
		mibKey = line.substring(j+1, k);
		
		if ( (i=line.indexOf('T', k+1)) == -1)
		    i = line.indexOf('S', k+1);
		
		String type = line.substring(i, line.length());
		if  (type.equals("SCALAR") )
		    mibType = SCALAR_TYPE;
		else
		    mibType = TABLE_TYPE;
		
		mibIndex = index;
		mibIdepth = depth;
    }
    
    public DATAInfo(DATAInfo that) {
		this.mibPath = that.mibPath;
		this.mibKey = that.mibKey;
		this.mibIndex = that.mibIndex;
		this.mibType = that.mibType;
		this.mibIdepth = that.mibIdepth;
    }
    
    public final String getKey() {
		return new String(mibKey);
    }
    
    public final String getPath() {
		return new String(mibPath);
    }
    
    public final int getIndex() {
		return mibIndex;
    }
    
    public final int getIdepth() {
		return mibIdepth;
    }
    
    public String getType() {
		switch (mibType) {
		case SCALAR_TYPE:
		    return "SCALAR";
		    
		case TABLE_TYPE:
		    return "TABLE";
		    
		default:
		    return "???";
		}
    }
}
