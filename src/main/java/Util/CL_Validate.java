package Util;

public class CL_Validate {

	// name@domain, the domain made of labels separated by dots
	public static boolean isEmailValid(String _sEmail) {
		// The trimmed text must match as a whole. A dot is not required, so "user@localhost"
		// passes.
		return _sEmail != null && _sEmail.trim().matches("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*");
	}
}
