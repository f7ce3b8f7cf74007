/*
 * Polls up to five mail accounts on a background thread, sorts each unread inbox message and acts
 * on it, then reports the results. For each enabled account, run() builds JavaMail properties from
 * that account's settings, connects, and fetches the unseen INBOX messages. Each message goes
 * through the spam checks, then the redirection checks, and is otherwise treated as ordinary;
 * every class is listed in CL_MessagesDialog and may be forwarded, answered or flagged for
 * deletion through CL_SMTP. The rule lists loaded per run, and the per-message m_sCriteria and
 * m_vecEmails fields, are shared between run() and the private check methods. Afterwards the match
 * counters are saved and the dialog or tooltip is updated according to the options.
 */
package POP;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_AntiSpam;
import Application.Model.CL_Excludes;
import Application.Model.CL_Includes;
import Application.Model.CL_Redirections;
import Application.Model.CL_Translations;

import Bean.CL_BeanAntiSpam;
import Bean.CL_BeanExclude;
import Bean.CL_BeanInclude;
import Bean.CL_BeanRedirection;

import Constants.CL_Constants;

import VELNONIA.CL_VELNONIA;

import Email.CL_Email;

import SMTP.CL_SMTP;

import Sound.CL_AePlayWave;

import Util.CL_Dateformat;
import Util.CL_Path;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.search.FlagTerm;

/**
 * Owns one CL_MessagesDialog for its whole lifetime and reuses it across runs. Each call to
 * startReception() starts a new ReceptionThread that works on the same instance fields, so all
 * per-run state lives in those fields rather than in the thread.
 */
public class CL_ReceptionDialog implements CL_Constants
{
  /**
   * Source of every setting read during a run: account parameters through getParameterPOPDlg() and
   * behaviour flags through getOptionsDlg(). It is also the target of status updates such as the
   * tooltip, the work icon and error messages.
   */
  private CL_Controller m_controller = null;
  private CL_MessagesDialog m_messagesDlg = null;
  /**
   * Anti-spam rules, replaced at the start of each run. A match increments that entry's counter in
   * memory, and CL_AntiSpam.updateNAll saves the counters once, after all accounts.
   */
  private ArrayList<CL_BeanAntiSpam> m_alValleVia = null;
  /**
   * Include rules, reloaded each run. A match on any field makes every spam check return false
   * before the anti-spam list is consulted. These entries are only read here; no counter is
   * changed and nothing is written back.
   */
  private ArrayList<CL_BeanInclude> m_alPelroLin = null;
  /**
   * Exclude rules used by the asXxxRepondeur checks. A match suppresses automatic replies, and
   * each matched entry's counter is saved by CL_Excludes.updateNAll at the end of run().
   */
  private ArrayList<CL_BeanExclude> m_alRepondeur = null;
  /**
   * Redirection rules. Each entry has a criterion, flags for the fields it applies to, a target
   * address from getEmailRedirection() and a counter saved by CL_Redirections.updateNAll.
   */
  private ArrayList<CL_BeanRedirection> m_alRedirections = null;
  /**
   * Target addresses already redirected to for the current message. It is emptied before each
   * message, so one address receives at most one redirection per message even when several rules
   * point to it.
   */
  private Vector <String> m_vecEmails = null;
  /**
   * Text of every criterion matched so far for the current message, each followed by a translated
   * field label in parentheses. It is reset to empty per message and passed to CL_SMTP.spam and
   * CL_SMTP.redirection.
   */
  private String m_sCriteria = null;
  /**
   * True from the start of run() until the accounts and counters are done. It is cleared before
   * the notification step, which may wait for seconds.
   */
  private boolean m_isRunning = false;

  /**
   * Creates the results dialog once. The rule lists stay null until run() loads them, and the
   * private check methods rely on that load having happened.
   */
  public CL_ReceptionDialog (final CL_Controller _controller)
  {
    m_controller = _controller;
    m_messagesDlg = new CL_MessagesDialog(m_controller);
    m_vecEmails = new Vector <String>();
  }

  /**
   * Returns at once; the polling happens on a new thread. Nothing here stops a second call from
   * starting another thread on the same fields while one is active, so callers can check
   * isRunning() first.
   */
  public void startReception()
  {
    new ReceptionThread().start();
  }

  /**
   * Returns the same dialog instance that the reception thread fills, shows and hides.
   */
  public CL_MessagesDialog getMessagesDlg()
  {
    return m_messagesDlg;
  }
  
