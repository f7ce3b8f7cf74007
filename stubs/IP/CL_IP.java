package IP;

/**
 * Stand-in for the maker's activation server (install and uninstall of a licence, count of
 * installations and their maximum; not available): it always answers 9999, a refusal.
 */
public class CL_IP {

	public static final int REFUSED = 9999;

	public static int install(String _sName, String _sLicence) {
		return REFUSED;
	}

	public static int uninstall(String _sName, String _sLicence) {
		return REFUSED;
	}

	public static int getCount() {
		return REFUSED;
	}

	public static int getMax() {
		return REFUSED;
	}
}
