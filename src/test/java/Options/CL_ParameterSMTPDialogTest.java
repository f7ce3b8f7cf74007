package Options;

import static org.junit.Assert.assertEquals;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;

import Util.CL_TestInstall;

import java.awt.Color;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SMTP dialog of the running program: its mail servers, chosen in the combo and kept by Save.
 */
public class CL_ParameterSMTPDialogTest {

	private static CL_Controller m_controller;

	@BeforeClass
	public static void setUp() throws Exception {
		CL_TestInstall.setUp();
		CL_TestInstall.autoCloseDialogs();
		// account 1 on a closed local port: the first reception of the program fails at once
		CL_Parameters.set("SERVEURPOP", "127.0.0.1");
		CL_Parameters.set("PORTPOP", "1");
		m_controller = new CL_Controller();
		CL_Application.m_controller = m_controller;
		m_controller.initialize();
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object _o, String _sField) throws Exception {
		Field f = _o.getClass().getDeclaredField(_sField);
		f.setAccessible(true);
		return (T) f.get(_o);
	}

	/**
	 * Fills the form of the server chosen in the combo and stores it with Edit; the port is always
	 * 25.
	 */
	private static void fill(CL_ParameterSMTPDialog _dlg, String _sSender, String _sServer) throws Exception {
		((JTextField) get(_dlg, "m_txtEmailSender")).setText(_sSender);
		((JTextField) get(_dlg, "m_txtServeur")).setText(_sServer);
		((JTextField) get(_dlg, "m_txtCompte")).setText("user");
		((JTextField) get(_dlg, "m_txtMotPasse")).setText("password");
		((JTextField) get(_dlg, "m_txtPort")).setText("25");
		((AbstractButton) get(_dlg, "m_btnEditMailServer")).doClick();
	}

	// A second mail server, added and edited, shows its fields when chosen and stays chosen after a re-read
	@Test
	public void testSecondMailServerShownWhenChosenAndKeptBySave() throws Exception {
		CL_ParameterSMTPDialog dlg = m_controller.getParameterSMTPDlg();
		JComboBox<?> cbo = get(dlg, "m_cboMailServers");
		((JTextField) get(dlg, "m_txtEmailReceiver")).setText("spam@localhost");
		fill(dlg, "one@localhost", "smtp1.localhost");
		((AbstractButton) get(dlg, "m_btnAddMailServer")).doClick();
		assertEquals("", dlg.getServer());
		fill(dlg, "two@localhost", "smtp2.localhost");

		// Combo items are the server IDs as text.
		cbo.setSelectedItem("1");
		assertEquals("smtp1.localhost", dlg.getServer());
		cbo.setSelectedItem("2");
		assertEquals("smtp2.localhost", dlg.getServer());
		assertEquals("two@localhost", dlg.getSender());
		((AbstractButton) get(dlg, "m_btnSave")).doClick();

		// A new dialog reads what Save stored: the chosen server, its fields and the receiver.
		CL_ParameterSMTPDialog reread = new CL_ParameterSMTPDialog(m_controller);
		assertEquals("2", ((JComboBox<?>) get(reread, "m_cboMailServers")).getSelectedItem());
		assertEquals("smtp2.localhost", reread.getServer());
		assertEquals("spam@localhost", reread.getReceiver());
	}

	// A port that is not a number is refused in red, the server keeps its port
	@Test
	public void testPortNotANumberIsRefused() throws Exception {
		CL_ParameterSMTPDialog dlg = m_controller.getParameterSMTPDlg();
		((JTextField) get(dlg, "m_txtEmailReceiver")).setText("spam@localhost");
		fill(dlg, "one@localhost", "smtp1.localhost");
		JTextField port = get(dlg, "m_txtPort");
		// "25a" is not a number: Edit paints the field red and the record keeps the 25 stored by
		// fill.
		port.setText("25a");
		((AbstractButton) get(dlg, "m_btnEditMailServer")).doClick();
		assertEquals(Color.RED, port.getBackground());
		// The chosen item is the server ID as text.
		int iID = Integer.parseInt(((JComboBox<?>) get(dlg, "m_cboMailServers")).getSelectedItem().toString());
		assertEquals(25, CL_MailServers.getRecordByID(iID).getPort());
	}
}
