/*
 * Checks on a test install that there are two languages whose IDs equal their positions, 0 and 1,
 * and that lookups by ID and by code agree, with ENG at 0 and FRA at 1. An unknown code must give
 * null.
 */
package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Bean.CL_BeanLanguage;

import Util.CL_TestInstall;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_LanguagesTest {

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
	}

	// The language combos rely on the ID being the index; LANG is stored as the code
	@Test
	public void languagesByIndexAndCode() {
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		assertEquals(2, al.size());
		for (int i = 0; i < al.size(); i++) {
			assertEquals(i, al.get(i).getID());
			assertEquals(al.get(i).getCode(), CL_Languages.selectByID(i).getCode());
			assertEquals(i, CL_Languages.selectByCode(al.get(i).getCode()).getID());
		}
		assertEquals("ENG", CL_Languages.selectByID(0).getCode());
		assertEquals(1, CL_Languages.selectByCode("FRA").getID());
		assertNull(CL_Languages.selectByCode("XXX"));
	}
}
