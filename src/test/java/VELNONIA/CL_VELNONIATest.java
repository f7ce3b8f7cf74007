package VELNONIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CL_VELNONIATest {

	private static final String	TEXT	= "From: Alice <alice@example.org>, Subject: You WIN a Free Cruise";

	private static boolean eval(String _sCriteria) throws Exception {
		return CL_VELNONIA.evaluate(TEXT, _sCriteria);
	}

	// ! binds tightest, then &, then |; parentheses group; terms match ignoring case, blanks inside kept
	@Test
	public void precedenceNotParenthesesAndCase() throws Exception {
		assertTrue(eval("win|nothing&nowhere"));		// win | (nothing & nowhere)
		assertFalse(eval("(win|nothing)&nowhere"));
		assertTrue(eval("nothing&nowhere|free"));
		assertFalse(eval("!win&free"));					// (!win) & free
		assertTrue(eval("!(win&nothing)"));
		assertTrue(eval("!!win"));
		assertTrue(eval("ALICE@EXAMPLE.ORG&free cruise"));
		assertFalse(eval("freecruise"));
		assertTrue(eval(" ( bob | alice ) & ! spam "));
	}

	@Test
	public void reformulateRemovesBlanksAroundOperatorsOnly() {
		assertEquals("(free cruise|win)&!bob", CL_VELNONIA.reformulate("  ( free cruise  |  win ) &  ! bob  "));
	}

	// Each kind of syntax error: controls refuses it, evaluate throws, the traces tell what went wrong
	@Test
	public void syntaxErrorsAreRefused() {
		String[][] cases = { { "", "empty term" }, { "a&&b", "empty term" }, { "()", "empty term" }, { "a&", "dangling operator" },
				{ "|a", "dangling operator" }, { "a&!", "dangling operator" }, { "(a|b", "unbalanced parentheses" },
				{ "a)", "unbalanced parentheses" }, { "a!b", "missing operator" }, { "(a)b", "missing operator" } };
		for (String[] c : cases) {
			assertFalse(c[0], CL_VELNONIA.controls(c[0]));
			assertTrue(c[0], CL_VELNONIA.getTraces().contains(c[1]));
			try {
				CL_VELNONIA.evaluate(TEXT, c[0]);
				fail(c[0]);
			} catch (Exception e) {
				assertTrue(c[0], e.getMessage().contains(c[1]));
			}
		}
		assertTrue(CL_VELNONIA.controls("(a|b)&!c"));
	}

	// Traces: each term and step with its result; traces2: the terms found, one a line; reset empties both
	@Test
	public void tracesTellTheStepsAndTheTermsFound() throws Exception {
		assertTrue(eval("(bob|win)&!spam&cruise"));
		String sTraces = CL_VELNONIA.getTraces();
		assertTrue(sTraces.contains("\"bob\": not found => false"));
		assertTrue(sTraces.contains("bob|win => true"));
		assertTrue(sTraces.contains("!spam => true"));
		assertTrue(sTraces.endsWith("Result: true"));
		assertEquals("win\ncruise\n", CL_VELNONIA.getTraces2());
		CL_VELNONIA.resetTraces();
		assertEquals("", CL_VELNONIA.getTraces());
		assertEquals("", CL_VELNONIA.getTraces2());
	}

	// The old list form: "," meant or, ";" meant and
	@Test
	public void correctMigratesTheOldListForm() {
		assertEquals("win|cruise&free", CL_VELNONIA.correct("win, cruise ; free;"));
		assertTrue(CL_VELNONIA.controls(CL_VELNONIA.correct("a;b,c,")));
	}
}
