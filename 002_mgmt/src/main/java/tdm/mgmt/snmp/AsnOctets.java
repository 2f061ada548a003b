/*
 * OCTET STRING kept as raw bytes; readHeader also builds it for IPADDRESS content.
 */
package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  String type of object for the ASN block
 */

public final class AsnOctets extends Asn
{

   private static final boolean debug = false;

   private byte value[];

   /**
    * Keeps only the low 8 bits of each char, so characters above 0xFF lose their high bits.
    */
   public AsnOctets (char data[])
   {
     value = new byte[data.length];
     for (int idx=0; idx<data.length; idx++)
           value[idx]=(byte)data[idx];
   }

   public AsnOctets (String s)
   {
     this (s.toCharArray());
   }

   /**
    * Stores the given array itself, so later changes to that array show up in the encoding.
    */
   public AsnOctets (byte[] s)
   {
     value = s;
   }

   public AsnOctets (InputStream in, int len) throws IOException
   {
      value = new byte[len];
      // A length of 0 gives an empty value without reading.
      if (len != 0 && len != in.read (value, 0, len))
          throw (new IOException ("Not enough data"));
   }

   public void write(OutputStream out) throws IOException
   {
      writeHeader (out, Asn.STRING, value.length);
      for (int idx=0; idx<value.length; idx++)
           out.write(value[idx]);
   }

   final int size()
   {
     return (value.length);
   }

   /**
    * Decodes the bytes with the platform default charset.
    */
   public String value()
   {
     return (new String(value));
   }

   public final String toString()
   {
      return (value());
   }
}
