package Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CL_CryptoTest {

	/**
	 * Covers accented letters, guillemets, XML markup characters, both quotes and the backslash.
	 */
	private static final String TEXT = "Mot de passe: é à ç ù ô ÿ, «ok» ! ?#%&<>\"'/\\ 12345678";

	// Passwords (keys 22 and 26) and the licence date (29) are stored scrambled and read back
	@Test
	public void roundTrips() {
		for (int key : new int[] { 22, 26, 29 }) {
			assertEquals(TEXT, CL_Crypto.decr(CL_Crypto.cr(TEXT, key), key));
			assertEquals(TEXT, CL_Crypto.decr2(CL_Crypto.cr2(TEXT, key), key));
			assertEquals("", CL_Crypto.decr(CL_Crypto.cr("", key), key));
			assertEquals("", CL_Crypto.decr2(CL_Crypto.cr2("", key), key));
		}
		// An eight-digit date round-trips with key 29.
		assertEquals("20000101", CL_Crypto.decr(CL_Crypto.cr("20000101", 29), 29));
	}

	// The stored text is neither the plain one nor the other scrambling, and stays printable for XML
	@Test
	public void scrambledAndPrintable() {
		String s1 = CL_Crypto.cr(TEXT, 22);
		String s2 = CL_Crypto.cr2(TEXT, 26);
		assertNotEquals(TEXT, s1);
		assertNotEquals(TEXT, s2);
		// Different methods with the same key give different stored text.
		assertNotEquals(s1, CL_Crypto.cr2(TEXT, 22));
		for (char c : (s1 + s2).toCharArray())
			assertEquals("char " + (int) c, true, (c >= 32 && c <= 126) || (c >= 160 && c <= 255));
	}
}
