package ValleVia;

import Application.CL_Application;
import Application.Model.CL_AntiSpam;
import Application.Model.CL_Translations;

import Bean.CL_BeanAntiSpam;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Array;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Non-modal dialog listing the stored anti-spam rules in a read-only table. New and Update open
 * modal sub-dialogs, and Delete removes every selected row. Table rows are matched to record IDs
 * through m_iDatas.
 */
public class CL_ValleViaDialog extends JDialog implements CL_Constants, ActionListener, ListSelectionListener {
	private static final long							serialVersionUID					= -7766979574375537608L;
	
	/**
	 * This is set in the constructor and used as the owner or parent of the sub-dialogs and
	 * message boxes.
	 */
	private CL_ValleViaDialog					m_this										= null;
	private CL_ValleViaAddDialog			m_addAntiSpamDlg					= null;
	private CL_ValleViaUpdateDialog		m_updateAntiSpamDlg				= null;
	/**
	 * This is the next row to fill while displayResultSet runs. Afterwards it equals the number of
	 * rows shown.
	 */
	private int														m_intLine									= 0;
	/**
	 * m_iDatas[row] is the ID of the rule in table row "row", in step with m_oDatas. It is null
	 * until displayAll first runs.
	 */
	private int[]													m_iDatas										= null;
	//
	private JButton												m_btnNew									= null;
	private JButton												m_btnUpdate								= null;
	private JButton												m_btnDelete								= null;
	private JButton												m_btnCancel								= null;
	//
	private JTable												m_tabAntiSpam							= null;
	private DefaultTableModel							m_tabAntiSpamModel				= null;
	//
	private Object[][]			 								m_oDatas									= null;
	// Titres des colonnes
	private String[] 		 											m_sColumns								= {CL_Translations.translateByID(40, CL_Application.m_sLang),
			CL_Translations.translateByID(41, CL_Application.m_sLang),
			CL_Translations.translateByID(42, CL_Application.m_sLang),
			CL_Translations.translateByID(43, CL_Application.m_sLang),
			CL_Translations.translateByID(44, CL_Application.m_sLang), ""};
	
