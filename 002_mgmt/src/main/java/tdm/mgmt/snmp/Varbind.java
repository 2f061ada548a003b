/*
 * Pairs an OID with an ASN value. The copy constructor shares the other varbind's name and value
 * objects instead of copying them.
 */
package tdm.mgmt.snmp;

public final class Varbind
{
    private AsnObjectId name;
	private Asn value;
    
    public Varbind(Varbind other)
    {
		name = other.name;
		value = other.value;
    }
    
    public Varbind(String Oid)
    {
        name = new AsnObjectId(Oid);
        value = new AsnNull();
    }

    public Varbind(String Oid, Asn val)
    {
        name = new AsnObjectId(Oid);
        value = val;
    }

    /* access */

    public final AsnObjectId oid()
    {
        return name;
    }
    
    public final Asn value()
    {
        return value;
    }

    /* utilities */
    
    void set(AsnSequence val)
    {
        // Takes a reply pair of OID then value. If the first element is not an OID, both fields
        // stay unchanged.
        Object n = val.getObj(0);
        if (!(n instanceof AsnObjectId))
            return;
        name = (AsnObjectId)n;
        value = val.getObj(1);
    }
    
    public void setValue(Asn val)
    {
        value = val;
    }

    public String toString()
    {
        return (name.toString() + ": "+value.toString());
    }


}
