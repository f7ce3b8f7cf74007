/*
 * Edits the outgoing mail settings: a receiver address, a list of stored mail server records shown
 * by ID, and the fields of the selected record. The constructor builds the form and calls
 * restoreParameters, which rebuilds the combo from CL_MailServers and loads the selected record
 * into the fields. actionPerformed handles every button and the combo. The edit button validates
 * and writes the fields back to the record. Save validates and stores only the receiver and the
 * selected server ID in CL_Parameters. Cancel reloads everything from storage. The public getters
 * return whatever the fields currently hold, unsaved edits included.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanMailServer;

import Constants.CL_Constants;

import SMTP.CL_SMTP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CL_ParameterSMTPDialog extends JDialog implements CL_Constants, ActionListener {
	
	private static final long serialVersionUID = -7679594664347986420L;
	/**
	 * Used on save to reach the options dialog and passed to the SMTP test.
	 */
	private CL_Controller m_controller = null;
	private JButton m_btnTest = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	/**
	 * Index 0 is "SMTP" and index 1 is "SMTPS"; that index is stored as the record's IMAP value
	 * and read back by isSMTP and isSMTPS.
	 */
	private JComboBox m_cboIMAP = null;
	private JTextField m_txtServeur = null;
	private JTextField m_txtCompte = null;
	private JTextField m_txtPort = null;
	private JTextField m_txtEmailSender = null;
	private JTextField m_txtEmailReceiver = null;
	private JPasswordField m_txtMotPasse = null;
	private JCheckBox m_chkSSL = null;
	/**
	 * Items are the string forms of mail server record IDs, so every handler parses the selected
	 * item back to an int to find the record.
	 */
	private JComboBox m_cboMailServers = null;
	private JButton m_btnAddMailServer = null;
	private JButton m_btnEditMailServer = null;
	private JButton m_btnDeleteMailServer = null;
	
	public CL_ParameterSMTPDialog(CL_Controller _controller){
		setTitle(CL_Translations.translateByID(31, CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));	
		setFont(FONT_ARIAL_PLAIN_13);
		
		m_controller = _controller;
		
      	JPanel pnl = new JPanel();
      	pnl.setLayout(new GridBagLayout());
      	GridBagConstraints c = new GridBagConstraints();
    	c.fill = GridBagConstraints.NONE;
    	c.anchor = GridBagConstraints.WEST;
    	c.ipadx = 10;
    	c.ipady = 10;
    	  	        
    	c.gridx = 0;
    	c.gridy = 0;
    	c.gridwidth = 2;
    	pnl.add(CL_AWT.createLabel300M20("[EMAILCHECKER5 - SPAM]"), c);
       
    	c.gridx = 0;
    	c.gridy = 1;
    	c.gridwidth = 1;
    	pnl.add(CL_AWT.createLabel120B(CL_Translations.translateByID(41, CL_Application.m_sLang)), c);
        
    	c.gridx = 1;
    	c.gridy = 1;
    	pnl.add(m_txtEmailReceiver = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 350, 30, ""), c);
    	
      	c.gridx = 0;
    	c.gridy = 2;
    	pnl.add(new JLabel(" "), c);    	
    	
    	c.gridx = 0;
    	c.gridy = 3;
    	c.gridwidth = 2;
    	pnl.add(CL_AWT.createLabel300M20("[EMAILCHECKER5 - SMTP/IMAP]"), c);
       
    	c.gridx = 0;
    	c.gridy = 4;
    	c.gridwidth = 1;
    	pnl.add(CL_AWT.createLabel120B(CL_Translations.translateByID(40, CL_Application.m_sLang)), c);
        
    	c.gridx = 1;
    	c.gridy = 4;
    	pnl.add(m_txtEmailSender = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 350, 30, ""), c);
    	
    	JPanel pnlMailServerButtons = new JPanel();
    	pnlMailServerButtons.add(m_cboMailServers = CL_AWT.createCombo(FONT_ARIAL_BOLD_13, Color.BLACK, 40, 25, false));
    	// With the dialog as listener, programmatic selection changes such as setSelectedItem in
    	// restoreParameters and setSelectedIndex after adding a record also run the combo branch
    	// of actionPerformed, which loads that record into the fields.
    	m_cboMailServers.addActionListener(this);
    	pnlMailServerButtons.add(m_btnEditMailServer = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "", CL_Path.getDefault() + "images/mailserver_edit.png"));
    	pnlMailServerButtons.add(new JLabel(" "));
    	pnlMailServerButtons.add(m_btnAddMailServer = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "", CL_Path.getDefault() + "images/mailserver_add.png"));
    	pnlMailServerButtons.add(m_btnDeleteMailServer = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "", CL_Path.getDefault() + "images/mailserver_delete.png"));    	
        c.gridx = 2;
    	c.gridy = 4;
    	pnl.add(pnlMailServerButtons, c);    	
    	    	
    	c.gridx = 0;
    	c.gridy = 5;
    	pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(5, CL_Application.m_sLang)), c);
        
        JPanel pnlServeur = new JPanel();
        pnlServeur.setLayout(new GridBagLayout());
        GridBagConstraints cs = new GridBagConstraints();
      	cs.fill = GridBagConstraints.NONE;
      	cs.anchor = GridBagConstraints.WEST;
      	cs.ipadx = 10;
      	cs.ipady = 10;
      	
      	cs.gridx = 0;
      	cs.gridy = 0;
      	pnlServeur.add(m_cboIMAP = CL_AWT.createCombo(FONT_ARIAL_BOLD_16, Color.BLACK, 100, 30, false), cs);
      	m_cboIMAP.addItem("SMTP");
      	m_cboIMAP.addItem("SMTPS");    	
        cs.gridx = 1;
    	cs.gridy = 0;
    	pnlServeur.add(m_txtServeur = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, ""), cs);
    	cs.gridx = 2;
    	cs.gridy = 0;
    	pnlServeur.add(m_chkSSL = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false), cs);
    	// Toggling TLS/SSL overwrites the port with the usual default, 465 when selected and 25
    	// when cleared, discarding any custom port typed before.
    	m_chkSSL.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					m_txtPort.setText("465");
				}else if(e.getStateChange() == ItemEvent.DESELECTED){
					m_txtPort.setText("25");
				}
			}
    	});
    	c.gridx = 1;
    	c.gridy = 5;
    	// Internal padding is cleared so the nested server panel and the rows after it get no
    	// extra padding on top of their own.
    	c.ipadx = 0;
    	c.ipady = 0;
    	pnl.add(pnlServeur, c);
    	
    	c.gridx = 0;
    	c.gridy = 6;
    	pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(6, CL_Application.m_sLang)), c);
    	c.gridx = 1;
    	c.gridy = 6;
    	pnl.add(m_txtCompte = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, ""), c);
    	
    	c.gridx = 0;
    	c.gridy = 7;
    	pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(7, CL_Application.m_sLang)), c);
    	c.gridx = 1;
    	c.gridy = 7;
    	pnl.add(m_txtMotPasse = CL_AWT.createPasswordField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, ""), c);
    	
    	c.gridx = 0;
    	c.gridy = 8;
    	pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(52, CL_Application.m_sLang)), c);
    	c.gridx = 1;
    	c.gridy = 8;
    	pnl.add(m_txtPort = CL_AWT.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 50, 30, ""), c);
    	
    	getContentPane().add(pnl, BorderLayout.NORTH);
    	
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(64, CL_Application.m_sLang)));
        pnlButtons.add(new JLabel("                   "));
        pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(10, CL_Application.m_sLang)));
        pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        
    	// Stored values are loaded once here; the dialog starts hidden.
    	restoreParameters();
        pack();

        setResizable(false);
        setLocationRelativeTo(null);
        setVisible(false);
	}
	
	/**
	 * Rebuilds the combo and selects the stored MAILSERVER ID, which leaves the current selection
	 * unchanged if that ID is no longer listed. With at least one record, it clears red marks left
	 * by a failed validation, enables the fields and loads the selected record. With none, it
	 * disables the fields, which keep their previous text.
	 */
	private void restoreParameters(){
		m_txtEmailReceiver.setText(CL_Parameters.get("SMTPRECEIVER"));
		refreshMailServers();
		m_cboMailServers.setSelectedItem(CL_Parameters.get("MAILSERVER"));
		if(m_cboMailServers.getItemCount() > 0){
			m_txtEmailSender.setBackground(Color.WHITE);
			m_txtCompte.setBackground(Color.WHITE);
			m_txtServeur.setBackground(Color.WHITE);
			m_txtMotPasse.setBackground(Color.WHITE);
			m_txtPort.setBackground(Color.WHITE);
			m_txtEmailSender.setEnabled(true);
			m_cboIMAP.setEnabled(true);
			m_txtServeur.setEnabled(true);
			m_txtCompte.setEnabled(true);
			m_txtMotPasse.setEnabled(true);
			m_txtPort.setEnabled(true);
			m_chkSSL.setEnabled(true);
			// getSelectedItem is non-null here because the list has at least one item.
			restoreMailServerByID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
		}else{
			m_txtEmailSender.setEnabled(false);
			m_cboIMAP.setEnabled(false);
			m_txtServeur.setEnabled(false);
			m_txtCompte.setEnabled(false);
			m_txtMotPasse.setEnabled(false);
			m_txtPort.setEnabled(false);
			m_chkSSL.setEnabled(false);
		}
	}

	/**
	 * Only these two keys are stored; the record's own fields are saved through the edit button.
	 * With nothing selected, the concatenation stores the text "null".
	 */
	private void saveParameters(){
		CL_Parameters.set("MAILSERVER", "" + m_cboMailServers.getSelectedItem());
		CL_Parameters.set("SMTPRECEIVER", m_txtEmailReceiver.getText());
	}

	/**
	 * Does nothing when no record has this ID, so the fields keep their previous values.
	 */
	private void restoreMailServerByID(int _id){
		CL_BeanMailServer bms = CL_MailServers.getRecordByID(_id);
		if(bms != null){
			// SSL is set before the port because its listener rewrites the port; the later port
			// line restores the stored value, for example SSL on with port 587 ends with 587 and
			// not 465.
			m_chkSSL.setSelected(bms.isSSL());
			m_txtEmailSender.setText(bms.getEmail());
			// The stored IMAP value must be 0 or 1 to match the two combo entries.
			m_cboIMAP.setSelectedIndex(bms.getIMAP());
			m_txtServeur.setText(bms.getServer());
			m_txtCompte.setText(bms.getUsername());
			m_txtMotPasse.setText(bms.getPassword());
			m_txtPort.setText("" + bms.getPort());
		}
	}
	
	/**
	 * Clears and refills the combo in the order returned by selectAllRecords.
	 */
	private void refreshMailServers(){
		m_cboMailServers.removeAllItems();
		ArrayList<CL_BeanMailServer> arlMailServers = CL_MailServers.selectAllRecords();
		for(int i=0; i<arlMailServers.size(); i++){
			m_cboMailServers.addItem("" + arlMailServers.get(i).getID());
		}
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == m_btnSave){
			if(controls()){
				// Only a save that passes validation closes the dialog; on failure the invalid
				// field stays red and the dialog stays open.
				m_controller.getOptionsDlg().updateLabel();
				saveParameters();				
				setVisible(false);
			}
		}else if(e.getSource() == m_btnTest){
			// The test runs on the controller, and the translated success or failure message is
			// shown with the application controller as parent.
			if(CL_SMTP.test(m_controller)){
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(65, CL_Application.m_sLang)),  "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}else{
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(66, CL_Application.m_sLang)),  "EmailChecker5", JOptionPane.ERROR_MESSAGE);
			}
		}else if(e.getSource() == m_btnCancel){
			// Discards unsaved edits to the receiver and the fields by reloading from storage,
			// which also reselects the stored server.
			restoreParameters();
			setVisible(false);
		}else if(e.getSource() == m_cboMailServers){
			// The count is zero when this fires during removeAllItems in refreshMailServers.
			if(m_cboMailServers.getItemCount() > 0){
				m_txtEmailSender.setEnabled(true);
				m_cboIMAP.setEnabled(true);
				m_txtServeur.setEnabled(true);
				m_txtCompte.setEnabled(true);
				m_txtMotPasse.setEnabled(true);
				m_txtPort.setEnabled(true);
				m_chkSSL.setEnabled(true);
				restoreMailServerByID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
			}else{
				m_txtEmailSender.setEnabled(false);
				m_cboIMAP.setEnabled(false);
				m_txtServeur.setEnabled(false);
				m_txtCompte.setEnabled(false);
				m_txtMotPasse.setEnabled(false);
				m_txtPort.setEnabled(false);
				m_chkSSL.setEnabled(false);
			}
		}else if(e.getSource() == m_btnAddMailServer){
			m_txtEmailSender.setBackground(Color.WHITE);
			m_txtServeur.setBackground(Color.WHITE);
			m_txtCompte.setBackground(Color.WHITE);
			m_txtMotPasse.setBackground(Color.WHITE);
			m_txtPort.setBackground(Color.WHITE);
			m_txtEmailSender.setEnabled(true);
			m_cboIMAP.setEnabled(true);
			m_txtServeur.setEnabled(true);
			m_txtCompte.setEnabled(true);
			m_txtMotPasse.setEnabled(true);
			m_txtPort.setEnabled(true);
			m_chkSSL.setEnabled(true);
			// Adds a blank record with SMTP, port 25 and no SSL. No ID is set here. The list is
			// then rebuilt and its last entry is selected, which loads that record through the
			// combo branch.
			CL_BeanMailServer bms = new CL_BeanMailServer();
			bms.setEmail("");
			bms.setIMAP(0);
			bms.setServer("");
			bms.setUsername("");
			bms.setPassword("");
			bms.setPort(25);
			bms.setSSL(false);
			CL_MailServers.addRecord(bms);
			refreshMailServers();
			m_cboMailServers.setSelectedIndex(m_cboMailServers.getItemCount()-1);
		}else if(e.getSource() == m_btnEditMailServer){
			// Validation also checks the receiver field, so a record can't be updated while the
			// receiver is invalid. The port parse can't fail because controls only accepts 1 to 5
			// digits.
			if(controls()){
				CL_BeanMailServer bms = new CL_BeanMailServer();
				bms.setID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
				bms.setEmail(m_txtEmailSender.getText());
				bms.setIMAP(m_cboIMAP.getSelectedIndex());
				bms.setServer(m_txtServeur.getText());
				bms.setUsername(m_txtCompte.getText());
				bms.setPassword(new String(m_txtMotPasse.getPassword()));
				bms.setPort(Integer.parseInt(m_txtPort.getText()));
				bms.setSSL(m_chkSSL.isSelected());
		        CL_MailServers.updateRecordByID(bms);
			}			
		}else if(e.getSource() == m_btnDeleteMailServer){
			// The record with ID "1" can never be deleted from here. After a deletion the combo is
			// rebuilt, which reselects an entry and reloads the fields.
			if(! m_cboMailServers.getSelectedItem().toString().equals("1")){
				m_txtEmailSender.setBackground(Color.WHITE);
				m_txtServeur.setBackground(Color.WHITE);
				m_txtCompte.setBackground(Color.WHITE);
				m_txtMotPasse.setBackground(Color.WHITE);
				m_txtPort.setBackground(Color.WHITE);
			 	CL_MailServers.deleteRecordByID(Integer.parseInt(m_cboMailServers.getSelectedItem().toString()));
			 	refreshMailServers();
			}  
		}
	}
	
	/**
	 * True only for combo index 0, the "SMTP" entry.
	 */
	public boolean isSMTP(){
		if(m_cboIMAP.getSelectedIndex() == 0){
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * True only for combo index 1, the "SMTPS" entry.
	 */
	public boolean isSMTPS(){
		if(m_cboIMAP.getSelectedIndex() == 1){
			return true;
		}else{
			return false;
		}		
	}
	
	public String getServer(){
		return m_txtServeur.getText();
	}

	public String getCompte(){
		return m_txtCompte.getText();
	}
	
	public String getSender(){		
		return m_txtEmailSender.getText();
	}

	public String getReceiver(){		
		return m_txtEmailReceiver.getText();
	}
	
	public String getPort(){
		return m_txtPort.getText();
	}
	
	public boolean getSSL(){
		return m_chkSSL.isSelected();		
	}
	
	/**
	 * Builds a String from the password field's char array on each call.
	 */
	public String getPassword(){
		return new String(m_txtMotPasse.getPassword());
	}
	
	/**
	 * Resets all marks to white, then checks the fields in a fixed order and stops at the first
	 * failure, marking only that field red. For example, with valid addresses and an empty server,
	 * only the server turns red and the account, password and port are not checked.
	 */
	private boolean controls(){
		m_txtEmailSender.setBackground(Color.WHITE);
		m_txtEmailReceiver.setBackground(Color.WHITE);
		m_txtCompte.setBackground(Color.WHITE);
		m_txtServeur.setBackground(Color.WHITE);
		m_txtMotPasse.setBackground(Color.WHITE);
		m_txtPort.setBackground(Color.WHITE);		
		if(! CL_Validate.isEmailValid(m_txtEmailReceiver.getText())){
			m_txtEmailReceiver.setBackground(Color.RED);
			return false;
		}
		if(! CL_Validate.isEmailValid(m_txtEmailSender.getText())){
			m_txtEmailSender.setBackground(Color.RED);
			return false;
		}
		if(m_txtServeur.getText().equals("")){
			m_txtServeur.setBackground(Color.RED);
			return false;
		}
		if(m_txtCompte.getText().equals("")){
			m_txtCompte.setBackground(Color.RED);
			return false;
		}
		if(new String(m_txtMotPasse.getPassword()).equals("")){
			m_txtMotPasse.setBackground(Color.RED);
			return false;
		}
		// Accepts 1 to 5 digits, so values from 0 to 99999 pass; the field must hold digits only.
		if(! m_txtPort.getText().matches("[0-9]{1,5}")){
			m_txtPort.setBackground(Color.RED);
			return false;
		}
		return true;
	}
	
}
