/*
 * Starts the desktop application and prepares its data and licence state before any main window
 * exists. main reads the launch options into static fields and calls initialize. initialize checks
 * for the install marker file, backs up each XML data store and migrates new files from an XMLNEW
 * folder, then applies the look and feel named in the parameters. It next checks the stored
 * licence date and may exit, shows a splash screen and may start an upgrade thread. Last, it
 * either opens the first-start language dialog or calls start, which builds the controller and
 * hands it to the licence dialog.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Answers;
import Application.Model.CL_AntiSpam;
import Application.Model.CL_Excludes;
import Application.Model.CL_Includes;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Redirections;
import Application.Model.CL_Repondeurs;
import Application.Model.CL_Translations;

import Bean.CL_BeanAnswer;
import Bean.CL_BeanAntiSpam;
import Bean.CL_BeanExclude;
import Bean.CL_BeanInclude;
import Bean.CL_BeanMailServer;
import Bean.CL_BeanParameter;
import Bean.CL_BeanRedirection;

import Constants.CL_Constants;

import VELNONIA.CL_VELNONIA;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.SystemTray;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * DATEFORMATyyyyMMdd, used below without qualification, is reached through the implemented
 * CL_Constants interface.
 */
public class CL_Application implements CL_Constants {
	/**
	 * Stays null until start runs, so getController returns null before that point.
	 */
	public static CL_Controller m_controller = null;
	/**
	 * Read from the LANG parameter in initialize and read again in start, so a value changed
	 * between the two calls is picked up.
	 */
	public static String m_sLang = null;
	public static String m_sStyle = null;
	public static boolean m_bFirst = false;
	
	/**
	 * Defaults to the working directory and is replaced by a -p= argument in main before
	 * initialize runs.
	 */
	public static String 	DEFAULT_JAR = System.getProperty("user.dir");
	/**
	 * Stays 0 unless a -t= argument is given.
	 */
	public static float m_fTempo = 0;

