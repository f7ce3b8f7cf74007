package ValleVia;

import Application.CL_Application;
import Application.Model.CL_AntiSpam;
import Application.Model.CL_Translations;

import Bean.CL_BeanAntiSpam;

import Constants.CL_Constants;

import VELNONIA.CL_AssistantDialog;
import VELNONIA.CL_VELNONIA;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that creates one anti-spam rule. Add validates the ticked fields and the ET/OU/NE
 * expression, stores a new record, hides the dialog, then has the parent list reload.
 */
public class CL_ValleViaAddDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long							serialVersionUID				= -7821497888177722419L;
	//
	private CL_ValleViaDialog					m_AntiSpamDialog				= null;
	//
	private JButton													m_btnAdd								= null;
	private JButton													m_btnCancel							= null;
	//
	private JCheckBox												m_chkFrom								= null;
	private JCheckBox												m_chkTo									= null;
	private JCheckBox												m_chkSubject						= null;
	private JCheckBox												m_chkContent						= null;
	private JTextField											m_txtCriteria						= null;
	private JButton													m_btnAssistant					= null;
	private CL_AssistantDialog							m_AssistantDlg					= null;
	
	// ************************************************************************************************
	// Constructeur de la classe CL_ValleViaAddDialog.
	// ************************************************************************************************
	public CL_ValleViaAddDialog(CL_ValleViaDialog _AntiSpamDialog) {
		setFont(FONT_ARIAL_PLAIN_13);																																	// Initialisation de la police d'affichage par défaut.
		setTitle(CL_Translations.translateByID(45, CL_Application.m_sLang));																													// Initialisation du texte de la barre de titre.
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));// Initialisation de l'icône de la barre des tâches.
		// Because the dialog is modal, the caller's setVisible(true) blocks until this dialog
		// hides itself on Add or Cancel.
		setModal(true);																																								// Configure la fenetre en modale.
		//
		m_AntiSpamDialog = _AntiSpamDialog;																														// Récupération de la fenêtre parente
		// The assistant dialog is built once, with this dialog as its owner, and reused on every
		// Assistant click.
		m_AssistantDlg = new CL_AssistantDialog(this);																								// Création de la boîte de dialogue de l'assistant ET/OU/NE
		//
		// Récupération des données ---------------------------------------------------------------------
		JPanel pnlDatas = new JPanel();																																// Création d'un panel
		pnlDatas.setLayout(new GridBagLayout());																											// Définit le layout pour ce panel
		GridBagConstraints c = new GridBagConstraints();																							// Création d'un objet GridBagConstraints
		c.fill = GridBagConstraints.NONE;																															// Initialisation du remplissage
		c.anchor = GridBagConstraints.WEST;																														// Initialisation de l'alignement
		c.ipadx = 3;																																									// Définit la marge interne right/left 3 px
		c.ipady = 3;																																									// Définit la marge interne top/bottom 3 px
		c.gridx = 0;																																									// Positionnement en x
		c.gridy = 0;																																									// Positionnement en y
		pnlDatas.add(m_chkFrom = CL_AWT.createCheckBox120B(CL_Translations.translateByID(40, CL_Application.m_sLang)), c);									// From
		c.gridx = 0;																																									// Positionnement en x
		c.gridy = 1;																																									// Positionnement en y
		pnlDatas.add(m_chkTo = CL_AWT.createCheckBox120B(CL_Translations.translateByID(41, CL_Application.m_sLang)), c);										// To
		c.gridx = 0;																																									// Positionnement en x
		c.gridy = 2;																																									// Positionnement en y
		pnlDatas.add(m_chkSubject = CL_AWT.createCheckBox120B(CL_Translations.translateByID(42, CL_Application.m_sLang)), c);								// Subject
		c.gridx = 0;																																									// Positionnement en x
		c.gridy = 3;																																									// Positionnement en y
		pnlDatas.add(m_chkContent = CL_AWT.createCheckBox120B(CL_Translations.translateByID(43, CL_Application.m_sLang)), c);								// Message
		c.gridx = 0;																																									// Positionnement en x
		c.gridy = 4;																																									// Positionnement en y
		pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(44, CL_Application.m_sLang)), c);																	// Evaluation expression
		c.gridx = 1;																																									// Positionnement en x
		c.gridy = 4;																																									// Positionnement en y
		// The field starts with a sample expression, so an untouched dialog already passes the
		// empty-field check. Nothing clears the fields after Add, so the next opening shows the
		// previous entry.
		pnlDatas.add(m_txtCriteria = CL_AWT.createTextField500B16("ET(OU(TEXT1;TEXT2);NE(TEXT3))"), c);			// Zone de saisie de l'expression
		c.gridx = 2;																																									// Positionnement en x
		c.gridy = 4;																																									// Positionnement en y
		pnlDatas.add(m_btnAssistant = CL_AWT.createButton120(this, "ET/OU/NE"), c);													// Bouton pour l'assistant
		getContentPane().add(pnlDatas);																																// Ajout du panel de gestion des données
		//
		// Création du panel recevant les boutons --------------------------------------------------------
		JPanel pnlButton = new JPanel();																															// Création d'un panel
		pnlButton.add(m_btnAdd = CL_AWT.createButton120(this, CL_Translations.translateByID(47, CL_Application.m_sLang)));									// Bouton ajouter
		pnlButton.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));								// Bouton annuler
		getContentPane().add(pnlButton, BorderLayout.SOUTH);																			// Ajout du pannel au sud de la fenetre.
		//
		// Configuration de la fenetre
		pack();																																												// Ajuste la boîte de dialogue par rapport au contenu.
		// The dialog stays hidden until the owner shows it.
		setVisible(false);																																						// Masque la fenetre.
		setResizable(false);																																					// Empeche le redimensionnement
	}
	
	// ************************************************************************************************
	// Méthode chargee de controler les données saisies par l'utilisateur.
	// ************************************************************************************************
	private boolean controls() {
		// The input is valid only if at least one of the four boxes is ticked and the expression
		// is non-empty and accepted by CL_VELNONIA.controls. All failures are marked in red at
		// once, not just the first.
		boolean bOK = true;																																						// Flé de contrôle global.
		//
		// Remise à zero des couleurs/fonds
		m_chkFrom.setForeground(Color.BLACK);																													// Remise à zero de la couleur de la case From
		m_chkTo.setForeground(Color.BLACK);																														// Remise à zero de la couleur de la case To
		m_chkSubject.setForeground(Color.BLACK);																											// Remise à zero de la couleur de la case Subject
		m_chkContent.setForeground(Color.BLACK);																											// Remise à zero de la couleur de la case Message
		m_txtCriteria.setBackground(Color.WHITE);																											// Remise à zero du fond du champ de l'expression
		// Au moins une case doit être cochée
		if (!m_chkFrom.isSelected() && !m_chkTo.isSelected() && !m_chkSubject.isSelected() && !m_chkContent.isSelected()) {
			// The rule covers the group, so all four boxes turn red together.
			m_chkFrom.setForeground(Color.RED);																															// La case From en rouge
			m_chkTo.setForeground(Color.RED);																																// La case To en rouge
			m_chkSubject.setForeground(Color.RED);																													// La case Subject en rouge
			m_chkContent.setForeground(Color.RED);																													// La case Message en rouge
			bOK = false;																																										// Contrˆle en erreur
		}
		// Le champ ne peut être vide
		if (m_txtCriteria.getText().equals("")) {
			// Only an exactly empty string is caught here. Whitespace-only text goes on to
			// reformulate and the expression check.
			m_txtCriteria.setBackground(Color.RED);																													// Positionnement du fond du champ sur la couleur rouge (erreur).
			bOK = false;																																										// Contrˆle en erreur
		} else {
			// The reformulated text replaces the user's input before it is checked. The field
			// shows the new form even when the check then fails, and Add stores this form.
			m_txtCriteria.setText(CL_VELNONIA.reformulate(m_txtCriteria.getText()));
			if (!CL_VELNONIA.controls(m_txtCriteria.getText())) {
				m_txtCriteria.setBackground(Color.RED);																												// Positionnement du fond du champ sur la couleur rouge (erreur).
				bOK = false;																																									// Contrˆle en erreur
			}
			// This runs after every non-empty check, whether it passed or failed.
			CL_VELNONIA.resetTraces();
		}
		//
		return bOK;																																														// Retourne le résultat du contrôle
	}
	
	// ************************************************************************************************
	// Méthode chargee de modifier la chaîne de caractères ET/OU/NE.
	// ************************************************************************************************
	public void setEvaluationExpression(String _sEvaluationExpression) {
		// No validation happens here. The text is checked the next time Add or Assistant calls
		// controls().
		m_txtCriteria.setText(_sEvaluationExpression);																								// Modifie le champ saisie.
	}
	
	// ************************************************************************************************
	// Méthode appelee lors du click sur un bouton de cette boîte de dialogue.
	// ************************************************************************************************
	@Override
	public void actionPerformed(ActionEvent e) {
		//
		// Clic sur le bouton "Annuler"
		if (e.getSource() == m_btnCancel) {
			setVisible(false);																																									// Masque la boîte de dialogue
		}
		//
		// Clic sur le bouton Assistant
		else if (e.getSource() == m_btnAssistant) {
			// The assistant opens only for input that passes controls(). This includes the
			// ticked-box rule, and the expression it receives has already been reformulated.
			if (controls() == true) {																																						// S'il n'y a aucune erreur.
				m_AssistantDlg.setEvaluationExpression(m_txtCriteria.getText());																	// Envoi de l'expression d'évaluation.
				m_AssistantDlg.setVisible(true);																						 													// Affichage de la boîte de dialogue de l'assistant.
			}
		}
		//
		// Clic sur le bouton "Ajouter"
		else if (e.getSource() == m_btnAdd) {
			//
			// Suppression des ";" et des "|" en fin de chaîne
			while (m_txtCriteria.getText().endsWith(";")) {
				// Trailing ";" are stripped before trailing "|", so the order decides what is
				// left. For example "A|;" becomes "A", but "A;|" becomes "A;". An empty field is
				// left unchanged.
				m_txtCriteria.setText(m_txtCriteria.getText().substring(0, m_txtCriteria.getText().length() - 1));
			}
			while (m_txtCriteria.getText().endsWith("|")) {
				m_txtCriteria.setText(m_txtCriteria.getText().substring(0, m_txtCriteria.getText().length() - 1));
			}
			//
			if (controls() == true) {																																						// S'il n'y a aucune erreur.
				// The record is built from the text as left by the trimming and by controls(), not
				// as typed.
				CL_AntiSpam.addRecord(new CL_BeanAntiSpam(0, m_chkFrom.isSelected(), m_chkTo.isSelected(), m_chkSubject.isSelected(),
				m_chkContent.isSelected(), m_txtCriteria.getText(), 0));
				setVisible(false);																																								// Masque la boîte de dialogue
				// The parent table is rebuilt from the store, so the new rule appears without
				// reopening the list.
				m_AntiSpamDialog.displayAll();																																		// Affichage des résultats.
			}
		}
	}
}
