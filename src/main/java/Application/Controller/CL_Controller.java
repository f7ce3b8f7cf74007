/*
 * Runs the program from the system tray. initialize builds the settings and list dialogs, a popup
 * menu whose items all report to actionPerformed, and the tray icon. It then starts the mail
 * client and a first reception before a one-minute Swing timer takes over the periodic work. Menu
 * choices are told apart by comparing the event source with the stored items; each opens its
 * dialog or starts a check, an upgrade or the exit. The getters expose the dialogs, and the icon,
 * tooltip and balloon setters change the tray icon; those setters do nothing until initialize has
 * created it, so initialize must follow the constructor.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import DrasaBex.CL_DrasaBexDialog;

import Help.CL_AboutDialog;

import Options.CL_EmailClientDialog;
import Options.CL_OptionsDialog;
import Options.CL_ParameterPOPDialog;
import Options.CL_ParameterSMTPDialog;

import POP.CL_ReceptionDialog;

import PelroLin.CL_PelroLinDialog;

import SelnoRel.CL_SelnoRelDialog;

import SoldaTia.CL_SoldaTiaDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_Path;

import ValleVia.CL_ValleViaDialog;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Owner of every dialog and of the tray icon: its menu, its tooltip, and the timer of the receptions.
 */
public class CL_Controller extends JFrame implements ActionListener, CL_Constants {
	private static final long serialVersionUID = 3209813450274587110L;

	public static int m_iCountMem = 0;
	/**
	 * Public static flag that actionPerformed raises only for the manual check menu item, just
	 * before startReception; this class never resets it.
	 */
	public static boolean m_IsInterrogate = false;

	/**
	 * The dialogs stay null until initialize runs, so every getter below returns null if called
	 * before it.
	 */
	private CL_ParameterSMTPDialog m_parameterSMTPDlg = null;
	private CL_ParameterPOPDialog m_parameterPOPDlg = null;
	private CL_OptionsDialog m_optionsDlg = null;
	private CL_EmailClientDialog m_parameterMailDlg = null;
	private CL_ReceptionDialog m_receptionDlg = null;
	private CL_AboutDialog m_aboutDlg = null;
	private CL_ValleViaDialog m_valleViaDlg = null;
	private CL_PelroLinDialog m_pelroLinDlg = null;
	private CL_SelnoRelDialog m_selnoRelDlg = null;
	private CL_SoldaTiaDialog m_soldaTiaDlg = null;
	private CL_DrasaBexDialog m_drasaBexDlg = null;

	/**
	 * Null until initialize; each tray setter tests it, so calls made before initialize are
	 * ignored.
	 */
	private TrayIcon m_trayIcon = null;
	private Image m_imgFree = null;
	private Image m_imgWork = null;
	private Timer m_timer = null;
	/**
	 * Count of timer ticks since the timer started, one per minute; both periodic tasks test it
	 * with a modulo.
	 */
	private int m_iMinutes = 0;

	/**
	 * Each item is kept so actionPerformed can tell it apart by identity from the event source.
	 */
	private MenuItem m_itmCheck = null;
	private MenuItem m_itmMessages = null;
	private MenuItem m_itmParameterPOP = null;
	private MenuItem m_itmParameterSMTP = null;
	private MenuItem m_itmOptions = null;
	private MenuItem m_itmParameterMail = null;
	private MenuItem m_itmValleVia = null;
	private MenuItem m_itmPelroLin = null;
	private MenuItem m_itmSelnoRel = null;
	private MenuItem m_itmSoldaTia = null;
	private MenuItem m_itmDrasaBex = null;
	private MenuItem m_itmAbout = null;
	private MenuItem m_itmUpgrade = null;
	private MenuItem m_itmQuit = null;

	/**
	 * Sets only the title and the frame icon; the dialogs, menu, tray icon and timer wait for
	 * initialize.
	 */
	public CL_Controller() {
		super("EmailChecker5");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/emailchecker5.gif"));
	}

