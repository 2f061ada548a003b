/*
 * Exercises the SNMP v1 client end to end and its ASN.1 coding on its own. Each network test
 * builds a session, fills a request of one kind (get, get-next, row walk or set) with add_oid,
 * calls send, then blocks in wait4Answer before reading varbinds or the error status; that order
 * is the one every request here keeps. Later tests cover timeouts, stopping the session's receive
 * thread, MIB name lookup, and signed and unsigned integer encoding without any network.
 */
package tdm.mgmt.snmp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * The SNMP v1 client against the local snmpd that .ci/run starts (002_mgmt/src/test/resources/
 * snmpd.conf: communities public and ncmswrite on 127.0.0.1:161).
 */
public class SnmpTest {

	static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0", SYS_CONTACT = "1.3.6.1.2.1.1.4.0";

	/**
	 * A new session on each call, for port 161 with the two communities of snmpd.conf.
	 */
	private static SnmpSession session() throws Exception {
		return new SnmpSession("localhost", 161, "public", "ncmswrite");
	}

	@Test
	public void getReturnsOneAndTwoValues() throws Exception {
		GetRequest req = new GetRequest(session());
		req.add_oid(SYS_DESCR);
		req.send();
		assertTrue(req.wait4Answer());
		assertNull(req.session.getPdu(req.getReqId())); // the session keeps a request until its answer
		String descr = req.getVarbind(0).value().toString();
		// The agent runs on the same host, so its system description carries the running system's
		// version string.
		assertTrue(descr, descr.contains(System.getProperty("os.version")));

		req = new GetRequest(session());
		req.add_oid(SYS_DESCR);
		req.add_oid("1.3.6.1.2.1.2.2.1.2.1");
		req.send();
		assertTrue(req.wait4Answer());
		// Varbind.toString is "oid: value", so the first value must match the description read by
		// the earlier request.
		assertEquals(SYS_DESCR + ": " + descr, req.getVarbind(0).toString());
		assertEquals("1.3.6.1.2.1.2.2.1.2.1: lo", req.getVarbind(1).toString());
	}

	@Test
	public void anEmptyStringComesBackEmpty() throws Exception {
		GetRequest req = new GetRequest(session());
		req.add_oid("1.3.6.1.2.1.2.2.1.6.1"); // ifPhysAddress of lo, the last element of its varbind
		req.send();
		assertTrue(req.wait4Answer());
		assertEquals("1.3.6.1.2.1.2.2.1.6.1: ", req.getVarbind(0).toString());
	}

	@Test
	public void getNextOfTheRootReturnsTheFirstObject() throws Exception {
		GetNextRequest req = new GetNextRequest(session());
		req.add_oid("1.3");
		req.send();
		assertTrue(req.wait4Answer());
		assertEquals(SYS_DESCR, req.getVarbind(0).oid().value());
	}

	@Test(timeout = 10000)
	public void walkReturnsEachRowOfTheInterfacesTableAndStops() throws Exception {
		GetRequest count = new GetRequest(session());
		count.add_oid("1.3.6.1.2.1.2.1.0");
		count.send();
		assertTrue(count.wait4Answer());
		// The interface count read first is the number of ifIndex rows the walk must yield.
		int interfaces = ((AsnInt) count.getVarbind(0).value()).value();

		GetRowRequest walk = new GetRowRequest(session());
		walk.add_oid("1.3.6.1.2.1.2.2");
		walk.send();
		assertTrue(walk.wait4Answer());
		int indexes = 0;
		for (int i = 0; i < walk.getResultLen(); i++) {
			String oid = walk.getVarbind(i).oid().value();
			assertTrue(oid, oid.startsWith("1.3.6.1.2.1.2.2.1."));
			// The ifIndex column must come back as 1, 2, 3 and so on in order, so the counter
			// checks each value as it counts; the third ifIndex varbind must read "3".
			if (oid.startsWith("1.3.6.1.2.1.2.2.1.1."))
				assertEquals(++indexes + "", walk.getVarbind(i).value().toString());
		}
		assertEquals(interfaces, indexes);
		assertEquals(0, walk.getErrorStatus());

		// the same walk sent again gives the same rows
		int rows = walk.getResultLen();
		// Sending the same request again must leave the same number of rows, so the second answer
		// does not add to the first.
		walk.send();
		assertTrue(walk.wait4Answer());
		assertEquals(rows, walk.getResultLen());

		// past the end of the agent's view: noSuchName before any row; asking again returns at once
		walk = new GetRowRequest(session());
		walk.add_oid("1.3.6.1.9");
		walk.send();
		assertFalse(walk.wait4Answer());
		assertFalse(walk.wait4Answer());
		assertEquals(2, walk.getErrorStatus());
		assertEquals(0, walk.getResultLen());
	}

