/*
 * Base class for one SNMP request, sent over a shared SnmpSession and retried until a reply comes
 * or the last timeout passes. send takes a fresh request id, registers with the session and starts
 * a low-priority thread that sends the packet and sleeps through each retry interval. The
 * session's receive thread calls handleAnswer, which unregisters the request, wakes that thread
 * and stores the status. It copies the reply values into this request's varbinds, then notifies
 * observers and any caller in wait4Answer. handleNoAnswer reports a timeout the same way. msg_type
 * and community are left for a subclass to set, as SetRequest does.
 */
package tdm.mgmt.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public abstract class Pdu extends Observable
                            implements Runnable
{
    private static final int MIN_INTERVAL = 500;
    private static final boolean debug = true;
    /**
     * Position of the varbind list within the decoded reply sequence.
     */
    private static final int VAR_BINDING = 3;
    /**
     * Shared by all instances. send reads and increments it under the class lock, so concurrent
     * sends get distinct ids.
     */
    private static int next_id = 1;
    /**
     * Per-instance wait after each attempt, in milliseconds. Its length is the number of attempts,
     * so by default there are three sends spread over seven seconds.
     */
    private int[] retry_intervals = {1000,2000,4000};
    private Thread me;
    private boolean answered, timedOut;
    int req_id;
    int errstat;
    int errind;

    /* for derived classes use */
    protected SnmpSession session;
    protected Vector varbinds;
    protected String community;
    protected byte msg_type;

    public Pdu(SnmpSession sess)
    {
        this(sess,null);
    }
    
    public Pdu(SnmpSession sess, Observer o)
    {
        session = sess;
        varbinds = new Vector(1,1);
        me = new Thread(this);
        me.setPriority(Thread.MIN_PRIORITY);
        if (o != null)
            addObserver(o);
    }
    
    /* basic functionality */
    
    public Varbind getVarbind(int n)
    {
        if (n < varbinds.size())
            return (Varbind) varbinds.elementAt(n);
        return null;
        
    }
    
    public final int getReqId()
    {
        return req_id;
    }
    
    public final int getErrorStatus()
    {
        return errstat;
    }
    
    public final int getErrorIndex()
    {
        return errind;
    }

    /* I/O functions */

    public void send()
    {
        int n=0;
        answered = timedOut = false;
        errstat = 0;
        errind = 0;
        synchronized (Pdu.class)
        {
            req_id = next_id++;
        }
        // Registered until the answer or the timeout, so the session can route the reply to this
        // object.
        session.addPdu(this);
        me = new Thread(this);
        me.setPriority(Thread.MIN_PRIORITY);
        me.start();
    }
    
    public void run()
    {
        int n=0;
        // Each attempt re-encodes the same varbinds under the same req_id, so a reply to any
        // attempt matches. An answer interrupts this thread, so the current or next sleep throws
        // and run returns through the catch below.
        while ((!answered) && (n < retry_intervals.length))
        {
            try 
            {
                sendIt();
            }
            catch (IOException e)
            {
                System.out.println("IO exception:"+e.getMessage());
            }
            try
            {
                Thread.sleep(retry_intervals[n]);
            }
            catch (InterruptedException e)
            {
                System.out.println("Pdu.run() interrupted");
                return;
            }
            if (debug)
            {
                System.out.println("Pdu.send() timeout # "+(n+1));
            }
            n++;
        }
        if (!answered)
            handleNoAnswer();
        if (debug)
            System.out.println("Pdu.run() finished");
    }
    
    /**
     * Blocks until handleAnswer or handleNoAnswer sets its flag and notifies. The flags are read
     * under the same lock they are set under, so a reply that came before this call is not missed.
     * It returns true only for an answer, whatever that answer's error status.
     */
    public synchronized boolean wait4Answer()
    {
        if (countObservers() != 0)
            throw new IllegalStateException("registered for callback");
        if (!answered && !timedOut)
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                System.out.println
                    ("Pdu.wait4Answer() interrupted");
            }
        if (debug)
            System.out.println
            (
                "Pdu.wait4Answer().answered is "+answered
            );
        return (answered);
    }
    
    public void add_oid(Varbind vb)
    {
        varbinds.addElement(vb);
    }
    
    public void add_oid(String oid)
    {
        Varbind vb = new Varbind(oid);
        varbinds.addElement(vb);
    }
    
    public void setIntervals(int[] intervals)
    {
        // Only the first retry_intervals.length entries are used, and values of MIN_INTERVAL or
        // less are ignored. With {300, 1500, 9000, 7000} the intervals become {1000, 1500, 9000}.
        for (int i = 0; i < intervals.length; i ++)
        {
            if (i >= retry_intervals.length)
                return;
            if (intervals[i] > MIN_INTERVAL)
                retry_intervals[i] = intervals[i];
        }
    }
    
    /* callback from sess */
    
    protected void handleAnswer(AsnPduSequence seq)
    {
        int n;
        // Any reply after the first one is ignored.
        if (answered)
            return;
        session.removePdu(this);
        if (debug)
            System.out.println("Pdu.handleAnswer got an answer");
        me.interrupt();
        errstat = seq.errorCode();
        errind = seq.errorIndx();
        if (debug)
            setChanged();
        if (errstat == Asn.SNMP_ERR_NOERROR)
        {
            n = 0;
            Object vbl = seq.getObj(VAR_BINDING);
            if (vbl instanceof AsnSequence)
            {
                AsnSequence varBind = (AsnSequence)vbl;
                // Reply values are copied into the existing Varbind objects in order, so callers
                // that hold those objects see them. Copying stops at the end of the request's list
                // or at the first reply element that is not a sequence.
                Enumeration e = varbinds.elements();
                while (e.hasMoreElements())
                {
                    Object o = varBind.getObj(n);
                    if (!(o instanceof AsnSequence))
                        break;
                    AsnSequence va = (AsnSequence)o;
                    Varbind vb = (Varbind)e.nextElement();
                    vb.set(va);
                    n++;
                }
            }
        }
        // Observers run on the session's receive thread, before any waiting caller is woken.
        notifyObservers();
        clearChanged();
        synchronized (this) 
        {
            answered = true;
            notify();
        }
    }
    
    protected void sendIt() throws IOException
    {
        if (debug)
            System.out.println("Pdu.sendIt()");
        AsnEncoder enc = new AsnEncoder();
        Enumeration vbs = varbinds.elements();
        ByteArrayOutputStream buff = 
            enc.encode(vbs,community,req_id,errstat,errind,msg_type);
        byte[] packet = buff.toByteArray();
        session.writePacket(packet);
    }
    
    protected void finalize() throws Throwable
    {
        session.removePdu(this);
        super.finalize();
    }
    
    protected void handleNoAnswer()
    {
        // genErr is used here for a timeout. answered stays false, so wait4Answer returns false.
        session.removePdu(this);
        errstat = Asn.SNMP_ERR_GENERR;
        errind = 0;
        if (debug)
            setChanged();
        notifyObservers();
        clearChanged();
        synchronized (this) 
        {
            timedOut = true;
            notify();
        }
    }
}
