/*
 * Drives CL_LicenceDialog through its text fields and buttons, with dialogs closed automatically
 * and their texts collected in CL_TestInstall.m_messages. The three licence keys are read before
 * any test and put back afterwards, because the tests write a first start date and try to save a
 * name and code.
 */
package Licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Util.CL_TestInstall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CL_LicenceDialogTest {

	/**
	 * The user preferences node where the tests write ECKEY, which the dialog then reads.
	 */
	private static final Preferences PREFS = Preferences.userRoot().node("EmailChecker5");
	private static final String[] KEYS = { "ECKEY", "ECNAMEKEY", "ECLICENCEKEY" };
	/**
	 * Parallel to KEYS: the value of each key before the tests, or null where the key was absent.
	 */
	private static final String[] m_sOld = new String[KEYS.length];

	@BeforeClass
	public static void setUp() throws Exception {
		// Installation comes before any dialog is built, and the old keys are read before any test
		// can change them.
		CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
		for (int i = 0; i < KEYS.length; i++)
			m_sOld[i] = PREFS.get(KEYS[i], null);
	}

	// The keys as they were, or none, so that a real first start still gets its 30 days
	@AfterClass
	public static void restoreKeys() throws Exception {
		for (int i = 0; i < KEYS.length; i++) {
			if (m_sOld[i] == null)
				PREFS.remove(KEYS[i]);
			else
				PREFS.put(KEYS[i], m_sOld[i]);
		}
		// flush() writes the restored keys to the backing store before the JVM ends.
		PREFS.flush();
	}

	@Before
	public void clear() {
		// The message list is shared by every test, so it is cleared to hold only the current
		// test's messages.
		CL_TestInstall.m_messages.clear();
	}

	private static AbstractButton button(CL_LicenceDialog _dlg, String _sStart) {
		// The first button whose text starts with _sStart is returned; buttons without text are
		// skipped, and the test fails when none matches.
		for (AbstractButton b : CL_TestInstall.find(_dlg, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (b.getText() != null && b.getText().startsWith(_sStart))
				return b;
		throw new AssertionError("no button " + _sStart);
	}

	/**
	 * The first text field takes the user and the second the code, then the button labelled with
	 * English text 10 is clicked and the dialog disposed.
	 */
	private static void save(String _sUser, String _sCode) {
		CL_LicenceDialog dlg = new CL_LicenceDialog(new CL_Controller());
		List<JTextField> fields = CL_TestInstall.find(dlg, JTextField.class, new ArrayList<JTextField>());
		fields.get(0).setText(_sUser);
		fields.get(1).setText(_sCode);
		button(dlg, CL_Translations.translateByID(10, "ENG")).doClick();
		dlg.dispose();
	}

	@Test
	public void emptyFieldsDoNothing() {
		// A code of only spaces counts as empty, so nothing is saved and no message appears, even
		// with a user filled in.
		save(" ECSI-1234-TEST ", "   ");
		assertTrue(CL_TestInstall.m_messages.isEmpty());
		assertEquals("", CL_RegistryUser.getName());
	}

	@Test
	public void nameAndCodeAreRefused() {
		save("ECSI-1234-TEST", "ABCD-EFGH-IJKL");
		assertEquals(Arrays.asList(CL_Translations.translateByID(95, "ENG")), CL_TestInstall.m_messages);
		assertEquals("", CL_RegistryUser.getName());
		assertEquals("", CL_RegistryUser.getLicence());
	}

	@Test
	public void demoAfterTrialEndsTheProgram() {
		Calendar c = Calendar.getInstance();
		// A first start 40 days back is past the 30-day trial, so the demo button text begins with
		// "0 ".
		c.add(Calendar.DAY_OF_YEAR, -40);
		PREFS.put("ECKEY", new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
		CL_LicenceDialog dlg = new CL_LicenceDialog(new CL_Controller());
		AbstractButton demo = button(dlg, "0 ");
		// The click must end the program with status 0 after showing English text 96.
		assertEquals(Integer.valueOf(0), CL_TestInstall.exitStatus(() -> demo.doClick()));
		assertEquals(Arrays.asList(CL_Translations.translateByID(96, "ENG")), CL_TestInstall.m_messages);
	}
}
