/*
 * Drives the tray controller of a demo install through its popup menu, its timer and its
 * mail-client options. setUp installs a shell script as the mail client, and the script appends a
 * line to a file at each run, so client starts are counted by lines. An anonymous subclass counts
 * receptions through setIconWork and delays getOptionsDlg by 500 ms on the thread held in
 * m_tickThread. All tests share one controller and tray, so counts are compared with values read
 * at the start of each test.
 */
package Application.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Options.CL_OptionsDialog;

import Util.CL_TestInstall;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_ControllerTest {

	/**
	 * Counts each setIconWork call as one reception started; it is atomic because the increment
	 * may come from a thread other than the test's.
	 */
	private static final AtomicInteger m_iReceptions = new AtomicInteger();
	private static CL_Controller m_controller;
	private static PopupMenu m_menu;
	private static File m_clientStarted;
	/**
	 * Set only around one direct timer tick; it is volatile so the check in getOptionsDlg sees the
	 * current value on any thread.
	 */
	private static volatile Thread m_tickThread;

	@BeforeClass
	public static void setUp() throws Exception {
		File install = CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
		// The mail client, chosen in its dialog, started with the program (options, without confirmation); a line a start
		m_clientStarted = new File(install, "client-started");
		File client = new File(install, "client.sh");
		Files.write(client.toPath(), ("#!/bin/sh\necho started >> '" + m_clientStarted + "'\n").getBytes());
		// Without the execute bit the script cannot be started as a program.
		client.setExecutable(true);
		CL_Parameters.set("DIRCLIENTPATH", client.getPath());
		CL_Parameters.set("CHKCLIENT", "OUI");
		CL_Parameters.set("CHKCLIENTCONFIRM", "NON");
		m_controller = new CL_Controller() {
			private static final long serialVersionUID = 1L;

			public void setIconWork() {
				m_iReceptions.incrementAndGet();
				super.setIconWork();
			}

			// In the timer's tick, the messages list is read through here: a reception started before has the time to empty it
			public CL_OptionsDialog getOptionsDlg() {
				// Only the marked tick is slowed, so every other caller gets the dialog at once.
				if (Thread.currentThread() == m_tickThread)
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
				return super.getOptionsDlg();
			}
		};
		// After startDemo exactly one tray icon is expected, and its popup menu is the one click
		// searches.
		CL_TestInstall.startDemo(m_controller);
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		assertEquals(1, icons.length);
		m_menu = icons[0].getPopupMenu();
		waitReception();
		// The first reception at start
		assertEquals(1, m_iReceptions.get());
	}

	/**
	 * Waits 300 ms for a reception to begin, then polls every 100 ms while the reception dialog
	 * runs, for at most 100 polls (about 10 s); on timeout it returns without failing.
	 */
	private static void waitReception() throws InterruptedException {
		Thread.sleep(300);
		for (int i = 0; i < 100 && m_controller.getReceptionDlg().isRunning(); i++)
			Thread.sleep(100);
	}

	/**
	 * Finds the item by its English label, translated from the id, and sends the controller an
	 * ActionEvent with the item as source and its label as command; an id with no item fails the
	 * test.
	 */
	private static void click(int _iID) {
		for (int i = 0; i < m_menu.getItemCount(); i++) {
			MenuItem item = m_menu.getItem(i);
			if (item.getLabel().equals(CL_Translations.translateByID(_iID, "ENG"))) {
				m_controller.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
				return;
			}
		}
		throw new AssertionError("no menu item " + _iID);
	}

	@Test
	public void demoStartsTheTrayWithItsMenu() throws Exception {
		int iBefore = m_iReceptions.get();
		// Menu item 1 is expected to start exactly one reception.
		click(1);
		waitReception();
		assertEquals(iBefore + 1, m_iReceptions.get());
		assertEquals(17, m_menu.getItemCount());

		// About, whose licence removal is only for a registered name
		click(11);
		// The About dialog is picked from the showing windows by its title, the translation of id
		// 11.
		JDialog about = null;
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog && CL_Translations.translateByID(11, "ENG").equals(((JDialog) w).getTitle()))
				about = (JDialog) w;
		// Any button labelled with translation 104 is expected to be disabled.
		for (AbstractButton b : CL_TestInstall.find(about, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (b.getText().equals(CL_Translations.translateByID(104, "ENG")))
				assertFalse(b.isEnabled());
	}

	/**
	 * Polls every 100 ms, at most 50 times (about 5 s), until the marker file holds _iExpected
	 * lines, then returns its line count, or 0 when no file exists.
	 */
	private static int clientStarts(int _iExpected) throws Exception {
		for (int i = 0; i < 50 && (!m_clientStarted.exists() || Files.readAllLines(m_clientStarted.toPath()).size() < _iExpected); i++)
			Thread.sleep(100);
		return m_clientStarted.exists() ? Files.readAllLines(m_clientStarted.toPath()).size() : 0;
	}

	// A reception every getFrequency() minutes; on a minute that is also the mail client's, messages waiting, the client starts
	@Test
	public void timerChecksEveryFrequencyMinutes() throws Exception {
		// m_timer is private, so reflection reaches it and its listener is fired directly instead
		// of waiting real minutes.
		Field f = CL_Controller.class.getDeclaredField("m_timer");
		f.setAccessible(true);
		Timer timer = (Timer) f.get(m_controller);
		assertTrue(timer.isRunning());
		int iBefore = m_iReceptions.get();
		int iFrequency = m_controller.getOptionsDlg().getFrequency();
		// Frequency minus one ticks (for example 4 ticks for a frequency of 5) must start no
		// reception, so the next tick is the one expected to start it.
		for (int i = 1; i < iFrequency; i++)
			timer.getActionListeners()[0].actionPerformed(null);
		waitReception();
		assertEquals(iBefore, m_iReceptions.get());
		assertEquals(iFrequency, m_controller.getOptionsDlg().getFreqMail());
		assertEquals(1, clientStarts(1));
		m_controller.getReceptionDlg().getMessagesDlg().addMessage1("alice@example.org", "user1@localhost", "Hello", 10);
		// Marking the test thread slows this one tick; the second client start asserted below then
		// shows the start does not rest on the message still being in the list.
		m_tickThread = Thread.currentThread();
		timer.getActionListeners()[0].actionPerformed(null);
		m_tickThread = null;
		waitReception();
		assertEquals(iBefore + 1, m_iReceptions.get());
		assertEquals(2, clientStarts(2));
		// The reception begun by the tick must have ended within waitReception's limit.
		assertFalse(m_controller.getReceptionDlg().isRunning());
	}

	// With its confirmation ticked, the mail client never starts unasked, even when asked again while the question shows
	@Test
	public void mailClientWaitsForItsConfirmation() throws Exception {
		CL_OptionsDialog opt = m_controller.getOptionsDlg();
		// The private confirmation checkbox is reached by reflection, and the finally clears it
		// again because the other tests expect starts without confirmation.
		Field f = CL_OptionsDialog.class.getDeclaredField("m_chkClientConfirm");
		f.setAccessible(true);
		JCheckBox confirm = (JCheckBox) f.get(opt);
		int iBefore = clientStarts(1);
		confirm.setSelected(true);
		try {
			// The first request runs on its own thread so the test can make a second one while its
			// question is displayed; the flag is polled every 10 ms for up to 2 s.
			Thread asking = new Thread(opt::startClientMail);
			asking.start();
			for (int i = 0; i < 200 && !opt.getIsDisplaying(); i++)
				Thread.sleep(10);
			assertTrue(opt.getIsDisplaying());
			// This second request, made while the question shows, must not start the client
			// either.
			opt.startClientMail();
			asking.join(5000);
		} finally {
			confirm.setSelected(false);
		}
		// Waiting for one line more than before and still finding the old count shows no start
		// happened within about 5 s.
		assertEquals(iBefore, clientStarts(iBefore + 1));
	}

	@Test
	public void mailClientStartsWithTheProgram() throws Exception {
		// Polls for up to about 5 s for the marker file written by the start with the program.
		for (int i = 0; i < 50 && !m_clientStarted.exists(); i++)
			Thread.sleep(100);
		assertTrue(m_clientStarted.exists());
	}

	@Test
	public void quitEndsTheProgram() {
		// Menu item 4 is expected to end the program with status 0, as caught by exitStatus.
		assertEquals(Integer.valueOf(0), CL_TestInstall.exitStatus(() -> click(4)));
	}
}
