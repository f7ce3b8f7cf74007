/*
 * Builds a notice window that shows one translated message (text 100) inside a 20-pixel empty
 * margin. The window stays above other windows, cannot be resized and is centred on the screen. No
 * modality is set, so showing it does not block the caller.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

// Avis affiche (non modal, 30 s) quand le parametre TRYS est vrai, avant la fin du programme
public class CL_PiratesDlg extends JDialog implements CL_Constants {
	private static final long serialVersionUID = 3318402710545622871L;

	public CL_PiratesDlg() {
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("EmailChecker5");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/emailchecker5.gif"));

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		pnl.add(CL_AWT.createLabel(CL_Translations.translateByID(100, CL_Application.m_sLang)), BorderLayout.CENTER);
		getContentPane().add(pnl, BorderLayout.CENTER);

		// The window's close button does nothing, so the notice goes away only when code hides or
		// disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
	}
}
