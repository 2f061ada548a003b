package tdm.mgmt.snmp;

import java.util.Enumeration;
import java.util.Observer;

/**
 *  Encapsulated ASN get next request message. Basically a wrapper/helper/convience class
 *  for getting and sending next request pdu's between a sender and agent.
 */
public class GetNextRequest extends Pdu
{
   private boolean clean = true;

   public static void main(String[] args)
   {
      // TEST 1 valid walk
      try
      {
         SnmpSession sess = new SnmpSession ("agent-a.example");
         GetNextRequest req = new GetNextRequest (sess);
         req.add_oid ("1.3");
         req.send ();
         if (req.wait4Answer())
         {
            Varbind v1 = req.getVarbind(0);
            System.out.println (v1.toString());
         }
         else
         {
            System.out.println ("Expecting answer: failed");
         }
      }
      catch (Exception ex)
      {
         System.out.println ("Exception " + ex);
      }

      System.exit (0);
   }

//----------------------------------------------------------------------------
   public GetNextRequest (SnmpSession sess)
   {
      this (sess, null);
   }

   public GetNextRequest (SnmpSession sess, Observer o)
   {
      super (sess, o);
      msg_type = Asn.GETNEXT_REQ_MSG;

      community = sess.getCommunity;
   }

   public void send ()
   {
      // On a resend, reset the values of all varbinds to null first
      if (!clean)
      {
	 AsnNull dummy = new AsnNull();
	 for (Enumeration e = varbinds. elements(); e.hasMoreElements(); )
	 {
	     Varbind vb = (Varbind) e.nextElement();
	     vb.setValue(dummy);
	 }
      }
      super.send();
      clean = false;
   }
//----------------------------------------------------------------------------
}
