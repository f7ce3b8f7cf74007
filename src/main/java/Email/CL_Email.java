package Email;

import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

public class CL_Email
{
  // Sujet decode (RFC 2047), "" sans sujet, null si le message ne peut pas etre lu
  public static String decodeSubject(final Message _m)
  {
    try
    {
      String sSubject = _m.getSubject();
      if(sSubject == null) return "";
      return sSubject;
    }
    catch(MessagingException e)
    {
      return null;
    }
  }

  // Texte du message : parties text/plain et text/html, decodees, y compris dans les multipart
  public static String decodeContent(final Message _m)
  {
    try
    {
      return getText(_m);
    }
    catch(Exception e)
    {
      // Any failure gives "", so an unreadable body cannot be told apart from an empty one.
      return "";
    }
  }

  private static String getText(final Part _p) throws MessagingException, IOException
  {
    if(_p.isMimeType("text/*"))
    {
      Object o = _p.getContent();
      // Content that is not returned as a String counts as empty.
      if(o instanceof String) return (String)o;
      return "";
    }
    if(_p.isMimeType("multipart/*"))
    {
      Multipart mp = (Multipart)_p.getContent();
      String sText = "";
      for(int i = 0 ; i < mp.getCount() ; i++)
      {
        String s = getText(mp.getBodyPart(i));
        // Non-empty parts are joined with "\n". A text/plain part and its text/html alternative
        // are both kept, so the same text can appear twice.
        if(s.length() > 0) sText = sText + (sText.length() > 0 ? "\n" : "") + s;
      }
      return sText;
    }
    if(_p.isMimeType("message/rfc822"))
    {
      // An attached message is read recursively as a part of its own.
      return getText((Part)_p.getContent());
    }
    return "";
  }
}
