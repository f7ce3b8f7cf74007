/*
 * Checks CL_HTTPGetFile.getFile both ways. A file: URL is copied into an Upgrade folder that does
 * not exist yet, and the content arrives byte for byte. A closed loopback port makes it return
 * false.
 */
package Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CL_HTTPGetFileTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void downloadsIntoANewFolder() throws Exception {
		File source = m_tmp.newFile("emailchecker5.txt");
		Files.write(source.toPath(), "2024.5.0\n".getBytes("UTF-8"));
		// The Upgrade subfolder is not created here, so the copy succeeds only if getFile creates
		// it.
		File target = new File(m_tmp.getRoot(), "Upgrade/emailchecker5.txt");
		assertTrue(CL_HTTPGetFile.getFile(source.toURI().toURL().toString(), target.getPath()));
		assertEquals("2024.5.0\n", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
	}

	@Test
	public void unreachableServerGivesFalse() throws Exception {
		int iPort;
		// The socket is closed when the try block ends, so nothing listens on that port and the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			iPort = s.getLocalPort();
		}
		assertFalse(CL_HTTPGetFile.getFile("http://127.0.0.1:" + iPort + "/UPGRADE/emailchecker5.txt", new File(m_tmp.getRoot(), "Upgrade/emailchecker5.txt").getPath()));
	}
}
