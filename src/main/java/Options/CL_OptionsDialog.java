/*
 * Builds a two-tab options dialog whose widgets mirror string entries in CL_Parameters.
 * restoreParameters copies the stored values into the widgets, and saveParameters writes them back
 * when Save is pressed; Cancel reloads the stored values, so unsaved edits are discarded. The rest
 * of the program reads the current choices through the getters, which query the widgets directly
 * rather than the stored parameters. Check boxes map to "OUI"/"NON", radio groups map to numeric
 * codes, spinners map to integer strings and the date combo maps to a "true"/"false" flag.
 * startClientMail launches the configured mail client, optionally after a confirmation prompt that
 * cannot be opened twice at once.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * The dialog is its own ActionListener for both buttons and for every radio button built with
 * this, and actionPerformed tells them apart by comparing the event source.
 */
public class CL_OptionsDialog extends JDialog implements CL_Constants, ActionListener {

	// Serial Version UID
	private static final long serialVersionUID = -7679594664347986420L;
	
	// Variables
	private CL_Controller m_controller = null;
	// Boutons
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	// Combos
	private JComboBox m_cboLang = null;
	/**
	 * Holds the look-and-feel names, and STYLE is restored by matching item text; a stored name
	 * absent from this list leaves the current selection unchanged.
	 */
	private JComboBox m_cboStyle = null;
	/**
	 * Index 0 is the day-first pattern and is stored as DATEFORMAT_IS_FR "true"; index 1 is stored
	 * as "false".
	 */
	private JComboBox m_cboDate = null;
	// Cases à cocher
	private JCheckBox m_chkClientConfirm = null;
	private JCheckBox m_chkClient = null;
	private JCheckBox m_chkDisplay = null;
	private JCheckBox m_chkNewMail = null;
	private JCheckBox m_chkBeep = null;
	private JCheckBox m_chkError = null;
	// Boutons d'options
	private JRadioButton m_radRedirectSpam = null;
	/**
	 * The three spam radios share one ButtonGroup and are stored as SPAM codes 0 for redirect, 1
	 * for delete and 2 for do nothing.
	 */
	private JRadioButton m_radDeleteSpam = null;
	private JRadioButton m_radDoNothingSpam = null;
	// Boutons d'options de redirection après lecture
	private JRadioButton m_radRedirections = null;
	/**
	 * Stored as CHKORIGINAL. It sits between the two redirection radios but is not in their
	 * ButtonGroup, so it keeps its state whichever radio is chosen.
	 */
	private JCheckBox m_chkOriginal = null;
	/**
	 * Together with m_radRedirections, forms a two-way group stored as REDI 0 (redirect) or 1 (do
	 * nothing).
	 */
	private JRadioButton m_radRediDoNothing = null;
	// Spinners
	private JSpinner m_spinFreq = null;
	/**
	 * All three spinners use a start value of 10, a range of 1 to 60 and a step of 1, and their
	 * text fields are made read-only, so a user can change a value only with the arrows.
	 */
	private JSpinner m_spinFreqMail = null;
	private JSpinner m_spinFreqDisplay = null;
	
	/**
	 * Is true only while the confirmation prompt in startClientMail is open, so a second call
	 * during that time shows no second prompt; getIsDisplaying exposes it.
	 */
	private boolean m_isDisplaying = false;
	
	/**
	 * m_chkNoSpam, m_chkNoRedi and m_chkError all reuse translation 38 as their caption and differ
	 * only in the section heading above them.
	 */
	private JCheckBox m_chkNoSpam = null;
	private JCheckBox m_chkNoRedi = null;
	
	private JTabbedPane m_tabPane = null;

	// Constructeur
	public CL_OptionsDialog(CL_Controller _controller) {
		
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(14, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		m_controller = _controller;

		JPanel pnl1 = new JPanel();
		pnl1.setLayout(new GridBagLayout());
		
		GridBagConstraints c1 = new GridBagConstraints();
		
		c1.fill = GridBagConstraints.NONE;
		
		c1.ipadx = 10;
		c1.ipady = 10;
		
		c1.gridx = 0;
		c1.gridy = 0;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(12, CL_Application.m_sLang)), c1);
		
