package Licence;

import java.awt.Component;

/**
 * Stand-in for the maker's licence key check (not available): it refuses every name and code.
 */
public class CL_Licence {

	public static boolean controlLicence(Component _parent, String _sName, String _sLicence) {
		return false;
	}
}
