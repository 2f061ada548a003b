/*
 * Loads a registry file into the static nameDict and registry_dir, which DATAAccess uses to locate
 * data files. get delegates to DATAAccess.getItem. set reads the mailbox value through getMbox and
 * runs the external jset program with node, mailbox, file name, item index and value. getNode
 * lists node directories, and getAllNodes and getRow read values across nodes or across a table's
 * instance files. The statics are shared by all instances, and each construction can replace them.
 */
package tdm.mgmt.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;


/*
** NCMS GUI DATABASE MANAGER CLASS
** DATABASE get/set utilities method are defined here
**/



public class DATAStore 
{
    
    
    
    /**
     * Accepts file names beginning with the given prefix; getRow uses it to list a table's
     * instance files.
     */
    public class Filefilter implements FilenameFilter
    {
	
	String filter;
	public Filefilter( String file )
	{
	    filter = file;
	}
	
	public boolean accept( File dir, String name)
	{
	    if ( name.startsWith(filter) ) {
		return true;
	    }
	    return false;
	}
	
    }
    
    /**
     * Accepts names of at most two characters that are all digits, so node directories "0" through
     * "99" pass and "100" does not.
     */
    public class Dirfilter implements FilenameFilter
    {
	
	public boolean accept( File dir, String name)
	{
	    
	    int len;
	    char tmp;
	    
	    if( (len = name.length() ) < 3 )
		{
		    for( int i=0; i<len; i++)
			{
			    tmp = name.charAt(i);
			    if( !Character.isDigit(tmp) )
				return false;
			}
		    return true;
		}
	    return false;
	}
	
    }
    
    
    private static boolean unix = (File.separator.compareTo("/") == 0);
    private static final String DEFAULT_CPQHOME = "/opt/compaq";
    private static final String DEFAULT_MIB_REG = "cpq.registry";
    private static final int hashSize = 2048;
    
    /**
     * Maps each bare key, without instance suffix, to its DATAInfo.
     */
    public static Hashtable nameDict;
    private DATAAccess myAccess;
    /** The agent's jset, in <cpq.home>/bin as the registry is in <cpq.home>/etc. */
    private String jset;
    
    public int totalEntry;
    public static String registry_dir;
    
    final static boolean debug = true;
    
    private int total_node = -1;
    
    
    /**
     * Exercises get and set on node 0 against the live registry; each set runs jset and changes
     * the stored value.
     */
    public static void main(String[] args) {
	
	try {
	    
	    DATAStore mib = new DATAStore();
	    new DATAAccess();
	    mib.getNode();
	    
	    String fdata3 = mib.get("clusterUsePreferredPath", 0);
	    System.out.println("IN MAIN clusterUsePreferredPath = " + fdata3);
	    
	    int ret = mib.set("clusterUsePreferredPath", 0, "1");				
	    if ( ret != 0 ) System.out.println("jset failed");		
	    System.out.println("set return = " + ret);
	    
	    fdata3  = mib.get("clusterUsePreferredPath", 0);
	    System.out.println("IN MAIN after set: clusterUsePreferredPath = " + fdata3);
	    
	    fdata3 = mib.get("clusterUseNetwork", 0);
	    System.out.println("IN MAIN clusterUseNetwork = " + fdata3);
 
	    ret = mib.set("clusterUseNetwork", 0, "1");				
	    if ( ret != 0 ) System.out.println("jset failed");		
	    System.out.println("set return = " + ret);
	    
	    fdata3  = mib.get("clusterUseNetwork", 0);
	    System.out.println("IN MAIN after set: clusterUseNetwork = " + fdata3);
 
	    String fdata4 = mib.get("deviceLinkExceptionClear.1", 0);
	    System.out.println("IN MAIN deviceLinkExceptionClear = " + fdata4);

	    ret = mib.set("deviceLinkExceptionClear.1", 0, "3");				
	    if ( ret != 0 ) System.out.println("jset failed");		
	    System.out.println("set return = " + ret);

	    fdata3 = mib.get("pathPreferredPath.1.1.2", 0);
	    System.out.println("IN MAIN pathPreferredPath.1.1.2 = " + fdata3);

	    ret = mib.set("pathPreferredPath.1.1.2", 0, "2");				
	    if ( ret != 0 ) System.out.println("jset failed");		
	    System.out.println("set return = " + ret);

	    fdata3 = mib.get("pathPreferredPath.1.1.2", 0);
	    System.out.println("IN MAIN after set:  pathPreferredPath.1.1.2.1.1.2 = " + fdata3);

	    
	    
	}
	
	catch (Exception ex) {
	    
	    System.out.println(ex);	
	}
	
    }
    
    public DATAStore() throws IOException {
	
	this( DEFAULT_MIB_REG );
	
    }
    