		// Languages are added in selectAll order. Restore and save convert between a language's ID
		// and its combo index directly, so the IDs must equal these positions: the language with
		// ID 2 must be the third entry.
		m_cboLang = CL_AWT.createCombo120();
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		
		for (int i = 0 ; i < al.size() ; i++)
			m_cboLang.addItem(al.get(i).getCountry());
		
		c1.gridx = 1;
		c1.gridy = 0;
		pnl1.add(m_cboLang, c1);
		
		c1.gridx = 0;
		c1.gridy = 1;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(13, CL_Application.m_sLang)), c1);
		
		c1.gridx = 1;
		c1.gridy = 1;
		String[] styleList = {"Java", "Windows", "Motif", "GTK", "Kunststoff", "MacOS"};
		m_cboStyle = CL_AWT.createCombo120(styleList);
		pnl1.add(m_cboStyle, c1);
		
		c1.gridx = 0;
		c1.gridy = 2;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(53, CL_Application.m_sLang)), c1);
		
		c1.gridx = 1;
		c1.gridy = 2;
		String[] datesList = {"dd/MM/yyyy", "MM/dd/yyyy"};
		m_cboDate = CL_AWT.createCombo120(datesList);
		pnl1.add(m_cboDate, c1);
		
		c1.gridx = 0;
		// Rows 3, 5 and 6 are never filled, and GridBagLayout gives empty rows no height, so gridy
		// only fixes the order; the blank labels supply the vertical spacing.
		c1.gridy = 4;
		pnl1.add(new JLabel("   "), c1);
		
		c1.gridx = 0;
		c1.gridy = 7;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(28, CL_Application.m_sLang)), c1);
		
		c1.gridx = 0;
		c1.gridy = 8;
		pnl1.add(m_chkClient = CL_AWT.createCheckBox400(CL_Translations.translateByID(26, CL_Application.m_sLang)), c1);
		
		// Each spinner's editor is cast to JSpinner.NumberEditor, which is the editor JSpinner
		// creates for a SpinnerNumberModel.
		m_spinFreqMail = new JSpinner(new SpinnerNumberModel(10, 1, 60, 1));
		m_spinFreqMail.setFont(FONT_ARIAL_PLAIN_13);
		m_spinFreqMail.setPreferredSize(new Dimension(50, 23));
		((JSpinner.NumberEditor) m_spinFreqMail.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spinFreqMail.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		c1.gridx = 1;
		c1.gridy = 8;
		pnl1.add(m_spinFreqMail, c1);
		
		c1.gridx = 0;
		c1.gridy = 9;
		pnl1.add(m_chkClientConfirm = CL_AWT.createCheckBox400(CL_Translations.translateByID(27, CL_Application.m_sLang)), c1);
		
		c1.gridx = 0;
		c1.gridy = 10;
		pnl1.add(CL_AWT.createLabel400B("   "), c1);
		
		c1.gridx = 0;
		c1.gridy = 11;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(33, CL_Application.m_sLang)), c1);
		
		c1.gridx = 0;
		c1.gridy = 12;
		pnl1.add(m_chkDisplay = CL_AWT.createCheckBox400(CL_Translations.translateByID(32, CL_Application.m_sLang)), c1);
		
		m_spinFreqDisplay = new JSpinner(new SpinnerNumberModel(10, 1, 60, 1));
		m_spinFreqDisplay.setFont(FONT_ARIAL_PLAIN_13);
		m_spinFreqDisplay.setPreferredSize(new Dimension(50, 23));
		((JSpinner.NumberEditor) m_spinFreqDisplay.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spinFreqDisplay.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		c1.gridx = 1;
		c1.gridy = 12;
		pnl1.add(m_spinFreqDisplay, c1);
		
		c1.gridx = 0;
		c1.gridy = 13;
		pnl1.add(CL_AWT.createLabel400B("   "), c1);
		
		c1.gridx = 0;
		c1.gridy = 14;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(14, CL_Application.m_sLang)), c1);
		
		c1.gridx = 0;
		c1.gridy = 15;
		pnl1.add(m_chkNewMail = CL_AWT.createCheckBox400(CL_Translations.translateByID(35, CL_Application.m_sLang)), c1);
		
		c1.gridx = 0;
		c1.gridy = 16;
		pnl1.add(m_chkBeep = CL_AWT.createCheckBox400("Beep"), c1);
		
		c1.gridx = 0;
		c1.gridy = 17;
		pnl1.add(CL_AWT.createLabel400B("   "), c1);
		
		c1.gridx = 0;
		c1.gridy = 18;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(8, CL_Application.m_sLang)), c1);
		
		m_spinFreq = new JSpinner(new SpinnerNumberModel(10, 1, 60, 1));
		m_spinFreq.setFont(FONT_ARIAL_PLAIN_13);
		m_spinFreq.setPreferredSize(new Dimension(50, 23));
		((JSpinner.NumberEditor) m_spinFreq.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spinFreq.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		c1.gridx = 1;
		c1.gridy = 18;
		pnl1.add(m_spinFreq, c1);
		
		c1.gridx = 0;
		c1.gridy = 19;
		pnl1.add(CL_AWT.createLabel400B("   "), c1);

		JPanel pnl2 = new JPanel();
		pnl2.setLayout(new GridBagLayout());
		
		GridBagConstraints c2 = new GridBagConstraints();
		
		c2.fill = GridBagConstraints.NONE;
		
		// Unlike the first tab, this panel anchors cells to the west, so headings, radios and
		// check boxes line up on the left.
		c2.anchor = GridBagConstraints.WEST;
		
		c2.ipadx = 10;
		c2.ipady = 10;
		
		// Rows here start at 17 and skip 28; only their relative order matters to the layout.
		c2.gridx = 0;
		c2.gridy = 17;
		pnl2.add(CL_AWT.createLabel400B(CL_Translations.translateByID(56, CL_Application.m_sLang)), c2);
		
		c2.gridx = 0;
		c2.gridy = 18;
		// The radios span two columns. gridwidth is set back to 1 before the next check box, and
		// every later cell keeps that width.
		c2.gridwidth = 2;
		// The caption embeds the SMTP dialog's current sender and receiver, and updateLabel
		// rebuilds it when they change.
		pnl2.add(m_radRedirectSpam = CL_AWT.createRadioButton(FONT_ARIAL_BOLD_13, this, CL_Translations.translateByID(54, CL_Application.m_sLang) + " (" + m_controller.getParameterSMTPDlg().getSender() + "->" + m_controller.getParameterSMTPDlg().getReceiver() + ")", false), c2);
		
		c2.gridx = 0;
		c2.gridy = 19;
		c2.gridwidth = 2;
		pnl2.add(m_radDeleteSpam = CL_AWT.createRadioButton(FONT_ARIAL_BOLD_13, this, CL_Translations.translateByID(49, CL_Application.m_sLang), false), c2);
		
		c2.gridx = 0;
		c2.gridy = 20;
		c2.gridwidth = 2;
		// "Do nothing" starts selected, so the group already has a choice when restoreParameters
		// runs; a SPAM value other than 0, 1 or 2 leaves that default in place.
		pnl2.add(m_radDoNothingSpam = CL_AWT.createRadioButton(FONT_ARIAL_BOLD_13, this, CL_Translations.translateByID(111, CL_Application.m_sLang), true), c2);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_radRedirectSpam);
		bg.add(m_radDeleteSpam);
		bg.add(m_radDoNothingSpam);
		
		c2.gridx = 0;
		c2.gridy = 21;
		c2.gridwidth = 1;
		pnl2.add(m_chkNoSpam = CL_AWT.createCheckBox400(CL_Translations.translateByID(38, CL_Application.m_sLang)), c2);
		
		c2.gridx = 0;
		c2.gridy = 22;
		pnl2.add(CL_AWT.createLabel400B("   "), c2);
		
		c2.gridx = 0;
		c2.gridy = 23;
		pnl2.add(CL_AWT.createLabel400B(CL_Translations.translateByID(58, CL_Application.m_sLang)), c2);
		
		c2.gridx = 0;
		c2.gridy = 24;
		pnl2.add(m_radRedirections = CL_AWT.createRadioButton(FONT_ARIAL_BOLD_13, this, CL_Translations.translateByID(54, CL_Application.m_sLang), false), c2);
		
		c2.gridx = 0;
		c2.gridy = 25;
		JPanel pnlRedi = new JPanel();
		pnlRedi.add(m_chkOriginal = CL_AWT.createCheckBox400(CL_Translations.translateByID(63, CL_Application.m_sLang)));
		pnl2.add(pnlRedi, c2);
		
		c2.gridx = 0;
		c2.gridy = 26;
		// "Do nothing" also starts selected here, which gives saveParameters a REDI value to write
		// even if the stored one matches neither code.
		pnl2.add(m_radRediDoNothing = CL_AWT.createRadioButton(FONT_ARIAL_BOLD_13, this, CL_Translations.translateByID(111, CL_Application.m_sLang), true), c2);
		
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(m_radRedirections);
		bg2.add(m_radRediDoNothing);
		
		c2.gridx = 0;
		c2.gridy = 27;
		pnl2.add(m_chkNoRedi = CL_AWT.createCheckBox400(CL_Translations.translateByID(38, CL_Application.m_sLang)), c2);
		
		c2.gridx = 0;
		c2.gridy = 29;
		pnl2.add(CL_AWT.createLabel400B("   "), c2);
		
		c2.gridx = 0;
		c2.gridy = 30;
		pnl2.add(CL_AWT.createLabel400B(CL_Translations.translateByID(37, CL_Application.m_sLang)), c2);
		
		c2.gridx = 0;
		c2.gridy = 31;
		pnl2.add(m_chkError = CL_AWT.createCheckBox400(CL_Translations.translateByID(38, CL_Application.m_sLang)), c2);
		
		c2.gridx = 0;
		c2.gridy = 32;
		pnl2.add(CL_AWT.createLabel400B("   "), c2);

		// Onglets d'options
		m_tabPane = new JTabbedPane();
		// Both tab titles reuse the dialog title text (translation 14) followed by the numbers 1
		// and 2.
		m_tabPane.add(pnl1, CL_Translations.translateByID(14, CL_Application.m_sLang) + " 1");
		m_tabPane.add(pnl2, CL_Translations.translateByID(14, CL_Application.m_sLang) + " 2");
		getContentPane().add(m_tabPane, BorderLayout.CENTER);
		
		// Panel de boutons principal
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(10, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		
		// Runs before the item listener below is attached, so selecting m_chkClient here does not
		// fire it; the enabled state is therefore synchronised by hand after the listener is
		// added.
		restoreParameters();
		
		// Keeps the confirmation box usable only while launching the client is checked. Disabling
		// the box does not clear its check mark, and startClientMail tests m_chkClient first
		// anyway.
		m_chkClient.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					m_chkClientConfirm.setEnabled(false);
				} else {
					m_chkClientConfirm.setEnabled(true);
				}
			}
			
		});
		// Applies the enabled rule once for the restored state, because the listener fires only on
		// later changes.
		m_chkClientConfirm.setEnabled(m_chkClient.isSelected());
		
		// Sizes the window from the preferred sizes, fixes that size and centres it on the screen;
		// it stays hidden until another caller makes it visible.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
		
	}
	
	// On réinitialise les données modifiées
	private void restoreParameters() {
		
		// Spam
		if (CL_Parameters.get("SPAM").equals("0"))
			m_radRedirectSpam.setSelected(true);
		// The three tests are independent, so only a stored value of 0, 1 or 2 changes the
		// selection; any other value keeps the radio that was selected before.
		if (CL_Parameters.get("SPAM").equals("1"))
			m_radDeleteSpam.setSelected(true);
		if (CL_Parameters.get("SPAM").equals("2"))
			m_radDoNothingSpam.setSelected(true);
		
		// Conserver l'original
		if (CL_Parameters.get("CHKORIGINAL").equals("OUI"))
			m_chkOriginal.setSelected(true);
		else
			m_chkOriginal.setSelected(false);
		
		// Redirection après la lecture
		if (CL_Parameters.get("REDI").equals("0"))
			m_radRedirections.setSelected(true);
		// REDI works the same way: only "0" or "1" changes the selection, and the default "do
		// nothing" survives anything else.
		if (CL_Parameters.get("REDI").equals("1"))
			m_radRediDoNothing.setSelected(true);
		
		// Lancer en cas d'erreur
		if (CL_Parameters.get("CHKERROR").equals("OUI"))
			m_chkError.setSelected(true);
		else
			m_chkError.setSelected(false);
		
		// Beep
		if (CL_Parameters.get("CHKBEEP").equals("OUI"))
			m_chkBeep.setSelected(true);
		else
			m_chkBeep.setSelected(false);
		
		// Alerter lors de la réception d'un message
		if (CL_Parameters.get("CHKNEWMAIL").equals("OUI"))
			m_chkNewMail.setSelected(true);
		else
			m_chkNewMail.setSelected(false);
		
		// Lancer le client mail au démarrage de l'application
		if (CL_Parameters.get("CHKCLIENT").equals("OUI"))
			m_chkClient.setSelected(true);
		else
			m_chkClient.setSelected(false);
		
		// Afficher au démarrage de l'application
		if (CL_Parameters.get("CHKDISPLAY").equals("OUI"))
			m_chkDisplay.setSelected(true);
		else
			m_chkDisplay.setSelected(false);
		
		// Demander confirmation avant lancement du client mail
		if (CL_Parameters.get("CHKCLIENTCONFIRM").equals("OUI"))
			m_chkClientConfirm.setSelected(true);
		else
			m_chkClientConfirm.setSelected(false);
		
		// Ne pas lancer pas le spam au démarrage
		if (CL_Parameters.get("CHKNOSPAM").equals("OUI"))
			m_chkNoSpam.setSelected(true);
		else
			m_chkNoSpam.setSelected(false);
		
		// Ne pas lancer les redirections au démarrage
		if (CL_Parameters.get("CHKNOREDI").equals("OUI"))
			m_chkNoRedi.setSelected(true);
		else
			m_chkNoRedi.setSelected(false);
		
		// Fréquence de rafraîchissement
		m_spinFreq.setValue(new Integer(CL_Parameters.get("FREQUENCY")));

		// Fréquence du client mail
		m_spinFreqMail.setValue(new Integer(CL_Parameters.get("FREQMAIL")));
		
		// Fréquence d'affichage
		m_spinFreqDisplay.setValue(new Integer(CL_Parameters.get("FREQDISPLAY")));
		
		// Langue
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
		
		// Style
		m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
		
		// Format de la date française
		if(Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
			m_cboDate.setSelectedIndex(0);
		else
			m_cboDate.setSelectedIndex(1);
		
	}
	
	// On sauvegarde les données
	private void saveParameters() {
		
		// Spam
		if (m_radRedirectSpam.isSelected())
			CL_Parameters.set("SPAM", "0");
		// The group starts with a selection and nothing clears it, so exactly one of these three
		// writes happens on each save.
		if (m_radDeleteSpam.isSelected())
			CL_Parameters.set("SPAM", "1");
		if (m_radDoNothingSpam.isSelected())
			CL_Parameters.set("SPAM", "2");
		
		// Conserver l'original
		if (m_chkOriginal.isSelected())
			CL_Parameters.set("CHKORIGINAL", "OUI");
		else
			CL_Parameters.set("CHKORIGINAL", "NON");
		
		// Redirection après la lecture
		if (m_radRedirections.isSelected())
			CL_Parameters.set("REDI", "0");
		// Exactly one of these two writes happens on each save, for the same reason as with SPAM.
		if (m_radRediDoNothing.isSelected())
			CL_Parameters.set("REDI", "1");
		
		// Lancer en cas d'erreur
		if (m_chkError.isSelected())
			CL_Parameters.set("CHKERROR", "OUI");
		else
			CL_Parameters.set("CHKERROR", "NON");
		
		// Beep
		if (m_chkBeep.isSelected())
			CL_Parameters.set("CHKBEEP", "OUI");
		else
			CL_Parameters.set("CHKBEEP", "NON");
		
		// Alerter lors de la réception d'un message
		if (m_chkNewMail.isSelected())
			CL_Parameters.set("CHKNEWMAIL", "OUI");
		else
			CL_Parameters.set("CHKNEWMAIL", "NON");
		
		// Lancer le client mail au démarrage de l'application
		if (m_chkClient.isSelected())
			CL_Parameters.set("CHKCLIENT", "OUI");
		else
			CL_Parameters.set("CHKCLIENT", "NON");
		
		// Demander confirmation avant lancement du client mail
		if (m_chkClientConfirm.isSelected())
			CL_Parameters.set("CHKCLIENTCONFIRM", "OUI");
		else
			CL_Parameters.set("CHKCLIENTCONFIRM", "NON");
		
		// Afficher au démarrage de l'application
		if (m_chkDisplay.isSelected())
			CL_Parameters.set("CHKDISPLAY", "OUI");
		else
			CL_Parameters.set("CHKDISPLAY", "NON");
		
		// Ne pas lancer le spam au démarrage
		if (m_chkNoSpam.isSelected())
			CL_Parameters.set("CHKNOSPAM", "OUI");
		else
			CL_Parameters.set("CHKNOSPAM", "NON");
		
		// Ne pas lancer les redirections au démarrage
		if (m_chkNoRedi.isSelected())
			CL_Parameters.set("CHKNOREDI", "OUI");
		else
			CL_Parameters.set("CHKNOREDI", "NON");
		
		// Fréquence de rafraîchissement
		CL_Parameters.set("FREQUENCY", m_spinFreq.getValue().toString());
		
		// Fréquence du client mail
		CL_Parameters.set("FREQMAIL", m_spinFreqMail.getValue().toString());
		
		// Fréquence d'affichage
		CL_Parameters.set("FREQDISPLAY", m_spinFreqDisplay.getValue().toString());
		
		// Langue
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		
		// Style
		CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString());
		
		// Format de la date francaise
		CL_Parameters.set("DATEFORMAT_IS_FR", "" + (m_cboDate.getSelectedIndex() == 0));
		
	}
	
	// Retourne la fréquence du client mail
	public int getFreqMail() {
		// The spinner holds an Integer, and its text form is parsed back to an int; with the
		// arrows only, the result is always between 1 and 60.
		return Integer.parseInt(m_spinFreqMail.getValue().toString());
	}
	
	// Retourne la fréquence d'affichage
	public int getFreqDisplay() {
		return Integer.parseInt(m_spinFreqDisplay.getValue().toString());
	}

	// Traite les actions effectuées par l'utilisateur
	public void actionPerformed(ActionEvent e) {
		
		// Save writes the widget state to CL_Parameters before hiding the dialog. Cancel reloads
		// the stored values, so the getters, which read the widgets, stop reporting the discarded
		// edits.
		if (e.getSource() == m_btnSave) {
			saveParameters();
			setVisible(false);
		} else if (e.getSource() == m_btnCancel) {
			restoreParameters();
			setVisible(false);
		} else if (e.getSource() == m_radRedirectSpam) {
			// Choosing redirect opens the SMTP parameter dialog so that the sender and receiver
			// can be set; the other radios only change the selection.
			if (m_radRedirectSpam.isSelected()) {
				m_controller.getParameterSMTPDlg().setVisible(true);
			}
		}
		
	}
	
	// Retourne la fréquence de rafraîchissement
	public int getFrequency() {
		// Reads the spinner itself, so while the dialog is open the result follows the user's
		// edits even before Save.
		return Integer.parseInt(m_spinFreq.getValue().toString());
	}
	
	// Retourne vrai si l'option Afficher est cochée au démarrage
	public boolean getDisplay() {
		// This getter and the ones after it read live widget state in the same way, so they report
		// unsaved edits until Cancel restores the stored values.
		return m_chkDisplay.isSelected();
	}
	
	// Retourne si l'on doit lancer le client mail
	public boolean getClientMail() {
		return m_chkClient.isSelected();
	}
	
	// Retourne si l'on doit produire un son
	public boolean getBeep() {
		return m_chkBeep.isSelected();
	}
	
	// Retourne si l'on doit lancer les tâches en cas d'erreur
	public boolean getError() {
		return m_chkError.isSelected();
	}
	
	// Retourne si l'on doit rediriger le spam
	public boolean getRedirectSpam() {
		// Because the three spam radios share one group, exactly one of getRedirectSpam,
		// getDeleteSpam and getDoNothingSpam returns true.
		return m_radRedirectSpam.isSelected();
	}
	
	// Retourne si l'on doit supprimer le spam
	public boolean getDeleteSpam() {
		return m_radDeleteSpam.isSelected();
	}
	
	// Retourne si l'on ne doit rien faire avec le spam
	public boolean getDoNothingSpam() {
		return m_radDoNothingSpam.isSelected();
	}
	
	// Lance le client mail
	public void startClientMail() {
		// Nothing happens unless launching the client is checked; the confirmation flag is
		// consulted only after that.
		if (m_chkClient.isSelected()) {
			// With confirmation on, a prompt that is already open makes this call do nothing.
			// m_isDisplaying is set before the prompt and cleared after it returns, whatever the
			// answer.
			if (m_chkClientConfirm.isSelected() && !m_isDisplaying) {
				m_isDisplaying = true;
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(30, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.YES_NO_OPTION);
				// Only a Yes answer runs the program at DIRCLIENTPATH and resets the messages
				// dialog; No or closing the prompt does neither.
				if (n == JOptionPane.YES_OPTION) {
					CL_OS.runtime(CL_Parameters.get("DIRCLIENTPATH"));
					m_controller.getReceptionDlg().getMessagesDlg().reset();
				}
				m_isDisplaying = false;
			} else if (!m_chkClientConfirm.isSelected()) {
				CL_OS.runtime(CL_Parameters.get("DIRCLIENTPATH"));
				m_controller.getReceptionDlg().getMessagesDlg().reset();
			}
		}
	}
	
	// Retourne si la confirmation de lancement du client mail est affichée
	public boolean getIsDisplaying() {
		return m_isDisplaying;
	}
	
	// Retourne si l'on doit notifier l'ajout de nouveau(x) mail(s)
	public boolean getNewMail() {
		return m_chkNewMail.isSelected();
	}
	
	// Retourne si l'on doit conserver l'original du mail suspect
	public boolean getOriginal() {
		// Reports the check box even when "do nothing" is the chosen redirection, because the box
		// is not tied to that radio group.
		return m_chkOriginal.isSelected();
	}
	
	// Retourne si l'on doit NE PAS lancer auto le spam
	public boolean getNoSpam() {
		return m_chkNoSpam.isSelected();
	}
	
	// Retourne si l'on doit NE PAS lancer les redirections auto
	public boolean getNoRedi() {
		return m_chkNoRedi.isSelected();
	}
	
	// Retourne si l'on doit rediriger le mail après la lecture
	public boolean getRedirections() {
		return m_radRedirections.isSelected();
	}
	
	// Retourne si l'on ne doit rien faire après la lecture du mail
	public boolean getRediDoNothing() {
		return m_radRediDoNothing.isSelected();
	}
	
	/**
	 * Rebuilds the redirect caption from the SMTP dialog's current sender and receiver. Nothing
	 * else in this class refreshes that text after construction.
	 */
	public void updateLabel() {
		m_radRedirectSpam.setText(CL_Translations.translateByID(54, CL_Application.m_sLang) + " (" + m_controller.getParameterSMTPDlg().getSender() + " -> " + m_controller.getParameterSMTPDlg().getReceiver() + ")");
	}
	
}
