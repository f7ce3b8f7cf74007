/*
 * Gates start-up on a licence: the constructor calls CL_Registry.insertKEYS, builds a user and
 * code form with a demo button, whose caption begins with CL_Registry.verifyKEYS(), and a save
 * button, and leaves the dialog hidden. start() either initialises the controller at once, when
 * isPirate is false and stored user keys verify, or shows the form, first opening browser pages
 * for some verifyKEYS values or always when isPirate is true. Demo exits or starts the controller
 * depending on whether verifyKEYS is zero. Save checks the entered pair, calls CL_IP.install, then
 * applies count limits before storing keys and starting the controller.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long serialVersionUID = 8774626589910221950L;

	private JButton m_btnDemo = null;
	private JButton m_btnSave = null;

	private JTextField m_TxtUser = null;
	private JTextField m_TxtCode = null;

    private CL_Controller m_controller = null;
    /**
     * Self reference passed as the parent to controlLicence.
     */
    private CL_LicenceDialog m_licenceDlg = null;
	
    public CL_LicenceDialog(CL_Controller _controller) {	
		super();
		setFont(FONT_ARIAL_PLAIN_13);			
		
        setTitle(CL_Translations.translateByID(19, CL_Application.m_sLang));		
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/emailchecker5.gif"));
        
		// Called before verifyKEYS is read for the demo button caption below.
		CL_Registry.insertKEYS(); 		 
        
        m_controller = _controller;

        m_licenceDlg = this;				              

        JPanel licencePane = new JPanel();
        // Two rows by two columns with 3-pixel gaps: label and field for the user, then for the
        // code.
        licencePane.setLayout(new GridLayout(2, 2, 3, 3));             

        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(20, CL_Application.m_sLang)));
        licencePane.add(m_TxtUser = CL_AWT.createTextField300L());
                
        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(21, CL_Application.m_sLang)));
        licencePane.add(m_TxtCode = CL_AWT.createTextField300L());

        getContentPane().add(licencePane, BorderLayout.CENTER);
        
        JPanel pnlS = new JPanel();                
        // The caption is the verifyKEYS number followed by text 22, e.g. "12 " plus that text.
        pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(22, CL_Application.m_sLang)));
        pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(10, CL_Application.m_sLang)));

        getContentPane().add(pnlS, BorderLayout.SOUTH);

        // Closing the window exits the whole process rather than just hiding the form.
        addWindowListener(new WindowHandler());                

        pack();
                
        setResizable(false);
        setLocationRelativeTo(null);
        // Stays hidden here; start() decides whether the form is shown.
        setVisible(false);
    }
    
    class WindowHandler extends WindowAdapter {
        public void windowClosing(WindowEvent e) {            
            System.exit(0); 
        }
    }

    public void start() {    	
    	if(!CL_Registry.isPirate()) { 			
    		if(CL_RegistryUser.verifyKEYS()) {
    			m_controller.initialize(); 
    		}
    		else {
    			// Pages open only when verifyKEYS is 0, 10, 20 or 30 and browsing is supported;
    			// e.g. 20 is in range and 20 % 10 is 0, while 25 fails. verifyKEYS is called up to
    			// three times, so each call must return the same value for the test to hold.
    			if(CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31 && (CL_Registry.verifyKEYS() % 10) == 0 && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) { 
    		        try {
    		            Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));	
    		            Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-emailchecker5/emailchecker5.aspx?LANGUAGE=" + CL_Application.m_sLang));
    		            Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
    		            Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));
    		            Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=EC&LANGUAGE=" + CL_Application.m_sLang));
    		        } catch (IOException | URISyntaxException e1) {}
    		    }
    			setVisible(true);
    		}    		
    	}
    	else { /* isPirate */
    		// In this branch pages open whenever browsing is supported, then message 100 appears
    		// and the form is shown so a valid pair can still be entered.
    		if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
		        try {
		            Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));	
		            Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-emailchecker5/emailchecker5.aspx?LANGUAGE=" + CL_Application.m_sLang));
		            Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
		            Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));
		            Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=EC&LANGUAGE=" + CL_Application.m_sLang));
		        } catch (IOException | URISyntaxException e1) {}
		    }
    		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(100, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
    		setVisible(true);
    	}    	 
    }

    @Override
	public void actionPerformed(ActionEvent e) {					
		if(e.getSource() == m_btnDemo) {
			// The form is hidden before either outcome.
			setVisible(false);
			/* DEMO */
			if(CL_Registry.verifyKEYS() == 0) {   			  
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(96, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
    			System.exit(0);
			}
			else {
		        m_controller.initialize();			
			}
			return;
		}
		
		// SAVE
		if(e.getSource() == m_btnSave) {
			// Trim
			m_TxtUser.setText(m_TxtUser.getText().trim());
			m_TxtCode.setText(m_TxtCode.getText().trim());
			// Zero data
			if(m_TxtUser.getText().equals("") || m_TxtCode.getText().equals("")) {
				return;
			}
			// licence-IP
			if(CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText())) {				
				// Install USER-KEY
				CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());	 
				// INTERNET-IP
		    	if(CL_IP.getCount() == 999999) {
		    		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(101, CL_Application.m_sLang) + " [https://activation.vendor.example/]"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			        System.exit(0);
		    	}
		    	if(CL_IP.getCount() == 9999) {			        	  
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(110, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
			        System.exit(0);
				}
	    		// CHECK users number
				if((m_TxtUser.getText().substring(2, 4)).equals("SI") || (m_TxtUser.getText().substring(2, 4)).equals("EN")) { 
					// control-max   
					if(CL_IP.getMax() == 9999) {
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(110, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
				        System.exit(0);
					}
					// control-count  
					if(CL_IP.getCount() <= CL_IP.getMax()) {
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						CL_Registry.unblockPirate(); /* RESET, unblock PIRATE */		
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(94, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);	
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(109, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
						setVisible(false);
						m_controller.initialize();
					} 
					else {
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
				else {
		    		// control-count 
		    		if(CL_IP.getCount() <= 0 || CL_IP.getCount() > Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-")))) {
		    			CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.ERROR_MESSAGE);  
			            System.exit(0);
		    		}	     		
		    		else {
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						CL_Registry.unblockPirate(); /* RESET, unblock PIRATE */		
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(94, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);	
						// Reports limit minus count after text 105, e.g. 5 - 3 = 2.
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(105, CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(107, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
						// The form is hidden, then the controller is started.
						setVisible(false);
						m_controller.initialize();
		    		}	    		
				}
			}			
			else { 
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(95, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}  
	}
}
