/*
 * Checks that starting the application merges an XMLNEW update folder into the install. The
 * update's PARAMETERS.XML is copied from the install plus one extra record, FREQUENCY is then
 * changed in the install, and the update's ANTISPAM.XML holds a criterion in the old list form.
 * After initialize, the test checks the merged values, the rewritten criterion, the folder's
 * removal and that no dialog message appeared.
 */
package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_AntiSpam;
import Application.Model.CL_Parameters;

import Util.CL_TestInstall;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class CL_ApplicationMergeTest {

	// An update folder XMLNEW at start: new parameters added with the old values kept, old criteria corrected, XMLNEW removed
	@Test
	public void updateFolderMergedAtStart() throws Exception {
		File install = CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
		File xmlnew = new File(install, "XMLNEW");
		assertTrue(xmlnew.mkdir());
		String parameters = new String(Files.readAllBytes(new File(install, "XML/PARAMETERS.XML").toPath()), "UTF-8");
		Files.write(new File(xmlnew, "PARAMETERS.XML").toPath(), parameters.replace("</PARAMETERS>",
				"<RECORD><PAR_NAME>NEWPARAMETER</PAR_NAME><PAR_VALUE>yes</PAR_VALUE></RECORD></PARAMETERS>").getBytes("UTF-8"));
		// Set after the update file was copied from the install, so the update carries the old
		// FREQUENCY and the final check shows the installed value wins.
		CL_Parameters.set("FREQUENCY", "25");
		// no update check from this test
		CL_Parameters.set("AUTOMATICDOWNLOAD", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// With the installed ANTISPAM.XML gone, the first anti-spam record read at the end is the
		// one written into XMLNEW.
		assertTrue(new File(install, "XML/ANTISPAM.XML").delete());
		Files.write(new File(xmlnew, "ANTISPAM.XML").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ANTISPAM><RECORD><ANT_ID>1</ANT_ID>"
				+ "<ANT_IN_FROM>true</ANT_IN_FROM><ANT_IN_TO>false</ANT_IN_TO><ANT_IN_SUBJECT>true</ANT_IN_SUBJECT><ANT_IN_CONTENT>false</ANT_IN_CONTENT>"
				+ "<ANT_CRITERIA>a,b;c</ANT_CRITERIA><ANT_N>0</ANT_N></RECORD></ANTISPAM>").getBytes("UTF-8"));

		// A null status, where an ended start gives 0, means initialize is expected to return
		// without ending the program.
		assertNull(CL_TestInstall.exitStatus(() -> new CL_Application().initialize()));

		assertEquals("yes", CL_Parameters.get("NEWPARAMETER"));
		assertEquals("25", CL_Parameters.get("FREQUENCY"));
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertFalse(xmlnew.exists());
		// The old list "a,b;c" fails CL_VELNONIA's syntax check and has no parenthesis, so correct
		// turns it into OU(a;b;c).
		assertEquals("OU(a;b;c)", CL_AntiSpam.selectAll().get(0).getCriteria());
		// The messages are passed as the failure text, so any dialog that did appear is shown.
		assertTrue(CL_TestInstall.m_messages.toString(), CL_TestInstall.m_messages.isEmpty());
	}
}
