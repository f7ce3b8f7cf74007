/*
 * Checks CL_UpgradeSoftwares.versionIsHigher, which compares a version read from a file with the
 * running one. higher() writes the downloaded version and a newline to a temporary file, then
 * passes its path. A missing file counts as no upgrade.
 */
package Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CL_UpgradeSoftwaresTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private boolean higher(String _sDownloaded, String _sVersion) throws Exception {
		File f = m_tmp.newFile();
		Files.write(f.toPath(), (_sDownloaded + "\n").getBytes("UTF-8"));
		return CL_UpgradeSoftwares.versionIsHigher(f.getPath(), _sVersion);
	}

	@Test
	public void versionComparison() throws Exception {
		assertTrue(higher("2024.1.0", "2024.0.0"));
		// After a comparison that found a higher version, VERSIONUPGRADE holds the version read
		// from the file.
		assertEquals("2024.1.0", CL_UpgradeSoftwares.VERSIONUPGRADE);
		assertFalse(higher("2024.0.0", "2024.0.0"));
		assertFalse(higher("2023.9.9", "2024.0.0"));
		// numbers, not text: 10 > 9
		assertTrue(higher("2024.10.0", "2024.9.1"));
	}

	@Test
	public void missingFileIsNoUpgrade() {
		// The file is never created, and the call returns false without throwing.
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(new File(m_tmp.getRoot(), "none.txt").getPath(), "2024.0.0"));
	}
}
