/*
 * Lets the user choose a language at first start. The combo is filled with country names from
 * CL_Languages.selectAll and the stored LANG is preselected. Save stores the chosen code and
 * FIRSTSTART=false, hides the dialog and starts the application. Closing the window ends the
 * process instead.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
	
	private static final long serialVersionUID = 4790804931016682934L;
	private CL_Application m_application = null;
	private JButton m_btnSave = null;
	private JComboBox m_cboLang = null;

	public CL_StartLangDialog(CL_Application _application){
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(99, CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		m_application = _application;
        
        JPanel pnlDatas = new JPanel();
        pnlDatas.setLayout(new GridLayout(1,2,3,3));
    	pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(12, CL_Application.m_sLang)));
    	m_cboLang = CL_AWT.createCombo120();
    	ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
    	for(int i=0; i<al.size(); i++){
    		m_cboLang.addItem(al.get(i).getCountry());
    	}
        pnlDatas.add(m_cboLang);
        getContentPane().add(pnlDatas, BorderLayout.CENTER);
        
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(10, CL_Application.m_sLang)));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        
    	restoreParameters();
    	addWindowListener(new WindowHandler());
        pack();

        setResizable(false);
        setLocationRelativeTo(null);
        setVisible(false);
	}

    /**
     * Closing the window ends the whole process, so the application only starts through the save
     * button.
     */
    class WindowHandler extends WindowAdapter {
      public void windowClosing(WindowEvent e) {
    	  System.exit(0);
      }  
    }
    
	private void restoreParameters(){
		// Treats a language's ID as its position in the combo, for example the language with ID 2
		// selects the third entry. This holds only while selectAll returns languages ordered by ID
		// starting at 0.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
	}

	private void updateParameters(){
		// Uses the same mapping in reverse, passing the combo index as the language ID to get the
		// code to store.
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
        CL_Parameters.set("FIRSTSTART", "false");
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == m_btnSave){
			updateParameters();
			setVisible(false);
			// Parameters are written before start, so the application starts with the chosen
			// language and FIRSTSTART already false.
			m_application.start();
		}
	}
}
