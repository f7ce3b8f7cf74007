/*
 * Drives the criteria assistant of the whitelist editor through its fields and buttons. setUp
 * builds the list dialog once and reaches, by reflection, its Add dialog and that dialog's
 * assistant, which both tests share. test() types a criteria and a sample text on the event
 * thread, then presses Test. The second test opens Add and then the assistant from their own
 * buttons, to check that Save writes back into Add.
 */
package VELNONIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import PelroLin.CL_PelroLinDialog;

import Util.CL_TestInstall;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_AssistantDialogTest {

	private static CL_PelroLinDialog	m_list;
	private static JDialog				m_add;
	private static CL_AssistantDialog	m_assistant;

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
		m_list = new CL_PelroLinDialog();
		m_add = CL_RuleDialogs.get(m_list, "m_addIncludeDlg");
		m_assistant = CL_RuleDialogs.get(m_add, "m_AssistantDlg");
	}

	private static void test(String _sCriteria, String _sText) {
		CL_RuleDialogs.edt(() -> {
			((JTextField) CL_RuleDialogs.get(m_assistant, "m_txtEvaluationExpression")).setText(_sCriteria);
			((JTextArea) CL_RuleDialogs.get(m_assistant, "m_taaTextToEvaluate")).setText(_sText);
		});
		CL_RuleDialogs.press(m_assistant, "m_btnTest");
	}

	// Test: a typed criteria is tidied and tried on the sample text with traces; a bad one is marked red
	@Test
	public void typedCriteriaIsTidiedCheckedAndTried() {
		JTextField expression = CL_RuleDialogs.get(m_assistant, "m_txtEvaluationExpression");
		JTextArea text = CL_RuleDialogs.get(m_assistant, "m_taaTextToEvaluate");
		// Lowercase names and blanks around parentheses and separators are tidied into
		// ET(OU(casino;viagra);NE(boss)); green on the expression means valid syntax, green on the
		// text means it matched.
		test(" et ( ou ( casino ; viagra ) ; ne ( boss ) ) ", "Tonight at the Casino");
		assertEquals("ET(OU(casino;viagra);NE(boss))", expression.getText());
		assertEquals(Color.GREEN, expression.getBackground());
		assertEquals(Color.GREEN, text.getBackground());
		assertTrue(((JTextArea) CL_RuleDialogs.get(m_assistant, "m_taaTraces")).getText().contains("\"casino\": found"));
		// The second trace lists only the terms found, one a line; "casino" matches "Casino" since
		// case is ignored.
		assertEquals("casino\n", ((JTextArea) CL_RuleDialogs.get(m_assistant, "m_taaTraces2")).getText());

		// boss now occurs, so NE(boss) is false and the text turns red while the expression, still
		// valid, stays green.
		test("ET(OU(casino;viagra);NE(boss))", "Casino night with the boss");
		assertEquals(Color.GREEN, expression.getBackground());
		assertEquals(Color.RED, text.getBackground());

		// A missing ')' is a syntax error, shown by a red expression.
		test("ET(casino;", "Tonight at the Casino");
		assertEquals(Color.RED, expression.getBackground());
	}

	// Save puts the assistant's criteria back into the whitelist's Add dialog that opened it
	@Test
	public void saveFillsTheWhitelistAddDialog() throws Exception {
		// open() clicks later on the event thread and polls, because showing a modal dialog blocks
		// until it closes.
		CL_RuleDialogs.open(CL_RuleDialogs.get(m_list, "m_btnNew"), m_add);
		CL_RuleDialogs.fill(m_add, true, false, false, false, "old");
		CL_RuleDialogs.open(CL_RuleDialogs.get(m_add, "m_btnAssistant"), m_assistant);
		// The trailing ";" and the blanks do not survive tidying; the Add field gets
		// OU(alpha;beta).
		CL_RuleDialogs.edt(() -> ((JTextField) CL_RuleDialogs.get(m_assistant, "m_txtEvaluationExpression")).setText("ou ( alpha ; beta );"));
		CL_RuleDialogs.press(m_assistant, "m_btnSave");
		assertFalse(m_assistant.isShowing());
		assertEquals("OU(alpha;beta)", ((JTextField) CL_RuleDialogs.get(m_add, "m_txtCriteria")).getText());
		// Cancel closes the Add dialog, so no modal window stays open after the test.
		CL_RuleDialogs.press(m_add, "m_btnCancel");
	}
}