  /**
   * Worker whose run() makes one full pass over the accounts in the order 1 to 5 and then decides
   * how to present the results.
   */
  class ReceptionThread extends Thread implements Runnable
  {
    public void run()
    {
      // Set before any account is contacted; the work icon is swapped back only after every
      // account and the counter saves are done.
      m_isRunning = true;
      m_controller.setIconWork();
      m_messagesDlg.reset();
      // n counts the accounts started so far and t is the total to process. Account 1 is always
      // polled, so t starts at 1. Example: with accounts 2 and 4 enabled, t becomes 3 and
      // setMessageToolTip receives (1,3), then (2,3) for account 2 and (3,3) for account 4.
      int n=0, t=1;
      // The rule lists are reloaded on every pass, so edits made between runs take effect. They
      // stay fixed for the rest of this pass and are shared by all five accounts.
      m_alValleVia = CL_AntiSpam.selectAll();
      m_alPelroLin = CL_Includes.selectAll();
      m_alRepondeur = CL_Excludes.selectAll();
      m_alRedirections = CL_Redirections.selectAll();

      // Each enabled extra account adds one to t, using the same getCheckN() tests that guard the
      // account blocks below. This keeps the final n equal to t.
      if(m_controller.getParameterPOPDlg().getCheck2()) t++;
      if(m_controller.getParameterPOPDlg().getCheck3()) t++;
      if(m_controller.getParameterPOPDlg().getCheck4()) t++;
      if(m_controller.getParameterPOPDlg().getCheck5()) t++;

      { // Account 1 //
        // Account 1 has no enable check and is always polled. The locals are declared outside the
        // try so that finally can close whatever was opened, even if connect or open fails.
        Folder folder = null;
        Store store = null;
        Authenticator auth = null;
        Session mailSession = null;
        try
        {
          // Incremented before connecting, so an account that fails to connect still counts toward
          // the progress shown.
          n++;
          m_controller.setMessageToolTip(n, t, m_controller.getParameterPOPDlg().getComptePOP());
          // Only one protocol block is expected to apply. If several isXxx() flags were true, the
          // later block's mail.store.protocol wins, in the order imap, imaps, pop3, pop3s. If none
          // is true, no store protocol is set for getStore() to use.
          Properties props = new Properties();
          props.setProperty("mail.mime.charset", "UTF-8");
          if(m_controller.getParameterPOPDlg().isIMAP())
          {
            // JavaMail reads host, port and auth under the prefix of the chosen protocol, so these
            // imap keys matter only when the store protocol is imap.
            props.setProperty("mail.store.protocol", "imap");
            props.setProperty("mail.imap.auth", "true");
            props.setProperty("mail.imap.host", m_controller.getParameterPOPDlg().getServerPOP());
            props.setProperty("mail.imap.port", m_controller.getParameterPOPDlg().getPortPOP());
            // With SSL selected, an SSL socket factory is used on the same port and fallback to a
            // plain socket is turned off. A server that does not speak SSL on that port therefore
            // makes connect() fail instead of continuing unencrypted.
            if(m_controller.getParameterPOPDlg().getSSL() == true)
            {
              props.setProperty("mail.imap.starttls.enable", "true");
              props.setProperty("mail.imap.ssl.enable", "true");
              props.setProperty("mail.imap.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP());
              props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imap.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isIMAPS())
          {
            // IMAPS variant: the same settings under the imaps prefix, with the SSL options
            // applied on top when the SSL box is ticked.
            props.setProperty("mail.store.protocol", "imaps");
            props.setProperty("mail.imaps.auth", "true");
            props.setProperty("mail.imaps.host", m_controller.getParameterPOPDlg().getServerPOP());
            props.setProperty("mail.imaps.port", m_controller.getParameterPOPDlg().getPortPOP());
            if(m_controller.getParameterPOPDlg().getSSL() == true)
            {
              props.setProperty("mail.imaps.starttls.enable", "true");
              props.setProperty("mail.imaps.ssl.enable", "true");
              props.setProperty("mail.imaps.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP());
              props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imaps.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOP())
          {
            // POP3 variant. Its socket settings use the pop3 prefix, matching the protocol name
            // set on the line above.
            props.setProperty("mail.store.protocol", "pop3");
            props.setProperty("mail.pop3.auth", "true");
            props.setProperty("mail.pop3.host", m_controller.getParameterPOPDlg().getServerPOP());
            props.setProperty("mail.pop3.port", m_controller.getParameterPOPDlg().getPortPOP());
            if(m_controller.getParameterPOPDlg().getSSL() == true)
            {
              props.setProperty("mail.pop3.starttls.enable", "true");
              props.setProperty("mail.pop3.ssl.enable", "true");
              props.setProperty("mail.pop3.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP());
              props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOPS())
          {
            // POP3S variant, last in order, so it overrides any earlier protocol choice when its
            // flag is also true.
            props.setProperty("mail.store.protocol", "pop3s");
            props.setProperty("mail.pop3s.auth", "true");
            props.setProperty("mail.pop3s.host", m_controller.getParameterPOPDlg().getServerPOP());
            props.setProperty("mail.pop3s.port", m_controller.getParameterPOPDlg().getPortPOP());
            if(m_controller.getParameterPOPDlg().getSSL() == true)
            {
              props.setProperty("mail.pop3s.starttls.enable", "true");
              props.setProperty("mail.pop3s.ssl.enable", "true");
              props.setProperty("mail.pop3s.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP());
              props.setProperty("mail.pop3s.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3s.socketFactory.fallback", "false");
            }
          }
          // Local authenticator that reads the account-1 name and password from the settings
          // dialog each time the session asks for credentials. That happens during
          // store.connect(), because no user or password is passed there.
          class MessageAuthenticator extends Authenticator
          {
            public PasswordAuthentication getPasswordAuthentication()
            {
              return (new PasswordAuthentication(m_controller.getParameterPOPDlg().getComptePOP(), m_controller.getParameterPOPDlg().getPassePOP()));
            }
          }
          auth = new MessageAuthenticator();
          // Session.getInstance creates a new session per account instead of the shared default
          // one, so each account's properties and authenticator stay separate.
          mailSession = Session.getInstance(props, auth);
          store = mailSession.getStore();
          // Connects to the host and port from the properties. Any failure raises
          // MessagingException, which the catch below reports as an error for this account.
          store.connect();
          folder = store.getFolder("INBOX");
          // READ_WRITE is needed because messages are flagged DELETED and SEEN is changed below.
          folder.open(Folder.READ_WRITE);
          // Only messages without the SEEN flag are fetched; an empty result skips straight to
          // closing.
          Message message[] = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
          if(message.length > 0)
          {
            for(int i = 0; i < message.length; i++)
            {
              // Messages with no decodable subject, or whose subject contains any of the four
              // bracketed markers, are skipped entirely: they are not listed, answered or deleted.
              if((CL_Email.decodeSubject(message[i]) != null)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***SPAM]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REDIRECTION]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REPONDEUR]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***ORIGINAL]") == false))
              {
                // Per-message reset: the redirection address set and the matched-criteria text
                // start empty for every message, so nothing carries over from the previous one.
                m_vecEmails.removeAllElements();
                m_vecEmails.clear();
                m_sCriteria = "";
                // Short-circuit ||: the checks run in the order From, To, Subject, Content and
                // stop at the first true result, so the anti-spam entries for later fields are not
                // counted. Each call repeats the include scan first; a message matched by an
                // include entry has that criterion appended four times before it falls through to
                // the redirection checks.
                if(asFromSpam(message[i]) || asToSpam(message[i]) || asSubjectSpam(message[i]) || asContentSpam(message[i]))
                {
                  // Each listing holds the sender addresses, the account name, the subject
                  // prefixed with the bracketed sent date, and the message size in bytes from
                  // getSize().
                  m_messagesDlg.addSpam1(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  // When spam redirection is on, the message is flagged for deletion only if
                  // CL_SMTP.spam reports success. Otherwise an error naming the account is posted.
                  if(m_controller.getOptionsDlg().getRedirectSpam())
                  {
                    if(CL_SMTP.spam(m_controller, message[i], m_sCriteria)) message[i].setFlag(Flags.Flag.DELETED, true);
                    else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                  }
                  // This deletion does not depend on the send result above, so with the option on
                  // the message is removed at close even if forwarding failed.
                  if(m_controller.getOptionsDlg().getDeleteSpam()) message[i].setFlag(Flags.Flag.DELETED, true);
                }
                else if(asFromRedirection(message[i]) | asToRedirection(message[i]) | asSubjectRedirection(message[i]) | asContentRedirection(message[i]))
                {
                  // Reached only for messages that are not spam. The condition above uses the
                  // non-short-circuit |, so all four redirection checks run, and those checks send
                  // the redirections themselves, possibly flagging the message deleted, before
                  // this listing happens.
                  m_messagesDlg.addRedi1(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  // Code 6 is used for account 1 in the redirection branch, and 7 to 10 for
                  // accounts 2 to 5; ordinary messages use 1 to 5.
                  if(m_controller.getOptionsDlg().getRedirections())
                  {
                    if(m_controller.getOptionsDlg().getOriginal())
                    {
                      // A successful forward of the original flags the message for deletion. In
                      // this mode the redirection checks did not delete it themselves, since they
                      // skip deletion when getOriginal() is set.
                      if(CL_SMTP.fwdOriginal(m_controller, 6, message[i])) message[i].setFlag(Flags.Flag.DELETED, true);
                      else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    }
                    // Automatic reply to a redirected message, sent only when no exclude rule
                    // matches. The && chain stops at the first exclude check that matches, so the
                    // later checks neither run nor count. The reply result never affects deletion.
                    if(m_controller.getParameterPOPDlg().getRepRedirections()==true)
                    {
                      if(!asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                      {
                        if(!CL_SMTP.respondAll(m_controller, 6, message[i]))
                          m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      }
                    }
                  }
                }
                else
                {
                  // Ordinary message: listed, and optionally answered when no exclude rule
                  // matches.
                  m_messagesDlg.addMessage1(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  // The reply and the follow-up fwdRepondeur call are chained: fwdRepondeur is
                  // attempted only if respondAll succeeded, and the message is flagged deleted
                  // only when both succeed. Each failure posts the same account error.
                  if((m_controller.getParameterPOPDlg().getRepMessages() == true)
                      && !asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                  {
                    if(!CL_SMTP.respondAll(m_controller, 1, message[i]))
                      m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    else if(!CL_SMTP.fwdRepondeur(m_controller, 1, message[i])) m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    else message[i].setFlag(Flags.Flag.DELETED, true);
                  }
                }
              }
            }
            // Clears SEEN on every fetched message, skipped ones included, so any message left in
            // the inbox is found again by the next search. This is not reached if an exception is
            // thrown inside the loop.
            folder.setFlags(message,new Flags(Flags.Flag.SEEN), false);
          }
        }
        catch(NoSuchProviderException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        catch(MessagingException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        finally
        {
          // close(true) expunges the messages flagged DELETED, so every deletion requested above
          // takes effect only here. Close errors are only printed, so the store is still closed
          // afterwards.
          if(folder != null) { if(folder.isOpen()) try { folder.close(true); } catch (MessagingException e) { e.printStackTrace(); } }
          if(store != null) { if(store.isConnected()) try { store.close(); } catch (MessagingException e) { e.printStackTrace(); } }
          store = null;
          folder = null;
          mailSession = null;
          auth = null;
        }
      }


      // Account 2 is polled only when its checkbox is on. The block repeats account 1 with the
      // second set of getters, the addSpam2/addRedi2/addMessage2 lists, reply code 2 for ordinary
      // messages and 7 for redirected ones.
      if(m_controller.getParameterPOPDlg().getCheck2())
      { // Account 2 //
        Folder folder = null;
        Store store = null;
        Authenticator auth = null;
        Session mailSession = null;
        try
        {
          // With account 2 enabled, n becomes 2 here, since account 1 is always counted first.
          n++;
          m_controller.setMessageToolTip(n, t, m_controller.getParameterPOPDlg().getComptePOP2());
          Properties props = new Properties();
          props.setProperty("mail.mime.charset", "UTF-8");
          // The protocol flags, server, port and SSL choice are read per account, so each account
          // may use a different protocol.
          if(m_controller.getParameterPOPDlg().isIMAP2())
          {
            props.setProperty("mail.store.protocol", "imap");
            props.setProperty("mail.imap.auth", "true");
            props.setProperty("mail.imap.host", m_controller.getParameterPOPDlg().getServerPOP2());
            props.setProperty("mail.imap.port", m_controller.getParameterPOPDlg().getPortPOP2());
            // getSSL2() affects only this account's socket settings; the choice made for account 1
            // does not carry over.
            if(m_controller.getParameterPOPDlg().getSSL2() == true)
            {
              props.setProperty("mail.imap.starttls.enable", "true");
              props.setProperty("mail.imap.ssl.enable", "true");
              props.setProperty("mail.imap.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP2());
              props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imap.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isIMAPS2())
          {
            props.setProperty("mail.store.protocol", "imaps");
            props.setProperty("mail.imaps.auth", "true");
            props.setProperty("mail.imaps.host", m_controller.getParameterPOPDlg().getServerPOP2());
            props.setProperty("mail.imaps.port", m_controller.getParameterPOPDlg().getPortPOP2());
            if(m_controller.getParameterPOPDlg().getSSL2() == true)
            {
              props.setProperty("mail.imaps.starttls.enable", "true");
              props.setProperty("mail.imaps.ssl.enable", "true");
              props.setProperty("mail.imaps.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP2());
              props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imaps.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOP2())
          {
            props.setProperty("mail.store.protocol", "pop3");
            props.setProperty("mail.pop3.auth", "true");
            props.setProperty("mail.pop3.host", m_controller.getParameterPOPDlg().getServerPOP2());
            props.setProperty("mail.pop3.port", m_controller.getParameterPOPDlg().getPortPOP2());
            if(m_controller.getParameterPOPDlg().getSSL2() == true)
            {
              props.setProperty("mail.pop3.starttls.enable", "true");
              props.setProperty("mail.pop3.ssl.enable", "true");
              props.setProperty("mail.pop3.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP2());
              props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOPS2())
          {
            props.setProperty("mail.store.protocol", "pop3s");
            props.setProperty("mail.pop3s.auth", "true");
            props.setProperty("mail.pop3s.host", m_controller.getParameterPOPDlg().getServerPOP2());
            props.setProperty("mail.pop3s.port", m_controller.getParameterPOPDlg().getPortPOP2());
            if(m_controller.getParameterPOPDlg().getSSL2() == true)
            {
              props.setProperty("mail.pop3s.starttls.enable", "true");
              props.setProperty("mail.pop3s.ssl.enable", "true");
              props.setProperty("mail.pop3s.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP2());
              props.setProperty("mail.pop3s.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3s.socketFactory.fallback", "false");
            }
          }
          // Same credential pattern as account 1, reading the second account's name and password.
          // A separate local class is declared in each block because each block needs different
          // getters.
          class MessageAuthenticator extends Authenticator
          {
            public PasswordAuthentication getPasswordAuthentication()
            {
              return (new PasswordAuthentication(m_controller.getParameterPOPDlg().getComptePOP2(), m_controller.getParameterPOPDlg().getPassePOP2()));
            }
          }
          auth = new MessageAuthenticator();
          mailSession = Session.getInstance(props, auth);
          store = mailSession.getStore();
          store.connect();
          folder = store.getFolder("INBOX");
          folder.open(Folder.READ_WRITE);
          // Classified with the same rule lists loaded at the start of run(), so counters from all
          // five accounts add up to one save at the end.
          Message message[] = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
          if(message.length > 0)
          {
            for(int i = 0; i < message.length; i++)
            {
              if((CL_Email.decodeSubject(message[i]) != null)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***SPAM]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REDIRECTION]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REPONDEUR]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***ORIGINAL]") == false))
              {
                m_vecEmails.removeAllElements();
                m_vecEmails.clear();
                m_sCriteria = "";
                // As for account 1, the spam checks stop at the first field that matches, and the
                // include scan runs again inside each check.
                if(asFromSpam(message[i]) || asToSpam(message[i]) || asSubjectSpam(message[i]) || asContentSpam(message[i]))
                {
                  m_messagesDlg.addSpam2(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP2(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirectSpam())
                  {
                    if(CL_SMTP.spam(m_controller, message[i], m_sCriteria)) message[i].setFlag(Flags.Flag.DELETED, true);
                    else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP2() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                  }
                  if(m_controller.getOptionsDlg().getDeleteSpam()) message[i].setFlag(Flags.Flag.DELETED, true);
                }
                else if(asFromRedirection(message[i]) | asToRedirection(message[i]) | asSubjectRedirection(message[i]) | asContentRedirection(message[i]))
                {
                  m_messagesDlg.addRedi2(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP2(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirections())
                  {
                    if(m_controller.getOptionsDlg().getOriginal())
                    {
                      // Code 7 marks account 2's redirection branch, for both fwdOriginal and
                      // respondAll.
                      if(CL_SMTP.fwdOriginal(m_controller, 7, message[i])) message[i].setFlag(Flags.Flag.DELETED, true);
                      else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP2() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    }
                    if(m_controller.getParameterPOPDlg().getRepRedirections2()==true)
                    {
                      if(!asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                      {
                        if(!CL_SMTP.respondAll(m_controller, 7, message[i]))
                          m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP2() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      }
                    }
                  }
                }
                else
                {
                  m_messagesDlg.addMessage2(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP2(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if((m_controller.getParameterPOPDlg().getRepMessages2() == true)
                      && !asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                  {
                    // Same chain as account 1, written with a nested else: reply, then
                    // fwdRepondeur, then deletion only if both succeed.
                    if(!CL_SMTP.respondAll(m_controller, 2, message[i]))
                      m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP2() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    else
                    {
                      if(!CL_SMTP.fwdRepondeur(m_controller, 2, message[i])) m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP2() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      else message[i].setFlag(Flags.Flag.DELETED, true);
                    }
                  }
                }
              }
            }
            // Unseen state is restored for this inbox just as for account 1.
            folder.setFlags(message,new Flags(Flags.Flag.SEEN), false);
          }
        }
        catch(NoSuchProviderException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP2() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        catch(MessagingException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP2() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        finally
        {
          // Expunge and close as for account 1. An error in account 2 was caught above, so
          // accounts 3 to 5 still run.
          if(folder != null) { if(folder.isOpen()) try { folder.close(true); } catch (MessagingException e) { e.printStackTrace(); } }
          if(store != null) { if(store.isConnected()) try { store.close(); } catch (MessagingException e) { e.printStackTrace(); } }
          store = null;
          folder = null;
          mailSession = null;
          auth = null;
        }
      }


      // Third account, repeating the first with the third set of getters, the
      // addSpam3/addRedi3/addMessage3 lists and the codes 3 and 8.
      if(m_controller.getParameterPOPDlg().getCheck3())
      { // Account 3 //
        Folder folder = null;
        Store store = null;
        Authenticator auth = null;
        Session mailSession = null;
        try
        {
          // n is 2 here if account 2 was skipped and 3 if it ran; after the last enabled block it
          // always equals t.
          n++;
          m_controller.setMessageToolTip(n, t, m_controller.getParameterPOPDlg().getComptePOP3());
          Properties props = new Properties();
          props.setProperty("mail.mime.charset", "UTF-8");
          // Protocol settings for the third account, chosen and overridden in the same order as
          // for the others.
          if(m_controller.getParameterPOPDlg().isIMAP3())
          {
            props.setProperty("mail.store.protocol", "imap");
            props.setProperty("mail.imap.auth", "true");
            props.setProperty("mail.imap.host", m_controller.getParameterPOPDlg().getServerPOP3());
            props.setProperty("mail.imap.port", m_controller.getParameterPOPDlg().getPortPOP3());
            if(m_controller.getParameterPOPDlg().getSSL3() == true)
            {
              props.setProperty("mail.imap.starttls.enable", "true");
              props.setProperty("mail.imap.ssl.enable", "true");
              props.setProperty("mail.imap.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP3());
              props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imap.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isIMAPS3())
          {
            props.setProperty("mail.store.protocol", "imaps");
            props.setProperty("mail.imaps.auth", "true");
            props.setProperty("mail.imaps.host", m_controller.getParameterPOPDlg().getServerPOP3());
            props.setProperty("mail.imaps.port", m_controller.getParameterPOPDlg().getPortPOP3());
            if(m_controller.getParameterPOPDlg().getSSL3() == true)
            {
              props.setProperty("mail.imaps.starttls.enable", "true");
              props.setProperty("mail.imaps.ssl.enable", "true");
              props.setProperty("mail.imaps.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP3());
              props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imaps.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOP3())
          {
            props.setProperty("mail.store.protocol", "pop3");
            props.setProperty("mail.pop3.auth", "true");
            props.setProperty("mail.pop3.host", m_controller.getParameterPOPDlg().getServerPOP3());
            props.setProperty("mail.pop3.port", m_controller.getParameterPOPDlg().getPortPOP3());
            if(m_controller.getParameterPOPDlg().getSSL3() == true)
            {
              props.setProperty("mail.pop3.starttls.enable", "true");
              props.setProperty("mail.pop3.ssl.enable", "true");
              props.setProperty("mail.pop3.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP3());
              props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOPS3())
          {
            props.setProperty("mail.store.protocol", "pop3s");
            props.setProperty("mail.pop3s.auth", "true");
            props.setProperty("mail.pop3s.host", m_controller.getParameterPOPDlg().getServerPOP3());
            props.setProperty("mail.pop3s.port", m_controller.getParameterPOPDlg().getPortPOP3());
            if(m_controller.getParameterPOPDlg().getSSL3() == true)
            {
              props.setProperty("mail.pop3s.starttls.enable", "true");
              props.setProperty("mail.pop3s.ssl.enable", "true");
              props.setProperty("mail.pop3s.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP3());
              props.setProperty("mail.pop3s.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3s.socketFactory.fallback", "false");
            }
          }
          class MessageAuthenticator extends Authenticator
          {
            public PasswordAuthentication getPasswordAuthentication()
            {
              // Credentials for the third account, requested by the session during connect().
              return (new PasswordAuthentication(m_controller.getParameterPOPDlg().getComptePOP3(), m_controller.getParameterPOPDlg().getPassePOP3()));
            }
          }
          auth = new MessageAuthenticator();
          mailSession = Session.getInstance(props, auth);
          store = mailSession.getStore();
          store.connect();
          folder = store.getFolder("INBOX");
          folder.open(Folder.READ_WRITE);
          Message message[] = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
          if(message.length > 0)
          {
            for(int i = 0; i < message.length; i++)
            {
              // Same subject filter as for the other accounts: a null subject or any of the four
              // markers leaves the message untouched.
              if((CL_Email.decodeSubject(message[i]) != null)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***SPAM]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REDIRECTION]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REPONDEUR]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***ORIGINAL]") == false))
              {
                m_vecEmails.removeAllElements();
                m_vecEmails.clear();
                m_sCriteria = "";
                if(asFromSpam(message[i]) || asToSpam(message[i]) || asSubjectSpam(message[i]) || asContentSpam(message[i]))
                {
                  m_messagesDlg.addSpam3(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP3(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirectSpam())
                  {
                    if(CL_SMTP.spam(m_controller,message[i], m_sCriteria)) message[i].setFlag(Flags.Flag.DELETED, true);
                    else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP3() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                  }
                  if(m_controller.getOptionsDlg().getDeleteSpam()) message[i].setFlag(Flags.Flag.DELETED, true);
                }
                else if(asFromRedirection(message[i]) | asToRedirection(message[i]) | asSubjectRedirection(message[i]) | asContentRedirection(message[i]))
                {
                  m_messagesDlg.addRedi3(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP3(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirections())
                  {
                    if(m_controller.getOptionsDlg().getOriginal())
                    {
                      // Code 8 marks account 3's redirection branch.
                      if(CL_SMTP.fwdOriginal(m_controller, 8, message[i])) message[i].setFlag(Flags.Flag.DELETED, true);
                      else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP3() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    }
                    if(m_controller.getParameterPOPDlg().getRepRedirections3()==true)
                    {
                      if(!asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                      {
                        if(!CL_SMTP.respondAll(m_controller, 8, message[i]))
                          m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP3() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      }
                    }
                  }
                }
                else
                {
                  m_messagesDlg.addMessage3(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP3(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if((m_controller.getParameterPOPDlg().getRepMessages3() == true)
                      && !asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                  {
                    // Code 3 marks replies to ordinary messages of account 3.
                    if(!CL_SMTP.respondAll(m_controller, 3, message[i]))
                      m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP3() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    else
                    {
                      if(!CL_SMTP.fwdRepondeur(m_controller, 3, message[i])) m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP3() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      else message[i].setFlag(Flags.Flag.DELETED, true);
                    }
                  }
                }
              }
            }
            folder.setFlags(message,new Flags(Flags.Flag.SEEN), false);
          }
        }
        catch(NoSuchProviderException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP3() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        catch(MessagingException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP3() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        finally
        {
          // Flagged deletions of the third inbox are expunged on close.
          if(folder != null) { if(folder.isOpen()) try { folder.close(true); } catch (MessagingException e) { e.printStackTrace(); } }
          if(store != null) { if(store.isConnected()) try { store.close(); } catch (MessagingException e) { e.printStackTrace(); } }
          store = null;
          folder = null;
          mailSession = null;
          auth = null;
        }
      }


      // Fourth account, repeating the first with the fourth set of getters and the codes 4 and 9.
      if(m_controller.getParameterPOPDlg().getCheck4())
      { // Account 4 //
        Folder folder = null;
        Store store = null;
        Authenticator auth = null;
        Session mailSession = null;
        try
        {
          // Example: with only accounts 1 and 4 enabled, t is 2 and n becomes 2 here.
          n++;
          m_controller.setMessageToolTip(n, t, m_controller.getParameterPOPDlg().getComptePOP4());
          Properties props = new Properties();
          props.setProperty("mail.mime.charset", "UTF-8");
          if(m_controller.getParameterPOPDlg().isIMAP4())
          {
            props.setProperty("mail.store.protocol", "imap");
            props.setProperty("mail.imap.auth", "true");
            props.setProperty("mail.imap.host", m_controller.getParameterPOPDlg().getServerPOP4());
            props.setProperty("mail.imap.port", m_controller.getParameterPOPDlg().getPortPOP4());
            if(m_controller.getParameterPOPDlg().getSSL4() == true)
            {
              props.setProperty("mail.imap.starttls.enable", "true");
              props.setProperty("mail.imap.ssl.enable", "true");
              props.setProperty("mail.imap.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP4());
              props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imap.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isIMAPS4())
          {
            props.setProperty("mail.store.protocol", "imaps");
            props.setProperty("mail.imaps.auth", "true");
            props.setProperty("mail.imaps.host", m_controller.getParameterPOPDlg().getServerPOP4());
            props.setProperty("mail.imaps.port", m_controller.getParameterPOPDlg().getPortPOP4());
            if(m_controller.getParameterPOPDlg().getSSL4() == true)
            {
              props.setProperty("mail.imaps.starttls.enable", "true");
              props.setProperty("mail.imaps.ssl.enable", "true");
              props.setProperty("mail.imaps.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP4());
              props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imaps.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOP4())
          {
            props.setProperty("mail.store.protocol", "pop3");
            props.setProperty("mail.pop3.auth", "true");
            props.setProperty("mail.pop3.host", m_controller.getParameterPOPDlg().getServerPOP4());
            props.setProperty("mail.pop3.port", m_controller.getParameterPOPDlg().getPortPOP4());
            if(m_controller.getParameterPOPDlg().getSSL4() == true)
            {
              props.setProperty("mail.pop3.starttls.enable", "true");
              props.setProperty("mail.pop3.ssl.enable", "true");
              props.setProperty("mail.pop3.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP4());
              props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOPS4())
          {
            props.setProperty("mail.store.protocol", "pop3s");
            props.setProperty("mail.pop3s.auth", "true");
            props.setProperty("mail.pop3s.host", m_controller.getParameterPOPDlg().getServerPOP4());
            props.setProperty("mail.pop3s.port", m_controller.getParameterPOPDlg().getPortPOP4());
            if(m_controller.getParameterPOPDlg().getSSL4() == true)
            {
              props.setProperty("mail.pop3s.starttls.enable", "true");
              props.setProperty("mail.pop3s.ssl.enable", "true");
              props.setProperty("mail.pop3s.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP4());
              props.setProperty("mail.pop3s.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3s.socketFactory.fallback", "false");
            }
          }
          class MessageAuthenticator extends Authenticator
          {
            public PasswordAuthentication getPasswordAuthentication()
            {
              // Credentials for the fourth account, read fresh from the settings dialog on each
              // request.
              return (new PasswordAuthentication(m_controller.getParameterPOPDlg().getComptePOP4(), m_controller.getParameterPOPDlg().getPassePOP4()));
            }
          }
          auth = new MessageAuthenticator();
          mailSession = Session.getInstance(props, auth);
          store = mailSession.getStore();
          store.connect();
          folder = store.getFolder("INBOX");
          folder.open(Folder.READ_WRITE);
          Message message[] = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
          if(message.length > 0)
          {
            for(int i = 0; i < message.length; i++)
            {
              if((CL_Email.decodeSubject(message[i]) != null)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***SPAM]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REDIRECTION]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REPONDEUR]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***ORIGINAL]") == false))
              {
                m_vecEmails.removeAllElements();
                m_vecEmails.clear();
                m_sCriteria = "";
                // Same spam, redirection and ordinary classification, recorded in the fourth
                // account's lists of the dialog.
                if(asFromSpam(message[i]) || asToSpam(message[i]) || asSubjectSpam(message[i]) || asContentSpam(message[i]))
                {
                  m_messagesDlg.addSpam4(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP4(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirectSpam())
                  {
                    if(CL_SMTP.spam(m_controller, message[i], m_sCriteria)) message[i].setFlag(Flags.Flag.DELETED, true);
                    else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP4() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                  }
                  if(m_controller.getOptionsDlg().getDeleteSpam()) message[i].setFlag(Flags.Flag.DELETED, true);
                }
                else if(asFromRedirection(message[i]) | asToRedirection(message[i]) | asSubjectRedirection(message[i]) | asContentRedirection(message[i]))
                {
                  m_messagesDlg.addRedi4(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP4(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirections())
                  {
                    if(m_controller.getOptionsDlg().getOriginal())
                    {
                      // Code 9 marks account 4's redirection branch.
                      if(CL_SMTP.fwdOriginal(m_controller, 9, message[i])) message[i].setFlag(Flags.Flag.DELETED, true);
                      else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP4() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    }
                    if(m_controller.getParameterPOPDlg().getRepRedirections4()==true)
                    {
                      if(!asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                      {
                        if(!CL_SMTP.respondAll(m_controller, 9, message[i]))
                          m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP4() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      }
                    }
                  }
                }
                else
                {
                  m_messagesDlg.addMessage4(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP4(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if((m_controller.getParameterPOPDlg().getRepMessages4() == true)
                      && !asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                  {
                    // Code 4 marks replies to ordinary messages of account 4.
                    if(!CL_SMTP.respondAll(m_controller, 4, message[i]))
                      m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP4() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    else
                    {
                      if(!CL_SMTP.fwdRepondeur(m_controller, 4, message[i])) m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP4() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      else message[i].setFlag(Flags.Flag.DELETED, true);
                    }
                  }
                }
              }
            }
            folder.setFlags(message,new Flags(Flags.Flag.SEEN), false);
          }
        }
        catch(NoSuchProviderException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP4() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        catch(MessagingException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP4() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        finally
        {
          // The fourth inbox is expunged and closed like the others.
          if(folder != null) { if(folder.isOpen()) try { folder.close(true); } catch (MessagingException e) { e.printStackTrace(); } }
          if(store != null) { if(store.isConnected()) try { store.close(); } catch (MessagingException e) { e.printStackTrace(); } }
          store = null;
          folder = null;
          mailSession = null;
          auth = null;
        }
      }


      // Fifth account, repeating the first with the fifth set of getters and the codes 5 and 10.
      if(m_controller.getParameterPOPDlg().getCheck5())
      { // Account 5 //
        Folder folder = null;
        Store store = null;
        Authenticator auth = null;
        Session mailSession = null;
        try
        {
          // This is the last increment, so n equals t from here on.
          n++;
          m_controller.setMessageToolTip(n, t, m_controller.getParameterPOPDlg().getComptePOP5());
          Properties props = new Properties();
          props.setProperty("mail.mime.charset", "UTF-8");
          if(m_controller.getParameterPOPDlg().isIMAP5())
          {
            props.setProperty("mail.store.protocol", "imap");
            props.setProperty("mail.imap.auth", "true");
            props.setProperty("mail.imap.host", m_controller.getParameterPOPDlg().getServerPOP5());
            props.setProperty("mail.imap.port", m_controller.getParameterPOPDlg().getPortPOP5());
            if(m_controller.getParameterPOPDlg().getSSL5() == true)
            {
              props.setProperty("mail.imap.starttls.enable", "true");
              props.setProperty("mail.imap.ssl.enable", "true");
              props.setProperty("mail.imap.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP5());
              props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imap.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isIMAPS5())
          {
            props.setProperty("mail.store.protocol", "imaps");
            props.setProperty("mail.imaps.auth", "true");
            props.setProperty("mail.imaps.host", m_controller.getParameterPOPDlg().getServerPOP5());
            props.setProperty("mail.imaps.port", m_controller.getParameterPOPDlg().getPortPOP5());
            if(m_controller.getParameterPOPDlg().getSSL5() == true)
            {
              props.setProperty("mail.imaps.starttls.enable", "true");
              props.setProperty("mail.imaps.ssl.enable", "true");
              props.setProperty("mail.imaps.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP5());
              props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.imaps.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOP5())
          {
            props.setProperty("mail.store.protocol", "pop3");
            props.setProperty("mail.pop3.auth", "true");
            props.setProperty("mail.pop3.host", m_controller.getParameterPOPDlg().getServerPOP5());
            props.setProperty("mail.pop3.port", m_controller.getParameterPOPDlg().getPortPOP5());
            if(m_controller.getParameterPOPDlg().getSSL5() == true)
            {
              props.setProperty("mail.pop3.starttls.enable", "true");
              props.setProperty("mail.pop3.ssl.enable", "true");
              props.setProperty("mail.pop3.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP5());
              props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3.socketFactory.fallback", "false");
            }
          }
          if(m_controller.getParameterPOPDlg().isPOPS5())
          {
            props.setProperty("mail.store.protocol", "pop3s");
            props.setProperty("mail.pop3s.auth", "true");
            props.setProperty("mail.pop3s.host", m_controller.getParameterPOPDlg().getServerPOP5());
            props.setProperty("mail.pop3s.port", m_controller.getParameterPOPDlg().getPortPOP5());
            if(m_controller.getParameterPOPDlg().getSSL5() == true)
            {
              props.setProperty("mail.pop3s.starttls.enable", "true");
              props.setProperty("mail.pop3s.ssl.enable", "true");
              props.setProperty("mail.pop3s.socketFactory.port", m_controller.getParameterPOPDlg().getPortPOP5());
              props.setProperty("mail.pop3s.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
              props.setProperty("mail.pop3s.socketFactory.fallback", "false");
            }
          }
          class MessageAuthenticator extends Authenticator
          {
            public PasswordAuthentication getPasswordAuthentication()
            {
              // Credentials for the fifth account.
              return (new PasswordAuthentication(m_controller.getParameterPOPDlg().getComptePOP5(), m_controller.getParameterPOPDlg().getPassePOP5()));
            }
          }
          auth = new MessageAuthenticator();
          mailSession = Session.getInstance(props, auth);
          store = mailSession.getStore();
          store.connect();
          folder = store.getFolder("INBOX");
          folder.open(Folder.READ_WRITE);
          Message message[] = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
          if(message.length > 0)
          {
            for(int i = 0; i < message.length; i++)
            {
              if((CL_Email.decodeSubject(message[i]) != null)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***SPAM]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REDIRECTION]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***REPONDEUR]") == false)
                  && (CL_Email.decodeSubject(message[i]).contains("[EC5***ORIGINAL]") == false))
              {
                m_vecEmails.removeAllElements();
                m_vecEmails.clear();
                m_sCriteria = "";
                // Per-message state was reset just above, so the criteria text passed to CL_SMTP
                // covers this message only.
                if(asFromSpam(message[i]) || asToSpam(message[i]) || asSubjectSpam(message[i]) || asContentSpam(message[i]))
                {
                  m_messagesDlg.addSpam5(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP5(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirectSpam())
                  {
                    if(CL_SMTP.spam(m_controller, message[i], m_sCriteria)) message[i].setFlag(Flags.Flag.DELETED, true);
                    else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP5() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                  }
                  if(m_controller.getOptionsDlg().getDeleteSpam()) message[i].setFlag(Flags.Flag.DELETED, true);
                }
                else if(asFromRedirection(message[i]) | asToRedirection(message[i]) | asSubjectRedirection(message[i]) | asContentRedirection(message[i]))
                {
                  m_messagesDlg.addRedi5(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP5(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if(m_controller.getOptionsDlg().getRedirections())
                  {
                    if(m_controller.getOptionsDlg().getOriginal())
                    {
                      // Code 10 marks account 5's redirection branch.
                      if(CL_SMTP.fwdOriginal(m_controller, 10, message[i])) message[i].setFlag(Flags.Flag.DELETED, true);
                      else m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP5() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    }
                    if(m_controller.getParameterPOPDlg().getRepRedirections5()==true)
                    {
                      if(!asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                      {
                        if(!CL_SMTP.respondAll(m_controller, 10, message[i]))
                          m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP5() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      }
                    }
                  }
                }
                else
                {
                  m_messagesDlg.addMessage5(addressToString(message[i].getFrom()), m_controller.getParameterPOPDlg().getComptePOP5(),"[" + sentDate(message[i]) + "] " + CL_Email.decodeSubject(message[i]), message[i].getSize());
                  if((m_controller.getParameterPOPDlg().getRepMessages5() == true)
                      && !asFromRepondeur(message[i]) && !asToRepondeur(message[i]) && !asSubjectRepondeur(message[i]) && !asContentRepondeur(message[i]))
                  {
                    // Code 5 marks replies to ordinary messages of account 5.
                    if(!CL_SMTP.respondAll(m_controller, 5, message[i]))
                      m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP5() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                    else
                    {
                      if(!CL_SMTP.fwdRepondeur(m_controller, 5, message[i])) m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP5() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
                      else message[i].setFlag(Flags.Flag.DELETED, true);
                    }
                  }
                }
              }
            }
            folder.setFlags(message,new Flags(Flags.Flag.SEEN), false);
          }
        }
        catch(NoSuchProviderException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP5() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        catch(MessagingException e) { m_controller.setMessageError(m_controller.getParameterPOPDlg().getComptePOP5() + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang)); }
        finally
        {
          // The fifth inbox is expunged and closed; the results for all accounts are now in the
          // dialog.
          if(folder != null) { if(folder.isOpen()) try { folder.close(true); } catch (MessagingException e) { e.printStackTrace(); } }
          if(store != null) { if(store.isConnected()) try { store.close(); } catch (MessagingException e) { e.printStackTrace(); } }
          store = null;
          folder = null;
          mailSession = null;
          auth = null;
        }
      }
      // Counters incremented by the check methods are saved once per run, after all accounts. The
      // include list is not saved, because no include counter is changed here.
      CL_AntiSpam.updateNAll(m_alValleVia);
      CL_Excludes.updateNAll(m_alRepondeur);
      CL_Redirections.updateNAll(m_alRedirections);
      m_messagesDlg.setTitleMessages();
      // The tooltip receives the totals from the dialog: the overall count and the counts of
      // ordinary messages, spams and redirections.
      m_controller.setMessagesToolTip(m_messagesDlg.getCount(), m_messagesDlg.getMessages(), m_messagesDlg.getSpams(), m_messagesDlg.getRedis());
      // When nothing was found, the remembered count is cleared, so the next non-empty pass counts
      // as new under the new-mail option.
      if(m_messagesDlg.getCount() == 0) 
      {
        CL_Controller.m_iCountMem = 0;
        m_messagesDlg.reset();
      }
      // Cleared before the notification step, which can block this thread for several seconds
      // while the dialog is visible.
      m_isRunning = false;
      m_controller.setIconFree();
      // A set m_IsInterrogate flag forces the dialog to be shown if it is hidden, regardless of
      // the count or the new-mail option, and the flag is cleared here. m_iCountMem is not updated
      // on this path.
      if(CL_Controller.m_IsInterrogate)
      {
        CL_Controller.m_IsInterrogate = false;
        if(!m_messagesDlg.isVisible())
        {
          if(m_controller.getOptionsDlg().getBeep()) new CL_AePlayWave(CL_Path.getDefault() + "Sound/DingDong.wav");
          m_messagesDlg.setVisible();
        }
      }
      else
      {
        // The results are shown when there are messages and either the new-mail option is off, or
        // it is on and the count differs from the last notified count. Example: with m_iCountMem
        // at 3 and the option on, 3 messages give no notification, while 4 notify and store 4. A
        // drop from 4 to 2 also notifies, since only inequality is tested.
        if((m_messagesDlg.getCount() > 0) && ((m_controller.getOptionsDlg().getNewMail() == false)
            || ((m_controller.getOptionsDlg().getNewMail() == true) && ((m_messagesDlg.getCount() != CL_Controller.m_iCountMem)))))
        {
          CL_Controller.m_iCountMem = m_messagesDlg.getCount();
          // With display on, the dialog pops up only if it is not already visible. If it is,
          // neither the dialog nor setMessagesLength is touched on this pass.
          if(m_controller.getOptionsDlg().getDisplay())
          {
            if(!m_messagesDlg.isVisible())
            {
              if(m_controller.getOptionsDlg().getBeep()) new CL_AePlayWave(CL_Path.getDefault() + "Sound/DingDong.wav");
              m_messagesDlg.setVisible();
              // After a one-second pause, the thread waits in one-second steps until
              // getFreqDisplay() steps have passed or the user hides the dialog, then hides it.
              // Example: a value of 5 keeps it up for at most about 6 seconds in all.
              try { Thread.sleep(1000); } catch (InterruptedException e) {}
              // One step is 1000 milliseconds, cast to long for Thread.sleep. w is compared
              // against getFreqDisplay() as a count of steps.
              final float FREQUENCE = 1000;
              float w=0;
              while((m_controller.getOptionsDlg().getFreqDisplay() > w) && (m_messagesDlg.isVisible()))
              {
                w++;
                try { Thread.sleep((long)FREQUENCE); } catch (InterruptedException e) {}
              }
              // The dialog is hidden even if the user already closed it, and then the per-account
              // counts of each class are handed to the controller.
              m_messagesDlg.setUnvisible();
              m_controller.setMessagesLength(m_messagesDlg.getCount(), m_messagesDlg.getMessage1(), m_messagesDlg.getMessage2(), m_messagesDlg.getMessage3(), m_messagesDlg.getMessage4(), m_messagesDlg.getMessage5(), m_messagesDlg.getSpam1(), m_messagesDlg.getSpam2(), m_messagesDlg.getSpam3(), m_messagesDlg.getSpam4(), m_messagesDlg.getSpam5(), m_messagesDlg.getRedi1(), m_messagesDlg.getRedi2(), m_messagesDlg.getRedi3(), m_messagesDlg.getRedi4(), m_messagesDlg.getRedi5());
            }
          }
          else
          {
            // Without the popup, the same counts are handed over at once, without waiting.
            m_controller.setMessagesLength(m_messagesDlg.getCount(), m_messagesDlg.getMessage1(), m_messagesDlg.getMessage2(), m_messagesDlg.getMessage3(), m_messagesDlg.getMessage4(), m_messagesDlg.getMessage5(), m_messagesDlg.getSpam1(), m_messagesDlg.getSpam2(), m_messagesDlg.getSpam3(), m_messagesDlg.getSpam4(), m_messagesDlg.getSpam5(), m_messagesDlg.getRedi1(), m_messagesDlg.getRedi2(), m_messagesDlg.getRedi3(), m_messagesDlg.getRedi4(), m_messagesDlg.getRedi5());
          }
        }
      }
    }
  }
  
  /**
   * True only between the start of a pass and the end of its accounts phase; the notification wait
   * that follows is not included.
   */
  public boolean isRunning()
  {
    return m_isRunning;
  }

  /**
   * Returns an empty string when the message has no sent date, so the listing then shows "[] "
   * before the subject.
   */
  private String sentDate(final Message _m) throws MessagingException
  {
    if(_m.getSentDate() == null) return "";
    return CL_Dateformat.getddMMyyyyHHmm().format(_m.getSentDate());
  }

  private String addressToString(final Address[] _address)
  {
    String sResponse = "";
    if(_address == null || _address.length == 0) return sResponse;
    for(int i=0 ; i<_address.length ; i++)
    {
      if(_address[i].toString().contains("<")) sResponse = sResponse + "|" + _address[i].toString().substring(_address[i].toString().indexOf("<") + 1, _address[i].toString().indexOf(">"));
      else sResponse = sResponse + "|" + _address[i].toString();
    }
    // Drops the | added before the first address. This relies on the empty case returning above,
    // since substring(1) of an empty string would throw.
    return sResponse.substring(1,sResponse.length());
  }
  private String toStr(final Address[] _address)
  {
    String sResponse = "";
    for(int i=0 ; i<_address.length ; i++)
    {
      sResponse = sResponse + "|" + _address[i].toString();
    }
    return sResponse;
  }

  /**
   * Sender spam test. First the whole include list is scanned over all four fields, and the first
   * include entry that matches appends its criterion and ends the test with false, so includes
   * always override anti-spam rules. Otherwise every anti-spam entry marked for the sender is
   * evaluated, each match is counted and appended, and the result is true if any matched.
   */
  private boolean asFromSpam(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsFrom())
      {
        boolean ok2 = false;
        // Exceptions from reading headers or from CL_VELNONIA.evaluate are swallowed and count as
        // no match.
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getFrom()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          // The translated label ID depends on the field tested: 40 for the sender, 41 for the
          // recipients, 42 for the subject and 43 for the content. Every check method uses the
          // same IDs.
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(40, CL_Application.m_sLang) + ")";
          // Returning false ends this method only; run() then calls the next spam check, which
          // repeats the include scan and appends again.
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsTo())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(41, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsSubject())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(isNull(_m.getSubject()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsContent())
      {
        boolean ok2 = false;
        try { ok2=CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(43, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    // There is no early exit here: every matching anti-spam entry is counted and listed in
    // m_sCriteria, not just the first.
    for(int i=0 ; i<m_alValleVia.size() ; i++)
    {
      if(m_alValleVia.get(i).getIsFrom())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getFrom()), m_alValleVia.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          // Counter changes are made on the in-memory list entries and persisted only by
          // updateNAll at the end of run().
          m_alValleVia.get(i).setN(m_alValleVia.get(i).getN() + 1);
          m_sCriteria = m_sCriteria + m_alValleVia.get(i).getCriteria() + " (" + CL_Translations.translateByID(40, CL_Application.m_sLang) + ")";
        }
      }
    }
    return ok;
  }

  /**
   * Same structure as asFromSpam, but the anti-spam part tests the entries marked for recipients
   * against every address returned by getAllRecipients().
   */
  private boolean asToSpam(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsFrom())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getFrom()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(40, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsTo())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(41, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsSubject())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(isNull(_m.getSubject()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsContent())
      {
        boolean ok2 = false;
        try { ok2=CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(43, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    // Recipient anti-spam entries; a message without recipients raises an exception inside toStr,
    // which counts as no match.
    for(int i=0 ; i<m_alValleVia.size() ; i++)
    {
      if(m_alValleVia.get(i).getIsTo())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), m_alValleVia.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          m_alValleVia.get(i).setN(m_alValleVia.get(i).getN() + 1);
          m_sCriteria = m_sCriteria + m_alValleVia.get(i).getCriteria() + " (" + CL_Translations.translateByID(41, CL_Application.m_sLang) + ")";
        }
      }
    }
    return ok;
  }

  /**
   * Subject variant: the include scan is repeated, then the anti-spam subject entries are tested
   * against getSubject(), with null turned into an empty string by isNull.
   */
  private boolean asSubjectSpam(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsFrom())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getFrom()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(40, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsTo())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(41, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsSubject())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(isNull(_m.getSubject()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsContent())
      {
        boolean ok2 = false;
        try { ok2=CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(43, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    // Subject matches are counted the same way as the other fields: one increment per matching
    // entry per call.
    for(int i=0 ; i<m_alValleVia.size() ; i++)
    {
      if(m_alValleVia.get(i).getIsSubject())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(isNull(_m.getSubject()), m_alValleVia.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alValleVia.get(i).getCriteria() + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")";
          m_alValleVia.get(i).setN(m_alValleVia.get(i).getN() + 1);
        }
      }
    }
    return ok;
  }

  /**
   * Content variant, evaluating the text from CL_Email.decodeContent. The body is decoded again
   * for every include and anti-spam entry that targets content.
   */
  private boolean asContentSpam(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsFrom())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getFrom()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(40, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsTo())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(41, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsSubject())
      {
        boolean ok2 = false;
        // In this method only, the include subject criterion is lowercased before evaluation, so
        // its result can differ from the same include check in the other three spam methods.
        try { ok2 = CL_VELNONIA.evaluate(isNull(_m.getSubject()), m_alPelroLin.get(i).getCriteria().toLowerCase()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    for(int i=0 ; i<m_alPelroLin.size() ; i++)
    {
      if(m_alPelroLin.get(i).getIsContent())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), m_alPelroLin.get(i).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alPelroLin.get(i).getCriteria() + " (" + CL_Translations.translateByID(43, CL_Application.m_sLang) + ")";
          return false;
        }
      }
    }
    // Last spam check to run; it is reached only when the sender, recipient and subject checks all
    // returned false.
    for(int i=0 ; i<m_alValleVia.size() ; i++)
    {
      if(m_alValleVia.get(i).getIsContent())
      {
        boolean ok2 = false;
        try { ok2=CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), m_alValleVia.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alValleVia.get(i).getCriteria() + " (" + CL_Translations.translateByID(43, CL_Application.m_sLang) + ")";
          m_alValleVia.get(i).setN(m_alValleVia.get(i).getN() + 1);
        }
      }
    }
    return ok;
  }
  
  /**
   * Exclude test on the sender. Every matching entry is counted and appended to m_sCriteria, and
   * the result is true if any matched. Callers negate it, so a match suppresses automatic replies.
   * m_sCriteria is not reset between the spam, redirection and exclude checks, so its text keeps
   * growing for the message.
   */
  private boolean asFromRepondeur(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alRepondeur.size() ; i++)
    {
      if(m_alRepondeur.get(i).getIsFrom())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getFrom()), m_alRepondeur.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRepondeur.get(i).getCriteria() + " (" + CL_Translations.translateByID(40, CL_Application.m_sLang) + ")";
          m_alRepondeur.get(i).setN(m_alRepondeur.get(i).getN() + 1);
        }
      }
    }
    return ok;
  }

  /**
   * Exclude test on the recipients. It is reached only if the sender exclude check found nothing,
   * because callers chain the tests with &&.
   */
  private boolean asToRepondeur(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alRepondeur.size() ; i++)
    {
      if(m_alRepondeur.get(i).getIsTo())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), m_alRepondeur.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRepondeur.get(i).getCriteria() + " (" + CL_Translations.translateByID(41, CL_Application.m_sLang) + ")";
          m_alRepondeur.get(i).setN(m_alRepondeur.get(i).getN() + 1);
        }
      }
    }
    return ok;
  }

  /**
   * Exclude test on the subject, with a null subject evaluated as an empty string.
   */
  private boolean asSubjectRepondeur(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alRepondeur.size() ; i++)
    {
      if(m_alRepondeur.get(i).getIsSubject())
      {
        boolean ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(isNull(_m.getSubject()), m_alRepondeur.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRepondeur.get(i).getCriteria() + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")";
          m_alRepondeur.get(i).setN(m_alRepondeur.get(i).getN() + 1);
        }
      }
    }
    return ok;
  }

  /**
   * Exclude test on the decoded content; it is the last in the caller's chain and runs only when
   * the other three found nothing.
   */
  private boolean asContentRepondeur(final Message _m)
  {
    boolean ok = false;
    for(int i=0 ; i<m_alRepondeur.size() ; i++)
    {
      if(m_alRepondeur.get(i).getIsContent())
      {
        boolean ok2 = false;
        try { ok2=CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), m_alRepondeur.get(i).getCriteria()); } catch(Exception e) {}
        ok |= ok2;
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRepondeur.get(i).getCriteria() + " (" + CL_Translations.translateByID(43, CL_Application.m_sLang) + ")";
          m_alRepondeur.get(i).setN(m_alRepondeur.get(i).getN() + 1);
        }
      }
    }
    return ok;
  }

  /**
   * Linear equality search over the addresses already redirected to for the current message; _s
   * must not be null.
   */
  private boolean existsEmail(String _s)
  {
    for(int i = 0 ; i < m_vecEmails.size() ; i++)
    {
      if(_s.equals(m_vecEmails.get(i))) return true;
    }
    return false;
  }

  /**
   * Sender redirection pass. Each entry marked for the sender whose criterion matches appends its
   * text; if its target address is new for this message, the address is recorded, counted and,
   * when redirections are enabled, sent via CL_SMTP.redirection. Returns true if any entry
   * matched, even when its address was a duplicate.
   */
  private boolean asFromRedirection(final Message _m)
  {
    boolean ok2 = false;
    boolean ok = false;
    for(int r = 0 ; r < m_alRedirections.size() ; r ++)
    {
      if(m_alRedirections.get(r).getIsFrom())
      {
        ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getFrom()), m_alRedirections.get(r).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRedirections.get(r).getCriteria() + " (" + CL_Translations.translateByID(40, CL_Application.m_sLang) + ")";
          if(!existsEmail(m_alRedirections.get(r).getEmailRedirection()))
          {
            m_vecEmails.add(m_alRedirections.get(r).getEmailRedirection());
            m_alRedirections.get(r).setN(m_alRedirections.get(r).getN() + 1);
            // The message is flagged deleted after a successful send only when getOriginal() is
            // off; otherwise run() handles deletion through fwdOriginal. A failed send posts no
            // error here, and the message is simply not flagged.
            if(m_controller.getOptionsDlg().getRedirections() && CL_SMTP.redirection(m_controller, _m, m_alRedirections.get(r).getEmailRedirection(), m_sCriteria) && !m_controller.getOptionsDlg().getOriginal()) try { _m.setFlag(Flags.Flag.DELETED, true); } catch(Exception e) {}
          }
        }
        // ok is only ever set to true here, so a non-matching entry leaves the earlier result
        // unchanged.
        ok |= ok2;
      }
    }
    return ok;
  }
  
  /**
   * Recipient redirection pass, the same as the sender pass but evaluated against
   * getAllRecipients().
   */
  private boolean asToRedirection(final Message _m)
  {
    boolean ok2 = false;
    boolean ok = false;
    for(int r = 0 ; r < m_alRedirections.size() ; r ++)
    {
      if(m_alRedirections.get(r).getIsTo())
      {
        ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), m_alRedirections.get(r).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRedirections.get(r).getCriteria() + " (" + CL_Translations.translateByID(41, CL_Application.m_sLang) + ")";
          if(!existsEmail(m_alRedirections.get(r).getEmailRedirection()))
          {
            m_vecEmails.add(m_alRedirections.get(r).getEmailRedirection());
            m_alRedirections.get(r).setN(m_alRedirections.get(r).getN() + 1);
            if(m_controller.getOptionsDlg().getRedirections() && CL_SMTP.redirection(m_controller, _m, m_alRedirections.get(r).getEmailRedirection(), m_sCriteria) && !m_controller.getOptionsDlg().getOriginal()) try { _m.setFlag(Flags.Flag.DELETED, true); } catch(Exception e) {}
          }
        }
        ok |= ok2;
      }
    }
    return ok;
  }
  
  /**
   * Subject redirection pass; its m_sCriteria text includes the sender and recipient matches
   * appended just before it.
   */
  private boolean asSubjectRedirection(final Message _m)
  {
    boolean ok2 = false;
    boolean ok = false;
    for(int r = 0 ; r < m_alRedirections.size() ; r ++)
    {
      if(m_alRedirections.get(r).getIsSubject())
      {
        ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(isNull(_m.getSubject()), m_alRedirections.get(r).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRedirections.get(r).getCriteria() + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")";
          if(!existsEmail(m_alRedirections.get(r).getEmailRedirection()))
          {
            m_vecEmails.add(m_alRedirections.get(r).getEmailRedirection());
            m_alRedirections.get(r).setN(m_alRedirections.get(r).getN() + 1);
            if(m_controller.getOptionsDlg().getRedirections() && CL_SMTP.redirection(m_controller, _m, m_alRedirections.get(r).getEmailRedirection(), m_sCriteria) && !m_controller.getOptionsDlg().getOriginal()) try { _m.setFlag(Flags.Flag.DELETED, true); } catch(Exception e) {}
          }
        }
        ok |= ok2;
      }
    }
    return ok;
  }
  
  /**
   * Content redirection pass, the last of the four; it runs even when an earlier pass matched,
   * because run() combines them with |.
   */
  private boolean asContentRedirection(final Message _m)
  {
    boolean ok2 = false;
    boolean ok = false;
    for(int r = 0 ; r < m_alRedirections.size() ; r ++)
    {
      if(m_alRedirections.get(r).getIsContent())
      {
        ok2 = false;
        try { ok2 = CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), m_alRedirections.get(r).getCriteria()); } catch(Exception e) {}
        if(ok2 == true)
        {
          m_sCriteria = m_sCriteria + m_alRedirections.get(r).getCriteria() + " (" + CL_Translations.translateByID(43, CL_Application.m_sLang) + ")";
          if(!existsEmail(m_alRedirections.get(r).getEmailRedirection()))
          {
            m_vecEmails.add(m_alRedirections.get(r).getEmailRedirection());
            m_alRedirections.get(r).setN(m_alRedirections.get(r).getN() + 1);
            if(m_controller.getOptionsDlg().getRedirections() && CL_SMTP.redirection(m_controller, _m, m_alRedirections.get(r).getEmailRedirection(), m_sCriteria) && !m_controller.getOptionsDlg().getOriginal()) try { _m.setFlag(Flags.Flag.DELETED, true); } catch(Exception e) {}
          }
        }
        ok |= ok2;
      }
    }
    return ok;
  }

  /**
   * Turns a missing subject into an empty string, so each criterion is evaluated against text
   * rather than null.
   */
  private static String isNull(String _s)
  {
    if(_s == null) return "";
    else           return _s;
  }

}