	// **********************************************************************************
	//! Cette méthode construit la boîte de dialogue.
	/*!
	 * Cette méthode construit la boîte de dialogue.
	 */
	// **********************************************************************************
	public CL_ValleViaDialog() {
		this.setFont(FONT_ARIAL_PLAIN_13);																																// Initialisation de la police d'affichage par défaut.
		this.setTitle(CL_Translations.translateByID(39, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(78, CL_Application.m_sLang) + ")");											// Initialisation du texte de la barre de titre.
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));	// Initialisation de l'icône de la barre des tâches.
		m_this = this;																																												// Récupère l'instance de cette classe.
		//
		// Sous-fenêtres;
		m_addAntiSpamDlg = new CL_ValleViaAddDialog(m_this);
		// Both sub-dialogs are created once with this dialog as parent and reused. The add dialog
		// calls displayAll() back after storing a rule.
		m_updateAntiSpamDlg = new CL_ValleViaUpdateDialog(m_this);
		//
		// Panel recevant la table =====================================================================
		JPanel pnlCenter = new JPanel();																																	// Création d'un panel recevant la table
		pnlCenter.setLayout(new GridBagLayout());                                                         // Définit le Layout
		GridBagConstraints c = new GridBagConstraints();                                                  // Créé un objet GridBagConstraints
		c.fill = GridBagConstraints.NONE;                                                                 // Initialisation du remplissage     
		c.anchor = GridBagConstraints.WEST;																																// Initialisation de l'alignement.
		c.ipadx = 5;                                                                                      // Définit la marge interne right/left 5 px          
		c.ipady = 5;                                                                                      // Définit la marge interne top/bottom 5 px          
		c.gridx = 0;                                                                                      // Positionnement en x.                              
		c.gridy = 0;                                                                                      // Positionnement en y.                              
		JTextArea taa = new JTextArea(CL_Translations.translateByID(86, CL_Application.m_sLang));													              // Créé un texte
		taa.setFont(FONT_ARIAL_PLAIN_13);
		// This width is 520, the same as the scroll pane below, so the text and the table line up
		// in column 0.
		taa.setPreferredSize(new Dimension(520, 70));                                                     // Définit la taille d'affichage idéale
		taa.setLineWrap(true);                                                                            // Applique le "Wrapping"
		taa.setEditable(false);                                                                           // Désactive le champ
		pnlCenter.add(taa, c);                                                                            // Ajout du champ au panel
     c.gridx = 0;                                                                                     	// Positionnement en x.                              
    c.gridy = 1;                                                                                     	// Positionnement en y.                              		
		// The model rejects editing on every cell, so the cell editors set in displayResultSet
		// never open. Changes go through the Update dialog.
		m_tabAntiSpamModel = new myTableModel();																													// Création du modèle de la table
		m_tabAntiSpam = new JTable(m_tabAntiSpamModel);																										// Création de la table
		m_tabAntiSpam.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                                          // Mode de redimentionnement des cellules
		// Several rows may be selected so Delete can remove many at once. Update still requires
		// exactly one.
		m_tabAntiSpam.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);                   // La séléction multiple est autorisée
		JScrollPane scrAntiSpam = new JScrollPane(m_tabAntiSpam);                                         // Création d'un objet de défilement ("scroller")
		scrAntiSpam.setPreferredSize(new Dimension(520, 400));                                            // Définit la taille d'affichage idéale
		pnlCenter.add(scrAntiSpam, c);                                                                    // Ajout de la table au panel
		//
		// Ajoutation du panel central à la boîte de dialogue ===========================================
		getContentPane().add(pnlCenter, BorderLayout.CENTER);                                             // Ajoute le panel central dans la boîte de dialogue.
		//
		// Création du panel recevant les boutons ====================================================
		JPanel pnlButton = new JPanel();																																	// Création d'un panel
		pnlButton.add(m_btnNew = CL_AWT.createButton120(this, CL_Translations.translateByID(47, CL_Application.m_sLang)));                      // Bouton Nouveau
		pnlButton.add(m_btnUpdate = CL_AWT.createButton120(this, CL_Translations.translateByID(48, CL_Application.m_sLang)));                   // Bouton Modifier
		pnlButton.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(49, CL_Application.m_sLang)));                   // Bouton Supprimer
		pnlButton.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));                   // Bouton Annuler
		getContentPane().add(pnlButton, BorderLayout.SOUTH);                                              // Ajout du panel au sud de la boîte de dialogue
		//
		// Configuration de la fenêtre ================================================================
		pack();                                                                                           // Ajuste la boîte de dialogue par rapport au contenu.
		setResizable(false);                                                                              // Empêche le redimensionnement
		// Centred on the screen. The constructor does not load data, so the table stays empty
		// until displayAll() is called.
		setLocationRelativeTo(null);                                                                      // Centre la boîte de dialogue à l'écran.
		setVisible(false);                                                                                // Masque la boîte de dialogue.
	}
	
	// **********************************************************************************
	//! Cette méthode initialise le tableau des règles anti-spams.
	// **********************************************************************************	
	public void displayAll() {
		// The whole table is rebuilt from CL_AntiSpam.selectAll(), so any earlier selection is
		// lost.
		displayResultSet(CL_AntiSpam.selectAll());																																// Affiche la liste complète.
	}
	
	// **********************************************************************************
	//! Cette méthode appelée lors du click sur un bouton de cette boîte de dialogue.
	// **********************************************************************************	
	@Override
	public void actionPerformed(ActionEvent e) {
		//
		// Clic sur le bouton nouveau ===================================================================
		if (e.getSource() == m_btnNew) {                                             											// Nouveau
			// The add dialog is modal, so this call blocks until it hides. The refresh after a
			// successful Add is done by that dialog.
			m_addAntiSpamDlg.setLocationRelativeTo(m_this);
			m_addAntiSpamDlg.setVisible(true);                                         											// Affiche la dialog "Ajouter une règle"
		}
		//
		// Clic sur le bouton modifier ==================================================================
		else if (e.getSource() == m_btnUpdate) {                                     											// Modifier
			// With exactly one row selected, getSelectedRow() is that row. m_iDatas turns it into
			// the rule ID. No sorter is set, so view rows equal model rows.
			if (m_tabAntiSpam.getSelectedRows().length == 1) {                       											// Si une et une seule ligne est sélectionnée.
				m_updateAntiSpamDlg.setRule(m_iDatas[m_tabAntiSpam.getSelectedRow()]);														// Envoi la règle à modifier
				m_updateAntiSpamDlg.setLocationRelativeTo(m_this);
				m_updateAntiSpamDlg.setVisible(true);																						 											// Puis l'affiche
			} else {
				// The message box title is a fixed string and is not translated.
				JOptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(51, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		//
		// Clic sur le bouton supprimer =================================================================
		else if (e.getSource() == m_btnDelete) {                                     											// Supprimer
      if (m_tabAntiSpam.getSelectedRows().length > 0) {                                     					// Si au moins une ligne est sélectionnée
        // This gets the table and the row-to-ID array while both still describe the displayed
        // rows, so it must run before displayAll() rebuilds them.
        CL_AntiSpam.deleteRecordsFromTable(m_tabAntiSpam, m_iDatas);    												 		// Suppresion de la ou des lignes sélectionnées.
        displayAll();    																																						// Puis on réactualise le tableau.
      } else {
				JOptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(46, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
      }
	  }
		//
		// Clic sur le bouton annuler ===================================================================		
	  else if (e.getSource() == m_btnCancel) {
	  	this.setVisible(false);
	  }
	}
	
	// **********************************************************************************
	//! Écouteur de sélection de la JTable (aucun traitement).
	// **********************************************************************************
	@Override
  public void valueChanged(ListSelectionEvent e) {
  }

	// **********************************************************************************
	//! Cette méthode rempli la JTable avec les résultats.
	/*!
	 * @param Les données contenues dans la base qui remplissent le critère de recherche.
	 * @return void
	 */
	// **********************************************************************************
	private void displayResultSet(ArrayList<CL_BeanAntiSpam> al) {
		// The table is rebuilt from scratch. An empty list gives a table with headers and no rows.
		m_intLine = 0;                                                                          // Initialisation de la ligne d'insertion à 0
		m_oDatas = new String[0][6];                                             							  // Initialisation du tableau destiné à recevoir les données
		m_iDatas = new int[0];                                                  						      // Idem
		//
		for (int i = 0; i < al.size(); i++) {
			// Both arrays grow by one row before the write, so index m_intLine is in range. After
			// three records both have length 3.
			m_oDatas = CL_Array.arrayExpand(m_oDatas);                                                               // Agrandit le tableau de donnée.
			m_iDatas = CL_Array.arrayExpand(m_iDatas);                                                               // Agrandit le tableau.
			//
			m_iDatas[m_intLine] = al.get(i).getID();                                         								// Ajout de l'ID au tableau 
			// The first four columns hold Boolean objects, because myCheckBoxRenderer casts the
			// value to Boolean.
			m_oDatas[m_intLine][0] = new Boolean(al.get(i).getIsFrom());                       							// Ajout des datas au tableau à partir de la liste.
			m_oDatas[m_intLine][1] = new Boolean(al.get(i).getIsTo());                          							// Ajout des datas au tableau à partir de la liste.
			m_oDatas[m_intLine][2] = new Boolean(al.get(i).getIsSubject());                    							// Ajout des datas au tableau à partir de la liste.
			m_oDatas[m_intLine][3] = new Boolean(al.get(i).getIsContent());									                // Ajout des datas au tableau à partir de la liste.
			m_oDatas[m_intLine][4] = al.get(i).getCriteria();					      		                		// Ajout des datas au tableau à partir de la liste.
			m_oDatas[m_intLine][5] = al.get(i).getN();					      		                								// Ajout des datas au tableau à partir de la liste.
			m_intLine++;																																																		// Incrémente le compteur de lignes.
		}
		// setDataVector makes the JTable recreate its columns. Renderers, editors and widths are
		// lost on each call, so they are applied again below every time.
		m_tabAntiSpamModel.setDataVector(m_oDatas, m_sColumns);			                                            // Init du modéle
		TableColumn col0 = m_tabAntiSpam.getColumnModel().getColumn(0);                                           // Récupération de la colonne
		col0.setCellRenderer(new myCheckBoxRenderer());                                                           // Rendu du contenu
		col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));                                               // Editeur de la colonne
		//
		TableColumn col1 = m_tabAntiSpam.getColumnModel().getColumn(1);	                                          // Récupération de la colonne
		col1.setCellRenderer(new myCheckBoxRenderer());  			                                               // Rendu du contenu
		col1.setCellEditor(new DefaultCellEditor(new JCheckBox()));                                               // Editeur de la colonne
		//
		TableColumn col2 = m_tabAntiSpam.getColumnModel().getColumn(2);                                           // Récupération de la colonne
		col2.setCellRenderer(new myCheckBoxRenderer());                                                           // Rendu du contenu
		col2.setCellEditor(new DefaultCellEditor(new JCheckBox()));                                               // Editeur de la colonne
		//
		TableColumn col3 = m_tabAntiSpam.getColumnModel().getColumn(3);                                           // Récupération de la colonne
		col3.setCellRenderer(new myCheckBoxRenderer());                                                           // Rendu du contenu
		col3.setCellEditor(new DefaultCellEditor(new JCheckBox()));                                               // Editeur de la colonne
		//
		TableColumn col4 = m_tabAntiSpam.getColumnModel().getColumn(4);                                           // Récupération de la colonne
		col4.setCellRenderer(new myLabelRenderer() );                                                        		  // Rendu du contenu
		col4.setCellEditor(new DefaultCellEditor(new JCheckBox()));                                               // Editeur de la colonne
		//
		TableColumn col5 = m_tabAntiSpam.getColumnModel().getColumn(5);	                                          // Récupération de la colonne
		col5.setCellRenderer(new myLabelRenderer());  			                                                     // Rendu du contenu
		col5.setCellEditor(new DefaultCellEditor(new JCheckBox()));                                               // Editeur de la colonne
		//
		// Ajuste la taille des colonnes.
		setTableColumnsSize();
	}

	// **********************************************************************************
	//! Cette méthode ajuste la taille des colonnes.
	// **********************************************************************************
	private void setTableColumnsSize() {
		//
		for (int i = 0; i < m_tabAntiSpam.getColumnCount(); i++) {																		// Pour chaque colonne.
 			// Widths: columns 0 to 3 get 70, column 5 gets 50, and the rest (column 4) 150. That
 			// totals 70×4 + 50 + 150 = 480, within the 520 viewport. Auto-resize is off, so these
 			// widths are kept as set.
 			TableColumn column = m_tabAntiSpam.getColumnModel().getColumn(i);
 			if (i == 0) {
				column.setPreferredWidth(70);																											  												// Largeur idéale de cette colonne.
	 		}
			else if (i == 1) {
				column.setPreferredWidth(70);																											  												// Largeur idéale de cette colonne.
			}
			else if (i == 2) {
				column.setPreferredWidth(70);																																								// Largeur idéale de cette colonne.
			}
 			else if (i == 3) {
				column.setPreferredWidth(70);																											  												// Largeur idéale de cette colonne.
	 		}
			else if (i == 5) {
				column.setPreferredWidth(50);																											  												// Largeur idéale de cette colonne.
			}
			else {
				column.setPreferredWidth(150);																																							// Largeur idéale de cette colonne.
			}
 		}
	}
	
	// **********************************************************************************
	//! Modèle de table dont aucune cellule n'est éditable.
	// **********************************************************************************
	class myTableModel extends DefaultTableModel {
		private static final long	serialVersionUID	= 8978872185985240302L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// This applies to every row and column, whatever setDataVector loads.
			return false;
		}
	}
	
	// **********************************************************************************
	//! Cette classe ajuste le rendu et les réactions des cellules à des Boolean.
	// **********************************************************************************
  class myCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
  	private static final long	serialVersionUID	= 8618176883417046299L;

		/**
		 * One instance paints every cell of its column. Each call therefore sets the background
		 * and checked state again, so nothing carries over from the last cell painted.
		 */
		public myCheckBoxRenderer() {
      setHorizontalAlignment(JLabel.CENTER);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      setFont(FONT_ARIAL_PLAIN_13);
      // Even rows are light gray and odd rows white. Selection is tested last, so cyan overrides
      // the stripe.
      if ( (row % 2) == 0) {
        setBackground(Color.LIGHT_GRAY);
      } else {
        setBackground(Color.WHITE);
      }
      if (isSelected) {
        setBackground(Color.CYAN);
      }
      // A null value is drawn unchecked. A value that is not a Boolean would fail the cast.
      setSelected( (value != null && ((Boolean) value).booleanValue()));
      return this;
    }
  }
  
	// **********************************************************************************
	//! Cette classe affiche le contenu des cellules sous forme de texte.
	// **********************************************************************************
  class myLabelRenderer extends JLabel implements TableCellRenderer {
		private static final long	serialVersionUID	= -6021478807915090L;

		public myLabelRenderer() {
      // A JLabel is not opaque by default, so without this the stripe and selection backgrounds
      // would not be painted.
      setOpaque(true);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      if (value != null ) setText((value).toString());
      setFont(FONT_ARIAL_PLAIN_13);
      // The same striping and selection colours as myCheckBoxRenderer keep text cells in line with
      // the checkbox cells.
      if ((row % 2) == 0) {
        setBackground(Color.LIGHT_GRAY);
      } else {
        setBackground(Color.WHITE);
      }
      if (isSelected) {
        setBackground(Color.CYAN);
      }
      return this;
    }
  }
}
