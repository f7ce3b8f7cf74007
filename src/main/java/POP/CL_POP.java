/*
 * Checks whether a receiving account can log in, using the settings currently typed into the
 * account dialog. Each test1 to test5 call reads its own numbered set of getters from
 * CL_ParameterPOPDialog and passes them to test. test chooses the protocol, builds session
 * properties with the public properties method, connects and opens INBOX read-only. It returns
 * whether all of that worked, and it always closes whatever was opened.
 */
package POP;

import Application.Controller.CL_Controller;

import Options.CL_ParameterPOPDialog;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;

// Boutons Test du dialogue des comptes : connexion au compte n avec les reglages qu'utilise CL_ReceptionDialog
public class CL_POP
{
  /**
   * All five methods follow the same pattern. A new account slot needs its own method that reads
   * that slot's numbered getters in the same argument order.
   */
  public static boolean test1(final CL_Controller _controller)
  {
    CL_ParameterPOPDialog dlg = _controller.getParameterPOPDlg();
    return test(dlg.isPOPS(), dlg.isIMAP(), dlg.isIMAPS(), dlg.getServerPOP(), dlg.getPortPOP(), dlg.getSSL(), dlg.getComptePOP(), dlg.getPassePOP());
  }

  public static boolean test2(final CL_Controller _controller)
  {
    CL_ParameterPOPDialog dlg = _controller.getParameterPOPDlg();
    return test(dlg.isPOPS2(), dlg.isIMAP2(), dlg.isIMAPS2(), dlg.getServerPOP2(), dlg.getPortPOP2(), dlg.getSSL2(), dlg.getComptePOP2(), dlg.getPassePOP2());
  }

  public static boolean test3(final CL_Controller _controller)
  {
    CL_ParameterPOPDialog dlg = _controller.getParameterPOPDlg();
    return test(dlg.isPOPS3(), dlg.isIMAP3(), dlg.isIMAPS3(), dlg.getServerPOP3(), dlg.getPortPOP3(), dlg.getSSL3(), dlg.getComptePOP3(), dlg.getPassePOP3());
  }

  public static boolean test4(final CL_Controller _controller)
  {
    CL_ParameterPOPDialog dlg = _controller.getParameterPOPDlg();
    return test(dlg.isPOPS4(), dlg.isIMAP4(), dlg.isIMAPS4(), dlg.getServerPOP4(), dlg.getPortPOP4(), dlg.getSSL4(), dlg.getComptePOP4(), dlg.getPassePOP4());
  }

  public static boolean test5(final CL_Controller _controller)
  {
    CL_ParameterPOPDialog dlg = _controller.getParameterPOPDlg();
    return test(dlg.isPOPS5(), dlg.isIMAP5(), dlg.isIMAPS5(), dlg.getServerPOP5(), dlg.getPortPOP5(), dlg.getSSL5(), dlg.getComptePOP5(), dlg.getPassePOP5());
  }

  private static boolean test(boolean _isPOPS, boolean _isIMAP, boolean _isIMAPS,
                              String _sServer, String _sPort, boolean _isSSL, final String _sCompte, final String _sPasse)
  {
    // When several flags are set, the later check wins. For example, with both _isPOPS and
    // _isIMAPS true the protocol is "imaps". With none set it stays "pop3".
    String sProtocol = "pop3";
    if(_isPOPS)  sProtocol = "pop3s";
    if(_isIMAP)  sProtocol = "imap";
    if(_isIMAPS) sProtocol = "imaps";

    Store store = null;
    Folder folder = null;
    try
    {
      Properties props = properties(sProtocol, _sServer, _sPort, _isSSL);
      // The login and password come from this authenticator. connect() is called without
      // credentials, so the session asks the authenticator for them.
      Authenticator auth = new Authenticator()
      {
        public PasswordAuthentication getPasswordAuthentication()
        {
          return new PasswordAuthentication(_sCompte, _sPasse);
        }
      };
      // getStore() with no argument opens the protocol named by mail.store.protocol in the
      // properties.
      store = Session.getInstance(props, auth).getStore();
      store.connect();
      folder = store.getFolder("INBOX");
      // Opening INBOX proves the login worked. No message is read.
      folder.open(Folder.READ_ONLY);
      return true;
    }
    catch(Exception e)
    {
      // Any failure returns false with no detail, whether it is a bad password, an unknown host or
      // a bad port.
      return false;
    }
    finally
    {
      // close(false) does not expunge anything. Errors while closing are ignored, so they cannot
      // change the result already returned.
      if(folder != null) { if(folder.isOpen()) try { folder.close(false); } catch(Exception e) { } }
      if(store != null) { if(store.isConnected()) try { store.close(); } catch(Exception e) { } }
    }
  }

  // Reglages de session du protocole, comme CL_ReceptionDialog les donne (aussi pour l'envoi SMTP)
  public static Properties properties(String _sProtocol, String _sServer, String _sPort, boolean _isSSL)
  {
    // Every key except the charset and store protocol is built from the protocol name. For "imaps"
    // on port "993", this gives mail.imaps.host, mail.imaps.port=993 and mail.imaps.auth=true.
    Properties props = new Properties();
    props.setProperty("mail.mime.charset", "UTF-8");
    props.setProperty("mail.store.protocol", _sProtocol);
    props.setProperty("mail." + _sProtocol + ".auth", "true");
    props.setProperty("mail." + _sProtocol + ".host", _sServer);
    props.setProperty("mail." + _sProtocol + ".port", _sPort);
    if(_isSSL)
    {
      // With SSL on, STARTTLS, direct SSL and an SSL socket factory on the same port are all
      // switched on, and fallback to a plain socket is turned off.
      props.setProperty("mail." + _sProtocol + ".starttls.enable", "true");
      props.setProperty("mail." + _sProtocol + ".ssl.enable", "true");
      props.setProperty("mail." + _sProtocol + ".socketFactory.port", _sPort);
      props.setProperty("mail." + _sProtocol + ".socketFactory.class", "javax.net.ssl.SSLSocketFactory");
      props.setProperty("mail." + _sProtocol + ".socketFactory.fallback", "false");
    }
    return props;
  }
}
