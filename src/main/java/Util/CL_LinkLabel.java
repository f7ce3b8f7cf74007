/*
 * A Swing label drawn as a link, blue and in the shared Arial 13 font, showing a hand cursor; a
 * click asks the desktop to browse the URL stored at construction.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that opens its url in the browser when clicked
 */
public class CL_LinkLabel extends JLabel implements CL_Constants {

	private static final long serialVersionUID = 1L;

	private String m_sUrl = null;

	public CL_LinkLabel(String _sText, String _sUrl) {
		super(_sText);
		m_sUrl = _sUrl;
		setFont(FONT_ARIAL_PLAIN_13);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// A malformed URI, a desktop without browse support or a failed browse throws
					// here and is swallowed, so the click then does nothing.
					Desktop.getDesktop().browse(new URI(m_sUrl));
				} catch (Exception ex) {
				}
			}
		});
	}
}
