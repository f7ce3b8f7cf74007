/*
 * Edits the subject and text of one repondeur record in a modal dialog. A caller first loads a
 * CL_BeanRepondeur with setRepondeur and then shows the dialog. Because the dialog is modal,
 * showing it blocks until Save or Cancel hides it again. Save copies both fields back into that
 * same bean and persists it through CL_Repondeurs.setRecordByID, while Cancel only hides the
 * dialog and leaves the bean as it was. The window is built once in the constructor and reused for
 * each record.
 */
package POP;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Repondeurs;
import Application.Model.CL_Translations;

import Bean.CL_BeanRepondeur;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Repondeur d'un compte (ou des redirections d'un compte) : son sujet et son texte.
 */
public class CL_RepondeurDialog extends JDialog implements CL_Constants, ActionListener {

	private static final long serialVersionUID = 2318712380664135117L;

	private CL_Controller m_controller = null;

	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;

	private JTextField m_txtObjet = null;
	private JTextArea m_taaTexte = null;

	private CL_BeanRepondeur m_br = null;

	public CL_RepondeurDialog(CL_Controller _controller){
		super();
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(71, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		this.setModal(true);

		m_controller = _controller;

		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		// This is a two-column grid, with translated labels in column 0 and inputs in column 1;
		// row 0 holds the subject field and row 1 the text area.
		c.gridx = 0; c.gridy = 0;
		pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(42, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 0;
		pnl.add(m_txtObjet = CL_AWT.createTextField500(), c);

		c.gridx = 0; c.gridy = 1;
		pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(43, CL_Application.m_sLang)), c);
		m_taaTexte = new JTextArea();
		m_taaTexte.setFont(FONT_ARIAL_PLAIN_13);
		// With wrapping on, long lines break at the visible width instead of making the scroll
		// pane scroll sideways.
		m_taaTexte.setLineWrap(true);
		JScrollPane scroll = new JScrollPane(m_taaTexte);
		scroll.setPreferredSize(new Dimension(500, 300));
		c.gridx = 1; c.gridy = 1;
		pnl.add(scroll, c);

		getContentPane().add(pnl, BorderLayout.CENTER);

		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(10, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// pack sizes the window from the preferred sizes set above before it is locked and centred
		// on the screen, and the window starts hidden.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
	}

	/**
	 * This must be called before the user can press Save, because Save writes into m_br without a
	 * null check.
	 */
	public void setRepondeur(CL_BeanRepondeur _br){
		m_br = _br;
		m_txtObjet.setText(m_br.getObjet());
		m_taaTexte.setText(m_br.getTexte());
		// Moving the caret to 0 makes a long text show from its first line.
		m_taaTexte.setCaretPosition(0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnSave){
			m_br.setObjet(m_txtObjet.getText());
			m_br.setTexte(m_taaTexte.getText());
			// The bean is updated in place before it is written, so the caller's reference also
			// holds the new subject and text after the dialog closes.
			CL_Repondeurs.setRecordByID(m_br);
			this.setVisible(false);
		}else if(e.getSource() == m_btnCancel){
			this.setVisible(false);
		}
	}
}
