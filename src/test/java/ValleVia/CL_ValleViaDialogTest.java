package ValleVia;

import Application.Model.CL_AntiSpam;

import Util.CL_TestInstall;

import VELNONIA.CL_RuleDialogs;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_ValleViaDialogTest {

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		// The editors report refusals in option panes, so the panes are closed automatically and
		// the test does not block on them.
		CL_TestInstall.autoCloseDialogs();
	}

	// Anti-spam rules: refused without field or criteria, added, changed, deleted in ANTISPAM.XML
	@Test
	public void antiSpamRuleAddedChangedDeleted() throws Exception {
		CL_RuleDialogs.checkEditor(new CL_ValleViaDialog(), "m_addAntiSpamDlg", "m_updateAntiSpamDlg", "m_tabAntiSpam", CL_AntiSpam::selectAll, d -> {});
	}
}
