/*
 * Holds one parsed line of a MIB dump: an object's name, dotted OID, type code and access code. It
 * also has next and prev links, which MIBStore sets to chain entries in file order. The
 * constructor splits the line on spaces and maps the type and access words to byte codes.
 * typeString and accessString map the codes back to words, and the name and OID getters return
 * copies.
 */
package tdm.mgmt.snmp;

public final class MIBInfo
{
    public static final byte NOT_ACCESSIBLE = 0x00;
    public static final byte READ_ONLY      = 0x01;
    public static final byte READ_WRITE     = 0x02;
    /**
     * AGGREGATE and NETADDRESS share the type byte with the Asn tags. typeString switches on all
     * of them, so a value equal to any Asn tag used there would be a duplicate case label and
     * would not compile.
     */
    public static final byte AGGREGATE    = 'E';
    public static final byte NETADDRESS   = 'F';
	/**
	 * These are typed as Object and left null here. MIBStore links them, and the copy constructor
	 * does not carry them over.
	 */
	Object next, prev;
    String id, name;
	private byte type, access;
    
	MIBInfo(String line)
    {
        int i,j;
        next = prev = null;
        String accessS, typeS;
        // Fields are split at the first four spaces: name, type word, access word, one field that
        // is skipped, then the OID running to the end of the line. For "a b c d e" this gives name
        // a, type b, access c and id e. A line with fewer than four spaces makes substring throw.
        i = line.indexOf(' ');
        name = line.substring(0,i);
        j = line.indexOf(' ',i+1);
        typeS = line.substring(i+1,j);
        i = line.indexOf(' ',j+1);
        accessS = line.substring(j+1,i);
        j = line.indexOf(' ',i+1);
        id = line.substring(j+1,line.length());
        // An unknown access word leaves access at its default of 0, which reads back as
        // NOT_ACCESSIBLE.
        if (accessS.compareTo("read-only") == 0)
            access = READ_ONLY;
        else
            if (accessS.compareTo("read-write") == 0)
                access = READ_WRITE;
            else
                if (accessS.compareTo("not-accessible") == 0)
                    access = NOT_ACCESSIBLE;
        // The types are the SNMP ASN.1 tags. The type words must match the file exactly,
        // "OctectString" included. Unknown types become 0.
        if (typeS.compareTo("Aggregate") == 0)
            type = AGGREGATE;
        else
            if (typeS.compareTo("INTEGER") == 0)
                type = Asn.INTEGER;
            else
                if (typeS.compareTo("OctectString") == 0)
                    type = Asn.STRING;
                else
                    if (typeS.compareTo("ObjectID") == 0)
                        type = Asn.OBJID;
                    else
                        if (typeS.compareTo("Counter") == 0)
                            type = Asn.COUNTER;
                        else
                            if (typeS.compareTo("Gauge") == 0)
                                type = Asn.GAUGE;
                            else
                                if (typeS.compareTo("TimeTicks") == 0)
                                    type = Asn.TIMETICKS;
                                else
                                    if (typeS.compareTo("IpAddress") == 0)
                                        type = Asn.IPADDRESS;
                                    else
                                        if (typeS.compareTo("NetworkAddress") == 0)
                                            type = NETADDRESS;
                                        else
                                            type = 0;
    }
    
    public MIBInfo (MIBInfo that)
    {
        access = that.access;
        name = that.name;
        id = that.id;
        type = that.type;
        prev = next = null;
    }

	public String accessString()
	{
        switch(access)
        {
            case NOT_ACCESSIBLE:  return "not-accessible";
            case READ_ONLY:       return "read-only";
            case READ_WRITE:      return "read-write";
            default:              return "???";
        }
	}

	/* access functions */

	public final byte accessByte()
	{

		return access;
	}

	public String typeString()
	{

        switch(type)
        {
            case Asn.INTEGER:                   return "INTEGER";
            case Asn.STRING:                    return "OctectString";
            case Asn.OBJID:                     return "ObjectID";
            case Asn.IPADDRESS:                 return "IpAddress";
            case Asn.COUNTER:                   return "Counter";
            case Asn.GAUGE:                     return "Gauge";
            case Asn.TIMETICKS:                 return "TimeTicks";
            case AGGREGATE:                     return "Aggregate";
            case NETADDRESS:                    return "NetworkAddress";
            default:                            return "???";
        }
	}

	public final byte typeByte()
	{

		return type;
	}

	public final String getName()
	{

		return new String(name);
	}

	public final String getID()
	{

		return new String(id);
	}

}
