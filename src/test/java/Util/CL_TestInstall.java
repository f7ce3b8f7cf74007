package Util;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Licence.CL_LicenceDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: a fresh copy of install/ as the program's folder (each test class runs in its own JVM,
 * the DAOs keep their path from the first use), closing of the option panes the code opens, and
 * the status of a System.exit.
 */
public class CL_TestInstall {

	/**
	 * Synchronized because the watcher thread adds to it while the tests read it.
	 */
	public static final List<String> m_messages = Collections.synchronizedList(new ArrayList<String>());

	public static File setUp() throws IOException {
		Path target = Files.createTempDirectory("ec5-");
		// install/ is resolved from the working directory, so the tests must run from the project
		// folder.
		Path source = new File(System.getProperty("user.dir"), "install").toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path t = target.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(t);
				} else {
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// The program's files are found under DEFAULT_JAR, so it keeps the trailing separator. It
		// must be set before any DAO is first used.
		CL_Application.DEFAULT_JAR = target.toString() + File.separator;
		// Translated texts, such as the Demo button's, are looked up in English.
		CL_Application.m_sLang = "ENG";
		return target.toFile();
	}

	// Closes every option pane as soon as it shows (a confirm dialog then answers CLOSED_OPTION) and keeps its text
	public static void autoCloseDialogs() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(100);
					// Windows and panes are read and disposed on the EDT, once every 100 ms.
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							JOptionPane pane = findPane(w);
							// Panes in hidden windows are skipped.
							if (w.isShowing() && pane != null) {
								Object m = pane.getMessage();
								m_messages.add(m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m));
								w.dispose();
							}
						}
					});
				} catch (Exception e) {
					// Any exception, including an interrupt, ends the watcher for good. Later
					// panes then stay open.
					return;
				}
			}
		});
		// A daemon thread, so its endless loop does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	// The start as a user makes it: the licence dialog's Demo button (trial days left) initializes the controller
	public static void startDemo(CL_Controller _controller) {
		CL_Application.m_controller = _controller;
		CL_LicenceDialog dlg = new CL_LicenceDialog(_controller);
		for (AbstractButton b : find(dlg, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (b.getText().endsWith(CL_Translations.translateByID(22, CL_Application.m_sLang)))
				b.doClick();
		dlg.dispose();
	}

	/**
	 * Depth first. Matching containers are added and also searched. The given list is filled and
	 * returned.
	 */
	public static <T> List<T> find(Container _c, Class<T> _class, List<T> _found) {
		for (Component c : _c.getComponents()) {
			if (_class.isInstance(c))
				_found.add(_class.cast(c));
			if (c instanceof Container)
				find((Container) c, _class, _found);
		}
		return _found;
	}

	private static JOptionPane findPane(Component _c) {
		if (_c instanceof JOptionPane)
			return (JOptionPane) _c;
		if (_c instanceof Container)
			for (Component c : ((Container) _c).getComponents()) {
				JOptionPane p = findPane(c);
				if (p != null)
					return p;
			}
		return null;
	}

	/**
	 * A SecurityException, so the throw from checkExit stops the exit and carries the status back.
	 */
	public static class ExitException extends SecurityException {
		private static final long serialVersionUID = 1L;
		public final int m_iStatus;

		public ExitException(int _iStatus) {
			m_iStatus = _iStatus;
		}
	}

	// Runs _r and returns the status it gave to System.exit, or null when it returned normally
	@SuppressWarnings("removal")
	public static Integer exitStatus(Runnable _r) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Left empty, so every other permission is granted and only exits are intercepted.
			public void checkPermission(Permission _p) {
			}

			public void checkExit(int _iStatus) {
				throw new ExitException(_iStatus);
			}
		});
		// Only an exit called on this thread reaches the catch below. On Java 18 and later,
		// setSecurityManager above throws UnsupportedOperationException unless
		// java.security.manager=allow is set.
		try {
			_r.run();
			return null;
		} catch (ExitException e) {
			return e.m_iStatus;
		} finally {
			// The previous manager is restored even when _r throws something else.
			System.setSecurityManager(old);
		}
	}
}
