package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  This generic class implements the ASN Sequence object.
 *  Most high level object types are derived from this class: Pdu, Varbind list etc.
 */

class AsnSequence extends Asn
{
   private static final boolean debug = false;

   private Vector children;     // Sequence can have children
   private byte type;           // Sequence can have different types

   public AsnSequence(byte msg_type)
   {
     type = msg_type;
     children = new Vector(5,2);
   }

   public AsnSequence()
   {
     this(Asn.CONS_SEQ);
   }

   public AsnSequence (InputStream in, int len) throws IOException
   {
      this();

      Asn child = null;
      while ((child = readHeader (in)) != null)
      {
         add (child);
      }
   }

   public Asn add(Asn child)
   {
       children.addElement (child);

       return (child);
   }
   /**
   * Determines the size of the bounded parse tree
   */
   int size()
   {
       // Walk down the tree mapping sizes to the bottom of the tree
       Enumeration childList = children.elements();
       int sz = 0;
       while (childList.hasMoreElements())
       {
          Asn child = (Asn)childList.nextElement ();
          int cnt = child.size();
          cnt += ( 1 + LengthBytes (cnt));
          sz += cnt;
       }
       return (sz);
   }


   public void write(OutputStream out) throws IOException
   {
      writeHeader (out, type, size());

      // Walk down the tree writing out the object
      Enumeration childList = children.elements();
      while (childList.hasMoreElements ())
      {
         Asn child = (Asn) childList.nextElement ();
         child.write (out);
      }
   }

   // Overrides....
   public Asn findPdu()
   {
     Asn res = null;
     Enumeration childList = children.elements();
     while (childList.hasMoreElements ())
     {
         Asn child = (Asn) childList.nextElement ();
         res = child.findPdu();
         if (res != null)
            break;
     }
     return (res);
   }

   // Useful accessors
   public Asn getObj(int offset)
   {
     Asn res = new AsnNull();
     try {
        res = (Asn)children.elementAt(offset);
     }
     catch (ArrayIndexOutOfBoundsException e)
     {}
     return res;
   }

   public String toString()
   {
      return ("");
   }
}
