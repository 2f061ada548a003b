/*
 * Talks UDP to one SNMP agent. Outgoing packets go through writePacket. A maximum-priority receive
 * thread decodes each datagram from the agent's address and port and hands it to the registered
 * Pdu whose request id matches. Pdus register through addPdu when sent and leave through removePdu
 * on an answer or a timeout; access to that list is synchronized on the session. stop closes the
 * socket, which ends the receive thread.
 */
package tdm.mgmt.snmp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public final class SnmpSession
                    implements Runnable
{
    private static final int MSS = 1300;
	private Vector pdus;
	private InetAddress hostAddr;
	private int hostPort;
    private DatagramSocket soc;
    private Thread me;
	String setCommunity, getCommunity;

	public  SnmpSession (String host) throws IOException
	{
        // Uses agent port 161, the standard SNMP port, with "public" as both the get and the set
        // community.
        this (host, 161,"public","public");
	}

    public SnmpSession (String host, int port, String gname, String sname)
        throws IOException
	{
		setCommunity  = sname;
		getCommunity = gname;
		hostPort = port;
        // An unknown host or a socket failure is only printed and leaves soc null, so writePacket
        // then sends nothing.
        try 
        {
            hostAddr = InetAddress.getByName(host);
            try 
            {
                soc = new DatagramSocket();
                me = new Thread (this);
                me.setPriority(Thread.MAX_PRIORITY);
                me.start();
            } 
            catch (SocketException sockex) 
            {
                System.out.println("Socket problem "+sockex);
            }
        }
        catch (UnknownHostException e)
        {
            System.out.println("cant find host "+host);
        }
        pdus = new Vector(0,1);
	}

	/* access */

	public final String communityNameSet()
	{

		return new String(setCommunity);
	}

	public final String communityNameGet()
	{

		return new String(getCommunity);
	}
	
	/* I/O */

	public synchronized void stop()
	{
		if (me != null)
		{
            // Closing the socket ends the receive that the thread is blocked in, and its loop.
            soc.close();
            me = null;
        }
	}
    
    public void run()
    {
        while (!soc.isClosed())
        {
            DatagramPacket packet;
            AsnDecoder rpdu = new AsnDecoder();
            try 
            {
                // Datagrams longer than MSS are cut to MSS bytes by receive before they are
                // decoded.
                byte data[] = new byte[MSS];
                packet = new DatagramPacket(data,MSS);
				Thread.yield();
				soc.receive(packet);
                // Datagrams from any other address or port are dropped without decoding.
                if (!hostAddr.equals(packet.getAddress()) ||
                    packet.getPort() != hostPort)
                    continue;
                ByteArrayInputStream in = new ByteArrayInputStream
                (
                    packet.getData(),0,packet.getLength()
                );
                AsnPduSequence seq = rpdu.decode(in);
				if (seq != null)
				{
					int rid = seq.getReqId();
					Pdu answer = getPdu(rid);
					if (answer != null)
					{
						// handleAnswer and any observers it notifies run on this thread, so a slow
						// observer delays every later reply.
						answer.handleAnswer(seq);
					}
				}
				else
					System.out.println("SnmpSession::run() Error - "+
									   "missing seq input");
            }
            catch (IOException e)
            {
                // After stop, the blocked receive fails with an exception that is caught here, and
                // the loop test then ends the thread.
                System.out.println("IO exception:"+e.getMessage());
            }
            catch (RuntimeException e)
            {
                // Any runtime failure while decoding is printed and skipped, so one malformed
                // datagram does not end the receive thread.
                System.out.println("SnmpSession::run() Error - "+
                                   "malformed input: "+e);
            }
        }
    }
	
	/* remaining functions */
	
	synchronized void writePacket(byte[] packet)
	{
		DatagramPacket datagram = new DatagramPacket(packet,packet.length,hostAddr,hostPort);
		try
		{
			if (soc != null) soc.send(datagram);
		}
        catch (IOException iox)
        {
            System.out.println("IO exception "+iox);
        }
	}
	
	public synchronized Pdu getPdu(int rid)
	{
		int n=0;
		Enumeration e = pdus.elements();
		while (e.hasMoreElements())
		{
			Pdu pdu = (Pdu)e.nextElement();
			if (pdu.req_id == rid)
				return pdu;
			n++;
		}
		return null;
	}
	
	public synchronized boolean removePdu(int rid)
	{
		int n=0;
		Enumeration e = pdus.elements();
		while (e.hasMoreElements())
		{
			Pdu pdu = (Pdu)e.nextElement();
			if (pdu.req_id == rid)
			{
				pdus.removeElement(pdu);
				return true;
			}
			n++;
		}
		return false;
	}

	public synchronized boolean removePdu(Pdu pdu)
	{
		return pdus.removeElement(pdu);
	}

	public synchronized boolean addPdu(Pdu pdu)
	{
		// A Pdu sent again while it is still registered is not added twice; the result is always
		// true.
		if (!pdus.contains(pdu))
			pdus.addElement(pdu);
		return true;
	}
	
    protected void finalize() throws Throwable
    {
        if (me != null)
        {
            me.stop();
            me = null;
        }
        soc.close();
        soc = null;
        super.finalize();
    }
}
