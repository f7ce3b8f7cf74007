package SMTP;

import Application.Controller.CL_Controller;

import Options.CL_ParameterPOPDialog;
import Options.CL_ParameterSMTPDialog;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Test helper: a controller whose two settings dialogs are built from the saved settings, as
 * CL_Controller.initialize() builds them, without the tray icon, the reception and the timer.
 */
public class CL_TestController extends CL_Controller {
	private static final long serialVersionUID = 1L;

	private CL_ParameterSMTPDialog m_smtpDlg = null;
	private CL_ParameterPOPDialog m_popDlg = null;

	/**
	 * Both dialogs are built here from the settings saved at this moment. Settings changed later
	 * are not seen by this controller.
	 */
	public CL_TestController() {
		m_smtpDlg = new CL_ParameterSMTPDialog(this);
		m_popDlg = new CL_ParameterPOPDialog(this);
	}

	@Override
	public CL_ParameterSMTPDialog getParameterSMTPDlg() {
		return m_smtpDlg;
	}

	@Override
	public CL_ParameterPOPDialog getParameterPOPDlg() {
		return m_popDlg;
	}

	// A free port on 127.0.0.1 for GreenMail (or for a server that is down)
	public static int freePort() throws IOException {
		// Port 0 lets the system choose. The socket closes on return, so another process could
		// take the port before it is used.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
