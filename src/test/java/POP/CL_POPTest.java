/*
 * Runs GreenMail with a POP3 and an IMAP server on free local ports and one user. It writes four
 * accounts into CL_Parameters: accounts 1 and 3 use POP3, accounts 2 and 4 use IMAP, and 3 and 4
 * hold a wrong password. CL_POP's per-account test methods then run against these accounts through
 * a CL_TestController. The reply dialog test edits one record and checks that the record next to
 * it is unchanged.
 */
package POP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Repondeurs;
import Application.Model.CL_Translations;

import SMTP.CL_TestController;

import Util.CL_Crypto;
import Util.CL_TestInstall;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CL_POPTest {

	private static GreenMail m_greenMail = null;
	private static CL_TestController m_controller = null;

	@BeforeClass
	public static void setUpClass() throws Exception {
		CL_TestInstall.setUp();
		// Two separate free ports, one for POP3 and one for IMAP.
		int iPOP3 = CL_TestController.freePort();
		int iIMAP = CL_TestController.freePort();
		m_greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(iPOP3, "127.0.0.1", ServerSetup.PROTOCOL_POP3),
				new ServerSetup(iIMAP, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		m_greenMail.start();
		// Login acc and password secret must match COMPTEPOP and the right password written for
		// the accounts.
		m_greenMail.setUser("acc@localhost", "acc", "secret");
		// The empty suffix is account 1, whose parameter names carry no number.
		account("", 0, iPOP3, "secret");
		account("2", 2, iIMAP, "secret");
		account("3", 0, iPOP3, "wrong");
		account("4", 2, iIMAP, "wrong");
		m_controller = new CL_TestController();
	}

	@AfterClass
	public static void tearDownClass() {
		m_greenMail.stop();
	}

	// Account _sN saved as the accounts dialog saves it (protocol index 0 POP3, 2 IMAP)
	private static void account(String _sN, int _iProtocol, int _iPort, String _sPassword) {
		// Every value is stored as a string, including the protocol index and the port.
		CL_Parameters.set("IMAPPOP" + _sN, "" + _iProtocol);
		CL_Parameters.set("SERVEURPOP" + _sN, "127.0.0.1");
		CL_Parameters.set("PORTPOP" + _sN, "" + _iPort);
		CL_Parameters.set("SSL" + _sN, "false");
		CL_Parameters.set("COMPTEPOP" + _sN, "acc");
		CL_Parameters.set("MOTPASSEPOP" + _sN, CL_Crypto.cr(_sPassword, 22));
	}

	// The Test buttons of the accounts, POP3 and IMAP, right and wrong password
	@Test
	public void testAccounts() {
		assertTrue(CL_POP.test1(m_controller));
		assertTrue(CL_POP.test2(m_controller));
		assertFalse(CL_POP.test3(m_controller));
		assertFalse(CL_POP.test4(m_controller));
	}

	// The automatic reply edited and saved for its own account only
	@Test
	public void repondeurSaved() {
		// Record 4's text is read first, to prove that saving record 3 leaves it alone.
		String sOther = CL_Repondeurs.getRecordByID(4).getTexte();
		CL_RepondeurDialog dlg = new CL_RepondeurDialog(m_controller);
		dlg.setRepondeur(CL_Repondeurs.getRecordByID(3));
		// The first text field holds the subject (objet) and the first text area the body (texte),
		// as the asserts below read them.
		CL_TestInstall.find(dlg, JTextField.class, new ArrayList<JTextField>()).get(0).setText("Holidays");
		CL_TestInstall.find(dlg, JTextArea.class, new ArrayList<JTextArea>()).get(0).setText("Back in August");
		// Every button labelled with text 10 in the current language is clicked.
		for (AbstractButton b : CL_TestInstall.find(dlg, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (CL_Translations.translateByID(10, CL_Application.m_sLang).equals(b.getText()))
				b.doClick();
		assertEquals("Holidays", CL_Repondeurs.getRecordByID(3).getObjet());
		assertEquals("Back in August", CL_Repondeurs.getRecordByID(3).getTexte());
		assertEquals(sOther, CL_Repondeurs.getRecordByID(4).getTexte());
	}
}
