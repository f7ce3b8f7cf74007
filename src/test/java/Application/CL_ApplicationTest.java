/*
 * Checks that a start without the EMAILCHECKER5.HERE marker in XML ends the program with status 0,
 * after a first message that begins with "java -jar".
 */
package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Util.CL_TestInstall;

import java.io.File;

import org.junit.Test;

public class CL_ApplicationTest {

	@Test
	public void startWithoutHereFileEnds() throws Exception {
		File install = CL_TestInstall.setUp();
		assertTrue(new File(install, "XML/EMAILCHECKER5.HERE").delete());
		CL_TestInstall.autoCloseDialogs();
		assertEquals(Integer.valueOf(0), CL_TestInstall.exitStatus(() -> new CL_Application().initialize()));
		assertTrue(CL_TestInstall.m_messages.get(0).startsWith("java -jar"));
	}
}
