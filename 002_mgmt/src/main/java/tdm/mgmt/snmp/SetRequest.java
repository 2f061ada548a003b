/*
 * A set request that uses the session's set community and can be sent only once; a second send
 * throws IllegalStateException.
 */
package tdm.mgmt.snmp;

import java.util.Observer;

public class SetRequest extends Pdu
{
    private boolean clean = true;
    
    public SetRequest(SnmpSession sess)
    {
        this(sess,null);
    }
    
    public SetRequest(SnmpSession sess, Observer o)
    {
        super(sess,o);
        msg_type = Asn.SET_REQ_MSG;
        community = sess.setCommunity;
    }
    
    public void send()
    {
        if (!clean)
            throw new IllegalStateException("cannot reuse send pdu");
        super.send();
        clean = false;
    }

}
