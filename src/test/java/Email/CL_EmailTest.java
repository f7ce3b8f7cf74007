/*
 * Checks that CL_Email.decodeSubject and decodeContent turn MIME messages, parsed from raw
 * header-and-body text, into Java strings. The subject cases cover an RFC 2047 encoded subject, a
 * missing one and one whose read fails. The content cases cover a quoted-printable body and nested
 * multiparts.
 */
package Email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class CL_EmailTest {

	private static MimeMessage message(String _sRaw) throws MessagingException {
		// ISO-8859-1 maps each char of the raw text to exactly one byte, so the parser reads the
		// headers and body exactly as written; the session uses empty properties.
		return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(_sRaw.getBytes(StandardCharsets.ISO_8859_1)));
	}

	// The reception skips a message whose subject is null and looks for its tags in the decoded subject
	@Test
	public void decodeSubject() throws Exception {
		// Q encoding turns underscores into spaces and =C3=A9 into the UTF-8 bytes of é, so the
		// tag stays at the start of the decoded subject.
		assertEquals("[EC5***SPAM] Commande réglée", CL_Email.decodeSubject(message(
				"Subject: =?UTF-8?Q?[EC5***SPAM]_Commande_r=C3=A9gl=C3=A9e?=\r\n\r\nx\r\n")));
		// Without a Subject header the result is an empty string rather than null.
		assertEquals("", CL_Email.decodeSubject(message("From: a@localhost\r\n\r\nx\r\n")));
		// getSubject is overridden to throw, so only the failure path can give null.
		assertNull(CL_Email.decodeSubject(new MimeMessage((Session) null) {
			public String getSubject() throws MessagingException {
				throw new MessagingException("folder closed");
			}
		}));
	}

	// Content criteria see the decoded text of plain, html and multipart messages
	@Test
	public void decodeContent() throws Exception {
		// trim() drops any line break that decoding leaves at the end of the body.
		assertEquals("Caf\u00e9 cr\u00e8me", CL_Email.decodeContent(message(
				"Content-Type: text/plain; charset=ISO-8859-1\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\nCaf=E9 cr=E8me")).trim());
		String s = CL_Email.decodeContent(message("Content-Type: multipart/mixed; boundary=\"b\"\r\n\r\n"
				+ "--b\r\nContent-Type: multipart/alternative; boundary=\"c\"\r\n\r\n"
				+ "--c\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\nV2luIGEgcHJpemU=\r\n"
				+ "--c\r\nContent-Type: text/html; charset=UTF-8\r\n\r\n<b>FREE money</b>\r\n--c--\r\n"
				+ "--b\r\nContent-Type: application/octet-stream\r\n\r\nbinary\r\n--b--\r\n"));
		// The base64 plain part arrives decoded and the html part keeps its markup, while the
		// octet-stream part is left out; s is the failure message.
		assertTrue(s, s.contains("Win a prize") && s.contains("<b>FREE money</b>") && !s.contains("binary"));
	}
}
