package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

public class CL_RegistryUser implements CL_Constants {

	// Nom enregistre, "" sans licence
	public static String getName() {
		return CL_Registry.getNode().get(NAMEKEY, "");
	}

	// Licence enregistree, "" sans licence
	public static String getLicence() {
		return CL_Registry.getNode().get(LICENCEKEY, "");
	}

	/**
	 * Stores the name and licence without checking them; verifyKEYS does the check.
	 */
	public static void insertKEYS(String _sName, String _sLicence) {
		Preferences prefs = CL_Registry.getNode();
		prefs.put(NAMEKEY, _sName);
		prefs.put(LICENCEKEY, _sLicence);
		CL_Registry.flush(prefs);
	}

	public static void resetKEYS() {
		Preferences prefs = CL_Registry.getNode();
		prefs.remove(NAMEKEY);
		prefs.remove(LICENCEKEY);
		CL_Registry.flush(prefs);
	}

	// Vrai pour un nom enregistre dont la licence est acceptee
	public static boolean verifyKEYS() {
		String sName = getName();
		// The licence is checked only when a name is stored.
		return !sName.equals("") && CL_Licence.controlLicence(null, sName, getLicence());
	}
}
