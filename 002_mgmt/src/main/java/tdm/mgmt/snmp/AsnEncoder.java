/*
 * Builds the SNMPv1 message tree and serializes it into a byte buffer. The outer sequence holds
 * version 0, the community and a PDU sequence tagged msg_type. That PDU holds the request id,
 * error status, error index and a varbind list, each varbind being a sequence of OID and value.
 */
package tdm.mgmt.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 *  <code>AsnEncoder</code> encodes an SNMP pdu into bytes for transport on the wire
 */

final class AsnEncoder
{
   private static int request=0;

   public AsnEncoder()
   {
   }

   public ByteArrayOutputStream encode (Enumeration elements,
                                        String community,
                                        int rId,
                                        int errstat, int errind,
                                        byte msg_type)
      throws IOException
   {
   // Encode the message...

      Asn asnTopObject = new AsnSequence ();
      asnTopObject.add (new AsnInt (Asn.SNMP_VERSION_1));
      asnTopObject.add (new AsnOctets (community));
      // add returns the child it was given, so the new PDU sequence can be filled after it is
      // attached.
      Asn asnPduObject = asnTopObject.add (new AsnSequence (msg_type));
      asnPduObject.add (new AsnInt (rId));
      asnPduObject.add (new AsnInt (errstat));       // error status
      asnPduObject.add (new AsnInt (errind));       // varbind num that cause the error
      Asn asnVBLObject = asnPduObject.add (new AsnSequence ());
      while (elements.hasMoreElements()) {
             Asn asnVBObject = asnVBLObject.add (new AsnSequence ());
             // Every element must be a Varbind; anything else fails this cast with
             // ClassCastException.
             Varbind vb = (Varbind)elements.nextElement();
             asnVBObject.add (vb.oid());
             asnVBObject.add (vb.value());
      }
      ByteArrayOutputStream bout = new ByteArrayOutputStream ();
      // All lengths are worked out during this one write, from size() of each nested element down
      // the tree.
      asnTopObject.write (bout);

      return bout;
   }
}
