package Licence;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CL_RegistryTest {

	private static final Preferences PREFS = Preferences.userRoot().node("EmailChecker5");
	private static String m_sKey = null;

	@BeforeClass
	public static void saveKey() {
		m_sKey = PREFS.get("ECKEY", null);
	}

	// The first start date as it was, or none, so that a real first start still gets its 30 days
	@AfterClass
	public static void restoreKey() throws Exception {
		if (m_sKey == null)
			PREFS.remove("ECKEY");
		else
			PREFS.put("ECKEY", m_sKey);
		PREFS.flush();
	}

	@Test
	public void trialDaysFromFirstStart() {
		PREFS.remove("ECKEY");
		// With no ECKEY, the first start is today, leaving the full 30 days.
		CL_Registry.insertKEYS();
		assertEquals(30, CL_Registry.verifyKEYS());

		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -40);
		// First start 40 days back: the trial is over and verifyKEYS gives 0, not -10.
		PREFS.put("ECKEY", new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
		CL_Registry.insertKEYS(); // a later start keeps the first date
		assertEquals(0, CL_Registry.verifyKEYS());
	}
}
