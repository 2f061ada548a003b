/*
 * Compiles a small class into a temporary folder and checks that DynamicClassLoader loads it, then
 * checks this package's Arrays.sort on boxed and primitive arrays.
 */
package tdm.mgmt.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

public class UtilTest {

	@Test
	public void loadsAClassFileFromAFolder() throws Exception {
		File dir = Files.createTempDirectory("dcl").toFile();
		File src = new File(dir, "Probe.java");
		try (FileWriter w = new FileWriter(src)) {
			w.write("public class Probe { public String toString() { return \"probe\"; } }");
		}
		// Needs a JDK, since getSystemJavaCompiler returns null without one; 0 means the compile
		// succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
		DynamicClassLoader loader = new DynamicClassLoader();
		loader.setloadDir(dir.getPath() + File.separator);
		Class c = loader.load("Probe");
		// The temporary folder is not on the classpath, so the class must come from this loader.
		assertSame(loader, c.getClassLoader());
		assertEquals("probe", c.newInstance().toString());
	}

	@Test
	public void sortOrdersIntegersAndIntsAscending() {
		// The duplicate 1s must both remain after sorting.
		Integer[] boxed = {3, 1, 2, 1};
		Arrays.sort(boxed);
		assertArrayEquals(new Integer[] {1, 1, 2, 3}, boxed);
		int[] ints = {5, -1, 0};
		Arrays.sort(ints);
		assertArrayEquals(new int[] {-1, 0, 5}, ints);
	}
}
