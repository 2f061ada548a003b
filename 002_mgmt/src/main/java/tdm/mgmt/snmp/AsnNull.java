/*
 * BER NULL value with no content: reading consumes nothing, and writing emits only the NULL tag
 * and a zero length.
 */
package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Represents an ASN Null object
 */

public final class AsnNull extends Asn
{
   private static final boolean debug = false;
   
   public AsnNull (InputStream in, int len)
   {}

   public AsnNull ()
   {}


   public void write(OutputStream out) throws IOException
   {
      writeHeader (out, Asn.NULLOBJ, 0);
   }

   public final String toString()
   {
     return (new String ("Null"));
   }

}
