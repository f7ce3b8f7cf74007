/*
 * Replaces TRANSLATIONS.XML in a test install with two records: id 1 in English and French, and id
 * 2 in English only. It then checks what translateByID returns for each language and for an id
 * with no record.
 */
package Application.Model;

import static org.junit.Assert.assertEquals;

import Util.CL_TestInstall;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_TranslationsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		File install = CL_TestInstall.setUp();
		Files.write(new File(install, "XML/TRANSLATIONS.XML").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TRANSLATIONS>\n"
				+ "  <RECORD>\n    <TRA_ID>1</TRA_ID>\n    <ENG>Check now</ENG>\n    <FRA>Vérifier maintenant</FRA>\n  </RECORD>\n"
				+ "  <RECORD>\n    <TRA_ID>2</TRA_ID>\n    <ENG>Quit</ENG>\n  </RECORD>\n</TRANSLATIONS>\n").getBytes("UTF-8"));
	}

	// The text of the language, English for a language without it, "" for an unknown id
	@Test
	public void translateByID() {
		assertEquals("Check now", CL_Translations.translateByID(1, "ENG"));
		assertEquals("Vérifier maintenant", CL_Translations.translateByID(1, "FRA"));
		assertEquals("Quit", CL_Translations.translateByID(2, "FRA"));
		// ARA has no element in any record, so it too falls back to English.
		assertEquals("Check now", CL_Translations.translateByID(1, "ARA"));
		assertEquals("", CL_Translations.translateByID(999, "ENG"));
	}
}