	// Creates the dialogs (in this order: their constructors read each other), the tray icon, the first reception and the timer
	public void initialize() {
		// Only the SMTP, POP, options and reception dialogs receive this controller; the others
		// are built without it.
		m_parameterSMTPDlg = new CL_ParameterSMTPDialog(this);
		m_parameterPOPDlg = new CL_ParameterPOPDialog(this);
		m_optionsDlg = new CL_OptionsDialog(this);
		m_parameterMailDlg = new CL_EmailClientDialog();
		m_receptionDlg = new CL_ReceptionDialog(this);
		m_aboutDlg = new CL_AboutDialog();
		m_valleViaDlg = new CL_ValleViaDialog();
		m_pelroLinDlg = new CL_PelroLinDialog();
		m_selnoRelDlg = new CL_SelnoRelDialog();
		m_soldaTiaDlg = new CL_SoldaTiaDialog();
		m_drasaBexDlg = new CL_DrasaBexDialog();

		PopupMenu popup = new PopupMenu();
		// Labels are translated once here from CL_Application.m_sLang, so a later change of that
		// language does not relabel the menu.
		popup.add(m_itmCheck = createItem(CL_Translations.translateByID(1, CL_Application.m_sLang)));
		popup.add(m_itmMessages = createItem(CL_Translations.translateByID(2, CL_Application.m_sLang)));
		popup.addSeparator();
		popup.add(m_itmParameterPOP = createItem(CL_Translations.translateByID(24, CL_Application.m_sLang)));
		popup.add(m_itmParameterSMTP = createItem(CL_Translations.translateByID(31, CL_Application.m_sLang)));
		popup.add(m_itmOptions = createItem(CL_Translations.translateByID(14, CL_Application.m_sLang)));
		popup.add(m_itmParameterMail = createItem(CL_Translations.translateByID(25, CL_Application.m_sLang)));
		popup.addSeparator();
		// These labels are the dialogs' titles, which is why the dialogs are built before the
		// menu.
		popup.add(m_itmValleVia = createItem(m_valleViaDlg.getTitle()));
		popup.add(m_itmPelroLin = createItem(m_pelroLinDlg.getTitle()));
		popup.add(m_itmSelnoRel = createItem(m_selnoRelDlg.getTitle()));
		popup.add(m_itmSoldaTia = createItem(m_soldaTiaDlg.getTitle()));
		popup.add(m_itmDrasaBex = createItem(m_drasaBexDlg.getTitle()));
		popup.addSeparator();
		popup.add(m_itmAbout = createItem(CL_Translations.translateByID(11, CL_Application.m_sLang)));
		popup.add(m_itmUpgrade = createItem(CL_Translations.translateByID(3, CL_Application.m_sLang)));
		popup.add(m_itmQuit = createItem(CL_Translations.translateByID(4, CL_Application.m_sLang)));

		m_imgFree = Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/emailchecker5.gif");
		m_imgWork = Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "images/refresh.png");
		m_trayIcon = new TrayIcon(m_imgFree, "EmailChecker5", popup);
		// Scales the image to the size of the tray slot.
		m_trayIcon.setImageAutoSize(true);
		// An AWTException from the tray is only printed; initialize carries on, and the timer
		// still starts.
		try {
			SystemTray.getSystemTray().add(m_trayIcon);
		} catch (AWTException e) {
			e.printStackTrace();
		}

		// The mail client and a first reception start at launch, because the timer's first tick
		// comes only a minute later.
		m_optionsDlg.startClientMail();
		m_receptionDlg.startReception();

