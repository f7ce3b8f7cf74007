package DrasaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Answers;
import Application.Model.CL_Parameters;

import Bean.CL_BeanAnswer;

import Util.CL_TestInstall;

import VELNONIA.CL_RuleDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The first test starts from the empty ANSWERS.XML, the second leaves answers in it
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CL_DrasaBexDialogTest {

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
	}

	private static List<String> criteriaByRank() {
		List<String> l = new ArrayList<String>();
		for (CL_BeanAnswer b : CL_Answers.selectAll())
			l.add(b.getCriteria());
		return l;
	}

	// Answers: refused without field or criteria, added with their subject and text, changed, deleted in ANSWERS.XML
	@Test
	public void answerAddedChangedDeleted() throws Exception {
		List<String> texts = new ArrayList<String>();
		// Records subject/content on every read, so the edited answer is seen even though it is
		// deleted later on.
		CL_RuleDialogs.checkEditor(new CL_DrasaBexDialog(), "m_addAnswerDlg", "m_updateAnswerDlg", "m_tabAnswer", () -> {
			CL_Answers.selectAll().forEach(b -> texts.add(b.getSubject() + "/" + b.getContent()));
			return CL_Answers.selectAll();
		}, d -> CL_RuleDialogs.edt(() -> {
			((JTextField) CL_RuleDialogs.get(d, "m_txtSubject")).setText("Re: offer");
			((JTextArea) CL_RuleDialogs.get(d, "m_taaContent")).setText("No, thanks.");
		}));
		assertTrue(texts.contains("Re: offer/No, thanks."));
	}

	// Answers move up and down by rank; "only one answer" is kept in the parameters when the list is closed
	@Test
	public void answersMoveByRankAndOnlyOneAnswerIsSaved() throws Exception {
		for (String s : new String[] { "a", "b", "c" })
			CL_Answers.addRecord(new CL_BeanAnswer(0, true, false, false, false, s, "", "text", 0, -1));
		CL_DrasaBexDialog dlg = new CL_DrasaBexDialog();
		JTable table = CL_RuleDialogs.get(dlg, "m_tabAnswer");
		CL_RuleDialogs.edt(() -> {
			dlg.displayAll();
			// The first row is "a".
			table.setRowSelectionInterval(0, 0);
		});
		// Each press moves the selected answer one rank down, and the selection follows it.
		CL_RuleDialogs.press(dlg, "m_btnMoveBottom");
		assertEquals(List.of("b", "a", "c"), criteriaByRank());
		assertEquals(1, table.getSelectedRow());
		CL_RuleDialogs.press(dlg, "m_btnMoveBottom");
		assertEquals(List.of("b", "c", "a"), criteriaByRank());
		CL_RuleDialogs.edt(() -> table.setRowSelectionInterval(1, 1));
		// This press moves "c" one rank up.
		CL_RuleDialogs.press(dlg, "m_btnMoveTop");
		assertEquals(List.of("c", "b", "a"), criteriaByRank());

		CL_RuleDialogs.edt(() -> ((JCheckBox) CL_RuleDialogs.get(dlg, "m_chkOnlyOneAnswer")).setSelected(true));
		// Closing with Cancel still saves the check box.
		CL_RuleDialogs.press(dlg, "m_btnCancel");
		assertEquals("true", CL_Parameters.get("ONLYONEANSWER"));
		// A new dialog reads the saved value back.
		assertTrue(new CL_DrasaBexDialog().isOnlyOneAnswer());
	}

	// Answers of the same rank (-1 where none is saved) still sort by rank, as CL_Answers.selectAll sorts them
	@Test
	public void answersOfTheSameRankSortByRank() {
		List<CL_BeanAnswer> answers = new ArrayList<CL_BeanAnswer>();
		for (int i = 0; i < 100; i++)
			answers.add(new CL_BeanAnswer(0, true, false, false, false, "c" + i, "", "text", 0, i % 3 - 1));
		// Uses the bean's own order. Only rank order is checked, not the order within ties.
		Collections.sort(answers);
		for (int i = 1; i < answers.size(); i++)
			assertTrue(answers.get(i - 1).getRank() <= answers.get(i).getRank());
	}
}