	/**
	 * The order of steps matters: files are migrated and parameters merged before LANG, STYLE,
	 * BASE and the other settings are read. Several branches end the process with System.exit
	 * instead of returning.
	 */
	public void initialize() {
		try {
			// CL_Path.getDefault is joined directly to relative names here and below, so it must
			// end with a separator. If the marker is missing, or checking for it throws, a
			// launch-command hint is shown and the process exits.
			if (!(new File(CL_Path.getDefault() + "XML/EMAILCHECKER5.HERE")).exists()) {
				JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "emailchecker5.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "emailchecker5.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		// Each store's makeBak runs before any XMLNEW file is copied into XML.
		CL_Answers.makeBak();
		CL_AntiSpam.makeBak();
		CL_Excludes.makeBak();
		CL_Includes.makeBak();
		CL_Parameters.makeBak();
		CL_Redirections.makeBak();
		CL_Repondeurs.makeBak();
		CL_MailServers.makeBak();
		
		// A data file is copied from XMLNEW only when XML has none, so existing user data is never
		// overwritten. The XMLNEW copy is then deleted.
		if ((new File(CL_Path.getDefault() + "XML/REPONDEURS.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/REPONDEURS.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/REPONDEURS.XML"), new File(CL_Path.getDefault() + "XML/REPONDEURS.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/REPONDEURS.XML").delete();
		}
		if ((new File(CL_Path.getDefault() + "XML/ANTISPAM.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/ANTISPAM.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/ANTISPAM.XML"), new File(CL_Path.getDefault() + "XML/ANTISPAM.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/ANTISPAM.XML").delete();
		}
		if ((new File(CL_Path.getDefault() + "XML/EXCLUDES.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/EXCLUDES.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/EXCLUDES.XML"), new File(CL_Path.getDefault() + "XML/EXCLUDES.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/EXCLUDES.XML").delete();
		}
		if ((new File(CL_Path.getDefault() + "XML/ANSWERS.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/ANSWERS.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/ANSWERS.XML"), new File(CL_Path.getDefault() + "XML/ANSWERS.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/ANSWERS.XML").delete();
		}
		if ((new File(CL_Path.getDefault() + "XML/INCLUDES.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/INCLUDES.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/INCLUDES.XML"), new File(CL_Path.getDefault() + "XML/INCLUDES.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/INCLUDES.XML").delete();
		}
		if ((new File(CL_Path.getDefault() + "XML/REDIRECTIONS.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/REDIRECTIONS.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/REDIRECTIONS.XML"), new File(CL_Path.getDefault() + "XML/REDIRECTIONS.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/REDIRECTIONS.XML").delete();
		}
		if ((new File(CL_Path.getDefault() + "XML/MAILSERVERS.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML"), new File(CL_Path.getDefault() + "XML/MAILSERVERS.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").delete();
			// When the freshly installed mail server list is empty, one placeholder record is
			// added, with port 25, SSL off and IMAP 0.
			if (CL_MailServers.selectAllRecords().size()==0) {
				CL_BeanMailServer bms = new CL_BeanMailServer();
				bms.setEmail("username@server.fr");
				bms.setIMAP(0);
				bms.setServer("mail.server.fr");
				bms.setUsername("username@server.fr");
				bms.setPassword("12345678");
				bms.setPort(25);
				bms.setSSL(false);
				CL_MailServers.addRecord(bms);
			}
		}
		
        if ((new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML")).exists()==true) {
			new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML");
		}

		// Merge the current parameter values into the new parameter file
		if (new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists()==true) {
			// With both files present, the new file becomes PARAMETERS3.XML and each current name
			// and value is written into it before it is copied back. New keys keep their shipped
			// defaults and old keys keep the user's values. For example, a new key X plus an
			// existing LANG value give a file holding the default X and the user's LANG. When no
			// XML file exists yet, the new file is copied as is.
			if ((new File(CL_Path.getDefault() + "XML/PARAMETERS.XML")).exists()==true) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
				ArrayList<CL_BeanParameter> parameters = CL_Parameters.selectAll();
				for (int i = 0; i < parameters.size(); i++) {
					CL_Parameters3.updateRecord(parameters.get(i).getName(), parameters.get(i).getValue());
				}
				CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
			} else {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
			}
		}
		// LICENCE and LANGUAGES are copied only when missing, and their XMLNEW copies are not
		// deleted here; the cleanup block below removes them.
		if ((new File(CL_Path.getDefault() + "XML/LICENCE.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML"), new File(CL_Path.getDefault() + "XML/LICENCE.XML"));
		}
		if ((new File(CL_Path.getDefault() + "XML/LANGUAGES.XML")).exists()==false && (new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML")).exists()==true) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault() + "XML/LANGUAGES.XML"));
		}
		
		// An existing XMLNEW folder marks an upgrade run. Each known file is deleted and then the
		// folder. File.delete removes a directory only when it is empty, so any other file left in
		// it keeps the folder, and this block runs again on the next launch.
		if ((new File(CL_Path.getDefault() + "XMLNEW")).exists()==true) {
			new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/ANTISPAM.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/INCLUDES.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/EXCLUDES.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/ANSWERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/REDIRECTIONS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/REPONDEURS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW").delete();
			
			if ((new File(CL_Path.getDefault() + "advertising.jar")).exists()==true) {
				(new File(CL_Path.getDefault() + "advertising.jar")).delete();
			}
			
			// Only criteria containing a comma or semicolon are rewritten through
			// CL_VELNONIA.correct and saved by ID; the same pass is repeated for answers,
			// excludes, antispam and includes.
			ArrayList<CL_BeanRedirection> arlRedirections = CL_Redirections.selectAll();
			for (int i = 0; i < arlRedirections.size(); i++) {
				CL_BeanRedirection bean = arlRedirections.get(i);
				if (bean.getCriteria().contains(",")==true || bean.getCriteria().contains(";")==true) {
					bean.setCriteria(CL_VELNONIA.correct(bean.getCriteria()));
					CL_Redirections.updateRecordByID(bean);
				}
			}
			ArrayList<CL_BeanAnswer> arlAnswers = CL_Answers.selectAll();
			for (int i = 0; i < arlAnswers.size(); i++) {
				CL_BeanAnswer bean = arlAnswers.get(i);
				if (bean.getCriteria().contains(",")==true || bean.getCriteria().contains(";")==true) {
					bean.setCriteria(CL_VELNONIA.correct(bean.getCriteria()));
					CL_Answers.updateRecordByID(bean);
				}
			}
			ArrayList<CL_BeanExclude> arlExcludes = CL_Excludes.selectAll();
			for (int i = 0; i < arlExcludes.size(); i++) {
				CL_BeanExclude bean = arlExcludes.get(i);
				if (bean.getCriteria().contains(",")==true || bean.getCriteria().contains(";")==true) {
					bean.setCriteria(CL_VELNONIA.correct(bean.getCriteria()));
					CL_Excludes.updateRecordByID(bean);
				}
			}
			ArrayList<CL_BeanAntiSpam> arlAntiSpam = CL_AntiSpam.selectAll();
			for (int i = 0; i < arlAntiSpam.size(); i++) {
				CL_BeanAntiSpam bean = arlAntiSpam.get(i);
				if (bean.getCriteria().contains(",")==true || bean.getCriteria().contains(";")==true) {
					bean.setCriteria(CL_VELNONIA.correct(bean.getCriteria()));
					CL_AntiSpam.updateRecordByID(bean);
				}
			}
			ArrayList<CL_BeanInclude> arlIncludes = CL_Includes.selectAll();
			for (int i = 0; i < arlIncludes.size(); i++) {
				CL_BeanInclude bean = arlIncludes.get(i);
				if (bean.getCriteria().contains(",")==true || bean.getCriteria().contains(";")==true) {
					bean.setCriteria(CL_VELNONIA.correct(bean.getCriteria()));
					CL_Includes.updateRecordByID(bean);
				}
			}
			
			// Rewrite all answers when one of them has no rank yet
			boolean isFound = false;
			// Answers are read again after the criteria pass, so the corrected criteria are the
			// ones re-added below. A single rank of -1 triggers deleting all records and re-adding
			// them in list order.
			ArrayList<CL_BeanAnswer> arlAnswers2 = CL_Answers.selectAll();
			for (int i = 0; i < arlAnswers2.size(); i++) {
				if (arlAnswers2.get(i).getRank()==-1) {
					isFound = true;
					break;
				}
			}
			if (isFound==true) {
				CL_Answers.deleteAllRecords();
				for (int i = 0; i < arlAnswers2.size(); i++) {
					CL_Answers.addRecord(arlAnswers2.get(i));
				}
			}
			
		}
		
		// Read after migration, so these values come from the merged parameter file.
		m_sLang = CL_Parameters.get("LANG");
		m_sStyle = CL_Parameters.get("STYLE");
			
		// "Java" only turns on decorated frames and dialogs and keeps the current look and feel.
		// The other names load a look and feel by class name, and a failure is only printed, which
		// leaves the default in place. An unknown style name changes nothing.
		if (m_sStyle.equals("Java")==true) {
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
		} else if (m_sStyle.equals("Windows")==true) {
			try {
				javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		} else if (m_sStyle.equals("Motif")==true) {
			try {
				javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		} else if (m_sStyle.equals("GTK")==true) {
			try {
				javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		} else if (m_sStyle.equals("MacOS")==true) {
			try {
				javax.swing.UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		} else if (m_sStyle.equals("Kunststoff")==true) {
			try {
				javax.swing.UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		} else if (m_sStyle.equals("Metal")==true) {
			try {
				javax.swing.UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
		}
		
		// The licence date check runs only when a registered user name is present.
		if (CL_RegistryUser.getName().equals("")==false) {

			Calendar baseInternetDate = null;
			
			Calendar newDate = Calendar.getInstance();
			Date trueDate = new Date();
			newDate.setTime(trueDate);
			try {
				// BASE holds an encrypted yyyyMMdd date of the last successful online check. One
				// day is added, so an online check happens once more than a day has passed since
				// then.
				Date result = DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"), 29));
				baseInternetDate = Calendar.getInstance();
				baseInternetDate.setTime(result);
				baseInternetDate.add(Calendar.DAY_OF_YEAR, 1);
				// Verify the licence online when the last verification is more than a day old
				if (baseInternetDate.getTime().before(newDate.getTime())) {
					CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
					if (CL_IP2.isNotConnected()==true) {
						// When offline, 29 more days are added, giving 30 days of grace from the
						// last success. For example, a last success on day D followed by an
						// offline launch on day D+31 gives D+30, which is before now, so the
						// process exits.
						baseInternetDate.add(Calendar.DAY_OF_YEAR, 29);
						if (baseInternetDate.getTime().before(newDate.getTime())) {
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						}
					} else {
						// Expired or not-OK results clear the stored keys and exit. An OK result
						// stores today as the new BASE. If none of the three flags is set, nothing
						// is stored and the check repeats on the next launch.
						if (CL_IP2.isExpired()==true) {
							CL_RegistryUser.resetKEYS();
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "EmailChecker5", JOptionPane.YES_OPTION);
							System.exit(0);
						} else if (CL_IP2.isNotOK()==true) {
							CL_RegistryUser.resetKEYS();
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						} else if (CL_IP2.isOK()==true) {
							CL_Parameters.set("BASE", CL_Crypto.cr((CL_Dateformat.getyyyyMMdd().format(newDate.getTime())) + "", 29));
						}
					}
				} else {
					// A verification date in the future is reset
					baseInternetDate.add(Calendar.DAY_OF_YEAR, -31);
					// Here baseInternetDate was BASE+1, so after subtracting 31 it is BASE-30. It
					// lies in the future only when BASE is more than 30 days ahead of today. For
					// example, a BASE 40 days ahead gives a date 10 days ahead, so BASE is reset
					// to a fixed old date, which forces an online check on the next launch.
					if (baseInternetDate.getTime().after(newDate.getTime())) {
						CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
					}
				}
			} catch (ParseException e) {
				// An unparseable BASE is reset to the same fixed old date before exiting, so the
				// next launch goes straight to the online check.
				CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
			
		}

		// When TRYS is true, the dialog is shown for 30 seconds, or less if the sleep is
		// interrupted, and then the process exits.
		if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))==true) {
			CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
			piratesDlg.setVisible(true);
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
			}
			piratesDlg.setVisible(false);
			System.exit(0);
		}
			
		// The image loads on its own thread while this thread sleeps for 3 seconds. The splash is
		// then hidden whether or not loading has finished.
		CL_SplashScreen splashScreen = new CL_SplashScreen();
		splashScreen.setUndecorated(true);
		splashScreen.positionAtCenter(1, 1);
		splashScreen.setVisible(true);
		
		CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splashScreen, CL_Path.getDefault() + "Images/splashimage.gif");
		loader.start();
			
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
			
		splashScreen.setVisible(false);
		
		try {
			Calendar downloadCalendar = Calendar.getInstance();
			// The upgrade thread is constructed when the stored AUTOMATICDOWNLOAD date is more
			// than 30 days old, and today is saved. Any failure, such as a missing or unparseable
			// date, only saves today, which postpones the next attempt by 30 days.
			downloadCalendar.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
			downloadCalendar.add(Calendar.DAY_OF_YEAR, 30);
			if (downloadCalendar.getTime().before(new Date())==true) {
				new CL_AutomaticUpgradeThread(true);
				CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
			}
		} catch(Exception e) {
			CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
		}
		
		// On first start, the language dialog receives this instance and start is not called on
		// this path; otherwise start runs directly.
		m_bFirst = Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"));
		if (m_bFirst==true) {
			CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
			startDlg.setVisible(true);
		} else {
			start();
		}
	}
	
	/**
	 * The system tray is required: without it a translated message with the Java version is shown
	 * and the process exits. The controller must exist before the licence dialog, which receives
	 * it.
	 */
	public void start() {
		m_sLang = CL_Parameters.get("LANG");

        if (!SystemTray.isSupported()){
        	JOptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(98, m_sLang) + " (" + System.getProperty("java.version") + ")"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
        	System.exit(0);
        }

		m_controller = new CL_Controller();
		
		CL_LicenceDialog licenceDialog = new CL_LicenceDialog(m_controller);
		licenceDialog.start();
	}

	public CL_Controller getController() {
		return m_controller;
	}
	
	/**
	 * Application's entry point.
	 * 
	 */
	public static void main(String[] args) {
		// Lowers the priority of the main thread, on which the whole of initialize, including its
		// sleeps, later runs.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		
		// Only -p= and -t= arguments are used; any other argument is ignored, and a later
		// duplicate overrides an earlier one. Because startsWith matched, indexOf returns 0, so
		// for example "-t=1.5" yields 1.5. An unparseable -t value throws NumberFormatException
		// before initialize runs.
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-p=")==true) {
				DEFAULT_JAR = (args[i].substring(args[i].indexOf("-p=") + 3, args[i].length()));
			} else if (args[i].startsWith("-t=")==true) {
				m_fTempo = Float.parseFloat(args[i].substring(args[i].indexOf("-t=") + 3, args[i].length()));
			}
		}
		
		CL_Application theApp = new CL_Application();
		theApp.initialize();
	}
}
