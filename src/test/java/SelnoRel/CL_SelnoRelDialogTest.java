package SelnoRel;

import Application.Model.CL_Excludes;

import Util.CL_TestInstall;

import VELNONIA.CL_RuleDialogs;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_SelnoRelDialogTest {

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		// The editors report refusals in option panes, so the panes are closed automatically and
		// the test does not block on them.
		CL_TestInstall.autoCloseDialogs();
	}

	// Reply exclusions: refused without field or criteria, added, changed, deleted in EXCLUDES.XML
	@Test
	public void replyExclusionAddedChangedDeleted() throws Exception {
		CL_RuleDialogs.checkEditor(new CL_SelnoRelDialog(), "m_addExcludeDlg", "m_updateExcludeDlg", "m_tabExclude", CL_Excludes::selectAll, d -> {});
	}
}
