package tdm.mgmt.snmp;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Walks one subtree with repeated get-next requests and keeps each returned varbind whose OID
 * still lies under the base OID. Observers are notified once, when the walk ends.
 */
public class GetRowRequest extends Observable
                            implements Runnable
{
    private static final boolean debug = true;
    /* my own interactions with snmp */
    private GetNextRequest myRequest;
    private Varbind myVarbind;
    private Thread me;
    private boolean answered, ended;

    /* returned results */
    int myError;
    Vector myResults;

    public static void main (String[] argv)
    {
        try
        {
            SnmpSession sess = new SnmpSession("agent.example");
            GetRowRequest req = new GetRowRequest (sess);
            req.add_oid("1.3.6.1.2.1.4.20.1");
            req.send();
            if (req.wait4Answer())
            {
                int n = req.getResultLen();
                for(int i=0;i<n;i++)
                {
                    Varbind v = req.getVarbind(i);
                    System.out.println(v.toString());
                }
            }
            else
                System.out.println("Expecting answer: failed");
        }
        catch (Exception ex)
        {
            System.out.println("Exception "+ex);
        }
        System.exit(0);
    }

    public GetRowRequest(SnmpSession sess)
    {
        this(sess,null);
    }
    
    public GetRowRequest(SnmpSession sess, Observer o)
    {
        if (o != null)
            addObserver(o);
        myRequest = new GetNextRequest (sess);
    }
    
    public void add_oid (Varbind vb)
    {
        myVarbind = vb;
    }
    
    public void add_oid (String oid)
    {
        myVarbind = new Varbind(oid);
    }

    public void send()
    {
        answered = ended = false;
        me = new Thread(this);
        me.start();
    }
    
    public void run()
    {
        String base;
        // The base comes from the varbind given to add_oid, so add_oid must be called before send.
        base = myVarbind.oid().value();
        myError = 0;
        // The walk's own copy of the base varbind, which each reply overwrites, so a walk sent
        // again starts from the base once more.
        myRequest.varbinds.removeAllElements();
        myRequest.add_oid (new Varbind(myVarbind));
        myResults = new Vector(1,1);
        myRequest.send();
        // walk with get-next until the returned oid leaves the requested subtree
        while (! answered)
            if (myRequest.wait4Answer() && myRequest.getErrorStatus() == Asn.SNMP_ERR_NOERROR)
            {
                String key = myRequest.getVarbind(0).oid().value();
                // Cutting the reply OID to the base length and one more character makes the compare
                // a subtree test. With base "1.3.6.1.2.1.4.20.1", the reply
                // "1.3.6.1.2.1.4.20.1.1.10.0.0.1" cuts to the base and a dot and is kept, while
                // "1.3.6.1.2.1.4.20.10" is not.
                if (key.length() > base.length())
                    key = key.substring(0,base.length()+1);
                if ((base+".").compareTo(key) == 0)
                {
                    // Copied because the next reply overwrites myRequest's varbind in place.
                    myResults.addElement
                        (new Varbind(myRequest.getVarbind(0)));
                    // The varbind now holds the OID just returned, so the next get-next continues
                    // after it.
                    myRequest.send();
                }
                else
                    answered = true;
            }
            else
            {
                // An error before any row is kept as the result. Status 2 (noSuchName) after some
                // rows marks the end of the table. Any other error, including a timeout, stops the
                // walk with answered still false.
                int errstat = myRequest.getErrorStatus();
                if (myResults.size() == 0)
                {
                    myError = errstat;
                    break;
                }
                else if (errstat == Asn.SNMP_ERR_NOSUCHNAME)
                    answered = true;
                else
                {
                    myError = errstat;
                    break;
                }
            }
        setChanged();
        notifyObservers();
        clearChanged();
        synchronized (this) 
        {
            ended = true;
            notify();
        }
    }

    /**
     * Blocking alternative to observer callbacks; it is refused once an observer is registered.
     * Returns false on error or interrupt.
     */
    public synchronized boolean wait4Answer()
    {
        if (countObservers() != 0)
            throw new IllegalStateException("registered for callback");
        if (!answered && !ended)
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                System.out.println
                    ("GetRowRequest.wait4Answer() interrupted");
            }
        if (debug)
        {
            System.out.println
            (
                "GetRowRequest.wait4Answer().answered is "+answered
            );
        }
        return (answered);

    }

    protected void finalized() throws Throwable
    {
        me.destroy();
        super.finalize();
    }

    public final int getErrorStatus()
    {
        return myError;
    }
    
    public final int getResultLen()
    {
        return myResults.size();
    }
    
    /**
     * Returns null for an index past the collected rows.
     */
    public Varbind getVarbind(int n)
    {
        if (n < myResults.size())
            return (Varbind) myResults.elementAt(n);
        return null;
    }

}
