/*
 * Builds a settings window with five tabs, one per mail account, and keeps its widgets in step
 * with the key/value store CL_Parameters. Each tab holds a protocol choice, server, TLS/SSL box,
 * account name, password, port, a test button and two reply options. The constructor lays out the
 * tabs and loads stored values through restoreParameters. Only after that does it attach the
 * reply-option listener, so loading opens no sub-dialog. Save runs controls() and, if the required
 * fields are filled, hides the window and writes every widget back through saveParameters; Cancel
 * hides it and reloads the stored values, discarding edits. Other code reads the current widget
 * state through the public getters.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Repondeurs;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import POP.CL_POP;
import POP.CL_RepondeurDialog;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * actionPerformed handles the Save, Cancel and five test buttons by comparing the event source.
 * itemStateChanged reacts to the ten reply-option boxes. Both are shared by all five accounts, so
 * each branch must name the widget of its own account.
 */
public class CL_ParameterPOPDialog extends JDialog implements CL_Constants, ActionListener, ItemListener
{
	private static final long serialVersionUID = -7679594664347986420L;

	/**
	 * Passed to each CL_POP test call and to the shared reply dialog; the result message boxes use
	 * CL_Application.m_controller as their parent instead.
	 */
	private CL_Controller m_controller = null;
	
	/**
	 * actionPerformed tells buttons apart by object identity, so each button must stay its own
	 * field and must not be replaced after construction.
	 */
	private JButton           m_btnSave = null;
	private JButton           m_btnTestPOP1 = null;
	private JButton           m_btnTestPOP2 = null;
	private JButton           m_btnTestPOP3 = null;
	private JButton           m_btnTestPOP4 = null;
	private JButton           m_btnTestPOP5 = null;
	private JButton           m_btnCancel = null;
	
	/**
	 * Account-1 widgets. The combo items are added in the order POP3, POP3S, IMAP, IMAPS, which
	 * fixes the indices 0 to 3 that isPOP, isPOPS, isIMAP and isIMAPS test and that saveParameters
	 * stores under IMAPPOP.
	 */
	private JComboBox         m_cboIMAPPOP = null;
	private JTextField        m_txtEmailPOP = null;
	private JTextField        m_txtServeurPOP = null;
	private JTextField        m_txtComptePOP = null;
	private JPasswordField    m_txtMotPassePOP = null;
	private JTextField        m_txtPortPOP = null;
	private JCheckBox         m_chkSSLPOP = null;
	private JCheckBox         m_chkRepMessages = null;
	private JCheckBox         m_chkRepRedirections = null;
	
	/**
	 * Accounts 2 to 5 repeat the account-1 widget set; the digit suffix of each field matches the
	 * suffix of its CL_Parameters key, while account-1 keys carry no digit.
	 */
	private JComboBox         m_cboIMAPPOP2 = null;
	private JTextField        m_txtEmailPOP2 = null;
	private JTextField        m_txtServeurPOP2 = null;
	private JTextField        m_txtComptePOP2 = null;
	private JPasswordField    m_txtMotPassePOP2 = null;
	private JTextField        m_txtPortPOP2 = null;
	private JCheckBox         m_chkSSLPOP2 = null;
	private JCheckBox         m_chkRepMessages2 = null;
	private JCheckBox         m_chkRepRedirections2 = null;
	
	private JComboBox         m_cboIMAPPOP3 = null;
	private JTextField        m_txtEmailPOP3 = null;
	private JTextField        m_txtServeurPOP3 = null;
	private JTextField        m_txtComptePOP3 = null;
	private JPasswordField    m_txtMotPassePOP3 = null;
	private JTextField        m_txtPortPOP3 = null;
	private JCheckBox         m_chkSSLPOP3 = null;
	private JCheckBox         m_chkRepMessages3 = null;
	private JCheckBox         m_chkRepRedirections3 = null;
	
	private JComboBox         m_cboIMAPPOP4 = null;
	private JTextField        m_txtEmailPOP4 = null;
	private JTextField        m_txtServeurPOP4 = null;
	private JTextField        m_txtComptePOP4 = null;
	private JPasswordField    m_txtMotPassePOP4 = null;
	private JTextField        m_txtPortPOP4 = null;
	private JCheckBox         m_chkSSLPOP4 = null;
	private JCheckBox         m_chkRepMessages4 = null;
	private JCheckBox         m_chkRepRedirections4 = null;
	
	private JComboBox         m_cboIMAPPOP5 = null;
	private JTextField        m_txtEmailPOP5 = null;
	private JTextField        m_txtServeurPOP5 = null;
	private JTextField        m_txtComptePOP5 = null;
	private JPasswordField    m_txtMotPassePOP5 = null;
	private JTextField        m_txtPortPOP5 = null;
	private JCheckBox         m_chkSSLPOP5 = null;
	private JCheckBox         m_chkRepMessages5 = null;
	private JCheckBox         m_chkRepRedirections5 = null;
	
	/**
	 * Enable boxes for accounts 2 to 5. controls() checks an account's fields only when its box is
	 * ticked, and saveParameters stores each box as OUI or NON under CHK2 to CHK5.
	 */
	private JCheckBox         m_chk2 = null;
	private JCheckBox         m_chk3 = null;
	private JCheckBox         m_chk4 = null;
	private JCheckBox         m_chk5 = null;
	
	/**
	 * A single reply dialog serves all ten reply options; itemStateChanged loads the matching
	 * record into it before each showing, so it holds only one record at a time.
	 */
	private CL_RepondeurDialog m_RepondeurDlg = null;
	
	/**
	 * Kept as a field so controls() can bring forward the tab that holds the first empty required
	 * field, using indices 0 to 4 for accounts 1 to 5.
	 */
	private JTabbedPane        m_tabPane = null;
	
	/**
	 * Builds all widgets first, then loads stored values, then attaches the reply listeners. It
	 * ends with the dialog packed, fixed in size, centred and hidden, so a caller must call
	 * setVisible(true) to show it.
	 */
	public CL_ParameterPOPDialog(CL_Controller _controller) 
	{
		setFont(FONT_ARIAL_PLAIN_13);
		// Every caption is looked up in CL_Translations by numeric ID for the language in
		// CL_Application.m_sLang, so changing wording means changing the translation table, not
		// this class.
		setTitle(CL_Translations.translateByID(24, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		
		m_controller = _controller;

		JPanel pnl1 = new JPanel();
		pnl1.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		// NONE keeps each widget at the size CL_AWT gives it, and WEST left-aligns it in its cell.
		// ipadx and ipady add 10 pixels of inner padding to every component added with c1 until
		// they are reset further down.
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.WEST;
		c1.ipadx = 10; c1.ipady = 10;

		// GridBagLayout copies the constraints on each add, so reusing c1 and changing only gridx
		// and gridy is enough. Any other field left changed, such as gridwidth or ipadx, carries
		// into every later add on this tab.
		c1.gridx = 0; c1.gridy = 0;
		// The account-1 box is shown ticked and disabled and kept only as a local, because account
		// 1 cannot be switched off; controls() checks its fields unconditionally.
		JCheckBox chk1 = null;
		pnl1.add(chk1 = new JCheckBox(), c1); 
		chk1.setSelected(true);
		chk1.setEnabled(false);
		
		c1.gridx = 1; c1.gridy = 0;
		pnl1.add(CL_AWT.createLabel120B20("E-mail 1"), c1);
		
		// Three-space labels act as blank spacer rows that separate the header, the e-mail row and
		// the server block.
		c1.gridx = 1; c1.gridy = 1;
		pnl1.add(new JLabel("   "), c1);

		c1.gridx = 1; c1.gridy = 2;
		pnl1.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16,  Color.BLACK, 120, 30, "E-mail"), c1);

		c1.gridx = 2; c1.gridy = 2;
		pnl1.add(m_txtEmailPOP = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 350, 30, ""), c1);
		
		c1.gridx = 1; c1.gridy = 3;
		pnl1.add(new JLabel("   "), c1);

		c1.gridx = 1; c1.gridy = 4;
		pnl1.add(CL_AWT.createLabel120(CL_Translations.translateByID(5, CL_Application.m_sLang)), c1);
		
		// The protocol combo, server field and TLS/SSL box share one row in a nested panel. That
		// panel has its own constraints object, so its columns do not widen the label and field
		// columns of the tab.
		JPanel pnlServeurPOP = new JPanel();
		pnlServeurPOP.setLayout(new GridBagLayout());
		GridBagConstraints csPOP = new GridBagConstraints();
		csPOP.fill = GridBagConstraints.NONE;
		csPOP.anchor = GridBagConstraints.WEST;
		csPOP.ipadx = 10; csPOP.ipady = 10;

