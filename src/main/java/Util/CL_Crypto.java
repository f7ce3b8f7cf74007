package Util;

/**
 * Reversible scrambling of the stored passwords and dates, keyed by an int.
 * Each character is turned inside its own printable range (ASCII 32..126 or Latin-1 160..255),
 * other characters are kept: the result stays printable text for the XML files,
 * and any text can be read back.
 */
public class CL_Crypto {

	// Tourne le caractere de _shift places dans sa plage imprimable
	private static char turn(char _c, int _shift) {
		// floorMod keeps negative shifts inside the range, so '~' (126) turned by 1 gives ' '
		// (32), and turned by -1 gives back '~'.
		if (_c >= 32 && _c <= 126)
			return (char) (32 + Math.floorMod(_c - 32 + _shift, 95));
		// Latin-1 has 96 printable codes, against 95 in ASCII.
		if (_c >= 160 && _c <= 255)
			return (char) (160 + Math.floorMod(_c - 160 + _shift, 96));
		return _c;
	}

	// Premier brouillage : decalage croissant avec la position
	public static String cr(String _s, int _key) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _s.length(); i++)
			sb.append(turn(_s.charAt(i), _key + i));
		return sb.toString();
	}

	public static String decr(String _s, int _key) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _s.length(); i++)
			sb.append(turn(_s.charAt(i), -(_key + i)));
		return sb.toString();
	}

	// Second brouillage : texte renverse, decalage inverse multiple de la position
	public static String cr2(String _s, int _key) {
		// The reversal comes before the shifts, so shift i applies to the i-th character from the
		// end of _s.
		String s = new StringBuilder(_s).reverse().toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
			sb.append(turn(s.charAt(i), -(_key * (i + 1) + 7)));
		return sb.toString();
	}

	public static String decr2(String _s, int _key) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _s.length(); i++)
			sb.append(turn(_s.charAt(i), _key * (i + 1) + 7));
		return sb.reverse().toString();
	}
}
