/*
 * Signed 32-bit BER INTEGER, written in the fewest two's-complement bytes and read back with sign
 * extension.
 */
package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Signed 32 bit integer AsnObject
 */

public final class AsnInt extends Asn
{

   private static final boolean debug = false;

   private int value;

   public AsnInt(int v)
   {
     value = v;
   }

   /**
    * Reads the bytes as an unsigned big-endian number, then subtracts 2^(8*len) when the first
    * byte's top bit is set: FF 80 gives 65408 - 65536 = -128.
    */
   public AsnInt(InputStream in, int len) throws IOException
   {
      if (debug)
        System.out.println ("AsnInt: AsnInt: len= " + len);
      byte data[] = new byte[len];
      if (len != in.read (data, 0, len))
         throw (new IOException ("Not enough data"));

      int val = bytesToInteger(data);

      if ((data[0] & 0x80) != 0)
      {
         val -= (1L << (len<<3));
      }
      value = val;
      if (debug)
        System.out.println ("AsnInt: AsnInt: done reading len= " + len);
   }


    /**
     * Drops leading bytes that only repeat the sign (0x00 or 0xFF), then keeps one more if the
     * remaining top bit would read as the wrong sign. For 128 only the low byte is non-zero, but
     * its 0x80 bit would mean negative, so the size is 2 (00 80); -1 takes 1 byte (FF).
     */
    int size()
    {
        int empty = 0;
        int sign = 0;
        if (value < 0)
        {
           empty = 0xff;
           sign = 0x80;
        }

        int count;
            for(count=24; count > 0; count -= 8)
               if (((value >> count) & 0xff) != empty)
                   break;
        if (((value >> count) & 0x80) != sign)
        {
           count += 8;
        }
        if (debug)
           System.out.println ("AsnInt: size: " + ((count >> 3)+1));
        return ( (count >> 3) + 1);
    }


   /**
    * Uses the same byte count as size(), then writes the kept bytes most significant first.
    */
   public void write(OutputStream out) throws IOException
   {
        int empty = 0;
        int sign = 0;
        if (value < 0)
        {
           empty = 0xff;
           sign = 0x80;
        }

        int count;
        for(count=24; count > 0; count -= 8)
               if (((value >> count) & 0xff) != empty)
                   break;
        if (((value >> count) & 0x80) != sign)
        {
           count += 8;
        }

        writeHeader(out, Asn.INTEGER, (count>>3)+1);
        while (count>=0)
        {
           out.write((byte) ((value>>count) & 0xff));
           count-=8;
        }
   }

   public int value()
   {
      return (value);
   }

   public final String toString()
   {
     return (String.valueOf (value));
   }

   /**
    * Each step shifts the total left one byte and adds the byte's unsigned value.
    */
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
