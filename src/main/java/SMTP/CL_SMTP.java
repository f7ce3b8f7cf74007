/*
 * Sends mail through the SMTP server set in the controller's SMTP dialog: replies to an incoming
 * message, and tagged forwards of it with the original attached. respondAll picks the text, from
 * the matching answers or else the account's repondeur, and hands it to reply. The fwd,
 * redirection and spam methods pick a target address and tag and hand off to forward. Both build a
 * MimeMessage and pass it to send, which opens a fresh connection through connect for each message
 * and closes it afterwards. Errors while building or sending a message come back as false.
 */
package SMTP;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Answers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Repondeurs;
import Application.Model.CL_Translations;

import Bean.CL_BeanAnswer;
import Bean.CL_BeanRepondeur;

import Email.CL_Email;

import Options.CL_ParameterSMTPDialog;

import POP.CL_POP;

import VELNONIA.CL_VELNONIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

// Envois par le serveur SMTP du dialogue SMTP : reponses, copies et redirections (true quand le message est parti)
public class CL_SMTP
{
  /**
   * Opens and at once closes a connection with the dialog's settings, returning true when server,
   * port and credentials are accepted; any error, including a non-numeric port, gives false.
   */
  public static boolean test(final CL_Controller _controller)
  {
    Transport transport = null;
    try
    {
      transport = connect(_controller);
      return true;
    }
    catch(Exception e)
    {
      return false;
    }
    finally
    {
      if(transport != null) try { transport.close(); } catch(Exception e) { }
    }
  }

  // Repond a l'expediteur : les reponses (par rang) dont le critere correspond, sinon le repondeur n
  // (n 1..5 : compte n ; 6..10 : redirections du compte n-5)
  public static boolean respondAll(final CL_Controller _controller, final int _n, final Message _m)
  {
    boolean ok = true;
    boolean isAnswered = false;
    // Answers are tried in the order selectAll returns them, and ONLYONEANSWER set to "true" stops
    // the loop at the first answer whose criteria match.
    ArrayList<CL_BeanAnswer> alAnswers = CL_Answers.selectAll();
    boolean isOnlyOne = CL_Parameters.get("ONLYONEANSWER").equals("true");
    for(int i = 0 ; i < alAnswers.size() ; i++)
    {
      // Example: answers A, B and C, where A and C match and the option is off, send two replies;
      // if the reply for C fails, only A's counter grows and the method returns false.
      if(asAnswer(_m, alAnswers.get(i)))
      {
        isAnswered = true;
        if(reply(_controller, _m, alAnswers.get(i).getSubject(), alAnswers.get(i).getContent()))
          alAnswers.get(i).setN(alAnswers.get(i).getN() + 1);
        else ok = false;
        // The loop stops here even when that reply failed, so no later answer is tried.
        if(isOnlyOne) break;
      }
    }
    // Counters are written back once for the whole list, and any matching answer takes the place
    // of the repondeur whether or not its reply was sent.
    if(isAnswered)
    {
      CL_Answers.updateNAll(alAnswers);
      return ok;
    }
    CL_BeanRepondeur br = CL_Repondeurs.getRecordByID(_n);
    // When no repondeur is stored for n, nothing is sent and false is returned.
    if(br == null) return false;
    return reply(_controller, _m, br.getObjet(), br.getTexte());
  }

  // Copie de l'original au compte n
  public static boolean fwdRepondeur(final CL_Controller _controller, final int _n, final Message _m)
  {
    // The address comes from getEmailPOP, which maps any n outside 2..5 to the first account.
    return forward(_controller, _m, getEmailPOP(_controller, _n), "[EC5***REPONDEUR]", null);
  }

  // Copie de l'original redirige au compte n-5 (n 6..10)
  public static boolean fwdOriginal(final CL_Controller _controller, final int _n, final Message _m)
  {
    // Example: n = 7 forwards to account 2, and n = 6 gives 1, which getEmailPOP maps to the first
    // account.
    return forward(_controller, _m, getEmailPOP(_controller, _n - 5), "[EC5***ORIGINAL]", null);
  }

  public static boolean redirection(final CL_Controller _controller, final Message _m, final String _sEmail, final String _sCriteria)
  {
    if(forward(_controller, _m, _sEmail, "[EC5***REDIRECTION]", _sCriteria)) return true;
    // Only redirections report a failure through the controller, naming the target address with
    // translated text 93.
    _controller.setMessageError(_sEmail + " : " + CL_Translations.translateByID(93, CL_Application.m_sLang));
    return false;
  }

  public static boolean spam(final CL_Controller _controller, final Message _m, final String _sCriteria)
  {
    // Spam copies go to the receiver address set in the SMTP dialog, with the matched criteria in
    // the body.
    return forward(_controller, _m, _controller.getParameterSMTPDlg().getReceiver(), "[EC5***SPAM]", _sCriteria);
  }

  private static boolean asAnswer(final Message _m, final CL_BeanAnswer _ba)
  {
    try
    {
      // Only the fields enabled on the answer are tested, in the order From, To, subject, content,
      // and the first match returns true. An error while reading or decoding the message gives
      // false, even if a later field would have matched.
      if(_ba.getIsFrom() && CL_VELNONIA.evaluate(toStr(_m.getFrom()), _ba.getCriteria())) return true;
      if(_ba.getIsTo() && CL_VELNONIA.evaluate(toStr(_m.getAllRecipients()), _ba.getCriteria())) return true;
      if(_ba.getIsSubject() && CL_VELNONIA.evaluate(CL_Email.decodeSubject(_m), _ba.getCriteria())) return true;
      if(_ba.getIsContent() && CL_VELNONIA.evaluate(CL_Email.decodeContent(_m), _ba.getCriteria())) return true;
    }
    catch(Exception e) { }
    return false;
  }

