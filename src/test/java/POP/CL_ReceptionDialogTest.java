/*
 * Sends mail through a local GreenMail SMTP server and runs the program's own reception over POP3
 * (account 1) and IMAP (account 2). The assertions read the GreenMail mailboxes directly and the
 * counters of the messages dialog. setUp writes the parameters, points mail server 1 at GreenMail
 * and starts the program, then waits out its first reception before ticking account 2's reply
 * option through the dialogs. Each test purges every mailbox, clears the recorded errors, sets its
 * rules and options, sends, runs check() and asserts. Rules added by a test are never removed
 * here, so they stay for the later tests.
 */
package POP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_AntiSpam;
import Application.Model.CL_Excludes;
import Application.Model.CL_Includes;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Redirections;

import Bean.CL_BeanAntiSpam;
import Bean.CL_BeanExclude;
import Bean.CL_BeanInclude;
import Bean.CL_BeanMailServer;
import Bean.CL_BeanRedirection;

import Util.CL_Crypto;
import Util.CL_TestInstall;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Receptions of the running program (controller, dialogs, tray) against GreenMail on 127.0.0.1:
 * account 1 in POP3, account 2 in IMAP with its automatic reply on, the SMTP server of mail server 1.
 */
public class CL_ReceptionDialogTest {

	/**
	 * Typed into the reply dialog in setUp and looked for in the reply that reaches the sender.
	 */
	private static final String REPLY_SUBJECT = "Away until Monday";
	private static final String REPLY_TEXT = "I read my mail on Monday.";

