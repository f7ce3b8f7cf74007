/*
 * Builds a fixed-size, centred about box that stacks, in one grid column, a version line, a user
 * line, wrapped read-only text, two link labels, a panel with the JVM home, version and data
 * model, a panel with the working directory, and an uninstall button, with a close button beneath.
 * Every translated text is looked up by numeric ID in the current application language.
 * initialize() fills in the masked stored user name and enables uninstall. actionPerformed only
 * hides the box on close, while every branch of the uninstall path ends with System.exit.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long serialVersionUID = -7821497888177722419L;

	/**
	 * Kept so initialize can replace the label text once the stored user name is known.
	 */
	private JLabel  m_lblUser = null;
	/**
	 * Enabled only when a non-empty user name is stored; see initialize.
	 */
	private JButton m_btnUninstall = null;
	private JButton m_btnClose = null;

	public CL_AboutDialog() {		
		setFont(FONT_ARIAL_PLAIN_13);			

		// icon
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));		

		// title
		setTitle(CL_Translations.translateByID(11, CL_Application.m_sLang));		
		
		// base panel
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// HORIZONTAL fill stretches each cell to the column width, so rows of different natural
		// widths line up.
		c.fill = GridBagConstraints.HORIZONTAL;				
        
		// Each row repeats the same padding and column 0; only gridy changes, placing rows top to
		// bottom from 0 to 12.
		c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(17, CL_Application.m_sLang) + " " + VERSION), c);   	
		
		c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 1;
        // Starts with only the translated prefix; initialize appends the masked user name.
        pnl.add(m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(16, CL_Application.m_sLang) + " "), c);

        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 2;
        JTextArea txtArea= new JTextArea(CL_Translations.translateByID(18, CL_Application.m_sLang));
        JScrollPane scroll; 
        scroll = new JScrollPane(txtArea); 
        // The fixed 400 by 100 preferred size keeps long text from growing the dialog; line wrap
        // plus scrolling show the rest.
        scroll.setPreferredSize(new Dimension(400, 100));
        txtArea.setFont(FONT_ARIAL_PLAIN_13);		        
        txtArea.setLineWrap(true);
        txtArea.setEditable(false);
        pnl.add(scroll, c);

        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 3;
        // Blank label rows act as vertical spacers between groups.
        pnl.add(new JLabel(" "), c);

        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 4;
        pnl.add(new CL_LinkLabel("https://www.vendor.example/", "https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang), c);
        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 5;
        pnl.add(new CL_LinkLabel("e-Commerce / e-support", "https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang), c);
        
        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 6;
        pnl.add(new JLabel(" "), c);

        JPanel pnlJava = new JPanel();
        // A 5-pixel left edge marks this block in red; the path block below uses blue.
        pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
        pnlJava.setLayout(new GridBagLayout());
        GridBagConstraints j = new GridBagConstraints();
        // NONE lets the key and value labels keep their natural widths inside this inner grid.
        j.fill = GridBagConstraints.NONE;
        j.ipadx = 10; j.ipady = 10; j.gridx = 0; j.gridy = 0;
        pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);
        j.gridx = 1; j.gridy = 0;
        pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);
        j.ipadx = 10; j.ipady = 10; j.gridx = 0; j.gridy = 1;
        pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);
        j.gridx = 1; j.gridy = 1;
        pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - " + System.getProperty("sun.arch.data.model") + " Bits"), j);
        
        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 7;
        pnl.add(pnlJava, c); 

        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 8;
        pnl.add(new JLabel(" "), c);

        JPanel pnlPath = new JPanel();
        pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
        pnlPath.setLayout(new GridBagLayout());
        GridBagConstraints p = new GridBagConstraints();
        p.fill = GridBagConstraints.NONE;
        p.ipadx = 10; p.ipady = 10; p.gridx = 0; p.gridy = 0;
        // user.dir is the directory the JVM was started in.
        pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);
        
        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 9;
        pnl.add(pnlPath, c); 

        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 10;
        pnl.add(new JLabel(" "), c);

        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 11;
        // The field is kept so actionPerformed can match the event source.
        pnl.add(m_btnUninstall = CL_AWT.createButton300(this, CL_Translations.translateByID(104, CL_Application.m_sLang)), c);
        
        c.ipadx = 10; c.ipady = 10; c.gridx = 0; c.gridy = 12;
        pnl.add(new JLabel(" "), c);

        getContentPane().add(pnl, BorderLayout.CENTER);        

        // button panel
        JPanel buttonPane = new JPanel();
        buttonPane.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));        
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// pack runs after every component is added so the size fits them; setResizable then locks
		// that size and a null reference centres the dialog on screen.
		pack();
        setResizable(false);
        setLocationRelativeTo(null);
	}

	/**
	 * Reads the stored name on every call, so it can be rerun after the stored keys change. The
	 * label shows the text before the first dash, an asterisk, then the text after the last dash;
	 * e.g. "AB05-XYZ-123" becomes "AB05*123".
	 */
	public void initialize() {        
		String sUser = CL_RegistryUser.getName();
		m_btnUninstall.setEnabled(!sUser.equals(""));
        if(!sUser.equals("")) {        	
        	m_lblUser.setText(new StringBuffer(CL_Translations.translateByID(16, CL_Application.m_sLang)).append(" ").append(sUser.substring(0, sUser.indexOf("-"))).append("*").append(sUser.substring(sUser.lastIndexOf("-") + 1, sUser.length())).toString());           
        }        
	}

    public void actionPerformed(ActionEvent e) {    	
		// Close only hides the dialog, so the same instance can be shown again.
		if (e.getSource() == m_btnClose) {
			setVisible(false);
			return;			
		}
		
		if (e.getSource() == m_btnUninstall) {
			String sName = CL_RegistryUser.getName();
			String sLicence = CL_RegistryUser.getLicence(); 
			// An empty stored name ends the process at once.
			if(sName.equals("")) {
				System.exit(0);
			}
			// The stored pair is checked again before uninstall; a failed check exits without
			// touching the stored keys.
			if(CL_Licence.controlLicence(null, sName, sLicence)) {
		        int iResult = CL_IP.uninstall(sName, sLicence);
				// Results 999999 and 9999 each show their own message (IDs 101 and 110) and exit
				// before resetKEYS, so the stored keys remain in both cases.
				if(iResult == 999999) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(101, CL_Application.m_sLang) + " [https://activation.vendor.example/]"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			        System.exit(0);
				}
				if(iResult == 9999) {			        	  
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(110, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
			        System.exit(0);
				}
				// Only other results clear the stored keys, then report success and the returned
				// value before exiting.
				CL_RegistryUser.resetKEYS(); 			
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(108, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(109, CL_Application.m_sLang) + " " + iResult), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE); 
		        System.exit(0);
			}
			else {
				System.exit(0);
			}
			return;
		}
	}
}
