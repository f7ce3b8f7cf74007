/*
 * Runs the shared rule-editor check on the redirection dialog, with one more step: before the rule
 * fields are filled, the Add dialog's address field gets a redirection address. The DAO supplier
 * records each address it reads, because the rule is deleted again before checkEditor returns.
 */
package SoldaTia;

import static org.junit.Assert.assertTrue;

import Application.Model.CL_Redirections;

import Util.CL_TestInstall;

import VELNONIA.CL_RuleDialogs;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_SoldaTiaDialogTest {

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
	}

	// Redirections: refused without field or criteria, added with their address, changed, deleted in REDIRECTIONS.XML
	@Test
	public void redirectionAddedChangedDeleted() throws Exception {
		List<String> emails = new ArrayList<String>();
		// Each DAO read adds the addresses present at that moment, so the address is caught while
		// the rule exists.
		CL_RuleDialogs.checkEditor(new CL_SoldaTiaDialog(), "m_addRedirectionDlg", "m_updateRedirectionDlg", "m_tabRedirections", () -> {
			CL_Redirections.selectAll().forEach(b -> emails.add(b.getEmailRedirection()));
			return CL_Redirections.selectAll();
		}, d -> CL_RuleDialogs.edt(() -> ((JTextField) CL_RuleDialogs.get(d, "m_txtEmail")).setText("boss@example.org")));
		assertTrue(emails.contains("boss@example.org"));
	}
}