    /**
     * The registry file and jset both live under the cpq.home system property, or /opt/compaq when
     * it is unset: <home>/etc/<reg> and <home>/bin/jset.
     */
    public DATAStore( String reg ) throws IOException {
	
	String cpqhome = System.getProperty("cpq.home");
	if( cpqhome == null )
	    cpqhome = DEFAULT_CPQHOME;
	jset = cpqhome + File.separator + "bin" + File.separator + "jset";
	
	String regfile = cpqhome + File.separator + "etc" + File.separator + reg;
	
	String s;
	int index, table_index = 0;
	boolean table_index_mark = false;
	int last_is_blank = 0;
	int table_begin = 0;
	DATAInfo info;
	
	myAccess = new DATAAccess();
	
	index = 0;
	
	
	if (!unix) regfile = regfile.replace('/','\\');
	FileInputStream fis = new FileInputStream(regfile);
	InputStreamReader isr = new InputStreamReader(fis);
	BufferedReader b = new BufferedReader(isr);
	
	// The first line is read and discarded; nameDict is created only when that line exists, so an
	// empty file leaves it as it was.
	if ( ( s = b.readLine() ) != null )
	    nameDict = new Hashtable(hashSize);
	
	while( ( s = b.readLine() ) != null ) {   // WRHITE TO KEY AND PATH DICT.
	    
	    // this code need to handle in case of table entries
	    
	    if( s.startsWith("/*") || s.startsWith("*") || s.startsWith(" *") 
		|| s.startsWith("#") )
		continue;
	    
	    // A blank line ends any table_index group and makes the next entry restart its index at 0.
	    if( s.length() == 0 ) {
		last_is_blank = 1;
		table_index_mark = false;
		continue;
	    }
	    
	    // The directory runs from the first '.' in the line, or from the first '/' only when the
	    // line has no '.', to the end, trimmed: "registry = /reg/data" gives "/reg/data".
	    if( s.startsWith("registry =") )  {
		int j = s.indexOf(".");
		if (j == -1){
		    j=s.indexOf("/");
		}
		registry_dir = s.substring( j ).trim();
		
		if ( !unix ) registry_dir = registry_dir.replace( '/', '\\' );
		last_is_blank = 0;
		continue;
	    }
	    
	    if( s.startsWith("table_index =") )  {
		table_begin = 1;
		s = s.trim();
		// Only the last character counts, as its digit value: "table_index = 3" gives 3, and
		// "table_index = 12" gives 2.
		char tindex = s.charAt( s.length() - 1 );
		table_index = tindex - 48;
		table_index_mark = true;
		last_is_blank = 0;
		
		continue;
	    }
	    
	    if( s.startsWith("\"") ) {
		// index numbers entries within a group from 0; getItem uses it as the expected descriptor
		// position before it falls back to a name search.
		if ( last_is_blank == 1 || table_begin == 1 ) {
		    index = 0;
		    last_is_blank = 0;
		    table_begin = 0;
		}
		if ( !unix )  s = s.replace( '/', '\\' );
		// Depth is the current table_index inside a table group and 0 elsewhere; a repeated key
		// replaces the earlier entry.
		info = new DATAInfo( s, index,
				     table_index_mark == true ? table_index:0 );
		index++;
		nameDict.put( info.getKey() , info );
		totalEntry++;
	    }
	}
	
	fis.close();
    }
    
    
    
    // Message Access Methods
    public String get( String mibkey, int node )
    {
	return myAccess.getItem( mibkey, node );
    }
   