	private static GreenMail m_mail;
	private static CL_Controller m_controller;
	/**
	 * Error texts seen by the controller; the synchronized list keeps each add, read and clear
	 * atomic whatever thread makes it.
	 */
	private static final List<String> m_errors = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
		// Port 0 leaves the choice of port to GreenMail; the ports actually used are read back
		// with getPort() below.
		m_mail = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "pop3"), new ServerSetup(0, "127.0.0.1", "imap") });
		m_mail.start();
		m_mail.setUser("acc1@localhost", "acc1", "pw1");
		m_mail.setUser("acc2@localhost", "acc2", "pw2");
		// The login that mail server 1 uses to send.
		m_mail.setUser("sender@localhost", "smtp", "smtppw");

		// The accounts, the SMTP server and the options as their dialogs save them
		String[] parameters = { "IMAPPOP", "0", "EMAILPOP", "acc1@localhost", "SERVEURPOP", "127.0.0.1", "COMPTEPOP", "acc1",
				"MOTPASSEPOP", CL_Crypto.cr("pw1", 22), "PORTPOP", "" + m_mail.getPop3().getPort(),
				"CHK2", "OUI", "IMAPPOP2", "2", "EMAILPOP2", "acc2@localhost", "SERVEURPOP2", "127.0.0.1", "COMPTEPOP2", "acc2",
				"MOTPASSEPOP2", CL_Crypto.cr("pw2", 22), "PORTPOP2", "" + m_mail.getImap().getPort(),
				"SMTPRECEIVER", "spam@localhost", "MAILSERVER", "1", "CHKDISPLAY", "NON" };
		// The array holds name, value pairs, hence the step of 2.
		for (int i = 0; i < parameters.length; i += 2)
			CL_Parameters.set(parameters[i], parameters[i + 1]);
		// Mail server 1, chosen by MAILSERVER, is pointed at GreenMail's SMTP port with the smtp
		// login.
		CL_BeanMailServer bms = CL_MailServers.getRecordByID(1);
		bms.setEmail("sender@localhost");
		bms.setServer("127.0.0.1");
		bms.setPort(m_mail.getSmtp().getPort());
		bms.setUsername("smtp");
		bms.setPassword("smtppw");
		CL_MailServers.updateRecordByID(bms);

		// Each error message is recorded before the normal handling runs, so the tests can count
		// errors.
		m_controller = new CL_Controller() {
			private static final long serialVersionUID = 1L;

			public void setMessageError(String _sMessage) {
				m_errors.add(_sMessage);
				super.setMessageError(_sMessage);
			}
		};
		CL_TestInstall.startDemo(m_controller);
		// The reception that starts with the program must end before the dialogs are changed.
		waitReception();

		// Account 2 answers: its reply option ticked in the accounts dialog opens the reply dialog, where the text is written and saved
		Object pop = m_controller.getParameterPOPDlg();
		// invokeLater leaves the test thread free to poll for the reply dialog while the event
		// thread shows the accounts dialog and ticks the box.
		SwingUtilities.invokeLater(() -> {
			m_controller.getParameterPOPDlg().setVisible(true);
			((AbstractButton) get(pop, "m_chkRepMessages2")).doClick();
		});
		CL_RepondeurDialog rep = get(pop, "m_RepondeurDlg");
		// Waits up to 100 × 50 ms = 5 s for the reply dialog to appear.
		for (int i = 0; i < 100 && !rep.isShowing(); i++)
			Thread.sleep(50);
		((JTextField) get(rep, "m_txtObjet")).setText(REPLY_SUBJECT);
		((JTextArea) get(rep, "m_taaTexte")).setText(REPLY_TEXT);
		// The reply is saved first, then the accounts dialog is saved with its box ticked.
		click(rep, "m_btnSave");
		click(pop, "m_btnSave");
	}

	@AfterClass
	public static void tearDown() {
		m_mail.stop();
	}

	@Before
	public void clean() throws Exception {
		// An empty store at the start of each test lets the inbox asserts see only that test's
		// mail.
		m_mail.purgeEmailFromAllMailboxes();
		m_errors.clear();
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object _o, String _sField) {
		try {
			Field f = _o.getClass().getDeclaredField(_sField);
			f.setAccessible(true);
			return (T) f.get(_o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void click(Object _dlg, String _sButton) {
		((AbstractButton) get(_dlg, _sButton)).doClick();
	}

	/**
	 * Waits up to 40 × 50 ms = 2 s for a reception to start, then up to 1200 × 50 ms = 60 s for it
	 * to end. If it never starts, the second loop returns at once.
	 */
	private static void waitReception() throws InterruptedException {
		CL_ReceptionDialog r = m_controller.getReceptionDlg();
		for (int i = 0; i < 40 && !r.isRunning(); i++)
			Thread.sleep(50);
		for (int i = 0; i < 1200 && r.isRunning(); i++)
			Thread.sleep(50);
	}

	private static void check() throws InterruptedException {
		m_controller.getReceptionDlg().startReception();
		waitReception();
	}

	private static void send(String _sTo, String _sFrom, String _sSubject) {
		GreenMailUtil.sendTextEmail(_sTo, _sFrom, _sSubject, "Some text", m_mail.getSmtp().getServerSetup());
	}

	/**
	 * Reads the inbox straight from GreenMail's store; an address with no user gives an empty
	 * list.
	 */
	private static List<MimeMessage> inbox(String _sEmail) throws Exception {
		List<MimeMessage> l = new ArrayList<MimeMessage>();
		GreenMailUser user = m_mail.getUserManager().getUserByEmail(_sEmail);
		if (user != null)
			for (StoredMessage m : m_mail.getManagers().getImapHostManager().getInbox(user).getMessages())
				l.add(m.getMimeMessage());
		return l;
	}

	private static List<String> subjects(String _sEmail) throws Exception {
		List<String> l = new ArrayList<String>();
		for (MimeMessage m : inbox(_sEmail))
			l.add(m.getSubject());
		// Sorting makes the comparison independent of delivery order.
		Collections.sort(l);
		return l;
	}

	/**
	 * Each named radio or check box is selected before Save, so the saved options include them.
	 */
	private static void options(String... _sControls) {
		Object opt = m_controller.getOptionsDlg();
		for (String s : _sControls)
			((AbstractButton) get(opt, s)).setSelected(true);
		click(opt, "m_btnSave");
	}

	// A reply box ticked by a click (armed, pressed, released) stays ticked when the focus leaves it for the reply editor
	@Test
	public void testReplyBoxTickedByClickStaysTicked() throws Exception {
		AbstractButton box = get(m_controller.getParameterPOPDlg(), "m_chkRepRedirections");
		CL_RepondeurDialog rep = get(m_controller.getParameterPOPDlg(), "m_RepondeurDlg");
		// Once the reply dialog shows, this thread delivers on the event thread the focus loss of
		// the box to the dialog, then saves the dialog.
		Thread editor = new Thread(() -> {
			try {
				for (int i = 0; i < 100 && !rep.isShowing(); i++)
					Thread.sleep(50);
				SwingUtilities.invokeAndWait(() -> {
					for (FocusListener l : box.getFocusListeners())
						l.focusLost(new FocusEvent(box, FocusEvent.FOCUS_LOST, false, rep));
					click(rep, "m_btnSave");
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		editor.start();
		SwingUtilities.invokeAndWait(() -> {
			m_controller.getParameterPOPDlg().setVisible(true);
			// Arm, press, release and disarm replay a mouse click on the model, which ticks the
			// box and opens the reply dialog.
			box.getModel().setArmed(true);
			box.getModel().setPressed(true);
			box.getModel().setPressed(false);
			box.getModel().setArmed(false);
		});
		editor.join();
		// An empty task flushes the events already queued before the box is read.
		SwingUtilities.invokeAndWait(() -> {});
		boolean bTicked = box.isSelected();
		// The box is unticked and the dialog hidden before the assert, so later tests start from
		// the same state even when this one fails.
		SwingUtilities.invokeAndWait(() -> {
			box.setSelected(false);
			m_controller.getParameterPOPDlg().setVisible(false);
		});
		assertTrue(bTicked);
	}

	// Check now reads both accounts (POP3 and IMAP) and lists their new messages in the window, not the tagged copies
	@Test
	public void testCheckNowListsNewMessagesOfEachAccount() throws Exception {
		send("acc1@localhost", "anna@localhost", "Hello by POP3");
		send("acc1@localhost", "anna@localhost", "[EC5***SPAM] a copy");
		send("acc2@localhost", "anna@localhost", "Hello by IMAP");
		CL_Controller.m_IsInterrogate = true;
		check();
		CL_MessagesDialog dlg = m_controller.getReceptionDlg().getMessagesDlg();
		// The table is the view of the scroll pane that is the dialog's first component; the loop
		// waits up to 5 s for its 4 rows.
		JTable table = (JTable) ((JScrollPane) dlg.getContentPane().getComponent(0)).getViewport().getView();
		for (int i = 0; i < 100 && table.getRowCount() < 4; i++)
			Thread.sleep(50);
		List<String> listed = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			listed.add(table.getValueAt(i, 1) + " " + table.getValueAt(i, 2));
		// Four rows: each account's row followed by its one new message, while the [EC5***SPAM]
		// copy is not listed.
		assertEquals(4, listed.size());
		assertTrue(listed.get(0).startsWith("acc1"));
		assertTrue(listed.get(1).startsWith("anna@localhost") && listed.get(1).endsWith("Hello by POP3"));
		assertTrue(listed.get(2).startsWith("acc2"));
		assertTrue(listed.get(3).endsWith("Hello by IMAP"));
	}

	// The sender gets the reply written in the reply dialog, the account a tagged copy, the original is gone
	@Test
	public void testAutomaticReply() throws Exception {
		// Only account 2 has the automatic reply on.
		send("acc2@localhost", "bob@localhost", "Question");
		check();
		List<MimeMessage> replies = inbox("bob@localhost");
		assertEquals(1, replies.size());
		assertEquals(REPLY_SUBJECT, replies.get(0).getSubject());
		assertTrue(GreenMailUtil.getBody(replies.get(0)).contains(REPLY_TEXT));
		assertEquals(Collections.singletonList("[EC5***REPONDEUR] Question"), subjects("acc2@localhost"));
	}

	// A spam is forwarded to the spam receiver, deleted or left, per the options; the rule counts each
	@Test
	public void testAntiSpamPerOptions() throws Exception {
		// As in the redirection tests, the first flag makes the rule look at the sender and the
		// third at the subject; the last value is the count, starting at 0.
		CL_AntiSpam.addRecord(new CL_BeanAntiSpam(0, true, false, false, false, "spammer", 0));
		options("m_radRedirectSpam");
		send("acc1@localhost", "spammer@localhost", "Buy 1");
		check();
		assertEquals(Collections.singletonList("[EC5***SPAM] Buy 1"), subjects("spam@localhost"));
		assertEquals(0, inbox("acc1@localhost").size());

		options("m_radDeleteSpam");
		send("acc1@localhost", "spammer@localhost", "Buy 2");
		check();
		// Still one message: Buy 2 was deleted, not forwarded.
		assertEquals(1, inbox("spam@localhost").size());
		assertEquals(0, inbox("acc1@localhost").size());

		options("m_radDoNothingSpam");
		send("acc1@localhost", "spammer@localhost", "Buy 3");
		check();
		assertEquals(1, inbox("spam@localhost").size());
		assertEquals(Collections.singletonList("Buy 3"), subjects("acc1@localhost"));
		// The counter holds only the latest reception's spam, 1, while the rule's own count grows
		// to 3 over the three receptions.
		assertEquals(1, m_controller.getReceptionDlg().getMessagesDlg().getSpam1());
		for (CL_BeanAntiSpam b : CL_AntiSpam.selectAll())
			if (b.getCriteria().equals("spammer"))
				assertEquals(3, b.getN());
	}

	// A whitelisted sender is never spam, another one with the same subject is
	@Test
	public void testWhitelistedSenderIsNeverSpam() throws Exception {
		CL_AntiSpam.addRecord(new CL_BeanAntiSpam(0, false, false, true, false, "OU(casino;lottery)", 0));
		CL_Includes.addRecord(new CL_BeanInclude(0, true, false, false, false, "ET(boss;NE(other))"));
		options("m_radDeleteSpam");
		send("acc1@localhost", "boss@localhost", "lottery results");
		send("acc1@localhost", "other@localhost", "lottery win");
		check();
		// Deleting is switched off again right after the check, so later tests keep their
		// messages.
		options("m_radDoNothingSpam");
		assertEquals(Collections.singletonList("lottery results"), subjects("acc1@localhost"));
		// Only the boss message is listed, and the other sender is counted as spam.
		assertEquals(1, m_controller.getReceptionDlg().getMessagesDlg().getMessage1());
		assertEquals(1, m_controller.getReceptionDlg().getMessagesDlg().getSpam1());
	}

	// An excluded sender gets no automatic reply, its message stays, the rule counts it
	@Test
	public void testExcludedSenderGetsNoReply() throws Exception {
		CL_Excludes.addRecord(new CL_BeanExclude(0, true, false, false, false, "noreply", 0));
		send("acc2@localhost", "noreply@localhost", "Newsletter");
		check();
		assertEquals(0, inbox("noreply@localhost").size());
		assertEquals(Collections.singletonList("Newsletter"), subjects("acc2@localhost"));
		for (CL_BeanExclude b : CL_Excludes.selectAll())
			if (b.getCriteria().equals("noreply"))
				assertEquals(1, b.getN());
	}

	// A redirection on the sender forwards to its address; the original is kept as a tagged copy
	@Test
	public void testFromRedirectionForwardsAndKeepsOriginal() throws Exception {
		CL_Redirections.addRecord(new CL_BeanRedirection(0, true, false, false, false, "partner", 0, "assistant@localhost"));
		options("m_radRedirections", "m_chkOriginal");
		send("acc1@localhost", "partner@localhost", "Contract");
		check();
		assertEquals(Collections.singletonList("[EC5***REDIRECTION] Contract"), subjects("assistant@localhost"));
		assertEquals(Collections.singletonList("[EC5***ORIGINAL] Contract"), subjects("acc1@localhost"));
		assertEquals(1, m_controller.getReceptionDlg().getMessagesDlg().getRedi1());
		for (CL_BeanRedirection b : CL_Redirections.selectAll())
			if (b.getCriteria().equals("partner"))
				assertEquals(1, b.getN());
	}

	// Each matching redirection forwards to its own address; a sender rule does not hide a subject rule
	@Test
	public void testEveryMatchingRedirectionForwards() throws Exception {
		CL_Redirections.addRecord(new CL_BeanRedirection(0, true, false, false, false, "supplier", 0, "buyer@localhost"));
		CL_Redirections.addRecord(new CL_BeanRedirection(0, false, false, true, false, "invoice", 0, "accounting@localhost"));
		((AbstractButton) get(m_controller.getOptionsDlg(), "m_chkOriginal")).setSelected(false);
		options("m_radRedirections");
		send("acc1@localhost", "supplier@localhost", "invoice 12");
		check();
		assertEquals(Collections.singletonList("[EC5***REDIRECTION] invoice 12"), subjects("buyer@localhost"));
		assertEquals(Collections.singletonList("[EC5***REDIRECTION] invoice 12"), subjects("accounting@localhost"));
		// With the original not kept, nothing is left in the account.
		assertEquals(0, inbox("acc1@localhost").size());
	}

	// A message whose redirection is not sent stays in the account: redirections off, or the SMTP server down
	@Test
	public void testMessageKeptWhenItsRedirectionIsNotSent() throws Exception {
		CL_Redirections.addRecord(new CL_BeanRedirection(0, true, false, false, false, "reseller", 0, "sales@localhost"));
		((AbstractButton) get(m_controller.getOptionsDlg(), "m_chkOriginal")).setSelected(false);
		options("m_radRediDoNothing");
		send("acc1@localhost", "reseller@localhost", "Offer");
		check();
		assertEquals(0, inbox("sales@localhost").size());
		assertEquals(Collections.singletonList("Offer"), subjects("acc1@localhost"));

		options("m_radRedirections");
		// The SMTP port in the dialog field is set to 1; the try/finally puts the old value back
		// even if check() throws, so later tests can still send.
		JTextField port = get(m_controller.getParameterSMTPDlg(), "m_txtPort");
		String sPort = port.getText();
		port.setText("1");
		try {
			check();
		} finally {
			port.setText(sPort);
		}
		assertEquals(0, inbox("sales@localhost").size());
		assertEquals(Collections.singletonList("Offer"), subjects("acc1@localhost"));
		// The failed forward gives one error, and the message stays in the account.
		assertEquals(1, m_errors.size());
	}

	// A message without sender or without date is listed, and the messages after it are still read
	@Test
	public void testMessageWithoutFromOrDateIsListed() throws Exception {
		GreenMailUser user = m_mail.getUserManager().getUserByEmail("acc1@localhost");
		MimeMessage noFrom = new MimeMessage((Session) null);
		noFrom.setSubject("No sender");
		noFrom.setSentDate(new Date());
		noFrom.setText("Some text");
		// deliver() puts the message straight into the store without going through SMTP.
		user.deliver(noFrom);
		MimeMessage noDate = new MimeMessage((Session) null);
		noDate.setFrom("dora@localhost");
		noDate.setSubject("No date");
		noDate.setText("Some text");
		noDate.saveChanges();
		// The Date header is removed after saveChanges(), so the delivered message has none.
		noDate.removeHeader("Date");
		user.deliver(noDate);
		send("acc1@localhost", "anna@localhost", "Dated");
		check();
		// The reception has ended, and all three messages are counted, including the one after the
		// two odd ones.
		assertFalse(m_controller.getReceptionDlg().isRunning());
		assertEquals(3, m_controller.getReceptionDlg().getMessagesDlg().getMessage1());
	}

	// A failing account gives an error, the others are still read
	@Test
	public void testFailingAccountGivesError() throws Exception {
		JPasswordField pw = get(m_controller.getParameterPOPDlg(), "m_txtMotPassePOP2");
		// Account 2 is given a wrong password in the dialog field; the finally block restores pw2
		// for the other tests.
		pw.setText("wrong");
		send("acc1@localhost", "anna@localhost", "Still read");
		try {
			check();
		} finally {
			pw.setText("pw2");
		}
		assertEquals(1, m_errors.size());
		// The error begins with the failing account's login followed by " : ", and account 1 is
		// still read.
		assertTrue(m_errors.get(0).startsWith("acc2 : "));
		assertEquals(1, m_controller.getReceptionDlg().getMessagesDlg().getMessage1());
	}
}
