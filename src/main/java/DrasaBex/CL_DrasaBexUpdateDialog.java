/*
 * A modal Swing form for editing one stored answer rule. Checkboxes choose From, To, Subject or
 * Content, a field holds an ET/OU/NE criteria expression, and there are subject and content texts.
 * setRule loads the record by id and fills the form, and setEvaluationExpression can overwrite the
 * criteria. Update trims trailing separators and runs controls(), then writes the fields back into
 * the loaded record and saves it through CL_Answers. It then hides the dialog and asks the owning
 * CL_DrasaBexDialog to redisplay its list. setRule must have run before Update, because the save
 * writes into the record it loaded.
 */
package DrasaBex;

import Application.CL_Application;
import Application.Model.CL_Answers;
import Application.Model.CL_Translations;

import Bean.CL_BeanAnswer;

import Constants.CL_Constants;

import VELNONIA.CL_AssistantDialog;
import VELNONIA.CL_VELNONIA;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The dialog listens to its own buttons: each is created with this as listener, and
 * actionPerformed tells them apart by event source.
 */
public class CL_DrasaBexUpdateDialog extends JDialog
                                          implements ActionListener, CL_Constants 
{
  private static final long  serialVersionUID = -7821497888177722419L;
  
  /**
   * Owning list dialog, used only to call displayAll after a successful save so the list shows the
   * changed rule.
   */
  private CL_DrasaBexDialog m_AnswerDialog = null;
  
  private JButton     m_btnUpdate   = null;
  private JButton     m_btnCancel   = null;
  private JCheckBox   m_chkFrom     = null;
  private JCheckBox   m_chkTo       = null;
  private JCheckBox   m_chkSubject  = null;
  private JCheckBox   m_chkContent  = null;
  private JTextField  m_txtCriteria = null;
  private JTextField  m_txtSubject  = null;
  private JTextArea   m_taaContent  = null;
  private JButton     m_btnAssistant= null;
  
  /**
   * Created once with this dialog as owner, and reused each time the ET/OU/NE button passes the
   * checks.
   */
  private CL_AssistantDialog m_AssistantDlg = null;
  /**
   * Record loaded by setRule; Update mutates this same object and passes it to
   * CL_Answers.updateRecordByID, so it must be set before Update is clicked.
   */
  private CL_BeanAnswer      m_ba = null;
  
  /**
   * Builds the whole form once and leaves it hidden; because it is modal, showing it blocks the
   * caller until it is hidden again.
   */
  public CL_DrasaBexUpdateDialog(CL_DrasaBexDialog _AnswerDialog)
  {
    setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
    setTitle(CL_Translations.translateByID(81, CL_Application.m_sLang));
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));    
  	setModal(true);
  	
  	m_AnswerDialog = _AnswerDialog;
  	
  	m_AssistantDlg = new CL_AssistantDialog(this);
  	
  	JPanel              pnlDatas = new JPanel();            	
    pnlDatas.setLayout(new GridBagLayout());
    GridBagConstraints  c        = new GridBagConstraints();
  
    c.fill    = GridBagConstraints.NONE;
    c.anchor  = GridBagConstraints.WEST;
    c.ipadx   = 3;
    c.ipady   = 3;
    
    c.gridx = 0;
    c.gridy = 0;
    pnlDatas.add(m_chkFrom = CL_AWT.createCheckBox120B(CL_Translations.translateByID(40, CL_Application.m_sLang)), c);
    c.gridx = 0;
    c.gridy = 1;
    pnlDatas.add(m_chkTo = CL_AWT.createCheckBox120B(CL_Translations.translateByID(41, CL_Application.m_sLang)), c);
    c.gridx = 0;
    c.gridy = 2;
    pnlDatas.add(m_chkSubject = CL_AWT.createCheckBox120B(CL_Translations.translateByID(42, CL_Application.m_sLang)), c);
    c.gridx = 0;
    c.gridy = 3;
    pnlDatas.add(m_chkContent = CL_AWT.createCheckBox120B(CL_Translations.translateByID(43, CL_Application.m_sLang)), c);
    c.gridx = 0;
    c.gridy = 4;
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(44, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 4;
    pnlDatas.add(m_txtCriteria = CL_AWT.createTextField500B16(""), c);    
    c.gridx = 2;
    c.gridy = 4;
    pnlDatas.add(m_btnAssistant = CL_AWT.createButton120(this,"ET/OU/NE"), c);
    c.gridx = 0;
    c.gridy = 5;
    // Rows 5 to 7 span two columns: rows 5 and 7 hold empty labels that give spacing around the
    // label in row 6.
    c.gridwidth = 2;
    pnlDatas.add(CL_AWT.createLabel300B(""), c);
    c.gridx = 0;
    c.gridy = 6;
    c.gridwidth = 2;
    pnlDatas.add(CL_AWT.createLabel300B(CL_Translations.translateByID(71, CL_Application.m_sLang)), c);
    c.gridx = 0;
    c.gridy = 7;
    c.gridwidth = 2;
    pnlDatas.add(CL_AWT.createLabel300B(""), c);
    c.gridx = 0;
    c.gridy = 8;
    // gridwidth must go back to 1 here, otherwise the subject label and every later cell would
    // keep spanning two columns.
    c.gridwidth = 1;
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(42, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 8;
    pnlDatas.add(m_txtSubject = CL_AWT.createTextField500(), c);
    // controls() never resets or checks the subject field, so it stays orange and may be left
    // empty.
    m_txtSubject.setBackground(Color.ORANGE);
    c.gridx = 0;
    c.gridy = 9;
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(43, CL_Application.m_sLang)), c);
    m_taaContent = new JTextArea();
    // The content area sits in a 500x300 scroll pane with line wrap, so long text wraps and
    // scrolls while the dialog keeps its fixed size.
    JScrollPane scroll = new JScrollPane(m_taaContent);
    scroll.setPreferredSize(new Dimension(500,300));
    m_taaContent.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
    m_taaContent.setLineWrap(true);
    c.gridx = 1;
    c.gridy = 9;
    pnlDatas.add(scroll,c);
    
    getContentPane().add(pnlDatas);
    
    JPanel pnlButton = new JPanel();
    pnlButton.add(m_btnUpdate             = CL_AWT.createButton120(this, CL_Translations.translateByID(48, CL_Application.m_sLang)));
    pnlButton.add(m_btnCancel             = CL_AWT.createButton120(this, CL_Translations.translateByID(9, CL_Application.m_sLang)));
    getContentPane().add(pnlButton,BorderLayout.SOUTH);

    pack();
  	setVisible(false);
  	setResizable(false);		
  }
  
  public void setRule(int _iRule)
  {
    // Loads the record for the id and copies each of its values into the form, overwriting
    // whatever an earlier rule left there.
    m_ba = CL_Answers.selectRecordByID(_iRule);
    
    m_chkFrom.setSelected(m_ba.getIsFrom());
    m_chkTo.setSelected(m_ba.getIsTo());
    m_chkSubject.setSelected(m_ba.getIsSubject());
    m_chkContent.setSelected(m_ba.getIsContent());
    m_txtCriteria.setText(m_ba.getCriteria());
    m_txtSubject.setText(m_ba.getSubject());
    m_taaContent.setText(m_ba.getContent());
  }
  
  /**
   * Replaces the criteria text without validating it; validation happens only when controls() runs
   * from Update or the assistant button.
   */
  public void setEvaluationExpression(String _sEvaluationExpression)
  {
    m_txtCriteria.setText(_sEvaluationExpression);
  }
  
  /**
   * Returns true only if at least one checkbox is ticked, the criteria is non-empty and passes
   * CL_VELNONIA.controls, and the content is non-empty. Colours are reset first so marks from an
   * earlier failed try disappear. Every check runs even after one fails, so all bad fields turn
   * red together.
   */
  private boolean controls()
  {
    boolean bOK = true;
    
    m_chkFrom.setForeground(Color.BLACK);
    m_chkTo.setForeground(Color.BLACK);
    m_chkSubject.setForeground(Color.BLACK);
    m_chkContent.setForeground(Color.BLACK);
    m_txtCriteria.setBackground(Color.WHITE);
    m_taaContent.setBackground(Color.WHITE);
    
    if ((! m_chkFrom.isSelected())
        &&
        (! m_chkTo.isSelected())
        &&
        (! m_chkSubject.isSelected())
        &&
        (! m_chkContent.isSelected()))
    {
      m_chkFrom.setForeground(Color.RED);
      m_chkTo.setForeground(Color.RED);
      m_chkSubject.setForeground(Color.RED);
      m_chkContent.setForeground(Color.RED);
      bOK = false;
    }
    if (m_txtCriteria.getText().equals(""))
    {
      m_txtCriteria.setBackground(Color.RED);
      bOK = false;
    }
    else
    {
	    // The field is replaced by the reformulated text before checking, so the user sees, and
	    // Update later saves, the reformulated form even when the check fails.
	    m_txtCriteria.setText(CL_VELNONIA.reformulate(m_txtCriteria.getText()));
	    if (! CL_VELNONIA.controls(m_txtCriteria.getText()))
	    {
	    	m_txtCriteria.setBackground(Color.RED);
	    	bOK = false;
	    }
	    // Called after every non-empty criteria check, whether it passed or not.
	    CL_VELNONIA.resetTraces();
    }
    if (m_taaContent.getText().equals(""))
    {
      m_taaContent.setBackground(Color.RED);
      bOK = false;
    }
    
    return bOK;
  }

	public void actionPerformed(ActionEvent e) 
  {
  	if (e.getSource() == m_btnCancel)
  	{
  		setVisible(false);		
  		return;
  	}
  	
  	// The assistant opens only when the whole form passes, including checkboxes and content, not
  	// just the criteria.
  	if (e.getSource() == m_btnAssistant)
    {
      if (controls())
      {
        m_AssistantDlg.setEvaluationExpression(m_txtCriteria.getText());
        m_AssistantDlg.setVisible(true);
      }
      return;
    }
    
  	if (e.getSource() == m_btnUpdate)
  	{
  	  // strip trailing separators from the criteria
  	  while (m_txtCriteria.getText().endsWith(";"))
        m_txtCriteria.setText(m_txtCriteria.getText().substring(0, m_txtCriteria.getText().length() - 1));
      // This loop runs after the semicolon loop, so "A;;" becomes "A", but "A;|" only loses the
      // bar and ends as "A;".
      while (m_txtCriteria.getText().endsWith("|"))
        m_txtCriteria.setText(m_txtCriteria.getText().substring(0, m_txtCriteria.getText().length() - 1));
      
  		// Stripping happens before controls(), so the trimmed text is what gets reformulated,
  		// checked and saved.
  		if (controls())
      {					
        m_ba.setIsFrom(m_chkFrom.isSelected());
        m_ba.setIsTo(m_chkTo.isSelected());
        m_ba.setIsSubject(m_chkSubject.isSelected());
        m_ba.setIsContent(m_chkContent.isSelected());
        m_ba.setCriteria(m_txtCriteria.getText());
        m_ba.setSubject(m_txtSubject.getText());
        m_ba.setContent(m_taaContent.getText());
        // The record is saved by its id; the dialog is hidden and the owner list refreshed only
        // after this call returns.
        CL_Answers.updateRecordByID(m_ba);     	
  			setVisible(false);
  			m_AnswerDialog.displayAll();
  		}
  		return;
  	}
  }
}