		csPOP.gridx = 0; csPOP.gridy = 0;
		pnlServeurPOP.add(m_cboIMAPPOP = CL_AWT.createCombo(FONT_ARIAL_BOLD_16,  Color.BLACK, 100, 30, false), csPOP);
		m_cboIMAPPOP.addItem("POP3"); 
		m_cboIMAPPOP.addItem("POP3S"); 
		m_cboIMAPPOP.addItem("IMAP"); 
		m_cboIMAPPOP.addItem("IMAPS");
		// Picking a protocol writes the standard default port for that family and TLS state into
		// the port field: POP gives 995 or 110, IMAP gives 993 or 143. Only the prefix counts, so
		// POP3 and POP3S give the same port; for example IMAPS with TLS/SSL unticked sets 143. Any
		// port typed by hand is replaced. The listener reads m_chkSSLPOP, which is assigned a few
		// lines below, before any event can reach this listener.
		m_cboIMAPPOP.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(m_chkSSLPOP.isSelected())
				{
					// The two tests are separate ifs, but no item starts with both POP and IMAP,
					// so at most one of them writes the port.
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP.setText("995");
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP.setText("993");
				}
				else
				{
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP.setText("110");
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP.setText("143");
				}
			}
		});
		
		csPOP.gridx = 1; csPOP.gridy = 0;
		pnlServeurPOP.add(m_txtServeurPOP = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 250, 30, ""), csPOP);
		
		csPOP.gridx = 2; csPOP.gridy = 0;
		pnlServeurPOP.add(m_chkSSLPOP = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false), csPOP);
		// Toggling TLS/SSL applies the same port rule from the other side, reading the combo's
		// current item; for example ticking it while POP3 is selected sets 995. Swing fires
		// ItemEvent only on a real change, so setting the box to its current value leaves the port
		// alone.
		m_chkSSLPOP.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP.setText("995");
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP.setText("993");
				} 
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP.setText("110");
					if(m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP.setText("143");
				}
			}});
		
		// The nested panel already pads its children through csPOP, so it is added without inner
		// padding. The zero stays in c1, so the labels and fields added later on this tab get no
		// ipad either.
		c1.gridx = 2; c1.gridy = 4;
		c1.ipadx = 0; c1.ipady = 0;
		pnl1.add(pnlServeurPOP, c1);
				
		c1.gridx = 1; c1.gridy = 5;
		pnl1.add(CL_AWT.createLabel120(CL_Translations.translateByID(6, CL_Application.m_sLang)), c1);
		
		c1.gridx = 2; c1.gridy = 5;
		pnl1.add(m_txtComptePOP = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c1);
		
		c1.gridx = 1; c1.gridy = 6;
		pnl1.add(CL_AWT.createLabel120(CL_Translations.translateByID(7, CL_Application.m_sLang)), c1);
		
		c1.gridx = 2; c1.gridy = 6;
		pnl1.add(m_txtMotPassePOP = CL_AWT.createPasswordField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c1);
		
		c1.gridx = 1; c1.gridy = 7;
		pnl1.add(CL_AWT.createLabel120(CL_Translations.translateByID(52, CL_Application.m_sLang)), c1);
		
		c1.gridx = 2; c1.gridy = 7;
		// The port is free text; nothing here or in controls() checks that it is numeric, and
		// saveParameters stores it exactly as typed.
		pnl1.add(m_txtPortPOP = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 50, 30, ""), c1);
		
		c1.gridx = 3; c1.gridy = 7;
		// The test button sits in column 3 of the port row and is handled in actionPerformed
		// through m_btnTestPOP1.
		pnl1.add(m_btnTestPOP1  = CL_AWT.createButton120(this, CL_Translations.translateByID(64, CL_Application.m_sLang)), c1);
		
		c1.gridx = 1; c1.gridy = 8;
		pnl1.add(new JLabel("   "), c1);
		
		c1.gridx = 1; c1.gridy = 9;
		pnl1.add(CL_AWT.createLabel120(CL_Translations.translateByID(14, CL_Application.m_sLang)), c1);
		
		// gridwidth 2 lets each reply box span the label and field columns. It is not reset, so
		// the next box added with c1 also spans two columns.
		c1.gridx = 1; c1.gridy = 10; c1.gridwidth = 2;
		pnl1.add(m_chkRepMessages = CL_AWT.createCheckBox300(CL_Translations.translateByID(69, CL_Application.m_sLang)), c1);
		
		c1.gridx = 1; c1.gridy = 11; c1.gridwidth = 2;
		pnl1.add(m_chkRepRedirections = CL_AWT.createCheckBox300(CL_Translations.translateByID(70, CL_Application.m_sLang)), c1);

		// Tabs 2 to 5 repeat tab 1's layout with their own constraints, listeners and fields. The
		// enable box differs: it is a field, it is left enabled, and its state decides whether
		// controls() checks the tab.
		JPanel pnl2 = new JPanel();
		pnl2.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.WEST;
		c2.ipadx = 10; c2.ipady = 10;
		
		c2.gridx = 0; c2.gridy = 0;
		// Starts unticked here; restoreParameters sets it from the stored CHK2 value.
		pnl2.add(m_chk2 = new JCheckBox(), c2); 
		
		c2.gridx = 1; c2.gridy = 0;
		pnl2.add(CL_AWT.createLabel120B20("E-mail 2"), c2);
		
		c2.gridx = 0; c2.gridy = 2;
		pnl2.add(new JLabel("   "), c2);

		c2.gridx = 1; c2.gridy = 3;
		pnl2.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16,  Color.BLACK, 120, 30, "E-mail"), c2);

		c2.gridx = 2; c2.gridy = 3;
		pnl2.add(m_txtEmailPOP2 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 350, 30, ""), c2);
		
		c2.gridx = 1; c2.gridy = 4;
		pnl2.add(new JLabel("   "), c2);

		c2.gridx = 1; c2.gridy = 5;
		pnl2.add(CL_AWT.createLabel120(CL_Translations.translateByID(5, CL_Application.m_sLang)), c2);
		
		JPanel pnlServeurPOP2 = new JPanel();
		pnlServeurPOP2.setLayout(new GridBagLayout());
		GridBagConstraints csPOP2 = new GridBagConstraints();
		csPOP2.fill = GridBagConstraints.NONE;
		csPOP2.anchor = GridBagConstraints.WEST;
		csPOP2.ipadx = 10; csPOP2.ipady = 10;

		csPOP2.gridx = 0; csPOP2.gridy = 0;
		pnlServeurPOP2.add(m_cboIMAPPOP2 = CL_AWT.createCombo(FONT_ARIAL_BOLD_16,  Color.BLACK, 100, 30, false), csPOP2);
		m_cboIMAPPOP2.addItem("POP3"); 
		m_cboIMAPPOP2.addItem("POP3S"); 
		m_cboIMAPPOP2.addItem("IMAP"); 
		m_cboIMAPPOP2.addItem("IMAPS");
		// The same port rule as account 1, applied to account 2's combo, TLS/SSL box and port
		// field.
		m_cboIMAPPOP2.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(m_chkSSLPOP2.isSelected())
				{
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP2.setText("995");
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP2.setText("993");
				}
				else
				{
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP2.setText("110");
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP2.setText("143");
				}
			}
		});
		
		csPOP2.gridx = 1; csPOP2.gridy = 0;
		pnlServeurPOP2.add(m_txtServeurPOP2 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 250, 30, ""), csPOP2);
		
		csPOP2.gridx = 2; csPOP2.gridy = 0;
		pnlServeurPOP2.add(m_chkSSLPOP2 = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false), csPOP2);
		// Account 2's TLS/SSL toggle rewrites only m_txtPortPOP2, using m_cboIMAPPOP2's current
		// item.
		m_chkSSLPOP2.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP2.setText("995");
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP2.setText("993");
				} 
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP2.setText("110");
					if(m_cboIMAPPOP2.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP2.setText("143");
				}
			}});
		
		// As on tab 1, the nested server row is added without inner padding, and the zero then
		// stays in c2 for the rest of this tab.
		c2.gridx = 2; c2.gridy = 5;
		c2.ipadx = 0; c2.ipady = 0;
		pnl2.add(pnlServeurPOP2, c2);
				
		c2.gridx = 1; c2.gridy = 6;
		pnl2.add(CL_AWT.createLabel120(CL_Translations.translateByID(6, CL_Application.m_sLang)), c2);
		
		c2.gridx = 2; c2.gridy = 6;
		pnl2.add(m_txtComptePOP2 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c2);
		
		c2.gridx = 1; c2.gridy = 7;
		pnl2.add(CL_AWT.createLabel120(CL_Translations.translateByID(7, CL_Application.m_sLang)), c2);
		
		c2.gridx = 2; c2.gridy = 7;
		pnl2.add(m_txtMotPassePOP2 = CL_AWT.createPasswordField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c2);
		
		c2.gridx = 1; c2.gridy = 8;
		pnl2.add(CL_AWT.createLabel120(CL_Translations.translateByID(52, CL_Application.m_sLang)), c2);
		
		c2.gridx = 2; c2.gridy = 8;
		pnl2.add(m_txtPortPOP2 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 50, 30, ""), c2);
		
		c2.gridx = 3; c2.gridy = 8;
		pnl2.add(m_btnTestPOP2  = CL_AWT.createButton120(this, CL_Translations.translateByID(64, CL_Application.m_sLang)), c2);
		
		c2.gridx = 1; c2.gridy = 9;
		pnl2.add(new JLabel("   "), c2);
		
		c2.gridx = 1; c2.gridy = 10;
		pnl2.add(CL_AWT.createLabel120(CL_Translations.translateByID(14, CL_Application.m_sLang)), c2);
		
		// gridwidth 2 stays set for the following reply box as well, so both boxes span the label
		// and field columns.
		c2.gridx = 1; c2.gridy = 11; c2.gridwidth = 2;
		pnl2.add(m_chkRepMessages2 = CL_AWT.createCheckBox300(CL_Translations.translateByID(69, CL_Application.m_sLang)), c2);
		
		c2.gridx = 1; c2.gridy = 12; c2.gridwidth = 2;
		pnl2.add(m_chkRepRedirections2 = CL_AWT.createCheckBox300(CL_Translations.translateByID(70, CL_Application.m_sLang)), c2);

		JPanel pnl3 = new JPanel();
		pnl3.setLayout(new GridBagLayout());
		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;
		c3.anchor = GridBagConstraints.WEST;
		c3.ipadx = 10; c3.ipady = 10;
		
		// GridBagLayout gives empty rows no height. Starting this tab at row 1 and jumping from
		// row 5 to row 10 therefore lays out the same as consecutive rows would.
		c3.gridx = 0; c3.gridy = 1;
		pnl3.add(m_chk3 = new JCheckBox(), c3); 
		
		c3.gridx = 1; c3.gridy = 1;
		pnl3.add(CL_AWT.createLabel120B20("E-mail 3"), c3);
		
		c3.gridx = 1; c3.gridy = 3;
		pnl3.add(new JLabel("   "), c3);

		c3.gridx = 1; c3.gridy = 4;
		pnl3.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16,  Color.BLACK, 120, 30, "E-mail"), c3);

		c3.gridx = 2; c3.gridy = 4;
		pnl3.add(m_txtEmailPOP3 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 350, 30, ""), c3);
		
		c3.gridx = 1; c3.gridy = 5;
		pnl3.add(new JLabel("   "), c3);

		c3.gridx = 1; c3.gridy = 10;
		pnl3.add(CL_AWT.createLabel120(CL_Translations.translateByID(5, CL_Application.m_sLang)), c3);
		
		JPanel pnlServeurPOP3 = new JPanel();
		pnlServeurPOP3.setLayout(new GridBagLayout());
		GridBagConstraints csPOP3 = new GridBagConstraints();
		csPOP3.fill = GridBagConstraints.NONE;
		csPOP3.anchor = GridBagConstraints.WEST;
		csPOP3.ipadx = 10; csPOP3.ipady = 10;

		csPOP3.gridx = 0; csPOP3.gridy = 0;
		pnlServeurPOP3.add(m_cboIMAPPOP3 = CL_AWT.createCombo(FONT_ARIAL_BOLD_16,  Color.BLACK, 100, 30, false), csPOP3);
		m_cboIMAPPOP3.addItem("POP3"); 
		m_cboIMAPPOP3.addItem("POP3S"); 
		m_cboIMAPPOP3.addItem("IMAP"); 
		m_cboIMAPPOP3.addItem("IMAPS");
		// The same port rule applied to account 3's widgets; each tab's listeners touch only that
		// tab's fields.
		m_cboIMAPPOP3.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(m_chkSSLPOP3.isSelected())
				{
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP3.setText("995");
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP3.setText("993");
				}
				else
				{
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP3.setText("110");
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP3.setText("143");
				}
			}
		});
		
		csPOP3.gridx = 1; csPOP3.gridy = 0;
		pnlServeurPOP3.add(m_txtServeurPOP3 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 250, 30, ""), csPOP3);
		
		csPOP3.gridx = 2; csPOP3.gridy = 0;
		pnlServeurPOP3.add(m_chkSSLPOP3 = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false), csPOP3);
		// Account 3's TLS/SSL toggle rewrites only m_txtPortPOP3.
		m_chkSSLPOP3.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP3.setText("995");
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP3.setText("993");
				} 
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP3.setText("110");
					if(m_cboIMAPPOP3.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP3.setText("143");
				}
			}});
		
		c3.gridx = 2; c3.gridy = 10;
		c3.ipadx = 0; c3.ipady = 0;
		pnl3.add(pnlServeurPOP3, c3);
				
		c3.gridx = 1; c3.gridy = 11;
		pnl3.add(CL_AWT.createLabel120(CL_Translations.translateByID(6, CL_Application.m_sLang)), c3);
		
		c3.gridx = 2; c3.gridy = 11;
		pnl3.add(m_txtComptePOP3 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c3);
		
		c3.gridx = 1; c3.gridy = 12;
		pnl3.add(CL_AWT.createLabel120(CL_Translations.translateByID(7, CL_Application.m_sLang)), c3);
		
		c3.gridx = 2; c3.gridy = 12;
		pnl3.add(m_txtMotPassePOP3 = CL_AWT.createPasswordField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c3);
		
		c3.gridx = 1; c3.gridy = 13;
		pnl3.add(CL_AWT.createLabel120(CL_Translations.translateByID(52, CL_Application.m_sLang)), c3);
		
		c3.gridx = 2; c3.gridy = 13;
		pnl3.add(m_txtPortPOP3 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 50, 30, ""), c3);
		
		c3.gridx = 3; c3.gridy = 13;
		pnl3.add(m_btnTestPOP3  = CL_AWT.createButton120(this, CL_Translations.translateByID(64, CL_Application.m_sLang)), c3);
		
		c3.gridx = 1; c3.gridy = 14;
		pnl3.add(new JLabel("   "), c3);
		
		c3.gridx = 1; c3.gridy = 15;
		pnl3.add(CL_AWT.createLabel120(CL_Translations.translateByID(14, CL_Application.m_sLang)), c3);
		
		c3.gridx = 1; c3.gridy = 16; c3.gridwidth = 2;
		pnl3.add(m_chkRepMessages3 = CL_AWT.createCheckBox300(CL_Translations.translateByID(69, CL_Application.m_sLang)), c3);
		
		c3.gridx = 1; c3.gridy = 17; c3.gridwidth = 2;
		pnl3.add(m_chkRepRedirections3 = CL_AWT.createCheckBox300(CL_Translations.translateByID(70, CL_Application.m_sLang)), c3);

		JPanel pnl4 = new JPanel();
		pnl4.setLayout(new GridBagLayout());
		GridBagConstraints c4 = new GridBagConstraints();
		c4.fill = GridBagConstraints.NONE;
		c4.anchor = GridBagConstraints.WEST;
		c4.ipadx = 10; c4.ipady = 10;
		
		// Rows on this tab jump from 4 to 15; the empty rows in between take no space.
		c4.gridx = 0; c4.gridy = 1;
		pnl4.add(m_chk4 = new JCheckBox(), c4); 
		
		c4.gridx = 1; c4.gridy = 1;
		pnl4.add(CL_AWT.createLabel120B20("E-mail 4"), c4);
		
		c4.gridx = 1; c4.gridy = 2;
		pnl4.add(new JLabel("   "), c4);

		c4.gridx = 1; c4.gridy = 3;
		pnl4.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16,  Color.BLACK, 120, 30, "E-mail"), c4);

		c4.gridx = 2; c4.gridy = 3;
		pnl4.add(m_txtEmailPOP4 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 350, 30, ""), c4);
		
		c4.gridx = 1; c4.gridy = 4;
		pnl4.add(new JLabel("   "), c4);

		c4.gridx = 1; c4.gridy = 15;
		pnl4.add(CL_AWT.createLabel120(CL_Translations.translateByID(5, CL_Application.m_sLang)), c4);
		
		JPanel pnlServeurPOP4 = new JPanel();
		pnlServeurPOP4.setLayout(new GridBagLayout());
		GridBagConstraints csPOP4 = new GridBagConstraints();
		csPOP4.fill = GridBagConstraints.NONE;
		csPOP4.anchor = GridBagConstraints.WEST;
		csPOP4.ipadx = 10; csPOP4.ipady = 10;

		csPOP4.gridx = 0; csPOP4.gridy = 0;
		pnlServeurPOP4.add(m_cboIMAPPOP4 = CL_AWT.createCombo(FONT_ARIAL_BOLD_16,  Color.BLACK, 100, 30, false), csPOP4);
		m_cboIMAPPOP4.addItem("POP3"); 
		m_cboIMAPPOP4.addItem("POP3S"); 
		m_cboIMAPPOP4.addItem("IMAP"); 
		m_cboIMAPPOP4.addItem("IMAPS");
		// The same port rule applied to account 4's widgets.
		m_cboIMAPPOP4.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(m_chkSSLPOP4.isSelected())
				{
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP4.setText("995");
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP4.setText("993");
				}
				else
				{
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP4.setText("110");
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP4.setText("143");
				}
			}
		});
		
		csPOP4.gridx = 1; csPOP4.gridy = 0;
		pnlServeurPOP4.add(m_txtServeurPOP4 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 250, 30, ""), csPOP4);
		
		csPOP4.gridx = 2; csPOP4.gridy = 0;
		pnlServeurPOP4.add(m_chkSSLPOP4 = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false), csPOP4);
		// Account 4's TLS/SSL toggle rewrites only m_txtPortPOP4.
		m_chkSSLPOP4.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP4.setText("995");
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP4.setText("993");
				} 
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP4.setText("110");
					if(m_cboIMAPPOP4.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP4.setText("143");
				}
			}});
		
		c4.gridx = 2; c4.gridy = 15;
		c4.ipadx = 0; c4.ipady = 0;
		pnl4.add(pnlServeurPOP4, c4);
				
		c4.gridx = 1; c4.gridy = 16;
		pnl4.add(CL_AWT.createLabel120(CL_Translations.translateByID(6, CL_Application.m_sLang)), c4);
		
		c4.gridx = 2; c4.gridy = 16;
		pnl4.add(m_txtComptePOP4 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c4);
		
		c4.gridx = 1; c4.gridy = 17;
		pnl4.add(CL_AWT.createLabel120(CL_Translations.translateByID(7, CL_Application.m_sLang)), c4);
		
		c4.gridx = 2; c4.gridy = 17;
		pnl4.add(m_txtMotPassePOP4 = CL_AWT.createPasswordField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c4);
		
		c4.gridx = 1; c4.gridy = 18;
		pnl4.add(CL_AWT.createLabel120(CL_Translations.translateByID(52, CL_Application.m_sLang)), c4);
		
		c4.gridx = 2; c4.gridy = 18;
		pnl4.add(m_txtPortPOP4 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 50, 30, ""), c4);
		
		c4.gridx = 3; c4.gridy = 18;
		pnl4.add(m_btnTestPOP4  = CL_AWT.createButton120(this, CL_Translations.translateByID(64, CL_Application.m_sLang)), c4);
		
		c4.gridx = 1; c4.gridy = 19;
		pnl4.add(new JLabel("   "), c4);
		
		c4.gridx = 1; c4.gridy = 20;
		pnl4.add(CL_AWT.createLabel120(CL_Translations.translateByID(14, CL_Application.m_sLang)), c4);
		
		c4.gridx = 1; c4.gridy = 21; c4.gridwidth = 2;
		pnl4.add(m_chkRepMessages4 = CL_AWT.createCheckBox300(CL_Translations.translateByID(69, CL_Application.m_sLang)), c4);
		
		c4.gridx = 1; c4.gridy = 22; c4.gridwidth = 2;
		pnl4.add(m_chkRepRedirections4 = CL_AWT.createCheckBox300(CL_Translations.translateByID(70, CL_Application.m_sLang)), c4);

		JPanel pnl5 = new JPanel();
		pnl5.setLayout(new GridBagLayout());
		GridBagConstraints c5 = new GridBagConstraints();
		c5.fill = GridBagConstraints.NONE;
		c5.anchor = GridBagConstraints.WEST;
		c5.ipadx = 10; c5.ipady = 10;
		
		// Rows on this tab jump from 4 to 20; as on the other tabs, the empty rows take no space.
		c5.gridx = 0; c5.gridy = 1;
		pnl5.add(m_chk5 = new JCheckBox(), c5); 
		
		c5.gridx = 1; c5.gridy = 1;
		pnl5.add(CL_AWT.createLabel120B20("E-mail 5"), c5);
		
		c5.gridx = 1; c5.gridy = 2;
		pnl5.add(new JLabel("   "), c5);

		c5.gridx = 1; c5.gridy = 3;
		pnl5.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16,  Color.BLACK, 120, 30, "E-mail"), c5);

		c5.gridx = 2; c5.gridy = 3;
		pnl5.add(m_txtEmailPOP5 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 350, 30, ""), c5);
		
		c5.gridx = 1; c5.gridy = 4;
		pnl5.add(new JLabel("   "), c5);

		c5.gridx = 1; c5.gridy = 20;
		pnl5.add(CL_AWT.createLabel120(CL_Translations.translateByID(5, CL_Application.m_sLang)), c5);
		
		JPanel pnlServeurPOP5 = new JPanel();
		pnlServeurPOP5.setLayout(new GridBagLayout());
		GridBagConstraints csPOP5 = new GridBagConstraints();
		csPOP5.fill = GridBagConstraints.NONE;
		csPOP5.anchor = GridBagConstraints.WEST;
		csPOP5.ipadx = 10; csPOP5.ipady = 10;

		csPOP5.gridx = 0; csPOP5.gridy = 0;
		pnlServeurPOP5.add(m_cboIMAPPOP5 = CL_AWT.createCombo(FONT_ARIAL_BOLD_16,  Color.BLACK, 100, 30, false), csPOP5);
		m_cboIMAPPOP5.addItem("POP3"); 
		m_cboIMAPPOP5.addItem("POP3S"); 
		m_cboIMAPPOP5.addItem("IMAP"); 
		m_cboIMAPPOP5.addItem("IMAPS");
		// The same port rule applied to account 5's widgets.
		m_cboIMAPPOP5.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(m_chkSSLPOP5.isSelected())
				{
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP5.setText("995");
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP5.setText("993");
				}
				else
				{
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP5.setText("110");
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP5.setText("143");
				}
			}
		});
		
		csPOP5.gridx = 1; csPOP5.gridy = 0;
		pnlServeurPOP5.add(m_txtServeurPOP5 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 250, 30, ""), csPOP5);
		
		csPOP5.gridx = 2; csPOP5.gridy = 0;
		pnlServeurPOP5.add(m_chkSSLPOP5 = CL_AWT.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false), csPOP5);
		// Account 5's TLS/SSL toggle rewrites only m_txtPortPOP5.
		m_chkSSLPOP5.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e) 
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP5.setText("995");
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP5.setText("993");
				} 
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("POP")) m_txtPortPOP5.setText("110");
					if(m_cboIMAPPOP5.getSelectedItem().toString().startsWith("IMAP")) m_txtPortPOP5.setText("143");
				}
			}});
		
		c5.gridx = 2; c5.gridy = 20;
		c5.ipadx = 0; c5.ipady = 0;
		pnl5.add(pnlServeurPOP5, c5);
				
		c5.gridx = 1; c5.gridy = 21;
		pnl5.add(CL_AWT.createLabel120(CL_Translations.translateByID(6, CL_Application.m_sLang)), c5);
		
		c5.gridx = 2; c5.gridy = 21;
		pnl5.add(m_txtComptePOP5 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c5);
		
		c5.gridx = 1; c5.gridy = 22;
		pnl5.add(CL_AWT.createLabel120(CL_Translations.translateByID(7, CL_Application.m_sLang)), c5);
		
		c5.gridx = 2; c5.gridy = 22;
		pnl5.add(m_txtMotPassePOP5 = CL_AWT.createPasswordField(FONT_ARIAL_BOLD_16,  Color.BLACK, 300, 30, ""), c5);
		
		c5.gridx = 1; c5.gridy = 23;
		pnl5.add(CL_AWT.createLabel120(CL_Translations.translateByID(52, CL_Application.m_sLang)), c5);
		
		c5.gridx = 2; c5.gridy = 23;
		pnl5.add(m_txtPortPOP5 = CL_AWT.createTextField(FONT_ARIAL_BOLD_16,  Color.BLACK, 50, 30, ""), c5);
		
		c5.gridx = 3; c5.gridy = 23;
		pnl5.add(m_btnTestPOP5  = CL_AWT.createButton120(this, CL_Translations.translateByID(64, CL_Application.m_sLang)), c5);
		
		c5.gridx = 1; c5.gridy = 24;
		pnl5.add(new JLabel("   "), c5);
		
		c5.gridx = 1; c5.gridy = 25;
		pnl5.add(CL_AWT.createLabel120(CL_Translations.translateByID(14, CL_Application.m_sLang)), c5);
		
		c5.gridx = 1; c5.gridy = 26; c5.gridwidth = 2;
		pnl5.add(m_chkRepMessages5 = CL_AWT.createCheckBox300(CL_Translations.translateByID(69, CL_Application.m_sLang)), c5);
		
		c5.gridx = 1; c5.gridy = 27; c5.gridwidth = 2;
		pnl5.add(m_chkRepRedirections5 = CL_AWT.createCheckBox300(CL_Translations.translateByID(70, CL_Application.m_sLang)), c5);

		// The order in which tabs are added sets the indices 0 to 4 that controls() passes to
		// setSelectedIndex; reordering tabs would send validation errors to the wrong tab.
		m_tabPane = new JTabbedPane();
	    m_tabPane.add(pnl1, "E-mail 1");
	    m_tabPane.add(pnl2, "E-mail 2");
	    m_tabPane.add(pnl3, "E-mail 3");
	    m_tabPane.add(pnl4, "E-mail 4");
	    m_tabPane.add(pnl5, "E-mail 5");
	    
	    // The tabs go to the NORTH of the content pane and the button row to the SOUTH.
	    getContentPane().add(m_tabPane, BorderLayout.NORTH);
	    
	    JPanel pnlButtons = new JPanel();
	    // Save and Cancel are routed through actionPerformed like the test buttons.
	    pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(10, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		// Values are loaded before the reply listeners are attached below, so ticking boxes from
		// stored values opens no reply dialog. The TLS/SSL and combo listeners are already
		// attached and do fire during loading; restoreParameters allows for this by writing the
		// ports last.
		restoreParameters();
		
	    m_chkRepMessages.addItemListener(this);
	    m_chkRepMessages2.addItemListener(this);
	    m_chkRepMessages3.addItemListener(this);
	    m_chkRepMessages4.addItemListener(this);
	    m_chkRepMessages5.addItemListener(this);
	    
	    m_chkRepRedirections.addItemListener(this);
	    m_chkRepRedirections2.addItemListener(this);
	    m_chkRepRedirections3.addItemListener(this);
	    m_chkRepRedirections4.addItemListener(this);
	    m_chkRepRedirections5.addItemListener(this);
	    
	    // Created once and reused. itemStateChanged uses it only while this dialog is visible,
	    // which the constructor never makes it.
	    m_RepondeurDlg = new CL_RepondeurDialog(_controller);
	    
		// pack runs after every widget exists so the window fits all five tabs. The size is then
		// fixed, setLocationRelativeTo(null) centres the window on the screen, and it stays
		// hidden.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	/**
	 * Copies every stored value into the widgets. It is called by the constructor and by Cancel,
	 * so it also throws away unsaved edits. The order matters: TLS/SSL boxes first, then each
	 * combo index, then the port text. Both listener kinds can overwrite the port, and
	 * setSelectedIndex fires the combo's action listener even when the index does not change.
	 * Writing the stored port last keeps it in the field; for example a stored 1995 survives a
	 * combo reset that briefly wrote 995.
	 */
	private void restoreParameters()
	{
		// Boolean.parseBoolean returns true only for the text true in any letter case; any other
		// text, or null, leaves the box unticked.
		m_chkSSLPOP.setSelected((Boolean.parseBoolean(CL_Parameters.get("SSL"))));
		m_chkSSLPOP2.setSelected((Boolean.parseBoolean(CL_Parameters.get("SSL2"))));
		m_chkSSLPOP3.setSelected((Boolean.parseBoolean(CL_Parameters.get("SSL3"))));
		m_chkSSLPOP4.setSelected((Boolean.parseBoolean(CL_Parameters.get("SSL4"))));
		m_chkSSLPOP5.setSelected((Boolean.parseBoolean(CL_Parameters.get("SSL5"))));
		
		// Integer.parseInt throws NumberFormatException if IMAPPOP is not a decimal integer, and
		// setSelectedIndex throws IllegalArgumentException for an index outside -1 to 3. The
		// stored value must therefore be one that saveParameters wrote.
		m_cboIMAPPOP.setSelectedIndex((Integer.parseInt(CL_Parameters.get("IMAPPOP"))));
		m_txtEmailPOP.setText(CL_Parameters.get("EMAILPOP"));
		m_txtServeurPOP.setText(CL_Parameters.get("SERVEURPOP"));
		m_txtComptePOP.setText(CL_Parameters.get("COMPTEPOP"));
		// The stored password is decoded with CL_Crypto.decr. saveParameters encodes it with
		// CL_Crypto.cr using the same second argument, 22, and the two calls must be kept
		// matching.
		m_txtMotPassePOP.setText(CL_Crypto.decr(CL_Parameters.get("MOTPASSEPOP"), 22));
		m_txtPortPOP.setText(CL_Parameters.get("PORTPOP"));
		
		// Accounts 2 to 5 load in the same order as account 1, combo before port, for the same
		// reason.
		m_cboIMAPPOP2.setSelectedIndex((Integer.parseInt(CL_Parameters.get("IMAPPOP2"))));
		m_txtEmailPOP2.setText(CL_Parameters.get("EMAILPOP2"));
		m_txtServeurPOP2.setText(CL_Parameters.get("SERVEURPOP2"));
		m_txtComptePOP2.setText(CL_Parameters.get("COMPTEPOP2"));
		m_txtMotPassePOP2.setText(CL_Crypto.decr(CL_Parameters.get("MOTPASSEPOP2"), 22));
		m_txtPortPOP2.setText(CL_Parameters.get("PORTPOP2"));
		
		m_cboIMAPPOP3.setSelectedIndex((Integer.parseInt(CL_Parameters.get("IMAPPOP3"))));
		m_txtEmailPOP3.setText(CL_Parameters.get("EMAILPOP3"));
		m_txtServeurPOP3.setText(CL_Parameters.get("SERVEURPOP3"));
		m_txtComptePOP3.setText(CL_Parameters.get("COMPTEPOP3"));
		m_txtMotPassePOP3.setText(CL_Crypto.decr(CL_Parameters.get("MOTPASSEPOP3"), 22));
		m_txtPortPOP3.setText(CL_Parameters.get("PORTPOP3"));
		
		m_cboIMAPPOP4.setSelectedIndex((Integer.parseInt(CL_Parameters.get("IMAPPOP4"))));
		m_txtEmailPOP4.setText(CL_Parameters.get("EMAILPOP4"));
		m_txtServeurPOP4.setText(CL_Parameters.get("SERVEURPOP4"));
		m_txtComptePOP4.setText(CL_Parameters.get("COMPTEPOP4"));
		m_txtMotPassePOP4.setText(CL_Crypto.decr(CL_Parameters.get("MOTPASSEPOP4"), 22));
		m_txtPortPOP4.setText(CL_Parameters.get("PORTPOP4"));
		
		m_cboIMAPPOP5.setSelectedIndex((Integer.parseInt(CL_Parameters.get("IMAPPOP5"))));
		m_txtEmailPOP5.setText(CL_Parameters.get("EMAILPOP5"));
		m_txtServeurPOP5.setText(CL_Parameters.get("SERVEURPOP5"));
		m_txtComptePOP5.setText(CL_Parameters.get("COMPTEPOP5"));
		m_txtMotPassePOP5.setText(CL_Crypto.decr(CL_Parameters.get("MOTPASSEPOP5"), 22));
		m_txtPortPOP5.setText(CL_Parameters.get("PORTPOP5"));
		
		// Enable flags use OUI and NON rather than true and false. Only the exact text OUI ticks
		// the box; any other value unticks it.
		if(CL_Parameters.get("CHK2").equals("OUI"))
		{
			m_chk2.setSelected(true);
		}
		else
		{
			m_chk2.setSelected(false);
		}
		
		if(CL_Parameters.get("CHK3").equals("OUI"))
		{
			m_chk3.setSelected(true);
		}
		else
		{
			m_chk3.setSelected(false);
		}
		
		if(CL_Parameters.get("CHK4").equals("OUI"))
		{
			m_chk4.setSelected(true);
		}
		else
		{
			m_chk4.setSelected(false);
		}
		
		if(CL_Parameters.get("CHK5").equals("OUI"))
	    {
			m_chk5.setSelected(true);
	    }
		else
		{
			m_chk5.setSelected(false);
		}
		
		// On Cancel these boxes already have the reply listener attached, but the dialog has just
		// been hidden, so itemStateChanged ignores the resulting ticks.
		m_chkRepMessages.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPMESSAGES"))));
		m_chkRepMessages2.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPMESSAGES2"))));
		m_chkRepMessages3.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPMESSAGES3"))));
		m_chkRepMessages4.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPMESSAGES4"))));
		m_chkRepMessages5.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPMESSAGES5"))));
		
		// Redirection replies load the same way from REPREDIRECTIONS to REPREDIRECTIONS5.
		m_chkRepRedirections.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPREDIRECTIONS"))));
		m_chkRepRedirections2.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPREDIRECTIONS2"))));
		m_chkRepRedirections3.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPREDIRECTIONS3"))));
		m_chkRepRedirections4.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPREDIRECTIONS4"))));
		m_chkRepRedirections5.setSelected((Boolean.parseBoolean(CL_Parameters.get("REPREDIRECTIONS5"))));
	}

	/**
	 * Writes every widget back under the keys restoreParameters reads. It is reached only from
	 * Save after controls() returned true. The fields of accounts whose enable box is unticked are
	 * saved too, whatever they hold.
	 */
	private void saveParameters()
	{
		// The index is stored as decimal text; for example IMAPS selected gives the string 3,
		// which restoreParameters parses back.
		CL_Parameters.set("IMAPPOP", m_cboIMAPPOP.getSelectedIndex() + "");
		CL_Parameters.set("EMAILPOP", m_txtEmailPOP.getText());
		CL_Parameters.set("SERVEURPOP",  m_txtServeurPOP.getText());
		CL_Parameters.set("COMPTEPOP", m_txtComptePOP.getText());
		// getPassword returns a char array, which becomes a String before CL_Crypto.cr encodes it;
		// only the encoded form goes into CL_Parameters.
		CL_Parameters.set("MOTPASSEPOP", CL_Crypto.cr(new String(m_txtMotPassePOP.getPassword()), 22));
		CL_Parameters.set("PORTPOP", m_txtPortPOP.getText());
		
		CL_Parameters.set("IMAPPOP2", m_cboIMAPPOP2.getSelectedIndex() + "");
		CL_Parameters.set("EMAILPOP2", m_txtEmailPOP2.getText());
		CL_Parameters.set("SERVEURPOP2",  m_txtServeurPOP2.getText());
		CL_Parameters.set("COMPTEPOP2", m_txtComptePOP2.getText());
		CL_Parameters.set("MOTPASSEPOP2", CL_Crypto.cr(new String(m_txtMotPassePOP2.getPassword()), 22));
		CL_Parameters.set("PORTPOP2", m_txtPortPOP2.getText());
		
		CL_Parameters.set("IMAPPOP3", m_cboIMAPPOP3.getSelectedIndex() + "");
		CL_Parameters.set("EMAILPOP3", m_txtEmailPOP3.getText());
		CL_Parameters.set("SERVEURPOP3",  m_txtServeurPOP3.getText());
		CL_Parameters.set("COMPTEPOP3", m_txtComptePOP3.getText());
		CL_Parameters.set("MOTPASSEPOP3", CL_Crypto.cr(new String(m_txtMotPassePOP3.getPassword()), 22));
		CL_Parameters.set("PORTPOP3", m_txtPortPOP3.getText());
		
		CL_Parameters.set("IMAPPOP4", m_cboIMAPPOP4.getSelectedIndex() + "");
		CL_Parameters.set("EMAILPOP4", m_txtEmailPOP4.getText());
		CL_Parameters.set("SERVEURPOP4",  m_txtServeurPOP4.getText());
		CL_Parameters.set("COMPTEPOP4", m_txtComptePOP4.getText());
		CL_Parameters.set("MOTPASSEPOP4", CL_Crypto.cr(new String(m_txtMotPassePOP4.getPassword()), 22));
		CL_Parameters.set("PORTPOP4", m_txtPortPOP4.getText());
		
		CL_Parameters.set("IMAPPOP5", m_cboIMAPPOP5.getSelectedIndex() + "");
		CL_Parameters.set("EMAILPOP5", m_txtEmailPOP5.getText());
		CL_Parameters.set("SERVEURPOP5",  m_txtServeurPOP5.getText());
		CL_Parameters.set("COMPTEPOP5", m_txtComptePOP5.getText());
		CL_Parameters.set("MOTPASSEPOP5", CL_Crypto.cr(new String(m_txtMotPassePOP5.getPassword()), 22));
		CL_Parameters.set("PORTPOP5", m_txtPortPOP5.getText());
		
		// Stored as OUI or NON to match the exact OUI test in restoreParameters.
		if(m_chk2.isSelected()) CL_Parameters.set("CHK2", "OUI");
		else CL_Parameters.set("CHK2", "NON");
		
		if(m_chk3.isSelected()) CL_Parameters.set("CHK3", "OUI");
		else CL_Parameters.set("CHK3", "NON");
		
		if(m_chk4.isSelected()) CL_Parameters.set("CHK4", "OUI");
		else CL_Parameters.set("CHK4", "NON");
		
		if(m_chk5.isSelected()) CL_Parameters.set("CHK5", "OUI");
		else CL_Parameters.set("CHK5", "NON");
		
		// A boolean concatenated with an empty string gives true or false, which
		// Boolean.parseBoolean reads back on restore.
		CL_Parameters.set("SSL", m_chkSSLPOP.isSelected() + "");
		CL_Parameters.set("SSL2", m_chkSSLPOP2.isSelected() + "");
		CL_Parameters.set("SSL3", m_chkSSLPOP3.isSelected() + "");
		CL_Parameters.set("SSL4", m_chkSSLPOP4.isSelected() + "");
		CL_Parameters.set("SSL5", m_chkSSLPOP5.isSelected() + "");
		
		// Reply options are stored as true or false under the same keys restoreParameters reads.
		CL_Parameters.set("REPMESSAGES", m_chkRepMessages.isSelected() + "");
		CL_Parameters.set("REPMESSAGES2", m_chkRepMessages2.isSelected() + "");
		CL_Parameters.set("REPMESSAGES3", m_chkRepMessages3.isSelected() + "");
		CL_Parameters.set("REPMESSAGES4", m_chkRepMessages4.isSelected() + "");
		CL_Parameters.set("REPMESSAGES5", m_chkRepMessages5.isSelected() + "");
		
		CL_Parameters.set("REPREDIRECTIONS", m_chkRepRedirections.isSelected() + "");
		CL_Parameters.set("REPREDIRECTIONS2", m_chkRepRedirections2.isSelected() + "");
		CL_Parameters.set("REPREDIRECTIONS3", m_chkRepRedirections3.isSelected() + "");
		CL_Parameters.set("REPREDIRECTIONS4", m_chkRepRedirections4.isSelected() + "");
		CL_Parameters.set("REPREDIRECTIONS5", m_chkRepRedirections5.isSelected() + "");
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The event source decides the action: Save, one of the five tests, or Cancel.
		if(e.getSource() == m_btnSave)
		{
			// Validation comes first. On failure the dialog stays open with the offending field
			// painted red and its tab shown. On success the dialog is hidden and then every widget
			// is written to CL_Parameters.
			if(controls())
			{
				setVisible(false);
				saveParameters();
			}
		}
		else if(e.getSource() == m_btnTestPOP1)
		{
			// CL_POP.test1 returns a boolean that picks between an information box with
			// translation 67 and an error box with translation 68. Each message is followed by the
			// account name in brackets, for example the text plus a space and (account).
			if(CL_POP.test1(m_controller))
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (" + m_txtComptePOP.getText() + ")"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(68, CL_Application.m_sLang) + " (" + m_txtComptePOP.getText() + ")"), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}		
		else if(e.getSource() == m_btnTestPOP2)
		{
			// The same pattern for account 2, naming the account from m_txtComptePOP2.
			if(CL_POP.test2(m_controller))
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (" + m_txtComptePOP2.getText() + ")"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(68, CL_Application.m_sLang) + " (" + m_txtComptePOP2.getText() + ")"), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}		
		else if(e.getSource() == m_btnTestPOP3)
		{
			// The same pattern for account 3, naming the account from m_txtComptePOP3.
			if(CL_POP.test3(m_controller))
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (" + m_txtComptePOP3.getText() + ")"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(68, CL_Application.m_sLang) + " (" + m_txtComptePOP3.getText() + ")"), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}		
		else if(e.getSource() == m_btnTestPOP4)
		{
			// The same pattern for account 4, naming the account from m_txtComptePOP4.
			if(CL_POP.test4(m_controller))
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (" + m_txtComptePOP4.getText() + ")"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(68, CL_Application.m_sLang) + " (" + m_txtComptePOP4.getText() + ")"), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}		
		else if(e.getSource() == m_btnTestPOP5)
		{
			// The same pattern for account 5, naming the account from m_txtComptePOP5.
			if(CL_POP.test5(m_controller))
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (" + m_txtComptePOP5.getText() + ")"), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(68, CL_Application.m_sLang) + " (" + m_txtComptePOP5.getText() + ")"), "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}		
		else if(e.getSource() == m_btnCancel)
		{
			// The dialog is hidden first so that, when restoreParameters re-ticks reply boxes, the
			// isVisible() test in itemStateChanged fails and no reply dialog opens. The stored
			// values then replace every unsaved edit.
			setVisible(false);
			restoreParameters();
		}
	}

	/**
	 * The protocol tests compare the combo index with the addItem order: 0 POP3, 1 POP3S, 2 IMAP,
	 * 3 IMAPS. With no selection the index is -1 and all four tests return false.
	 */
	public boolean isPOP()
	{
		if(m_cboIMAPPOP.getSelectedIndex() == 0) return true;
		return false;
	}
	
	public boolean isPOPS()
	{
		if(m_cboIMAPPOP.getSelectedIndex() == 1) return true;
		return false;
	}

	public boolean isIMAP()
	{
		if(m_cboIMAPPOP.getSelectedIndex() == 2) return true;
		return false;
	}
	
	public boolean isIMAPS()
	{
		if(m_cboIMAPPOP.getSelectedIndex() == 3) return true;
		return false;
	}

	/**
	 * These getters read the live widgets, so between an edit and Save or Cancel they return
	 * unsaved text.
	 */
	public String getEmailPOP()
	{
		return m_txtEmailPOP.getText();
	}

	public String getServerPOP()
	{
		return m_txtServeurPOP.getText();
	}

	public String getComptePOP()
	{
		return m_txtComptePOP.getText();
	}

	/**
	 * Builds a new String from the password field's char array; the result is the plain entry, not
	 * the encoded form held in CL_Parameters.
	 */
	public String getPassePOP()
	{
		return new String( m_txtMotPassePOP.getPassword());
	}
	
	/**
	 * Returns the port text as typed; callers that need a number must parse it themselves.
	 */
	public String getPortPOP()
	{
		return m_txtPortPOP.getText();
	}
	
	/**
	 * Account 2's protocol tests use the same index mapping, applied to m_cboIMAPPOP2.
	 */
	public boolean isPOP2()
	{
		if(m_cboIMAPPOP2.getSelectedIndex() == 0) return true;
		return false;
	}
	
	public boolean isPOPS2()
	{
		if(m_cboIMAPPOP2.getSelectedIndex() == 1) return true;
		return false;
	}

	public boolean isIMAP2()
	{
		if(m_cboIMAPPOP2.getSelectedIndex() == 2) return true;
		return false;
	}
	
	public boolean isIMAPS2()
	{
		if(m_cboIMAPPOP2.getSelectedIndex() == 3) return true;
		return false;
	}

	public String getEmailPOP2()
	{
		return m_txtEmailPOP2.getText();
	}

	public String getServerPOP2()
	{
		return m_txtServeurPOP2.getText();
	}

	public String getComptePOP2()
	{
		return m_txtComptePOP2.getText();
	}

	public String getPassePOP2()
	{
		return new String( m_txtMotPassePOP2.getPassword());
	}
	
	public String getPortPOP2()
	{
		return m_txtPortPOP2.getText();
	}
	
	public String getEmailPOP3()
	{
		return m_txtEmailPOP3.getText();
	}

	/**
	 * Account 3's protocol tests use the same index mapping, applied to m_cboIMAPPOP3.
	 */
	public boolean isPOP3()
	{
		if(m_cboIMAPPOP3.getSelectedIndex() == 0) return true;
		return false;
	}
	
	public boolean isPOPS3()
	{
		if(m_cboIMAPPOP3.getSelectedIndex() == 1) return true;
		return false;
	}

	public boolean isIMAP3()
	{
		if(m_cboIMAPPOP3.getSelectedIndex() == 2) return true;
		return false;
	}
	
	public boolean isIMAPS3()
	{
		if(m_cboIMAPPOP3.getSelectedIndex() == 3) return true;
		return false;
	}

	public String getServerPOP3()
	{
		return m_txtServeurPOP3.getText();
	}

	public String getComptePOP3()
	{
		return m_txtComptePOP3.getText();
	}

	public String getPassePOP3()
	{
		return new String( m_txtMotPassePOP3.getPassword());
	}
	
	public String getPortPOP3()
	{
		return m_txtPortPOP3.getText();
	}
	
	/**
	 * Account 4's protocol tests use the same index mapping, applied to m_cboIMAPPOP4.
	 */
	public boolean isPOP4()
	{
		if(m_cboIMAPPOP4.getSelectedIndex() == 0) return true;
		return false;
	}
	
	public boolean isPOPS4()
	{
		if(m_cboIMAPPOP4.getSelectedIndex() == 1) return true;
		return false;
	}

	public boolean isIMAP4()
	{
		if(m_cboIMAPPOP4.getSelectedIndex() == 2) return true;
		return false;
	}
	
	public boolean isIMAPS4()
	{
		if(m_cboIMAPPOP4.getSelectedIndex() == 3) return true;
		return false;
	}

	public String getEmailPOP4()
	{
		return m_txtEmailPOP4.getText();
	}

	public String getServerPOP4()
	{
		return m_txtServeurPOP4.getText();
	}

	public String getComptePOP4()
	{
		return m_txtComptePOP4.getText();
	}

	public String getPassePOP4()
	{
		return new String( m_txtMotPassePOP4.getPassword());
	}
	
	public String getPortPOP4()
	{
		return m_txtPortPOP4.getText();
	}
	
	/**
	 * Account 5's protocol tests use the same index mapping, applied to m_cboIMAPPOP5.
	 */
	public boolean isPOP5()
	{
		if(m_cboIMAPPOP5.getSelectedIndex() == 0) return true;
		return false;
	}
	
	public boolean isPOPS5()
	{
		if(m_cboIMAPPOP5.getSelectedIndex() == 1) return true;
		return false;
	}

	public boolean isIMAP5()
	{
		if(m_cboIMAPPOP5.getSelectedIndex() == 2) return true;
		return false;
	}
	
	public boolean isIMAPS5()
	{
		if(m_cboIMAPPOP5.getSelectedIndex() == 3) return true;
		return false;
	}

	public String getEmailPOP5()
	{
		return m_txtEmailPOP5.getText();
	}

	public String getServerPOP5()
	{
		return m_txtServeurPOP5.getText();
	}

	public String getComptePOP5()
	{
		return m_txtComptePOP5.getText();
	}

	public String getPassePOP5()
	{
		return new String( m_txtMotPassePOP5.getPassword());
	}
	
	public String getPortPOP5()
	{
		return m_txtPortPOP5.getText();
	}

	/**
	 * Checks required fields before saving and reports only the first problem it finds. It first
	 * paints the e-mail, account, server and password fields of all five accounts white and shows
	 * tab 0, which clears marks left by an earlier attempt. It then checks in a fixed order, and
	 * on the first empty field paints that field red, selects its tab and returns false. The port
	 * is never checked, and accounts 2 to 5 are checked only when their enable box is ticked.
	 */
	private boolean controls()
	{
		m_txtEmailPOP.setBackground(Color.WHITE);
		m_txtComptePOP.setBackground(Color.WHITE);
		m_txtServeurPOP.setBackground(Color.WHITE);
		m_txtMotPassePOP.setBackground(Color.WHITE);

		m_txtEmailPOP2.setBackground(Color.WHITE);
		m_txtComptePOP2.setBackground(Color.WHITE);
		m_txtServeurPOP2.setBackground(Color.WHITE);
		m_txtMotPassePOP2.setBackground(Color.WHITE);

		m_txtEmailPOP3.setBackground(Color.WHITE);
		m_txtComptePOP3.setBackground(Color.WHITE);
		m_txtServeurPOP3.setBackground(Color.WHITE);
		m_txtMotPassePOP3.setBackground(Color.WHITE);

		m_txtEmailPOP4.setBackground(Color.WHITE);
		m_txtComptePOP4.setBackground(Color.WHITE);
		m_txtServeurPOP4.setBackground(Color.WHITE);
		m_txtMotPassePOP4.setBackground(Color.WHITE);

		m_txtEmailPOP5.setBackground(Color.WHITE);
		m_txtComptePOP5.setBackground(Color.WHITE);
		m_txtServeurPOP5.setBackground(Color.WHITE);
		m_txtMotPassePOP5.setBackground(Color.WHITE);
		
		// Tab 0 is shown before any test because an account-1 failure does not select a tab
		// itself; this keeps the red field in view.
		m_tabPane.setSelectedIndex(0);
		
		// Account 1 is checked in the order account, server, password, e-mail, while accounts 2 to
		// 5 check e-mail first. For example, with both the account and e-mail fields empty on tab
		// 1, only the account field turns red.
		if(m_txtComptePOP.getText().equals(""))
		{
			m_txtComptePOP.setBackground(Color.RED);
			return false;
		}
		
		if(m_txtServeurPOP.getText().equals(""))
		{
			m_txtServeurPOP.setBackground(Color.RED);
			return false;
		}
		
		// Emptiness of the password is tested on a String built from the char array, since the
		// field exposes its content through getPassword.
		if(new String(m_txtMotPassePOP.getPassword()).equals(""))
		{
			m_txtMotPassePOP.setBackground(Color.RED);
			return false;
		}
		
		if(m_txtEmailPOP.getText().equals(""))
		{
			m_txtEmailPOP.setBackground(Color.RED);
			return false;
		}
		
		// For example, suppose account 3 is ticked with an empty server field and everything else
		// is filled. Accounts 1 and 2 pass, then the account-3 server field turns red, tab index 2
		// is shown and false is returned.
		if(m_chk2.isSelected())
		{
			if(m_txtEmailPOP2.getText().equals(""))
			{
				m_txtEmailPOP2.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(1);
				return false;
			}
			
			if(m_txtComptePOP2.getText().equals(""))
			{
				m_txtComptePOP2.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(1);
				return false;
			}
			
			if(m_txtServeurPOP2.getText().equals(""))
			{
				m_txtServeurPOP2.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(1);
				return false;
			}
			
			if(new String(m_txtMotPassePOP2.getPassword()).equals(""))
			{
				m_txtMotPassePOP2.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(1);
				return false;
			}
		}
		
		// Account 3 failures select tab index 2.
		if(m_chk3.isSelected())
		{
			if(m_txtEmailPOP3.getText().equals(""))
			{
				m_txtEmailPOP3.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(2);
				return false;
			}
			
			if(m_txtComptePOP3.getText().equals(""))
			{
				m_txtComptePOP3.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(2);
				return false;
			}
			
			if(m_txtServeurPOP3.getText().equals(""))
			{
				m_txtServeurPOP3.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(2);
				return false;
			}
			
			if(new String(m_txtMotPassePOP3.getPassword()).equals(""))
			{
				m_txtMotPassePOP3.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(2);
				return false;
			}
		}
		
		// Account 4 failures select tab index 3.
		if(m_chk4.isSelected())
		{
			if(m_txtEmailPOP4.getText().equals(""))
			{
				m_txtEmailPOP4.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				return false;
			}
			
			if(m_txtComptePOP4.getText().equals(""))
			{
				m_txtComptePOP4.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				return false;
			}
			
			if(m_txtServeurPOP4.getText().equals(""))
			{
				m_txtServeurPOP4.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				return false;
			}
			
			if(new String(m_txtMotPassePOP4.getPassword()).equals(""))
			{
				m_txtMotPassePOP4.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				return false;
			}
		}
		
		// Account 5 failures select tab index 4.
		if(m_chk5.isSelected())
		{
			if(m_txtEmailPOP5.getText().equals(""))
			{
				m_txtEmailPOP5.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(4);
				return false;
			}
			
			if(m_txtComptePOP5.getText().equals(""))
			{
				m_txtComptePOP5.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(4);
				return false;
			}
			
			if(m_txtServeurPOP5.getText().equals(""))
			{
				m_txtServeurPOP5.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(4);
				return false;
			}
			
			if(new String(m_txtMotPassePOP5.getPassword()).equals(""))
			{
				m_txtMotPassePOP5.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(4);
				return false;
			}
		}

		// Reached only when every required field of account 1 and of each ticked account is
		// non-empty. Spaces alone count as filled, because equals compares with the empty string
		// exactly.
		return true;
	}

	/**
	 * Enable state of accounts 2 to 5 as currently shown. There is no getter for account 1, whose
	 * box is always ticked.
	 */
	public boolean getCheck2()
	{
		return m_chk2.isSelected();
	}

	public boolean getCheck3()
	{
		return m_chk3.isSelected();
	}

	public boolean getCheck4()
	{
		return m_chk4.isSelected();
	}

	public boolean getCheck5()
	{
		return m_chk5.isSelected();
	}

	/**
	 * TLS/SSL state as currently shown, which may differ from the saved value until Save or
	 * Cancel.
	 */
	public boolean getSSL()
	{
		return m_chkSSLPOP.isSelected();
	}

	public boolean getSSL2()
	{
		return m_chkSSLPOP2.isSelected();
	}

	public boolean getSSL3()
	{
		return m_chkSSLPOP3.isSelected();
	}

	public boolean getSSL4()
	{
		return m_chkSSLPOP4.isSelected();
	}

	public boolean getSSL5()
	{
		return m_chkSSLPOP5.isSelected();
	}

	/**
	 * Reply-option state as currently shown, one getter per account for message replies and one
	 * for redirection replies.
	 */
	public boolean getRepMessages()
	{
		return m_chkRepMessages.isSelected();
	}

	public boolean getRepMessages2()
	{
		return m_chkRepMessages2.isSelected();
	}

	public boolean getRepMessages3()
	{
		return m_chkRepMessages3.isSelected();
	}

	public boolean getRepMessages4()
	{
		return m_chkRepMessages4.isSelected();
	}

	public boolean getRepMessages5()
	{
		return m_chkRepMessages5.isSelected();
	}

	public boolean getRepRedirections()
	{
		return m_chkRepRedirections.isSelected();
	}
	
	public boolean getRepRedirections2()
	{
		return m_chkRepRedirections2.isSelected();
	}
	
	public boolean getRepRedirections3()
	{
		return m_chkRepRedirections3.isSelected();
	}

	public boolean getRepRedirections4()
	{
		return m_chkRepRedirections4.isSelected();
	}

	public boolean getRepRedirections5()
	{
		return m_chkRepRedirections5.isSelected();
	}

	/**
	 * The setters tick or untick a reply box from outside. Ticking a box that was unticked while
	 * this dialog is visible fires itemStateChanged and opens the reply dialog; setting the
	 * current value fires nothing.
	 */
	public void setRepMessages(boolean _v)
	{
		m_chkRepMessages.setSelected(_v);
	}

	public void setRepMessages2(boolean _v)
	{
		m_chkRepMessages2.setSelected(_v);
	}

	public void setRepMessages3(boolean _v)
	{
		m_chkRepMessages3.setSelected(_v);
	}

	public void setRepMessages4(boolean _v)
	{
		m_chkRepMessages4.setSelected(_v);
	}

	public void setRepMessages5(boolean _v)
	{
		m_chkRepMessages5.setSelected(_v);
	}

	public void setRepRedirections(boolean _v)
	{
		m_chkRepRedirections.setSelected(_v);
	}

	public void setRepRedirections2(boolean _v)
	{
		m_chkRepRedirections2.setSelected(_v);
	}

	public void setRepRedirections3(boolean _v)
	{
		m_chkRepRedirections3.setSelected(_v);
	}

	public void setRepRedirections4(boolean _v)
	{
		m_chkRepRedirections4.setSelected(_v);
	}

	public void setRepRedirections5(boolean _v)
	{
		m_chkRepRedirections5.setSelected(_v);
	}
	
	/**
	 * Only the ten reply boxes have this listener attached. When a box goes from unticked to
	 * ticked while this dialog is visible, the matching record is loaded into the shared reply
	 * dialog and shown. Message replies use records 1 to 5 for accounts 1 to 5, and redirection
	 * replies use records 6 to 10. Unticking, and ticks made while hidden, such as those from
	 * restoreParameters, do nothing.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && isVisible()) 
		{
			// le clic se termine avant que le répondeur modal ne prenne le focus : sinon la case se décoche
			SwingUtilities.invokeLater(() -> {
			if(e.getSource() == m_chkRepMessages)
			{
				// The message-reply record number equals the account number.
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(1));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepMessages2)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(2));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepMessages3)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(3));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepMessages4)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(4));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepMessages5)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(5));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepRedirections)
			{
				// The redirection-reply record number is the account number plus 5; for example
				// account 3 gives record 8.
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(6));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepRedirections2)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(7));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepRedirections3)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(8));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepRedirections4)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(9));
				m_RepondeurDlg.setVisible(true);
			}
			else if(e.getSource() == m_chkRepRedirections5)
			{
				m_RepondeurDlg.setRepondeur(CL_Repondeurs.getRecordByID(10));
				m_RepondeurDlg.setVisible(true);
			}
			});
		}
	}
}
