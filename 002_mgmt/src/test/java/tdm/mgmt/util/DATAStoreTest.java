/*
 * Checks DATAStore's get, set and getRow against the data files under DATAStore.getDir(); set
 * returns 0 on success, and each changed value is set back so the files end as they began.
 */
package tdm.mgmt.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** DATAStore over the data agent's stand-in: <cpq.home>/etc/cpq.registry, its data files, jset. */
public class DATAStoreTest {

	@Test
	public void getSetAndGetRowOverTheRegistryAndDataFiles() throws Exception {
		DATAStore store = new DATAStore();
		File config = new File(DATAStore.getDir(), "cluster/config");
		// The old bytes let the test prove that writing "2" back restores the config file exactly.
		byte[] before = Files.readAllBytes(config.toPath());
		assertEquals("2", store.get("clusterUsePreferredPath", 0));
		assertEquals(0, store.set("clusterUsePreferredPath", 0, "1"));
		assertEquals("1", store.get("clusterUsePreferredPath", 0));
		assertFalse(java.util.Arrays.equals(before, Files.readAllBytes(config.toPath())));
		assertEquals(0, store.set("clusterUsePreferredPath", 0, "2"));
		assertArrayEquals(before, Files.readAllBytes(config.toPath()));
		// Setting index 2 leaves index 1 at "0", so indexed keys are kept apart.
		assertEquals(0, store.set("cloudLinkExceptionClear.2", 0, "1"));
		assertEquals("1", store.get("cloudLinkExceptionClear.2", 0));
		assertEquals("0", store.get("cloudLinkExceptionClear.1", 0));
		assertEquals(0, store.set("cloudLinkExceptionClear.2", 0, "0"));

		// A TreeMap sorts the keys, so the check ignores getRow's order.
		Map<String, String> row = new TreeMap<>();
		for (StrVarbind v : store.getRow("cloudAvailabilityState", 0))
			row.put(v.getkey(), v.getvalue());
		assertEquals("{cloudAvailabilityState.1=1, cloudAvailabilityState.2=2}", row.toString());
	}
}
