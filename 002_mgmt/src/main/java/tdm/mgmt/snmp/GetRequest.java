/*
 * GetRequest PDU bound to one session, plus a main that runs four manual checks against named
 * agents and prints pass or fail lines. The constructor sets the GET tag and the session's
 * community on the inherited Pdu fields. From the second send onward, send first resets every
 * varbind value, then defers to Pdu.
 */
package tdm.mgmt.snmp;

import java.util.Enumeration;
import java.util.Observer;

/**
 *  Encapsulated ASN get request message.
 */
public class GetRequest extends Pdu
{
   /**
    * True until the first send completes; after that, each send sets the varbind values back to
    * null.
    */
   private boolean clean = true;

   public static void main(String[] args)
   {
      // TEST 0
      try
      {
	 SnmpSession sess = new SnmpSession ("agent-b.example");
	 GetRequest req = new GetRequest (sess);
	 req.add_oid ("1.3.6.1.2.1.1.1.0");
	 req.send ();
	 // TEST 0 counts as passed when no answer arrives.
	 if (!req.wait4Answer())
	 {
	    System.out.println ("Expecting no answer: passed");
	 }
      }
      catch (Exception ex)
      {
	 // Each test catches its own exception, so the next test still runs.
	 System.out.println ("Exception " + ex);
      }


      // TEST 1 Not supported oid
      try
      {
	 SnmpSession sess = new SnmpSession ("agent-a.example");
	 GetRequest req = new GetRequest (sess);
	 req.add_oid ("1.3.6.1.2.1.1.1");
	 req.add_oid ("1.3.6.1.2.1.1");
	 req.send ();
	 if (req.wait4Answer())
	 {
	    // Passes on noSuchName; the index check then expects the second varbind, index 2, to be
	    // the one reported.
	    if (req.getErrorStatus() != Asn.SNMP_ERR_NOSUCHNAME)
	      System.out.println ("Expecting noSuch: failed");
	    else
            {
              System.out.println ("Expecting noSuch: passed");
	      if (req.getErrorIndex() == 2)
              {
		System.out.println ("Expecting errIdx: passed");
              }
            }
	 }
	 else
	 {
	    System.out.println ("Expecting answer: failed");
	 }
      }
      catch (Exception ex)
      {
	 System.out.println ("Exception "+ ex);
      }


      // TEST 2 multiple oid's one request
      try
      {
	 SnmpSession sess = new SnmpSession ("agent-a.example");
	 GetRequest req = new GetRequest (sess);
	 req.add_oid ("1.3.6.1.2.1.1.1.0");
	 req.add_oid ("1.3.6.1.2.1.2.2.1.2.1");
	 req.send ();
	 if (!req.wait4Answer())
	 {
	    System.out.println ("Expecting answer: failed");
	 }
	 else
         {
           Varbind v1 = req.getVarbind(0);
           System.out.println (v1.toString());
           Varbind v2 = req.getVarbind(1);
           System.out.println (v2.toString());
         }
      }
      catch (Exception ex)
      {
	 System.out.println ("Exception " + ex);
      }


      // TEST 3 Multiple sessions one request
      try
      {
	 // Two sessions to different agents. Sending req2 first but waiting on req1 first checks that
	 // each reply reaches its own request.
	 SnmpSession sess1 = new SnmpSession ("agent-a.example");
	 SnmpSession sess2 = new SnmpSession ("agent-c.example");
	 GetRequest req1 = new GetRequest (sess1);
	 req1.add_oid ("1.3.6.1.2.1.1.1.0");
	 GetRequest req2 = new GetRequest (sess2);
	 req2.add_oid ("1.3.6.1.2.1.1.1.0");
	 req2.send ();
	 req1.send ();
	 if (!req1.wait4Answer())
	 {
	    System.out.println ("Expecting answer: failed");
	 }
         else
         {
           Varbind v1 = req1.getVarbind(0);
           System.out.println (v1.toString());
         }

	 if (!req2.wait4Answer())
	 {
	    System.out.println ("Expecting answer: failed");
	 }
	 else
         {
           Varbind v1 = req2.getVarbind(0);
           System.out.println (v1.toString());
         }
      }
      catch (Exception ex)
      {
	 System.out.println ("Exception " + ex);
      }

      // Exits with status 0 whatever the tests printed.
      System.exit (0);
   }
//----------------------------------------------------------------------------
   public GetRequest (SnmpSession sess)
   {
      this (sess, null);
   }

   public GetRequest (SnmpSession sess, Observer o)
   {
      super (sess, o);
      msg_type = Asn.GET_REQ_MSG;

      community = sess.getCommunity;
   }

   public void send ()
   {
      // On a resend, reset the values of all varbinds to null first
      if (!clean)
      {
	 // One AsnNull instance serves every varbind; it carries no content.
	 AsnNull dummy = new AsnNull();
	 for (Enumeration e = varbinds. elements(); e.hasMoreElements(); )
	 {
	     Varbind vb = (Varbind) e.nextElement();
	     vb.setValue(dummy);
	 }
      }
      // clean is cleared only after Pdu.send returns normally.
      super.send();
      clean = false;
   }
}
