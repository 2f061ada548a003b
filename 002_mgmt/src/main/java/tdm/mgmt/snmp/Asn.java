/*
 * Base for the BER values in SNMP messages, with the tag constants and the header code that every
 * value type reuses. To encode, each value's write passes its tag and its size() to writeHeader,
 * then writes its content bytes. To decode, readHeader reads one tag and length and copies exactly
 * that many content bytes into a separate buffer. It then hands the buffer to the constructor
 * chosen by the tag. A sequence parses its children by calling readHeader on its own buffer until
 * the buffer runs out.
 */
package tdm.mgmt.snmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Generic BER Object
 */

public abstract class Asn
{

   private static final boolean debug = false;

   // Size of the buffer used while reading element contents
   private static final int READ_CHUNK = 4096;

   // BER Tag types
   static final byte ASN_BOOLEAN =         (byte)1;
   static final byte ASN_INTEGER =         (byte)2;
   static final byte ASN_BIT_STR =         (byte)3;
   static final byte ASN_OCTET_STR =       (byte)4;
   static final byte ASN_NULL =            (byte)5;
   static final byte ASN_OBJECT_ID =       (byte)6;
   static final byte ASN_SEQUENCE =        (byte)16;
   static final byte ASN_SET =             (byte)17;

   // BER Tag Class values (only upto 31)
   static final byte ASN_UNIVERSAL =       (byte) 0x00;
   static final byte ASN_APPLICATION =     (byte) 0x40;
   static final byte ASN_CONTEXT =         (byte) 0x80;
   static final byte ASN_PRIVATE =         (byte) 0xc0;

   // BER Pdu types
   static final byte ASN_PRIMITIVE =       (byte) 0x0;
   static final byte ASN_CONSTRUCTOR =     (byte) 0x20;

   // BER length flags
   static final byte ASN_LONG_LEN =        (byte) 0x80;

   // BER Reserved extension ID
   static final byte ASN_EXTENSION_ID =    (byte) 31;

   // BER most significant bit of an octet
   static final byte ASN_BIT8 =            (byte) 0x80;

   // Universal Asn types
   static final byte INTEGER =             (byte) ASN_UNIVERSAL | ASN_PRIMITIVE | 2;
   static final byte STRING =              (byte) ASN_UNIVERSAL | ASN_PRIMITIVE | 4;
   static final byte OBJID =               (byte) ASN_UNIVERSAL | ASN_PRIMITIVE | 6;
   static final byte NULLOBJ =             (byte) ASN_UNIVERSAL | ASN_PRIMITIVE | 5;

   // Application Asn type
   static final byte IPADDRESS =           (byte) ASN_APPLICATION | ASN_PRIMITIVE | 0;
   static final byte COUNTER =             (byte) ASN_APPLICATION | ASN_PRIMITIVE | 1;
   static final byte GAUGE =               (byte) ASN_APPLICATION | ASN_PRIMITIVE | 2;
   static final byte TIMETICKS =           (byte) ASN_APPLICATION | ASN_PRIMITIVE | 3;
   static final byte OPAQUE =              (byte) ASN_APPLICATION | ASN_PRIMITIVE | 4;

   // SNMPv1 trap constants
   static final byte SNMP_TRAP_COLDSTART =            (byte) 0;
   static final byte SNMP_TRAP_WARMSTART =            (byte) 1;
   static final byte SNMP_TRAP_LINKDOWN =             (byte) 2;
   static final byte SNMP_TRAP_LINKUP =               (byte) 3;
   static final byte SNMP_TRAP_AUTHFAIL =             (byte) 4;
   static final byte SNMP_TRAP_EGPNEIGHBORLOSS =      (byte) 5;
   static final byte SNMP_TRAP_ENTERPRISESPECIFIC =   (byte) 6;

   // SNMP Error Status constants
   public static final byte SNMP_ERR_NOERROR =       (byte) 0;
   public static final byte SNMP_ERR_TOOBIG =        (byte) 1;
   public static final byte SNMP_ERR_NOSUCHNAME =    (byte) 2;
   public static final byte SNMP_ERR_BADVALUE =      (byte) 3;
   public static final byte SNMP_ERR_READONLY =      (byte) 4;
   public static final byte SNMP_ERR_GENERR =        (byte) 5;

   // Other SNMP protocol constants
   public static final byte SNMP_VERSION_1 =         (byte) 0;
   /**
    * PDU tags combine context class 0x80, constructed 0x20 and the PDU number: GET_RSP_MSG is 0x80
    * | 0x20 | 2 = 0xa2.
    */
   public static final byte GET_REQ_MSG =            (byte) 0xa0;
   public static final byte GETNEXT_REQ_MSG =        (byte) 0xa1;
   public static final byte GET_RSP_MSG =            (byte) 0xa2;
   public static final byte SET_REQ_MSG =            (byte) 0xa3;
   public static final byte TRP_REQ_MSG =            (byte) 0xa4;

   public static final byte CONS_SEQ =               (byte) 0x30;



   // function prototypes
   public abstract void write(OutputStream out) throws IOException;
   /**
    * Content byte count, without tag or length octets. AsnNull inherits the base 0, so a parent
    * sequence counts a null child as 1 + LengthBytes(0) = 2 bytes, which matches the tag and 0x00
    * that AsnNull writes.
    */
   int size() {return 0;}
   /**
    * Only sequences keep children; here the child is handed back and not stored. Returning the
    * child lets callers attach a nested sequence and then fill it.
    */
   public Asn add(Asn child) {return (child);}
   /**
    * Leaf values hold no PDU, so AsnSequence moves on to its next child; only AsnPduSequence
    * answers with itself.
    */
   Asn findPdu() {return null;}

