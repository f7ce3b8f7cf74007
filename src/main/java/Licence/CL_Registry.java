/*
 * Keeps the trial state in the user's Java Preferences, under a node named by the SOFTWARE
 * constant. insertKEYS stores the first-start day once. verifyKEYS turns that day into the number
 * of trial days left. The other methods read or remove one flag, and flush pushes changes to the
 * backing store.
 */
package Licence;

import Constants.CL_Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants {

	private static final int TRIALDAYS = 30;

	// Noeud des preferences de l'utilisateur d'EmailChecker5
	static Preferences getNode() {
		return Preferences.userRoot().node(SOFTWARE);
	}

	// Enregistre la date du premier demarrage, une seule fois
	public static void insertKEYS() {
		Preferences prefs = getNode();
		if (prefs.get(KEY, null) == null) {
			// Writes only when no date is stored yet, so running this again later never restarts
			// the trial.
			prefs.put(KEY, new SimpleDateFormat("yyyyMMdd").format(new Date()));
			flush(prefs);
		}
	}

	// Jours d'essai restants : 30 au premier demarrage, jamais moins de 0
	public static int verifyKEYS() {
		String sFirst = getNode().get(KEY, null);
		if (sFirst == null) {
			return TRIALDAYS;
		}
		Calendar first = Calendar.getInstance();
		try {
			first.setTime(new SimpleDateFormat("yyyyMMdd").parse(sFirst));
		} catch (ParseException e) {
			return 0;
		}
		Calendar today = Calendar.getInstance();
		// Today is cut to midnight to match the parsed date, which has no time part, so the
		// difference counts whole days.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Rounding absorbs 23- or 25-hour days across clock changes; for example, 23 hours divided
		// by 24 hours is 0.958, which rounds to 1.
		long lDays = Math.round((today.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
		// Ten days after the first start this returns 20, after forty days it returns 0, and a
		// stored date in the future is capped at 30.
		return (int) Math.max(0, Math.min(TRIALDAYS, TRIALDAYS - lDays));
	}

	public static boolean isPirate() {
		return getNode().getBoolean(PIRATEKEY, false);
	}

	public static void unblockPirate() {
		Preferences prefs = getNode();
		prefs.remove(PIRATEKEY);
		flush(prefs);
	}

	static void flush(Preferences _prefs) {
		try {
			_prefs.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
