package VELNONIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CL_VELNONIATest {

	/**
	 * Sample text: win and cruise occur in it. bob, spam and nothing do not.
	 */
	private static final String	TEXT	= "From: Alice <alice@example.org>, Subject: You WIN a Free Cruise";

	private static boolean eval(String _sCriteria) throws Exception {
		return CL_VELNONIA.evaluate(TEXT, _sCriteria);
	}

	// ET: every argument, OU: one, NE: not; they nest; names in any case; terms match ignoring case, blanks inside kept
	@Test
	public void functionsNestAndTermsIgnoreCase() throws Exception {
		assertTrue(eval("ET(win;cruise)"));
		assertFalse(eval("ET(win;nothing)"));
		assertTrue(eval("OU(nothing;win)"));
		assertFalse(eval("OU(nothing;nowhere)"));
		assertFalse(eval("NE(win)"));
		assertTrue(eval("ET(OU(nothing;win);NE(OU(spam;bob)))"));
		// Function names are accepted in lower case.
		assertTrue(eval("et(ou(bob;alice);ne(spam))"));
		assertTrue(eval("ALICE@EXAMPLE.ORG"));
		// A term with a blank matches only as that phrase. "freecruise" does not occur.
		assertTrue(eval("free cruise"));
		assertFalse(eval("freecruise"));
		// Blanks around parentheses and ';' are ignored. The blank inside "free cruise" is kept.
		assertTrue(eval(" ET ( OU ( bob ; free cruise ) ; NE ( spam ) ) "));
	}

	@Test
	public void reformulateRemovesBlanksAroundParenthesesAndSeparatorsAndCapitalizesNames() {
		// "free cruise  ;" becomes "free cruise;". Only blanks at the edges of a term go.
		assertEquals("ET(OU(free cruise;win);NE(bob))", CL_VELNONIA.reformulate("  et ( ou( free cruise  ;  win ) ;  Ne ( bob ) )  "));
	}

	// Each kind of syntax error: controls refuses it, evaluate throws, the traces tell what went wrong
	@Test
	public void syntaxErrorsAreRefused() {
		// Each case pairs a criteria with a piece of the expected message. An empty criteria
		// counts as an empty argument.
		String[][] cases = { { "", "empty argument" }, { "ET(a;;b)", "empty argument" }, { "ET()", "empty argument" },
				{ "XX(a)", "unknown function" }, { "(a)", "without ET, OU or NE" }, { "ET(casino;", "')' missing" },
				{ "OU(a;NE(b)", "')' missing" }, { "a)", "')' without '('" }, { "NE(a;b)", "NE takes one argument" },
				{ "a;b", "outside ET, OU or NE" }, { "ET(a)b", "';' missing" } };
		for (String[] c : cases) {
			assertFalse(c[0], CL_VELNONIA.controls(c[0]));
			// The traces are static and hold the last call's output, so these calls must not run
			// in parallel.
			assertTrue(c[0], CL_VELNONIA.getTraces().contains(c[1]));
			try {
				CL_VELNONIA.evaluate(TEXT, c[0]);
				fail(c[0]);
			} catch (Exception e) {
				// evaluate's exception message carries the same text as the traces.
				assertTrue(c[0], e.getMessage().contains(c[1]));
			}
		}
		assertTrue(CL_VELNONIA.controls("ET(OU(a;b);NE(c))"));
	}

	// Traces: each term and step with its result; traces2: the terms found, one a line; reset empties both
	@Test
	public void tracesTellTheStepsAndTheTermsFound() throws Exception {
		// ET takes any number of arguments, here three.
		assertTrue(eval("ET(OU(bob;win);NE(spam);cruise)"));
		String sTraces = CL_VELNONIA.getTraces();
		assertTrue(sTraces.contains("\"bob\": not found => false"));
		assertTrue(sTraces.contains("OU(bob;win) => true"));
		assertTrue(sTraces.contains("NE(spam) => true"));
		assertTrue(sTraces.endsWith("Result: true"));
		// bob was not found, and spam sits inside NE without being found, so only win and cruise
		// are listed, in the order evaluated.
		assertEquals("win\ncruise\n", CL_VELNONIA.getTraces2());
		// The traces stay until reset.
		CL_VELNONIA.resetTraces();
		assertEquals("", CL_VELNONIA.getTraces());
		assertEquals("", CL_VELNONIA.getTraces2());
	}

	// At an upgrade: a valid criteria stays, "," becomes ";" in the functions, an old list becomes OU(...)
	@Test
	public void correctMigratesTheOldForms() {
		assertEquals("ET(OU(a;b);NE(c))", CL_VELNONIA.correct("ET(OU(a;b);NE(c))"));
		// "," inside a function becomes ";".
		assertEquals("OU(ET(a;b);c)", CL_VELNONIA.correct("OU(ET(a;b),c)"));
		// Items are trimmed, empty items dropped, and several items wrapped in OU.
		assertEquals("OU(win;cruise;free)", CL_VELNONIA.correct("win, cruise ;, free;"));
		// A single item stays a bare term, not OU(win).
		assertEquals("win", CL_VELNONIA.correct("win;"));
	}
}
