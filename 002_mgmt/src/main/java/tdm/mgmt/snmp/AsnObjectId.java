/*
 * OBJECT IDENTIFIER held as an int array of components, built from BER content bytes or a dotted
 * string and written back in BER form. The first two components share one encoded number, 40 *
 * first + second. Every number is written in base-128 groups, and a set high bit marks that more
 * groups follow.
 */
package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Defines an ObjectIdentifier type
 */

public final class AsnObjectId extends Asn
{
   private static final boolean debug = false;

   private int value[];

   public AsnObjectId(InputStream in, int len) throws IOException
   {
      byte data[] = new byte[len];
      if (len != in.read (data, 0, len))
         throw (new IOException ("Not Enough data"));

      // Determine how many ids there are from the flag bit
      int sids = 1;
      // Each byte with a clear high bit ends one number. Starting at 1 counts the extra component
      // packed into the first number, so 2B 06 01 gives 4 components.
      for (int off = 0; off < len; off++)
         if (data[off] >= 0)
         {
            sids++;
         }
      if (debug)
        System.out.println ("AsnObjectId: constructor: number sids = " + sids);
      value = new int[ sids ];

      // First byte 0x2B = 43 splits into 43 / 40 = 1 and 43 % 40 = 3.
      value[0] = data[0] / 40;
      value[1] = data[0] % 40;

      int off=1;
      for (int idx = 2; idx < value.length; idx++)
      {
        int tval = 0;
        // Collects 7 bits per byte until a byte with a clear high bit, which is included and ends
        // the number.
        do {
            tval <<= 7;
            tval |= data[off] & 0x7f;
        } while (data[off++] < 0);
        value[idx] = tval;
      }
   }

    /**
     * The component count is the number of dots plus one. Every part must parse as an int; a bad
     * part is printed, and its NumberFormatException is rethrown.
     */
    public AsnObjectId (String s)
    {
       // a OID must have 1 or more components in it so size to 1...
       int count = 1;
       int pos = s.indexOf('.');
       while (pos >=0)
       {
          pos = s.indexOf('.', pos+1);
          count++;
       }

        try {
               value = new int [count];
               int opos = 0;
               for (int n=0; n < count; n++)
               {
                   pos = s.indexOf('.', opos);
                   String num;
                   if (pos > 0)
                      num = s.substring(opos, pos);
                   else
                      num = s.substring(opos);
                   Integer val = Integer.valueOf(num);
                   value[n] = val;
                   opos = pos+1;
               }
           }
        catch (NumberFormatException e)
        {
               System.out.println ("AsnObjectId bad OID :" + s + e.getMessage());
               throw e;
        }
    }

   /**
   * Determines how many bytes the encoded pdu will consume
   */
   int size()
   {
      int len =  (nodeLen (value[0] * 40 + value[1]));

      for (int idx = 2; idx < value.length; idx++)
         len += (nodeLen (value[idx]));
      return (len);
   }


   /*
    * The first two components are combined as (40 * first + second).
    * Every component is written base 128, with the high bit set on
    * all but its last byte.
    */
   public void write(OutputStream out) throws IOException
   {
      writeHeader (out, Asn.OBJID, size());

      writeNode (out, value[0] * 40 + value[1]);

      for (int idx = 2; idx < value.length; idx++)
         writeNode (out, value[idx]);
   }

   /**
    * True only when both have the same number of components and every component matches.
    */
   public boolean isEqual (AsnObjectId that)
   {
      boolean result = false;

      if (this.value.length == that.value.length)
      {
         int n=0;
         for (n=0; n<value.length; n++)
          if (this.value[n] != that.value[n])
                break;
         result = (n==value.length);
      }

      return (result);
   }

    public String value()
    {
        String result =  new String("");
        for (int n=0; n<value.length - 1; n++)
            result = result.concat (String.valueOf (this.value[n]) + ".");
        result = result.concat (String.valueOf (this.value[value.length-1]) );
        return (result);
    }

    public final String toString()
    {
      if (debug)
         System.out.println ("AsnOID: toString: size=" + value.length);
        String result =  new String("");
        for (int n=0; n<value.length - 1; n++)
            result = result.concat (String.valueOf (this.value[n]) + ".");
        result = result.concat (String.valueOf (this.value[value.length-1]) );
        return (result);
    }

   /**
   * Determines how many bytes are required to encode the passed value
   */
   private int nodeLen(int val)
   {
      // One byte per started 7-bit group: 200 needs 2 bytes, 127 needs 1.
      int count = 1;
      while ((val >>= 7) != 0)
         count++;
      return (count);
   }

   /**
    * Skips leading zero 7-bit groups from bit 28 down; the group at bit 28 is masked with 0xf
    * because only 4 bits remain there. For 200 the scan stops at shift 7 and writes 0x81 (group 1
    * with the continuation bit), then 0x48.
    */
   private void writeNode(OutputStream out, int val) throws IOException
   {
        byte mask = (byte)0xf;
        int count = 0;
        mask = (byte)0xf;
        for(count=28; count > 0; count -= 7)
            if (((val >> count) & mask) != 0)
                break;
            else
               mask = 0x7f;
        while (count>=0)
        {
            out.write ((byte)(((val>>count) & mask) |
                                                 ((count>0)?0x80:0)));
            count-=7;
            mask = 0x7f;
        }
   }


}
