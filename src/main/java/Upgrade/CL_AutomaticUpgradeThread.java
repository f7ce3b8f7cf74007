/*
 * Runs a background upgrade check that begins as soon as the thread object is built. It downloads
 * a remote version file to PATH_UPGRADE and lets CL_UpgradeSoftwares compare it with VERSION. When
 * a newer version exists and the user agrees, it downloads the Windows installer or a Java
 * installer jar with a progress dialog. It stores the new version as a parameter, opens the file
 * with the desktop handler and ends the process. Automatic checks stay silent when no upgrade
 * exists.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
  boolean isAutomatic = false;
  /**
   * Each URL calls getRandomServer separately, and these field initialisers run before the
   * constructor body, so all paths are ready when start is called.
   */
  String URL_AUTO_UPGRADE_WIN   = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
  String PATH_AUTO_UPGRADE_WIN  = CL_Path.getDefault() + "Upgrade/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
  String URL_AUTO_UPGRADE_OTHER = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + SOFTWARE.toLowerCase() + "_install.jar";
  String PATH_AUTO_UPGRADE_OTHER= CL_Path.getDefault() + "Upgrade/java_" + SOFTWARE.toLowerCase() + "_install.jar";
  public CL_AutomaticUpgradeThread(boolean _isAutomatic)
  {
    isAutomatic = _isAutomatic;
    // Starting in the constructor means creating an instance is enough to launch the check.
    start();
  }

  public       void run()
  {
    // If the version file cannot be fetched, nothing is shown and the thread ends.
    if(CL_HTTPGetFile.getFile("https://www.updates.example/UPGRADE/emailchecker5.txt", PATH_UPGRADE))
    {
      if(CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION))
      {
        int result = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_Translations.translateByID(90, CL_Application.m_sLang), "EmailChecker5 " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
        if(result == JOptionPane.YES_OPTION)
        {
          // Any os.name containing "win" gets the executable installer; every other system gets
          // the jar.
          if(System.getProperty("os.name").toLowerCase().contains("win"))
          {
            if(CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN))
            {
              // VERSIONUPGRADE is read only after versionIsHigher has run, and it is saved before
              // the installer is opened.
              CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
              try
              {
                if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                {
                  try
                  {
                    Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
                  }
                  catch(IOException e1)
                  { e1.printStackTrace(); }
                }
                // The process exits even when opening the installer fails with an IOException; any
                // other exception from Desktop skips the exit and is swallowed, so the application
                // keeps running.
                System.exit(0);
              }
              catch(Exception e){ }
            }
          }
          else
          {
            if(CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER))
            {
              CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
              try
              {
                if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                {
                  try
                  {
                    Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
                  }
                  catch(IOException e1)
                  { e1.printStackTrace(); }
                }
                System.exit(0);
              }
              catch(Exception e){ }
            }
          }
        }
      }
      else
      {
        // Only a check the user started reports that no newer version exists.
        if(!isAutomatic)
        {
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(92, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

}