  private static String toStr(final Address[] _address)
  {
    String sResponse = "";
    if(_address == null) return sResponse;
    for(int i = 0 ; i < _address.length ; i++)
    {
      // Each address gets a "|" prefix, so two senders a@x and b@y give "|a@x|b@y", and null gives
      // "".
      sResponse = sResponse + "|" + _address[i].toString();
    }
    return sResponse;
  }

  private static String getEmailPOP(final CL_Controller _controller, final int _n)
  {
    switch(_n)
    {
      case 2:  return _controller.getParameterPOPDlg().getEmailPOP2();
      case 3:  return _controller.getParameterPOPDlg().getEmailPOP3();
      case 4:  return _controller.getParameterPOPDlg().getEmailPOP4();
      case 5:  return _controller.getParameterPOPDlg().getEmailPOP5();
      default: return _controller.getParameterPOPDlg().getEmailPOP();
    }
  }

  private static boolean reply(final CL_Controller _controller, final Message _m, final String _sSubject, final String _sText)
  {
    try
    {
      MimeMessage msg = new MimeMessage(getSession(_controller));
      msg.setFrom(new InternetAddress(_controller.getParameterSMTPDlg().getSender()));
      // The reply goes to the original's Reply-To addresses as plain UTF-8 text.
      msg.setRecipients(Message.RecipientType.TO, _m.getReplyTo());
      msg.setSubject(_sSubject, "UTF-8");
      msg.setText(_sText, "UTF-8");
      msg.setSentDate(new Date());
      return send(_controller, msg);
    }
    catch(Exception e)
    {
      return false;
    }
  }

  // Nouveau message : le tag et le sujet original, l'expediteur, le sujet et le critere en texte, l'original en piece jointe message/rfc822
  private static boolean forward(final CL_Controller _controller, final Message _m, final String _sEmail, final String _sTag, final String _sCriteria)
  {
    try
    {
      MimeMessage msg = new MimeMessage(getSession(_controller));
      msg.setFrom(new InternetAddress(_controller.getParameterSMTPDlg().getSender()));
      // InternetAddress.parse accepts a comma-separated list, so one forward can reach several
      // addresses.
      msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(_sEmail));
      msg.setSubject(_sTag + " " + CL_Email.decodeSubject(_m), "UTF-8");
      msg.setSentDate(new Date());

      // The body holds the sender list, then the decoded subject, then the criteria on a third
      // line when one is given.
      String sText = InternetAddress.toString(_m.getFrom()) + "\n" + CL_Email.decodeSubject(_m);
      if(_sCriteria != null) sText = sText + "\n" + _sCriteria;
      MimeBodyPart text = new MimeBodyPart();
      text.setText(sText, "UTF-8");
      MimeBodyPart original = new MimeBodyPart();
      // The whole original is embedded as a message/rfc822 part rather than copied into the body.
      original.setContent(_m, "message/rfc822");
      MimeMultipart mp = new MimeMultipart();
      mp.addBodyPart(text);
      mp.addBodyPart(original);
      msg.setContent(mp);
      return send(_controller, msg);
    }
    catch(Exception e)
    {
      return false;
    }
  }

  private static boolean send(final CL_Controller _controller, final MimeMessage _msg)
  {
    Transport transport = null;
    try
    {
      // saveChanges updates the headers from the content set above, which the instance method
      // Transport.sendMessage does not do by itself.
      _msg.saveChanges();
      transport = connect(_controller);
      transport.sendMessage(_msg, _msg.getAllRecipients());
      return true;
    }
    catch(Exception e)
    {
      return false;
    }
    finally
    {
      // Close errors are ignored, so they cannot turn a sent message into false.
      if(transport != null) try { transport.close(); } catch(Exception e) { }
    }
  }

  private static Transport connect(final CL_Controller _controller) throws Exception
  {
    CL_ParameterSMTPDialog dlg = _controller.getParameterSMTPDlg();
    Transport transport = getSession(_controller).getTransport(getProtocol(dlg));
    // The dialog keeps the port as text; Integer.parseInt throws on a bad value, and that
    // exception goes to the caller.
    transport.connect(dlg.getServer(), Integer.parseInt(dlg.getPort()), dlg.getCompte(), dlg.getPassword());
    return transport;
  }

  private static String getProtocol(final CL_ParameterSMTPDialog _dlg)
  {
    if(_dlg.isSMTPS()) return "smtps";
    return "smtp";
  }

  // Reglages du dialogue SMTP, comme CL_ReceptionDialog le fait pour les comptes
  private static Session getSession(final CL_Controller _controller)
  {
    CL_ParameterSMTPDialog dlg = _controller.getParameterSMTPDlg();
    String sProtocol = getProtocol(dlg);
    Properties props = CL_POP.properties(sProtocol, dlg.getServer(), dlg.getPort(), dlg.getSSL());
    // Example: with SMTPS on, the keys become mail.transport.protocol = smtps and mail.smtps.from.
    // Session.getInstance builds a new session on each call, so a settings change applies to the
    // next message.
    props.setProperty("mail.transport.protocol", sProtocol);
    props.setProperty("mail." + sProtocol + ".from", dlg.getSender());
    return Session.getInstance(props);
  }
}
