package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Bean.CL_BeanParameter;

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
		assertEquals("ENG", CL_Parameters.get("LANG"));
	}

	// The install's PARAMETERS.XML holds every parameter that the code reads or writes
	@Test
	public void everyParameterOfTheCodeHasADefault() throws Exception {
		Set<String> names = new HashSet<String>();
		for (CL_BeanParameter bp : CL_Parameters.selectAll())
			names.add(bp.getName());
		Pattern p = Pattern.compile("CL_Parameters\\.(get|set)\\( ?\"([A-Z0-9_]+)\"");
		try (Stream<Path> paths = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) paths.filter(x -> x.toString().endsWith(".java"))::iterator) {
				Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
				while (m.find())
					assertTrue(m.group(2) + " (" + f + ")", names.contains(m.group(2)));
			}
		}
	}

	// An unreadable file is restored from its .bak when the question is closed
	@Test
	public void damagedFileRestoredFromBak() throws Exception {
		CL_Parameters.makeBak();
		File xml = new File(m_install, "XML/PARAMETERS.XML");
		Files.write(xml.toPath(), "<PARAMETERS><RECORD>".getBytes("UTF-8"));
		CL_Parameters.makeBak();
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertTrue(CL_TestInstall.m_messages.toString(), CL_TestInstall.m_messages.get(0).contains("PARAMETERS.XML"));
	}
}