		// Every minute: the mail client every getFreqMail() minutes while messages wait, then (the reception empties the list) a reception every getFrequency() minutes
		m_timer = new Timer(60000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Incremented before the tests, so the first tick is minute 1. With a frequency of
				// 5, receptions start on ticks 5, 10, 15 and so on.
				m_iMinutes++;
				// A frequency of 0 or less turns the task off and also keeps the modulo from
				// dividing by zero.
				if (m_optionsDlg.getFreqMail() > 0 && m_iMinutes % m_optionsDlg.getFreqMail() == 0 && m_receptionDlg.getMessagesDlg().getCount() > 0) {
					m_optionsDlg.startClientMail();
				}
				// A reception still running at its turn is not started twice; that turn is skipped
				// rather than deferred, and the next try comes at the next multiple.
				if (m_optionsDlg.getFrequency() > 0 && m_iMinutes % m_optionsDlg.getFrequency() == 0 && !m_receptionDlg.isRunning()) {
					m_receptionDlg.startReception();
				}
			}
		});
		m_timer.start();
	}

	/**
	 * Registers the controller as the listener, so every menu item ends in actionPerformed.
	 */
	private MenuItem createItem(String _sLabel) {
		MenuItem item = new MenuItem(_sLabel);
		item.addActionListener(this);
		return item;
	}

	/**
	 * Handles only the menu items; the timer has its own listener.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == m_itmCheck) {
			if (!m_receptionDlg.isRunning()) {
				m_IsInterrogate = true;
				m_receptionDlg.startReception();
			}
		} else if (source == m_itmMessages) {
			m_receptionDlg.getMessagesDlg().setVisible();
		} else if (source == m_itmParameterPOP) {
			m_parameterPOPDlg.setVisible(true);
		} else if (source == m_itmParameterSMTP) {
			m_parameterSMTPDlg.setVisible(true);
		} else if (source == m_itmOptions) {
			m_optionsDlg.setVisible(true);
		} else if (source == m_itmParameterMail) {
			m_parameterMailDlg.setVisible(true);
		} else if (source == m_itmValleVia) {
			// displayAll runs each time the item is chosen, so the list is refreshed before the
			// dialog shows.
			m_valleViaDlg.displayAll();
			m_valleViaDlg.setVisible(true);
		} else if (source == m_itmPelroLin) {
			m_pelroLinDlg.displayAll();
			m_pelroLinDlg.setVisible(true);
		} else if (source == m_itmSelnoRel) {
			m_selnoRelDlg.displayAll();
			m_selnoRelDlg.setVisible(true);
		} else if (source == m_itmSoldaTia) {
			m_soldaTiaDlg.displayAll();
			m_soldaTiaDlg.setVisible(true);
		} else if (source == m_itmDrasaBex) {
			m_drasaBexDlg.displayAll();
			m_drasaBexDlg.setVisible(true);
		} else if (source == m_itmAbout) {
			// Re-initialized at each opening, before it is shown.
			m_aboutDlg.initialize();
			m_aboutDlg.setVisible(true);
		} else if (source == m_itmUpgrade) {
			// No reference to the upgrade object is kept; the false argument is passed as is.
			new CL_AutomaticUpgradeThread(false);
		} else if (source == m_itmQuit) {
			// Ends the JVM at once, taking the timer and the tray icon with it.
			System.exit(0);
		}
	}

	public CL_OptionsDialog getOptionsDlg() {
		return m_optionsDlg;
	}

	public CL_ParameterPOPDialog getParameterPOPDlg() {
		return m_parameterPOPDlg;
	}

	public CL_ParameterSMTPDialog getParameterSMTPDlg() {
		return m_parameterSMTPDlg;
	}

	public CL_ReceptionDialog getReceptionDlg() {
		return m_receptionDlg;
	}

	public CL_EmailClientDialog getParameterMailDlg() {
		return m_parameterMailDlg;
	}

	// Tray image while checking
	public void setIconWork() {
		if (m_trayIcon != null)
			m_trayIcon.setImage(m_imgWork);
	}

	// Tray image at rest
	public void setIconFree() {
		if (m_trayIcon != null)
			m_trayIcon.setImage(m_imgFree);
	}

	// Tooltip while account _sAccount (_iN of _iT) is read
	public void setMessageToolTip(int _iN, int _iT, String _sAccount) {
		if (m_trayIcon != null)
			m_trayIcon.setToolTip("EmailChecker5 - " + _iN + "/" + _iT + " " + _sAccount);
	}

	// Tooltip after a check: the count shown, with the messages, spams and redirections
	public void setMessagesToolTip(int _iCount, int _iMessages, int _iSpams, int _iRedis) {
		if (m_trayIcon != null)
			m_trayIcon.setToolTip("EmailChecker5 - " + _iCount + " (" + _iMessages + " " + CL_Translations.translateByID(97, CL_Application.m_sLang) + " / " + _iSpams + " Spams / " + _iRedis + " " + CL_Translations.translateByID(58, CL_Application.m_sLang) + ")");
	}

	// Tooltip with the messages, spams and redirections of each account
	public void setMessagesLength(int _iCount, int _iM1, int _iM2, int _iM3, int _iM4, int _iM5, int _iS1, int _iS2, int _iS3, int _iS4, int _iS5, int _iR1, int _iR2, int _iR3, int _iR4, int _iR5) {
		if (m_trayIcon != null)
			m_trayIcon.setToolTip("EmailChecker5 - " + _iCount + " (" + (_iM1 + _iM2 + _iM3 + _iM4 + _iM5) + " " + CL_Translations.translateByID(97, CL_Application.m_sLang)
					+ " [" + _iM1 + "/" + _iM2 + "/" + _iM3 + "/" + _iM4 + "/" + _iM5 + "] / " + (_iS1 + _iS2 + _iS3 + _iS4 + _iS5) + " Spams [" + _iS1 + "/" + _iS2 + "/" + _iS3 + "/" + _iS4 + "/" + _iS5 + "] / "
					+ (_iR1 + _iR2 + _iR3 + _iR4 + _iR5) + " " + CL_Translations.translateByID(58, CL_Application.m_sLang) + " [" + _iR1 + "/" + _iR2 + "/" + _iR3 + "/" + _iR4 + "/" + _iR5 + "])");
	}

	// Error balloon of the tray icon, unless the option of errors says not to show them
	public void setMessageError(String _sMessage) {
		// When getError() is true the balloon is suppressed; the error is not shown anywhere else
		// here.
		if (m_trayIcon != null && !m_optionsDlg.getError())
			m_trayIcon.displayMessage("EmailChecker5", _sMessage, TrayIcon.MessageType.ERROR);
	}
}
