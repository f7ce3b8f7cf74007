/*
 * Tests the parameter store and the XML data files of one test install shared by all methods. It
 * covers reading and writing values, the presence in PARAMETERS.XML of every parameter name the
 * sources use, recovery of a damaged file from its backup, and rewriting files without growth.
 */
package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Bean.CL_BeanAnswer;
import Bean.CL_BeanAntiSpam;
import Bean.CL_BeanInclude;
import Bean.CL_BeanParameter;
import Bean.CL_BeanRedirection;

import Util.CL_TestInstall;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_ParametersTest {

	private static File m_install;

	@BeforeClass
	public static void setUp() throws Exception {
		m_install = CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
	}

	// A value read, an absent one gives "", a changed and a new one read back from the file
	@Test
	public void getAndSet() {
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("", CL_Parameters.get("NOSUCHPARAMETER"));
		CL_Parameters.set("FREQUENCY", "25");
		CL_Parameters.set("NEWPARAMETER", "x");
		assertEquals("25", CL_Parameters.get("FREQUENCY"));
		assertEquals("x", CL_Parameters.get("NEWPARAMETER"));
		// Setting other names leaves LANG as it was.
		assertEquals("ENG", CL_Parameters.get("LANG"));
	}

	// The install's PARAMETERS.XML holds every parameter that the code reads or writes
	@Test
	public void everyParameterOfTheCodeHasADefault() throws Exception {
		Set<String> names = new HashSet<String>();
		for (CL_BeanParameter bp : CL_Parameters.selectAll())
			names.add(bp.getName());
		// Matches literal names only, as in CL_Parameters.get("LANG") or with one space after the
		// parenthesis; names held in variables or built at run time are not checked.
		Pattern p = Pattern.compile("CL_Parameters\\.(get|set)\\( ?\"([A-Z0-9_]+)\"");
		// The path is relative to the working folder, so the test expects to run from the project
		// root.
		try (Stream<Path> paths = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) paths.filter(x -> x.toString().endsWith(".java"))::iterator) {
				Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
				// Each failure message names the parameter and the source file that uses it.
				while (m.find())
					assertTrue(m.group(2) + " (" + f + ")", names.contains(m.group(2)));
			}
		}
	}

	// An unreadable file is restored from its .bak when the question is closed
	@Test
	public void damagedFileRestoredFromBak() throws Exception {
		// The backup is made while the file is still valid, so the truncated file written next has
		// a good copy to return to.
		CL_Parameters.makeBak();
		File xml = new File(m_install, "XML/PARAMETERS.XML");
		Files.write(xml.toPath(), "<PARAMETERS><RECORD>".getBytes("UTF-8"));
		// This call meets the unreadable file; the question it raises is closed by the dialog
		// closer set up in setUp.
		CL_Parameters.makeBak();
		assertEquals("ENG", CL_Parameters.get("LANG"));
		// The first dialog message must name the damaged file.
		assertTrue(CL_TestInstall.m_messages.toString(), CL_TestInstall.m_messages.get(0).contains("PARAMETERS.XML"));
	}

	// A data file written again with the same records keeps its size: no blank lines are added at each write
	@Test
	public void fileWrittenAgainKeepsItsSize() {
		// Four files get one record each so their writes have a record to put out; MAILSERVERS and
		// REPONDEURS are written from their record 1.
		CL_AntiSpam.addRecord(new CL_BeanAntiSpam(0, true, false, false, false, "casino", 0));
		CL_Answers.addRecord(new CL_BeanAnswer(0, true, false, false, false, "hello", "Re", "Hi", 0, 1));
		CL_Includes.addRecord(new CL_BeanInclude(0, true, false, false, false, "boss"));
		CL_Redirections.addRecord(new CL_BeanRedirection(0, true, false, false, false, "alice", 0, "bob@example.org"));
		String[] files = { "ANTISPAM", "ANSWERS", "INCLUDES", "REDIRECTIONS", "MAILSERVERS", "REPONDEURS" };
		Runnable[] writes = { () -> CL_AntiSpam.updateNAll(CL_AntiSpam.selectAll()), () -> CL_Answers.updateNAll(CL_Answers.selectAll()),
				() -> CL_Includes.updateRecordByID(CL_Includes.selectAll().get(0)), () -> CL_Redirections.updateNAll(CL_Redirections.selectAll()),
				() -> CL_MailServers.updateRecordByID(CL_MailServers.getRecordByID(1)), () -> CL_Repondeurs.setRecordByID(CL_Repondeurs.getRecordByID(1)) };
		// Sizes are compared between two writes by the same call, not against the file as
		// installed, so only growth from rewriting is caught.
		for (int i = 0; i < files.length; i++) {
			File xml = new File(m_install, "XML/" + files[i] + ".XML");
			writes[i].run();
			long lSize = xml.length();
			writes[i].run();
			assertEquals(files[i], lSize, xml.length());
		}
	}
}
