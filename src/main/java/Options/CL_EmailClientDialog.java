/*
 * Swing dialog that stores the path of a mail client under the parameter DIRCLIENTPATH and can
 * later open that path. The constructor builds the form, loads the stored value into the text
 * field and leaves the dialog hidden for the caller to show. The browse button fills the field
 * from a file chooser, Save writes the field back to the parameters, and Cancel reloads the stored
 * value to discard edits. openMail reads the text field rather than the parameters.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionOpenPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Configuración del cliente de correo.
 */
public class CL_EmailClientDialog extends JDialog implements CL_Constants, ActionListener {
	
	/** Serialization. */
	private static final long serialVersionUID = 780454811640146875L;
	
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	
	private JTextField m_txtPathClient = null;
	private JButton m_btnPathClient = null;
	
	/**
	 * Reference to the dialog itself, passed as the parent of the file chooser.
	 */
	private CL_EmailClientDialog m_this = null;
	
	public CL_EmailClientDialog(){
		super();
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(25,CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"images/splashimage.gif"));
		
		m_this = this;
		
		JPanel pnl = new JPanel();
		pnl.add(CL_AWT.createLabel200B(CL_Translations.translateByID(28, CL_Application.m_sLang)));
		pnl.add(m_txtPathClient = CL_AWT.createTextField300());
		pnl.add(m_btnPathClient = CL_AWT.createButton120(this,CL_Translations.translateByID(29,CL_Application.m_sLang)));
		
		getContentPane().add(pnl, BorderLayout.CENTER);
		
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByID(10,CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(9,CL_Application.m_sLang)));
		
		getContentPane().add(pnlButtons,BorderLayout.SOUTH);
		
		// Loads the stored path before pack so the field starts with the saved value.
		this.restoreParameters();
		
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
	}
	
	/**
	 * Also called by Cancel to throw away unsaved edits in the field.
	 */
	private void restoreParameters(){
		m_txtPathClient.setText(CL_Parameters.get("DIRCLIENTPATH"));
	}
	private void saveParameters(){
		CL_Parameters.set("DIRCLIENTPATH", m_txtPathClient.getText());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The field text is stored as typed, with no check that the file exists.
		if(e.getSource()==m_btnSave){
			this.setVisible(false);
			this.saveParameters();
		}else if(e.getSource()==m_btnCancel){
			this.setVisible(false);
			this.restoreParameters();
		}else if(e.getSource()==m_btnPathClient){
			// The chooser starts at the current field path; a null result leaves the field
			// unchanged.
			File file = CL_OptionOpenPane.showOpenDialogFile(m_this, new JFileChooser(), 
					CL_Translations.translateByID(25, CL_Application.m_sLang), 
					CL_Translations.translateByID(28, CL_Application.m_sLang), 
					new File(m_txtPathClient.getText()));
			if(file!=null){
				m_txtPathClient.setText(file.getPath());
			}
		}
	}
	
	/**
	 * Opens the field's path with the system's default handler; if OPEN is unsupported nothing
	 * happens, and an IOException is only printed.
	 */
	public void openMail(){
		if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN)){
			try {
				Desktop.getDesktop().open(new File(this.m_txtPathClient.getText()));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
