/*
 * Runs CL_SMTP's send methods against a local GreenMail SMTP server and reads back what it
 * received. setUpClass starts the server on a free loopback port with one account, points mail
 * server record 1 and the address parameters at it, and builds the shared controller; purge()
 * empties every mailbox before each test. Each test calls CL_SMTP with a CL_TestController, whose
 * dialogs are built from the record as saved when it is created. Then received() lists the
 * subjects that reached one recipient.
 */
package SMTP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Answers;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Repondeurs;

import Bean.CL_BeanAnswer;
import Bean.CL_BeanMailServer;
import Bean.CL_BeanRepondeur;

import Email.CL_Email;

import Util.CL_TestInstall;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CL_SMTPTest {

	private static GreenMail m_greenMail = null;
	private static int m_iPort = 0;
	private static CL_TestController m_controller = null;

	@BeforeClass
	public static void setUpClass() throws Exception {
		CL_TestInstall.setUp();
		// freePort() binds port 0 and closes the socket, so the number is free at that moment and
		// GreenMail binds it next.
		m_iPort = CL_TestController.freePort();
		m_greenMail = new GreenMail(new ServerSetup(m_iPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		m_greenMail.start();
		// This login and password are what controller() saves in record 1; any other password
		// makes the server refuse the login, as in failures().
		m_greenMail.setUser("ec5@localhost", "ec5", "secret");
		// The send methods use these three addresses as destinations: fwdRepondeur reaches
		// EMAILPOP, fwdOriginal EMAILPOP2 and spam SMTPRECEIVER, as forwardTags() checks.
		CL_Parameters.set("EMAILPOP", "acc1@localhost");
		CL_Parameters.set("EMAILPOP2", "acc2@localhost");
		CL_Parameters.set("SMTPRECEIVER", "spam@localhost");
		m_controller = controller(m_iPort, "secret");
	}

	@AfterClass
	public static void tearDownClass() {
		m_greenMail.stop();
	}

	@Before
	public void purge() throws Exception {
		// Without this, messages from an earlier test would still show in received() and in
		// getReceivedMessages()[0].
		m_greenMail.purgeEmailFromAllMailboxes();
	}

	// SMTP server 1 of the SMTP dialog saved with this port and password, then the dialogs built from the settings
	private static CL_TestController controller(int _iPort, String _sPassword) {
		CL_BeanMailServer bms = CL_MailServers.getRecordByID(1);
		bms.setEmail("ec5@localhost");
		// Plain SMTP without SSL on the loopback address, because GreenMail here serves only
		// unencrypted SMTP.
		bms.setIMAP(0);
		bms.setServer("127.0.0.1");
		bms.setUsername("ec5");
		bms.setPassword(_sPassword);
		bms.setPort(_iPort);
		bms.setSSL(false);
		CL_MailServers.updateRecordByID(bms);
		// MAILSERVER selects which server record is used, so record 1 is the one just rewritten.
		CL_Parameters.set("MAILSERVER", "1");
		return new CL_TestController();
	}

	private static MimeMessage message(String _sFrom, String _sSubject, String _sText) throws MessagingException {
		// The message is parsed from raw header text, always addressed to acc1@localhost; the
		// subject may be an RFC 2047 encoded word, which CL_Email.decodeSubject decodes later.
		return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(("From: " + _sFrom + "\r\nTo: acc1@localhost\r\nSubject: "
				+ _sSubject + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + _sText + "\r\n").getBytes(StandardCharsets.UTF_8)));
	}

	// Subjects of the messages received by _sTo, in order
	private static String[] received(String _sTo) throws MessagingException {
		List<String> al = new ArrayList<String>();
		// Only the first To address of each message is compared, and the server's receiving order
		// is kept.
		for (MimeMessage m : m_greenMail.getReceivedMessages())
			if (((InternetAddress) m.getRecipients(Message.RecipientType.TO)[0]).getAddress().equals(_sTo))
				al.add(CL_Email.decodeSubject(m));
		return al.toArray(new String[0]);
	}

	// The matching answers by rank with their own subject, counted; only the first with ONLYONEANSWER
	@Test
	public void respondAllAnswers() throws Exception {
		// Three answers; for the sample message only the parcel and alice criteria occur in it,
		// and invoice matches nothing.
		CL_Answers.addRecord(new CL_BeanAnswer(0, false, false, true, false, "parcel", "About your parcel", "It ships today", 0, 0));
		CL_Answers.addRecord(new CL_BeanAnswer(0, true, false, false, false, "alice", "Hello Alice", "We read you", 0, 0));
		CL_Answers.addRecord(new CL_BeanAnswer(0, false, false, false, true, "invoice", "Your invoice", "Attached", 0, 0));
		// The record at index 1 is moved to rank 0, so its reply is sent first: Hello Alice comes
		// before About your parcel.
		CL_BeanAnswer ba = CL_Answers.selectAll().get(1);
		ba.setRank(0);
		CL_Answers.updateRecordRankByID(ba);
		MimeMessage m = message("Alice <alice@localhost>", "Where is my parcel?", "Order 42");

		CL_Parameters.set("ONLYONEANSWER", "false");
		assertTrue(CL_SMTP.respondAll(m_controller, 1, m));
		assertArrayEquals(new String[] { "Hello Alice", "About your parcel" }, received("alice@localhost"));
		MimeMessage reply = m_greenMail.getReceivedMessages()[0];
		assertEquals("ec5@localhost", reply.getFrom()[0].toString());
		assertEquals("We read you", CL_Email.decodeContent(reply).trim());
		ArrayList<CL_BeanAnswer> al = CL_Answers.selectAll();
		// Each answer sent counts one use, so the two matching answers show 1 and the unmatched
		// one stays 0.
		assertEquals("1 1 0", al.get(0).getN() + " " + al.get(1).getN() + " " + al.get(2).getN());

		purge();
		// With ONLYONEANSWER true, only the first matching answer by rank is sent.
		CL_Parameters.set("ONLYONEANSWER", "true");
		assertTrue(CL_SMTP.respondAll(m_controller, 1, m));
		assertArrayEquals(new String[] { "Hello Alice" }, received("alice@localhost"));
	}

	/**
	 * Rewrites the subject and text of automatic reply record _iID in place.
	 */
	private static void repondeur(int _iID, String _sObjet, String _sTexte) {
		CL_BeanRepondeur br = CL_Repondeurs.getRecordByID(_iID);
		br.setObjet(_sObjet);
		br.setTexte(_sTexte);
		CL_Repondeurs.setRecordByID(br);
	}

	// With no matching answer, the automatic reply of the account (n 1..5) or of its redirections (n 6..10)
	@Test
	public void respondAllAutomaticReply() throws Exception {
		repondeur(2, "Away", "Back on Monday");
		repondeur(7, "Redirected", "Forwarded to a colleague");
		MimeMessage m = message("bob@localhost", "Meeting", "Tomorrow?");
		// Account 2 uses reply record 2 and redirection 7 uses record 7, so each message carries
		// its own subject.
		assertTrue(CL_SMTP.respondAll(m_controller, 2, m));
		assertTrue(CL_SMTP.respondAll(m_controller, 7, m));
		assertArrayEquals(new String[] { "Away", "Redirected" }, received("bob@localhost"));
		assertEquals("Back on Monday", CL_Email.decodeContent(m_greenMail.getReceivedMessages()[0]).trim());
	}

	// The copies carry their tag (which the reception skips), the original subject and text, to their address
	@Test
	public void forwardTags() throws Exception {
		// The subject is a Q-encoded UTF-8 word; the expected subjects below show it decoded, with
		// its accents.
		MimeMessage m = message("carol@localhost", "=?UTF-8?Q?Commande_r=C3=A9gl=C3=A9e?=", "Merci beaucoup");
		assertTrue(CL_SMTP.fwdRepondeur(m_controller, 1, m));
		assertTrue(CL_SMTP.fwdOriginal(m_controller, 7, m));
		// The redirection goes to the given address and the spam copy to SMTPRECEIVER; the string
		// after them is the matched criterion.
		assertTrue(CL_SMTP.redirection(m_controller, m, "boss@localhost", "réglée"));
		assertTrue(CL_SMTP.spam(m_controller, m, "commande"));
		assertArrayEquals(new String[] { "[EC5***REPONDEUR] Commande réglée" }, received("acc1@localhost"));
		assertArrayEquals(new String[] { "[EC5***ORIGINAL] Commande réglée" }, received("acc2@localhost"));
		assertArrayEquals(new String[] { "[EC5***REDIRECTION] Commande réglée" }, received("boss@localhost"));
		assertArrayEquals(new String[] { "[EC5***SPAM] Commande réglée" }, received("spam@localhost"));
		// Every copy is sent from the account's address and keeps the original body text.
		for (MimeMessage fwd : m_greenMail.getReceivedMessages()) {
			assertEquals("ec5@localhost", fwd.getFrom()[0].toString());
			assertTrue(CL_Email.decodeContent(fwd).contains("Merci beaucoup"));
		}
	}

	// The Test button; a server down or a wrong password gives false, and nothing is sent
	@Test
	public void failures() throws Exception {
		assertTrue(CL_SMTP.test(m_controller));
		// The same running server with a wrong password: the login is refused and test() gives
		// false.
		assertFalse(CL_SMTP.test(controller(m_iPort, "wrong")));
		// A fresh free port where nothing listens stands for a server that is down.
		CL_TestController down = controller(CL_TestController.freePort(), "secret");
		assertFalse(CL_SMTP.test(down));
		MimeMessage m = message("dave@localhost", "Hi", "Hello");
		assertFalse(CL_SMTP.respondAll(down, 1, m));
		assertFalse(CL_SMTP.fwdRepondeur(down, 1, m));
		assertFalse(CL_SMTP.spam(down, m, "hi"));
		// Zero also shows that the successful test() call delivered no message to the server.
		assertEquals(0, m_greenMail.getReceivedMessages().length);
	}
}
