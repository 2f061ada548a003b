/*
 * Loads a MIB dump file into two hash tables, one keyed by object name and one by OID, both
 * holding MIBInfo entries. It translates between names and OIDs and keeps any instance suffix. The
 * file is read from etc/mibs under the cpq.home system property, or under a fixed default when
 * that property is unset.
 */
package tdm.mgmt.snmp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class MIBStore
{
	private static final String DEFAULT_CPQHOME="/opt/compaq";
	private static final String DEFAULT_MIBS="mibs.dump";
	private Hashtable nameDict,idDict;
    public static void main (String[] argv)
    {
        try
        {
            MIBStore mib = new MIBStore();
            String id = mib.name2Id("sysDescr");
            System.out.println("expecting 1.3.6.1.2.1.1.1.0: "+id);
            String name = mib.id2Name(id);
            System.out.println("expecting SysDescr: "+name);
            id = mib.name2Id("ifDescr.1");
            System.out.println("expecting 1.3.6.1.2.1.2.2.1.2.1: "+id);
            name = mib.id2Name(id);
            System.out.println("expecting ifDescr.1: "+name);	
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
    }

	public MIBStore () throws IOException
	{
		this(DEFAULT_MIBS);
	}
	
	public MIBStore (String file) throws IOException
	{
        String line;
		MIBInfo last = null;
		String filename = System.getProperty("cpq.home");
		if (filename == null)
			filename = DEFAULT_CPQHOME;
		filename = filename+File.separator+"etc"+File.separator+
			"mibs"+File.separator+file;
        FileInputStream fis = new FileInputStream(filename);
		InputStreamReader streamReader = new InputStreamReader(fis);
		BufferedReader reader = new BufferedReader(streamReader);
        try
        {
            line = reader.readLine();
            // last starts as an entry built from the first line but kept out of both tables, so
            // the loop can link every stored entry, the first included, to a predecessor. With an
            // empty file both tables stay null.
            if (line != null)
            {
                last = new MIBInfo(line);
                nameDict = new Hashtable(1024);
                idDict = new Hashtable(1024);
            }
            while (line != null)
            {
                MIBInfo info = new MIBInfo(line);
                info.prev = last;
                last.next = info;
                // A later line with the same name or OID replaces the earlier one in that table.
                nameDict.put(info.getName(),info);
                idDict.put(info.getID(),info);
                last = info;
                line = reader.readLine();
            }
        }
        finally
        {
            fis.close();
        }
	}

	/* dictionary functions */
	
	public String name2Id(String name)
	{
        String key;
        int dot;

        // Only the part before the first dot is looked up, and the rest is kept as an instance
        // suffix: "ifDescr.1" looks up "ifDescr" and appends ".1" to its OID.
        dot = name.indexOf('.');
        if (dot != -1)
            key = name.substring(0,dot);
        else
            key = name;
        MIBInfo info = (MIBInfo)nameDict.get(key);
        if (info != null)
        {
            if (dot == -1)
                return info.getID();
            else
                return info.id+name.substring(dot,name.length());
        }
		return null;
	}
	
	public MIBInfo name2Info(String name)
	{
        String key;
        int dot;

        dot = name.indexOf('.');
        if (dot != -1)
            key = name.substring(0,dot);
        else
            key = name;
		return new MIBInfo ((MIBInfo)nameDict.get(key));
	}

	public String id2Name(String oid)
	{
		// When the full OID is not in the table, the last arc is dropped and the parent is looked
		// up recursively, then the dropped arc is appended again. If 1.3.6.1.2.1.2.2.1.2 maps to
		// ifDescr, then 1.3.6.1.2.1.2.2.1.2.1 becomes ifDescr.1.
		MIBInfo info = (MIBInfo)idDict.get(oid);
		if (info == null)
        {
            int ind = oid.lastIndexOf('.');
            String parentId = oid.substring (0,ind);
			return id2Name (parentId)+oid.substring(ind,oid.length());
        }
		return info.getName();
	}

}
