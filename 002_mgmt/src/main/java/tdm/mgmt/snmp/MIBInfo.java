package tdm.mgmt.snmp;

/**
 * One MIB entry parsed from one text line; next and prev link entries in file order.
 */
public final class MIBInfo
{
    public static final byte NOT_ACCESSIBLE = 0x00;
    public static final byte READ_ONLY      = 0x01;
    public static final byte READ_WRITE     = 0x02;
    /**
     * Letter codes (69 and 70) that cannot clash with the ASN.1 tag numbers used below.
     */
    public static final byte AGGREGATE    = 'E';
    public static final byte NETADDRESS   = 'F';
	Object next, prev;
    String id, name;
	private byte type, access;
    
	/**
	 * The line needs at least four spaces: name, type, access, a skipped field, then the id as the
	 * rest of the line. With fewer spaces, substring throws StringIndexOutOfBoundsException.
	 */
	MIBInfo(String line)
    {
        int i,j;
        next = prev = null;
        String accessS, typeS;
        i = line.indexOf(' ');
        name = line.substring(0,i);
        j = line.indexOf(' ',i+1);
        typeS = line.substring(i+1,j);
        i = line.indexOf(' ',j+1);
        accessS = line.substring(j+1,i);
        j = line.indexOf(' ',i+1);
        id = line.substring(j+1,line.length());
        // An unknown access word leaves access at 0, which reads as NOT_ACCESSIBLE.
        if (accessS.compareTo("read-only") == 0)
            access = READ_ONLY;
        else
            if (accessS.compareTo("read-write") == 0)
                access = READ_WRITE;
            else
                if (accessS.compareTo("not-accessible") == 0)
                    access = NOT_ACCESSIBLE;
        // The numbers are the SNMP ASN.1 tags: INTEGER 2, OCTET STRING 4, OBJECT IDENTIFIER 6,
        // IpAddress 64, Counter 65, Gauge 66, TimeTicks 67. The type words must match the file
        // exactly, "OctectString" included. Unknown types become 0.
        if (typeS.compareTo("Aggregate") == 0)
            type = AGGREGATE;
        else
            if (typeS.compareTo("INTEGER") == 0)
                type = 2;
            else
                if (typeS.compareTo("OctectString") == 0)
                    type = 4;
                else
                    if (typeS.compareTo("ObjectID") == 0)
                        type = 6;
                    else
                        if (typeS.compareTo("Counter") == 0)
                            type = 65;
                        else
                            if (typeS.compareTo("Gauge") == 0)
                                type = 66;
                            else
                                if (typeS.compareTo("TimeTicks") == 0)
                                    type = 67;
                                else
                                    if (typeS.compareTo("IpAddress") == 0)
                                        type = 64;
                                    else
                                        if (typeS.compareTo("NetworkAddress") == 0)
                                            type = NETADDRESS;
                                        else
                                            type = 0;
    }
    
    /**
     * Copies the fields but not the list links.
     */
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
            case 2:                             return "INTEGER";
            case 4:                             return "OctectString";
            case 6:                             return "ObjectID";
            case 64:                            return "IpAddress";
            case 65:                            return "Counter";
            case 66:                            return "Gauge";
            case 67:                            return "TimeTicks";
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
