package Util;

public class CL_OS {

	// Lance le programme (client de messagerie), erreurs ignorees
	public static void runtime(String _sPath) {
		try {
			// The path is a single array element, so spaces in it are not split into arguments.
			Runtime.getRuntime().exec(new String[] { _sPath });
		} catch (Exception e) {
		}
	}
}