	@Test
	public void setWithTheWriteCommunityShowsInAGet() throws Exception {
		// nanoTime makes the contact unique per run, so the get cannot pass on a value left by an
		// earlier run.
		String contact = "ncms-" + System.nanoTime();
		SetRequest set = new SetRequest(session());
		set.add_oid(new Varbind(SYS_CONTACT, new AsnOctets(contact)));
		set.send();
		assertTrue(set.wait4Answer());
		assertEquals(0, set.getErrorStatus());

		GetRequest get = new GetRequest(session());
		get.add_oid(SYS_CONTACT);
		get.send();
		assertTrue(get.wait4Answer());
		assertEquals(contact, get.getVarbind(0).value().toString());
	}

	@Test(timeout = 10000)
	public void aWrongCommunityOrAnUnknownHostTimesOut() throws Exception {
		GetRequest req = new GetRequest(new SnmpSession("localhost", 161, "wrong", "wrong"));
		// Three 600 ms intervals keep the retries to about 1.8 s, well inside the 10 s limit.
		req.setIntervals(new int[] {600, 600, 600});
		req.add_oid(SYS_DESCR);
		req.send();
		assertFalse(req.wait4Answer());
		// An unanswered request ends with genErr as its error status.
		assertEquals(Asn.SNMP_ERR_GENERR, req.getErrorStatus());
		assertNull(req.session.getPdu(req.getReqId())); // or its timeout

		// The .invalid top-level domain is reserved and never resolves, so this host cannot be
		// reached.
		req = new GetRequest(new SnmpSession("unknown.invalid"));
		req.setIntervals(new int[] {600, 600, 600});
		req.add_oid(SYS_DESCR);
		req.send();
		// 2500 ms outlasts the three 600 ms intervals.
		Thread.sleep(2500); // waited for after the retries, as GetRequest's main waits for req2
		assertFalse(req.wait4Answer());
		assertEquals(Asn.SNMP_ERR_GENERR, req.getErrorStatus());
	}

	@Test(timeout = 5000)
	public void stopEndsTheSessionsReceiveThread() throws Exception {
		// Threads alive before the session exists are left out, so the search finds only threads
		// started after it.
		Set<Thread> others = Thread.getAllStackTraces().keySet();
		SnmpSession sess = session();
		Thread receiver = null;
		// Spins until the thread shows up; if it never does, the 5 s timeout fails the test.
		while (receiver == null) // the session's thread, once it waits in the socket's native receive
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if (!others.contains(t.getKey()) && t.getValue().length > 0 && t.getValue()[0].isNativeMethod()
						&& t.getValue()[0].getMethodName().startsWith("receive"))
					receiver = t.getKey();
		sess.stop();
		receiver.join(2000);
		assertFalse(receiver.isAlive());
	}

	@Test
	public void mibStoreTurnsNamesIntoOidsAndBack() throws Exception {
		// A scalar name gets the .0 instance and an index after a column name is kept, in both
		// directions.
		MIBStore mib = new MIBStore();
		assertEquals(SYS_DESCR, mib.name2Id("sysDescr"));
		assertEquals("sysDescr", mib.id2Name(SYS_DESCR));
		assertEquals("1.3.6.1.2.1.2.2.1.2.1", mib.name2Id("ifDescr.1"));
		assertEquals("ifDescr.1", mib.id2Name("1.3.6.1.2.1.2.2.1.2.1"));
	}

	@Test
	public void aNegative32BitIntegerRoundTrips() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// -2000000000 needs all four bytes with the sign bit set, and readHeader must rebuild an
		// AsnInt from the tag it reads.
		new AsnInt(-2000000000).write(out);
		Asn back = new AsnSequence().readHeader(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(-2000000000, ((AsnInt) back).value());
	}

	@Test
	public void anUnsignedValueOf2To31OrMoreIsWrittenAndShownUnsigned() throws Exception {
		// As a Java int 0xffffffff is -1; after the tag the encoding is length 5, a leading zero
		// so the top bit is not read as a sign, then four 0xff bytes.
		AsnUInt max = new AsnUInt(0xffffffff); // 2^32 - 1
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		max.write(out);
		byte[] bytes = out.toByteArray();
		assertArrayEquals(new byte[] {5, 0, -1, -1, -1, -1}, java.util.Arrays.copyOfRange(bytes, 1, bytes.length));
		assertEquals(5, max.size());
		assertEquals("4294967295", max.toString());
	}
}
