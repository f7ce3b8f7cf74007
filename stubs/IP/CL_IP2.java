package IP;

/**
 * Stand-in for the maker's activation server's check of an installed licence (not available):
 * the server answers, and refuses the licence (not OK, neither expired nor unreachable).
 */
public class CL_IP2 {

	public static void verify(String _sName, String _sLicence) {
	}

	public static boolean isOK() {
		return false;
	}

	public static boolean isNotOK() {
		return true;
	}

	public static boolean isExpired() {
		return false;
	}

	public static boolean isNotConnected() {
		return false;
	}
}
