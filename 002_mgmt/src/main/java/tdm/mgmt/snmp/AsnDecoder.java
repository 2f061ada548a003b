/*
 * Decodes one SNMP message by calling readHeader on a throwaway sequence, then returns its
 * response PDU through findPdu.
 */
package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;

/**
 *  <code>AsnDecoder</code> decodes and SNMP message
 */

final class AsnDecoder
{

   public AsnDecoder()
   {
   }

   public AsnPduSequence decode(InputStream in) throws IOException
   {
   // Decode the message...
       AsnSequence dummy=new AsnSequence();
       Asn asnTopSeq = dummy.readHeader (in);
       return (AsnPduSequence)(asnTopSeq.findPdu());
   }
}