    public int set( String mibkey, int node, String data ) {

		// mibkey must name a registered key; otherwise name2Info below throws
		// NullPointerException, which set does not catch.
		long mbox = myAccess.getMbox( mibkey, node );

		// Translate name to directory/file/offset
		DATAInfo info = name2Info( mibkey );
		String obj_name = info.getPath();
		String obj_type = info.getType();
		int item_offset = info.getIndex();
		
		// For TABLE items mibkey is expected to carry the instance suffix, e.g.
		// "pathPreferredPath.1.1.2" appends ".1.1.2" to the file name; without one the bare file
		// name is passed, as get reads it.
		if ( obj_type.equals("TABLE") )  {
			int i = mibkey.indexOf('.');
			String pathSuffix = ( i == -1 ) ? "" : mibkey.substring(i);
			obj_name = obj_name + pathSuffix;
		}

		// Used only in the failure message; for node 0, mbox 5, file "dev/p.1", index 2 and data
		// "3" it reads jset -n 0 -k 5 dev/p.1  2 3.
		String command = jset + " -n " + node + " " + "-k" + " " + mbox + " " + obj_name + " " + " " + item_offset + " " + data;

		// Pass each argument separately so values cannot add extra arguments
		String[] cmdArray = { jset, "-n", String.valueOf(node), "-k", String.valueOf(mbox),
				obj_name, String.valueOf(item_offset), String.valueOf(data) };

		try {
			Runtime myRun = Runtime.getRuntime();
			Process proc = myRun.exec( cmdArray );
			// Blocks until jset exits; its exit code is returned, and -1 when it could not be
			// started or the wait was interrupted.
			proc.waitFor();
			
			int exitValue = proc.exitValue();
			
			if ( exitValue != 0)
				System.out.println("\"" + command + "\"" + "   failed!");
			return exitValue;
	    
		}catch( IOException e){
	    	return -1;
		}catch( InterruptedException e){
		    return -1;
		}
    }
    
    
    public String[] getAllNodes( String mibkey )
    {
		String node_item[];
		// Only the count of node directories is used: nodes 1 through that count are read, so
		// directories "1" and "3" give reads of nodes 1 and 2.
		Integer[] nodes = getNode();
		node_item  = new String[ nodes.length ];
		
		for(int i= 1; i< nodes.length+1; i++)
		    node_item[i-1] = myAccess.getItem( mibkey, i );
		
		return node_item;
	
    }
    
    
    public Integer[] getNode() 
    {
		getDir();
		
		int i;
		
	
		String full_path = registry_dir + File.separator;
	
	
		File nodedir = new File( full_path );
		Dirfilter d_filter = new Dirfilter();
		// Node numbers come in File.list order, which is unspecified, and are not sorted here; a
		// missing directory makes list return null and the length access throws.
		String dir_list[]  =nodedir.list( d_filter );
	
	
		Integer rtn[] = new Integer[ dir_list.length ];
		for(i = 0; i<dir_list.length; i++)
		    rtn[i] = new Integer(dir_list[i]);
		
		return rtn;
	
    }



    public StrVarbind[] getRow( String mibkey, int node )
    {

	try {
	    // Information Retriving Methods

	    DATAInfo info = name2Info( mibkey );
	    String datakey = info.getKey();
	    String file_path = info.getPath();
	    info.getIdepth();
	    int j;

	    // A key such as "pathPreferredPath.1" keeps ".1" as key_index, which narrows which
	    // instance files match.
	    j = mibkey.indexOf('.');
	    String key_index;
	    if ( j == -1 ) key_index = "";
	    else
		key_index = mibkey.substring(j);
	
	    // The path splits at its first separator into a directory and a file-name prefix:
	    // "device/path" lists files in <registry>/device that start with "path.1", such as
	    // "path.1.1.2". A path without a separator throws here.
	    if (unix)
		j = file_path.indexOf('/');
	    else
		j = file_path.indexOf('\\');
	    String dir_part = file_path.substring( 0, j );	
	
	    String accept_path = file_path.substring( j+1 ).trim();	
	    accept_path = accept_path + key_index;
	    
	    String full_path = registry_dir + File.separator;
	    if ( node != 0 )
		full_path = full_path + node + File.separator;
	
	
	    String directory = full_path + dir_part;		
	    full_path = full_path + file_path;
	    full_path = full_path + key_index;
	    File datadir = new File( directory );
	
	    int k;
	    int num_files=0;
	
	    Filefilter f_filter = new Filefilter( accept_path );
	
	
	
	    String[] file_list = datadir.list( f_filter );	
	    num_files = file_list.length;

	
	    StrVarbind[] rowInfo = new StrVarbind[num_files];
	    for( int i=0 ; i < num_files ; i++)
				{			
		    rowInfo[i] = new StrVarbind();		
		    // The file name from its first dot onward is appended to the bare key, so "path.1.1.2"
		    // reads "pathPreferredPath.1.1.2".
		    j = file_list[i].indexOf(".");
		    k = file_list[i].length();

		    String file_ext;
		    if ( j != -1 )
			file_ext = file_list[i].substring(j, k );
		    else
			file_ext = "";
		    
		    String tmp_item = datakey + file_ext;

		    rowInfo[i].putvalue( myAccess.getItem( tmp_item, node ) );
		    rowInfo[i].putkey( tmp_item );
				}
	    
	    return rowInfo;		
	} catch (Exception ex) {
	    // Any failure returns one entry with null key and value rather than an empty array.
	    System.out.println(ex);	
	    StrVarbind[] rowInfo = new StrVarbind[1];
	    rowInfo[0] = new StrVarbind();		

	    rowInfo[0].putvalue( null );
	    rowInfo[0].putkey( null );

	    return rowInfo;		
        }
	
    }
    
    
    
    // MIB Basic Hash Table Functions
    
    static DATAInfo name2Info(String n)
    {
	// Looks up the part before the first dot, so "pathPreferredPath.1.1.2" uses
	// "pathPreferredPath". It returns a new copy, so callers cannot change the stored entry, and
	// an unknown key throws NullPointerException in the copy constructor.
	int i = n.indexOf('.');
	String s;
	
	if (i != -1) s = n.substring(0, i);
	else
	    s = n;
	
	return new DATAInfo( (DATAInfo) nameDict.get(s));

    }
    
    
    static String getDir()
    {
	return new String(registry_dir);
    }
    
}