   /**
    * Short form is one byte below 0x80; long form is 0x80 | n followed by n big-endian bytes. For
    * length 300, LengthBytes gives 3, so the output is 0x82, 0x01, 0x2C; length 5 gives just 0x05.
    */
   void writeHeader(OutputStream out, byte type, int length) throws IOException
   {
     out.write(type);
     int count = LengthBytes(length);
     if (count > 1)
     {
        count--;
        byte tmp = (byte) (ASN_LONG_LEN | (byte)count);
        out.write(tmp);
     }
     while (count != 0)
     {
        count--;
        out.write((byte)((length >> (count <<3)) &0xff));
     }
   }

   public abstract String toString();

   /**
    * Returns null when the stream is already at its end, or when fewer content bytes arrive than
    * the length promised. AsnSequence's constructor treats either case as the end of its children.
    */
   Asn readHeader(InputStream in) throws IOException
   {
      Asn ret = null;
      int tag = in.read();
      // The end of the enclosing buffer ends its list of elements.
      if (tag < 0)
         return (ret);
      byte type = (byte) tag;
      if (debug)
         System.out.println ("readHeader: type= " + type);
      int len = readLength(in);
      if (debug)
         System.out.println ("readHeader: len= " + len);
      // The content goes into its own buffer, so the constructor below, and any nested readHeader
      // loop, cannot read past this element.
      byte data[] = readContent (in, len);
      if (data != null)
      {
         ByteArrayInputStream buf = new ByteArrayInputStream (data);
         switch (type)
         {
            case (INTEGER):
                ret = new AsnInt (buf, len);
                if (debug)
                  System.out.println ("readHeader: read integer = " + ret.toString());
                break;
            case (STRING):
            case (IPADDRESS):
                ret = new AsnOctets (buf, len);
                if (debug)
                  System.out.println ("readHeader: read octets = " + ret.toString());
                break;
            case (COUNTER):
            case (GAUGE):
            case (TIMETICKS):
                ret = new AsnUInt (buf, len);
                if (debug)
                  System.out.println ("readHeader: read uint = " + ret.toString());
                break;
            case (NULLOBJ):
                ret = new AsnNull (buf, len);
                if (debug)
                  System.out.println ("readHeader: read null ");
                break;
            case (OBJID):
                ret = new AsnObjectId (buf, len);
                if (debug)
                  System.out.println ("readHeader: read oid = " + ret.toString());
                break;
            // Constructed types recurse through AsnSequence's constructor. A response PDU becomes
            // an AsnPduSequence so that findPdu can locate it later.
            case (CONS_SEQ):
                ret = new AsnSequence (buf, len);
                break;
            case (GET_RSP_MSG):
                ret = new AsnPduSequence (buf, len);
                break;
            // Any other tag, such as request PDU tags or OPAQUE, aborts the whole decode.
            default:
               throw new IOException ("bad type" + type);
         }
         data = null;
      }
      else
         if (debug)
            System.out.println ("readHeader: error reading data");
      return (ret);
   }

   /**
    * A single read may return fewer bytes than asked, so this loops in chunks of at most
    * READ_CHUNK. It returns an empty array for len 0 and null if the stream ends first.
    */
   private static byte[] readContent(InputStream in, int len) throws IOException
   {
      if (len == 0)
         return new byte[0];
      ByteArrayOutputStream content = new ByteArrayOutputStream (Math.min (len, READ_CHUNK));
      byte chunk[] = new byte[Math.min (len, READ_CHUNK)];
      while (content.size() < len)
      {
         int n = in.read (chunk, 0, Math.min (chunk.length, len - content.size()));
         if (n <= 0)
            return null;
         content.write (chunk, 0, n);
      }
      return content.toByteArray();
   }


   /**
    * Returns 1 for the short form, otherwise one count byte plus the significant length bytes. For
    * 300 (0x012C) the loop stops at byte 0x01 with count 2, so the result is 3.
    */
   int LengthBytes(int length)
   {
      if (debug)
        System.out.println ("Asn: LengthBytes: " + length);

      if (length < 0x80)
         return (1);

      // Find the most significant non-zero byte of the length
      int mask = 0xFF000000;
      int count = 4;
      // Shifting the negative mask fills it with ones (0xFFFF0000, 0xFFFFFF00), which does no harm
      // because the higher bytes are already known to be zero.
      while ((length & mask) == 0)
      {
         mask >>= 8;
         count--;
      }

      return (count + 1);
   }

   /**
    * In short form the byte itself is the length, 0 to 127. In long form its low 7 bits count the
    * big-endian bytes that follow, which are decoded when that count is below 4; 0x82 0x01 0x2C
    * yields 300.
    */
   int readLength(InputStream in) throws IOException
   {
      int length = 0;
      byte len = (byte) in.read();
      if ((len & ASN_LONG_LEN) != 0)
      {
         int count = len &= ~ASN_LONG_LEN;
         if (count < 4)
         {
            byte data[] = new byte[count];
            int  n = in.read (data, 0, count);
            if (n != count)
                throw (new IOException ("Not enough data"));
            for (n = 0; n < count; n++)
            {
                // Masking with 0x7f and adding 0x80 back for a set top bit gives the byte's
                // unsigned value, 0 to 255.
                int val = data[n] & 0x7f;
                if ((data[n] & 0x80) != 0)
                {
                  val += 0x80;
                }
                length = (length << 8) + val;
            }
            return length;
         }
      }
      else
      {
         length = len & 0x7f;
      }
      return (length);
   }

}
