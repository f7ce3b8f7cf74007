package PelroLin;

import Application.Model.CL_Includes;

import Util.CL_TestInstall;

import VELNONIA.CL_RuleDialogs;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_PelroLinDialogTest {

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		// The editors report refusals in option panes, so the panes are closed automatically and
		// the test does not block on them.
		CL_TestInstall.autoCloseDialogs();
	}

	// Whitelist rules: refused without field or criteria, added, changed, deleted in INCLUDES.XML
	@Test
	public void whitelistRuleAddedChangedDeleted() throws Exception {
		CL_RuleDialogs.checkEditor(new CL_PelroLinDialog(), "m_addIncludeDlg", "m_updateIncludeDlg", "m_tabInclude", CL_Includes::selectAll, d -> {});
	}
}
