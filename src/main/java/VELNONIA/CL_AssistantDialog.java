/*
 * Lets the user write an evaluation expression, try it on a sample text and hand it back to the
 * dialog that opened it. A key release in the expression field, the Test button and
 * setEvaluationExpression all run the same cycle. First controls() rewrites the expression with
 * CL_VELNONIA.reformulate and checks it. Then CL_VELNONIA.evaluate runs it on the sample text, and
 * both trace outputs are copied into read-only areas. Backgrounds turn green or red to show the
 * result. Save trims trailing separators, checks the expression again and, only if it passes,
 * passes the text to the parent dialog's setEvaluationExpression.
 */
package VELNONIA;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import SoldaTia.CL_SoldaTiaAddDialog;
import SoldaTia.CL_SoldaTiaUpdateDialog;

import DrasaBex.CL_DrasaBexAddDialog;
import DrasaBex.CL_DrasaBexUpdateDialog;

import SelnoRel.CL_SelnoRelAddDialog;
import SelnoRel.CL_SelnoRelUpdateDialog;

import ValleVia.CL_ValleViaAddDialog;
import ValleVia.CL_ValleViaUpdateDialog;

import PelroLin.CL_PelroLinAddDialog;
import PelroLin.CL_PelroLinUpdateDialog;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CL_AssistantDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long		serialVersionUID				= -6972162174265326230L;	// UID de sérialisation
	/**
	 * Parent dialog: it receives the saved expression and is the anchor used to place this dialog
	 * on screen.
	 */
	private	JDialog						m_dialog							= null;		// JDialog
	/**
	 * Editable sample text the expression is tested against. Its background shows the boolean
	 * result of the last evaluation and keeps that colour when a later expression fails its check.
	 */
	private 		JTextArea					m_taaTextToEvaluate			= null;		// JTextArea
	/**
	 * Read-only copy of CL_VELNONIA.getTraces(), refreshed after every check or evaluation.
	 */
	private 		JTextArea					m_taaTraces						= null;		// JTextArea
	/**
	 * Read-only copy of CL_VELNONIA.getTraces2(), shown in the narrow east column.
	 */
	private 		JTextArea					m_taaTraces2					= null;		// JTextArea
	/**
	 * Expression input. controls() overwrites its text with the reformulated form, so the user
	 * sees the normalised expression.
	 */
	private 		JTextField					m_txtEvaluationExpression	= null;		// JTextField
	private		JButton						m_btnSave						= null;		// JButton
	private	JButton						m_btnCancel						= null;		// JButton
	private	JButton						m_btnTest						= null;		// JButton
	
	/**
	 * Constructeur
	 */
	public CL_AssistantDialog(JDialog _dialog)
	{
		// ******************************************************************************
		// Initialisation de la boite de dialogue
		// ******************************************************************************
		
		setModal(true);
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(88, CL_Application.m_sLang));
		// Icon image is loaded from the Images folder under the default application path.
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		
		// ******************************************************************************
		// Récuperation du JDialog
		// ******************************************************************************
		
		m_dialog = _dialog;
		
		// ******************************************************************************
		// Panel central
		// ******************************************************************************
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		// One shared constraint object; rows 0 to 2 of the centre grid hold the expression field,
		// the sample text and the first trace area.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;		
		pnlCenter.add(m_txtEvaluationExpression = CL_AWT.createTextField500B16(""), c);
		// Only keyReleased acts, so the text already includes the key just typed when it is
		// checked on each keystroke.
		m_txtEvaluationExpression.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e)
			{
				// Saved before controls() replaces the text with its reformulated form, so it can
				// be restored afterwards.
				int iCaretPosition = m_txtEvaluationExpression.getCaretPosition();
				if(controls())
				{
					m_txtEvaluationExpression.setBackground(Color.GREEN);
					try
					{
						// Reached only when the expression passed controls(); the sample text
						// turns green on true and red on false.
						if(CL_VELNONIA.evaluate(m_taaTextToEvaluate.getText(), m_txtEvaluationExpression.getText()))
							m_taaTextToEvaluate.setBackground(Color.GREEN);
						else
							m_taaTextToEvaluate.setBackground(Color.RED);
					}
					catch(Exception e1)
					{
						// An exception during evaluation marks the expression red, even though it
						// passed controls().
						m_txtEvaluationExpression.setBackground(Color.RED);
					}
				}
				else
					m_txtEvaluationExpression.setBackground(Color.RED);
				// Traces are read after evaluation. controls() resets them for non-empty input, so
				// they describe only this attempt; for an empty expression the previous traces
				// stay displayed.
				m_taaTraces.setText(CL_VELNONIA.getTraces());
				m_taaTraces2.setText(CL_VELNONIA.getTraces2());
				// Puts the caret back at the typing position after controls() has reset the text.
				m_txtEvaluationExpression.setCaretPosition(iCaretPosition);
			}
		});
		c.gridx = 0;
		c.gridy = 1;
		// Sample text starts with a translated default text looked up by id in the current
		// language.
		m_taaTextToEvaluate = new JTextArea(CL_Translations.translateByID(89, CL_Application.m_sLang));
		// For the Arabic interface code, each text area is switched to right-to-left layout.
		if(CL_Application.m_sLang.equals("ARA"))
			m_taaTextToEvaluate.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		m_taaTextToEvaluate.setFont(FONT_ARIAL_PLAIN_13);
		m_taaTextToEvaluate.setLineWrap(true);
		JScrollPane scrTextToEvaluate = new JScrollPane(m_taaTextToEvaluate);
		scrTextToEvaluate.setPreferredSize(new Dimension(500, 200));
		pnlCenter.add(scrTextToEvaluate, c);
		m_taaTraces = new JTextArea();
		if(CL_Application.m_sLang.equals("ARA"))
			m_taaTraces.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		m_taaTraces.setFont(FONT_ARIAL_PLAIN_13);
		m_taaTraces.setLineWrap(true);
		m_taaTraces.setEditable(false);
		JScrollPane scrTraces = new JScrollPane(m_taaTraces);
		scrTraces.setPreferredSize(new Dimension(500, 100));
		c.gridx = 0;
		c.gridy = 2;		
		pnlCenter.add(scrTraces, c);
		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		// ******************************************************************************
		// Panel est
		// ******************************************************************************
		
		JPanel pnlEast = new JPanel();
		// Second trace area, sized 100 by 350 so it forms a tall side column.
		m_taaTraces2 = new JTextArea();
		if(CL_Application.m_sLang.equals("ARA"))
			m_taaTraces2.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		m_taaTraces2.setFont(FONT_ARIAL_PLAIN_13);
		m_taaTraces2.setLineWrap(true);
		m_taaTraces2.setEditable(false);
		JScrollPane scrTraces2 = new JScrollPane(m_taaTraces2);
		scrTraces2.setPreferredSize(new Dimension(100, 350));
		c.gridx = 0;
		c.gridy = 0;
		pnlEast.add(scrTraces2, c);
		getContentPane().add(pnlEast, BorderLayout.EAST);
		
		// ******************************************************************************
		// Panel sud
		// ******************************************************************************
		
		JPanel pnlButtons = new JPanel();
		// Buttons are labelled with translated text in the current language; this dialog is their
		// listener, and actionPerformed tells them apart by source.
		pnlButtons.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(64, CL_Application.m_sLang)));
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(10, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		// Layout is fixed by pack() before resizing is disabled. The dialog is created hidden and
		// modal, so the caller's setVisible(true) blocks until Save or Cancel hides it.
		pack();
		setResizable(false);
		setLocationRelativeTo(m_dialog);
		setVisible(false);
	}
	
	/**
	 * Affiche l'expression donnée et l'évalue sur le texte de test
	 */
	public void setEvaluationExpression(String _sExpressionEvaluation)
	{
		// Lets a caller preload an existing expression. It runs the same check-and-evaluate cycle
		// as a keystroke but does not restore the caret.
		m_txtEvaluationExpression.setText(_sExpressionEvaluation);
		if(controls())
		{
			m_txtEvaluationExpression.setBackground(Color.GREEN);
			try
			{
				if(CL_VELNONIA.evaluate(m_taaTextToEvaluate.getText(), m_txtEvaluationExpression.getText()))
					m_taaTextToEvaluate.setBackground(Color.GREEN);
				else
					m_taaTextToEvaluate.setBackground(Color.RED);
			}
			catch(Exception e1)
			{
				m_txtEvaluationExpression.setBackground(Color.RED);
			}
		}
		else
			m_txtEvaluationExpression.setBackground(Color.RED);
		m_taaTraces.setText(CL_VELNONIA.getTraces());
		m_taaTraces2.setText(CL_VELNONIA.getTraces2());
	}
	
	/**
	 * Reformule puis vérifie l'expression saisie
	 */
	private boolean controls()
	{
		boolean bOK = true;
		
		// An empty expression fails without calling CL_VELNONIA, so the traces are not reset.
		if(m_txtEvaluationExpression.getText().equals(""))
		{
			m_txtEvaluationExpression.setBackground(Color.RED);
			bOK = false;
		}
		else
		{
			// Reformulation happens before the check, so the check and any later evaluation see
			// the rewritten text.
			m_txtEvaluationExpression.setText(CL_VELNONIA.reformulate(m_txtEvaluationExpression.getText()));
			if(!CL_VELNONIA.controls(m_txtEvaluationExpression.getText()))
			{
				m_txtEvaluationExpression.setBackground(Color.RED);
				bOK = false;
			}
			// Clears the traces left by reformulate and controls, so the next getTraces calls show
			// only what evaluate adds.
			CL_VELNONIA.resetTraces();
		}
		return bOK;
	}
	
	/**
	 * Gestion des boutons
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_btnSave)
		{
			// All trailing ';' are removed first, then all trailing '|'. For example "a|;" becomes
			// "a|" and then "a", while "a;|" ends as "a;" because the ';' loop runs only once,
			// before the '|' loop.
			while(m_txtEvaluationExpression.getText().endsWith(";"))
				m_txtEvaluationExpression.setText(m_txtEvaluationExpression.getText().substring(0, m_txtEvaluationExpression.getText().length() - 1));
			while(m_txtEvaluationExpression.getText().endsWith("|"))
				m_txtEvaluationExpression.setText(m_txtEvaluationExpression.getText().substring(0, m_txtEvaluationExpression.getText().length() - 1));
			
			// If the check fails, the dialog stays open with a red field and nothing is passed
			// back.
			if(controls())
			{
				// Each supported parent type gets the expression through its own
				// setEvaluationExpression. At most one test matches a given object, and any other
				// parent type receives nothing, yet the dialog is still hidden.
				if(m_dialog instanceof CL_SoldaTiaAddDialog)
					((CL_SoldaTiaAddDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_SoldaTiaUpdateDialog)
					((CL_SoldaTiaUpdateDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_DrasaBexAddDialog)
					((CL_DrasaBexAddDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_DrasaBexUpdateDialog)
					((CL_DrasaBexUpdateDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_SelnoRelAddDialog)
					((CL_SelnoRelAddDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_SelnoRelUpdateDialog)
					((CL_SelnoRelUpdateDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_ValleViaAddDialog)
					((CL_ValleViaAddDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_ValleViaUpdateDialog)
					((CL_ValleViaUpdateDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_PelroLinUpdateDialog)
					((CL_PelroLinUpdateDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				if(m_dialog instanceof CL_PelroLinAddDialog)
					((CL_PelroLinAddDialog)m_dialog).setEvaluationExpression(m_txtEvaluationExpression.getText());
				setVisible(false);
			}
			// Returns early so the Cancel and Test branches below are not tested for a Save event.
			return;
		}
		
		// ******************************************************************************
		// Annulation
		// ******************************************************************************
		
		if(e.getSource() == m_btnCancel)
			setVisible(false);

		// ******************************************************************************
		// Test
		// ******************************************************************************
		
		else if(e.getSource() == m_btnTest)
		{
			// Test trims separators exactly as Save does, then runs the evaluation cycle without
			// passing anything to the parent.
			while(m_txtEvaluationExpression.getText().endsWith(";"))
				m_txtEvaluationExpression.setText(m_txtEvaluationExpression.getText().substring(0, m_txtEvaluationExpression.getText().length() - 1));
			while(m_txtEvaluationExpression.getText().endsWith("|"))
				m_txtEvaluationExpression.setText(m_txtEvaluationExpression.getText().substring(0, m_txtEvaluationExpression.getText().length() - 1));
			if(controls())
			{
				m_txtEvaluationExpression.setBackground(Color.GREEN);
				try
				{
					if(CL_VELNONIA.evaluate(m_taaTextToEvaluate.getText(), m_txtEvaluationExpression.getText()))
						m_taaTextToEvaluate.setBackground(Color.GREEN);
					else
						m_taaTextToEvaluate.setBackground(Color.RED);
				}
				catch(Exception e1)
				{
					m_txtEvaluationExpression.setBackground(Color.RED);
				}
			}
			else
				m_txtEvaluationExpression.setBackground(Color.RED);
			m_taaTraces.setText(CL_VELNONIA.getTraces());
			m_taaTraces2.setText(CL_VELNONIA.getTraces2());
			return;
		}
	}
}
