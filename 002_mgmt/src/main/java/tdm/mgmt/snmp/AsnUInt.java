/*
 * Unsigned 32-bit value read from COUNTER, GAUGE and TIMETICKS content. The bits sit in an int and
 * are widened with & 0xffffffffL wherever the unsigned value matters.
 */
package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  UnSigned 32 bit integer AsnObject
 */

public final class AsnUInt extends Asn
{

   private static final boolean debug = false;

   private int value;

   public AsnUInt(int v)
   {
     value = v;
   }

   public AsnUInt(InputStream in, int len) throws IOException
   {
      if (debug)
        System.out.println ("AsnInt: AsnInt: len= " + len);
      byte data[] = new byte[len];
      if (len != in.read (data, 0, len))
         throw (new IOException ("Not enough data"));

      // The int multiply wraps modulo 2^32, so a leading 0x00 byte, as in 00 FF FF FF FF, falls
      // away and leaves all 32 bits set.
      value = bytesToInteger(data);
      if (debug)
        System.out.println ("AsnInt: AsnInt: done reading len= " + len);
   }

    public final int value()
    {
       return (value);
    }

    int size()
    {
        // Unsigned: a value of 2^31 or more takes a leading zero byte, five bytes in all.
        long uvalue = value & 0xffffffffL;

        int count;
            for(count=24; count > 0; count -= 8)
               if (((uvalue >> count) & 0xff) != 0)
                   break;
        // A set top bit in the first kept byte would read back as negative, so a 0x00 byte goes in
        // front: 200 is written as 00 C8.
        if (((uvalue >> count) & 0x80) != 0)
        {
           count += 8;
        }
        if (debug)
           System.out.println ("AsnInt: size: " + ((count >> 3)+1));
        return ( (count >> 3) + 1);
    }


   /**
    * Writes the size() byte count, most significant byte first, under the Asn.INTEGER tag.
    */
   public void write(OutputStream out) throws IOException
   {
        long uvalue = value & 0xffffffffL;

        int count;
        for(count=24; count > 0; count -= 8)
               if (((uvalue >> count) & 0xff) != 0)
                   break;
        if (((uvalue >> count) & 0x80) != 0)
        {
           count += 8;
        }

        writeHeader(out, Asn.INTEGER, (count>>3)+1);
        while (count>=0)
        {
           out.write((byte) ((uvalue>>count) & 0xff));
           count-=8;
        }
   }


   /**
    * An int holding -1 prints as 4294967295.
    */
   public final String toString()
   {
     return (String.valueOf (value & 0xffffffffL));
   }

   private int bytesToInteger(byte data[])
   {
        byte mask = 0x7f;
        int val = 0;
        for (int n = 0; n < data.length; n++)
        {
            byte b = data[n];
            int v = b & mask;
            if (b < 0)
               v += 0x80;
            val *= 0x100;
            val += v;
        }
        return val;
   }

}
