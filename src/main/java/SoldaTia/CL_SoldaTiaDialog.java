/*
 * Shows the stored redirection rules in a read-only table and sends the New, Update, Delete and
 * Cancel buttons to child dialogs or to CL_Redirections. displayAll loads every record and passes
 * the list to displayResultSet. displayResultSet rebuilds the table data and a parallel array of
 * record IDs, so a selected row index is turned into a database ID through that array. The update
 * dialog calls displayAll after saving, and a delete refreshes the table the same way. Three inner
 * classes keep cells non-editable and paint alternating row backgrounds with a cyan highlight for
 * selected rows.
 */
package SoldaTia;

import Application.CL_Application;
import Application.Model.CL_Redirections;
import Application.Model.CL_Translations;

import Bean.CL_BeanRedirection;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Email redirections management.
 * 
 */
public class CL_SoldaTiaDialog extends JDialog implements CL_Constants, ActionListener
{

	private static final long	serialVersionUID	= 2930629885592449045L;

	/**
	 * Reference to this dialog, used as the parent and positioning anchor for the child dialogs
	 * and message boxes.
	 */
	private CL_SoldaTiaDialog			m_this							= null;

	private CL_SoldaTiaAddDialog		m_addRedirectionDlg				= null;
	private CL_SoldaTiaUpdateDialog	m_updateRedirectionDlg			= null;

	/**
	 * Row counter used while the table is built; after displayResultSet it equals the number of
	 * rows shown.
	 */
	private int									m_intLine						= 0;

	/**
	 * Record IDs in table row order, so entry i is the ID of the redirection shown in row i; it
	 * stays null until displayResultSet first runs.
	 */
	private int[]								m_iDatas						= null;

	private JButton								m_btnNew						= null;
	private JButton								m_btnUpdate						= null;
	private JButton								m_btnDelete						= null;
	private JButton								m_btnCancel						= null;

	private JTable								m_tabRedirections				= null;
	private DefaultTableModel					m_tabRedirectionsModel			= null;

	private Object[][]							m_oDatas						= null;
	/**
	 * Headers for the seven table columns, in the same order in which displayResultSet fills each
	 * row; the sixth header is left blank.
	 */
	private String[]							m_sColumns						= {
			CL_Translations.translateByID(40, CL_Application.m_sLang),
			CL_Translations.translateByID(41, CL_Application.m_sLang),
			CL_Translations.translateByID(42, CL_Application.m_sLang),
			CL_Translations.translateByID(43, CL_Application.m_sLang),
			CL_Translations.translateByID(44, CL_Application.m_sLang),
			"",
			CL_Translations.translateByID(59, CL_Application.m_sLang)					};

	/**
	 * Takes care of the graphic interface.
	 */
	public CL_SoldaTiaDialog()
	{
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(58, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		m_this = this;

		// Both child dialogs are built once here and reused for every New or Update click; each
		// one gets this dialog so it can call back into it.
		m_addRedirectionDlg = new CL_SoldaTiaAddDialog(m_this);
		m_updateRedirectionDlg = new CL_SoldaTiaUpdateDialog(m_this);

		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 5;
		c.ipady = 5;

		c.gridx = 0;
		c.gridy = 0;
		JTextArea taa = new JTextArea(CL_Translations.translateByID(83, CL_Application.m_sLang));
		taa.setFont(FONT_ARIAL_PLAIN_13);
		taa.setPreferredSize(new Dimension(720, 70));
		taa.setLineWrap(true);
		taa.setEditable(false);
		pnlCenter.add(taa, c);

		c.gridx = 0;
		c.gridy = 1;
		// The custom model rejects every edit, so the table only displays data and selections.
		m_tabRedirectionsModel = new myTableModel();
		m_tabRedirections = new JTable(m_tabRedirectionsModel);
		// With auto-resize off, the preferred widths set in displayResultSet are kept, and the
		// scroll pane scrolls sideways when they exceed its width.
		m_tabRedirections.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_tabRedirections.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrRedirections = new JScrollPane(m_tabRedirections);
		scrRedirections.setPreferredSize(new Dimension(720, 400));
		pnlCenter.add(scrRedirections, c);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlButton = new JPanel();
		pnlButton.add(m_btnNew = CL_AWT.createButton120(this, CL_Translations.translateByID(47, CL_Application.m_sLang)));
		pnlButton.add(m_btnUpdate = CL_AWT
				.createButton120(this, CL_Translations.translateByID(48, CL_Application.m_sLang)));
		pnlButton.add(m_btnDelete = CL_AWT
				.createButton120(this, CL_Translations.translateByID(49, CL_Application.m_sLang)));
		pnlButton.add(m_btnCancel = CL_AWT
				.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));

		getContentPane().add(pnlButton, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// The dialog starts hidden with an empty table; displayAll has to run before any rows
		// appear.
		setVisible(false);
	}


	/**
	 * Displaying of all the redirections available in the database.
	 */
	public void displayAll()
	{
		// Every refresh goes through here and reloads the full list instead of changing single
		// rows.
		displayResultSet(CL_Redirections.selectAll());
	}


	/**
	 * Listener.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnNew)
		{
			m_addRedirectionDlg.setLocationRelativeTo(m_this);
			m_addRedirectionDlg.setVisible(true);
		}
		else if (e.getSource() == m_btnUpdate)
		{
			// Updating works on exactly one record; zero or several selected rows only show an
			// information message.
			if (m_tabRedirections.getSelectedRows().length == 1)
			{
				// The selected row index picks the matching record ID from m_iDatas, and the
				// update dialog loads that record itself; selecting the third row passes
				// m_iDatas[2].
				m_updateRedirectionDlg.setRule(m_iDatas[m_tabRedirections.getSelectedRow()]);
				m_updateRedirectionDlg.setLocationRelativeTo(m_this);
				m_updateRedirectionDlg.setVisible(true);
			}
			else
			{
				JOptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(51, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (e.getSource() == m_btnDelete)
		{
			if (m_tabRedirections.getSelectedRows().length > 0)
			{
				// The table and the ID array are passed together so the selected rows can be
				// mapped to record IDs; the whole list is then reloaded.
				CL_Redirections.deleteRecordsFromTable(m_tabRedirections, m_iDatas);
				displayAll();
			}
			else
			{
				JOptionPane
						.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(46, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (e.getSource() == m_btnCancel)
		{
			setVisible(false);
		}
	}


	// Display of the list of the redirections.
	private void displayResultSet(ArrayList<CL_BeanRedirection> al)
	{
		// All three pieces of row state are reset before the rebuild, so a refresh after a delete
		// keeps no old rows or IDs.
		m_intLine = 0;
		m_oDatas = new String[0][7];
		m_iDatas = new int[0];

		for (int i = 0; i < al.size(); i++)
		{
			// Both arrays are grown before each row is written, which keeps m_oDatas and m_iDatas
			// the same length; with three beans both end with three entries and m_intLine at 3.
			m_oDatas = CL_Array.arrayExpand(m_oDatas);

			m_iDatas = CL_Array.arrayExpand(m_iDatas);
			m_iDatas[m_intLine] = al.get(i).getID();

			// The first four columns hold Boolean values so the checkbox renderer can read them;
			// the other columns are shown as text.
			m_oDatas[m_intLine][0] = new Boolean(al.get(i).getIsFrom());
			m_oDatas[m_intLine][1] = new Boolean(al.get(i).getIsTo());
			m_oDatas[m_intLine][2] = new Boolean(al.get(i).getIsSubject());
			m_oDatas[m_intLine][3] = new Boolean(al.get(i).getIsContent());
			m_oDatas[m_intLine][4] = al.get(i).getCriteria();
			m_oDatas[m_intLine][5] = al.get(i).getN();
			m_oDatas[m_intLine][6] = al.get(i).getEmailRedirection();

			m_intLine++;
		}

		// setDataVector replaces the column set and the JTable recreates its columns from the
		// model, so the renderers, editors and widths below must be set again on every refresh.
		m_tabRedirectionsModel.setDataVector(m_oDatas, m_sColumns);

		TableColumn col0 = m_tabRedirections.getColumnModel().getColumn(0);
		col0.setCellRenderer(new myCheckBoxRenderer());
		col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		col0.setPreferredWidth(60);

		TableColumn col1 = m_tabRedirections.getColumnModel().getColumn(1);
		col1.setCellRenderer(new myCheckBoxRenderer());
		col1.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		col1.setPreferredWidth(60);

		TableColumn col2 = m_tabRedirections.getColumnModel().getColumn(2);
		col2.setCellRenderer(new myCheckBoxRenderer());
		col2.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		col2.setPreferredWidth(60);

		TableColumn col3 = m_tabRedirections.getColumnModel().getColumn(3);
		col3.setCellRenderer(new myCheckBoxRenderer());
		col3.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		col3.setPreferredWidth(60);

		TableColumn col4 = m_tabRedirections.getColumnModel().getColumn(4);
		col4.setCellRenderer(new myLabelRenderer());
		col4.setPreferredWidth(200);

		TableColumn col5 = m_tabRedirections.getColumnModel().getColumn(5);
		col5.setCellRenderer(new myLabelRenderer());
		col5.setPreferredWidth(60);
		
		TableColumn col6 = m_tabRedirections.getColumnModel().getColumn(6);
		col6.setCellRenderer(new myLabelRenderer());
		col6.setPreferredWidth(200);

	}


	class myTableModel extends DefaultTableModel
	{

		private static final long	serialVersionUID	= 8978872185985240302L;


		/**
		 * This is intend to disable cell edition on this table.
		 */
		public boolean isCellEditable(int row, int column)
		{
			// Returning false for every cell keeps the whole table read-only, the checkbox columns
			// included.
			return false;
		}
	}


	// Redefinition of the tables' checkboxes' display.
	class myCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{

		private static final long	serialVersionUID	= 8618176883417046299L;


		/**
		 * Centered checkbox.
		 */
		public myCheckBoxRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
		}


		/**
		 * Redefinition of the rendering of a checkbox.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			setFont(FONT_ARIAL_PLAIN_13);

			// Even rows are light gray and odd rows white, so row 0 is gray and row 1 white; a
			// selected row is painted cyan instead.
			if (row % 2 == 0)
				setBackground(Color.LIGHT_GRAY);
			else
				setBackground(Color.WHITE);

			if (isSelected)
				setBackground(Color.CYAN);

			// A null cell is drawn unchecked; any other value is cast to Boolean.
			setSelected((value == null) ? false : ((Boolean) value).booleanValue());

			return this;
		}
	}


	// Redefinition of the tables' labels' display.
	class myLabelRenderer extends JLabel implements TableCellRenderer
	{

		private static final long	serialVersionUID	= -6021478807915090L;


		/**
		 * Opaque label, so that the background color is painted.
		 */
		public myLabelRenderer()
		{
			setOpaque(true);
		}


		/**
		 * Redefinition of the rendering of a label.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{

			if (value != null)
				setText((value).toString());

			setFont(FONT_ARIAL_PLAIN_13);

			// Same striping as the checkbox renderer: even rows light gray, odd rows white,
			// selected rows cyan.
			if (row % 2 == 0)
				setBackground(Color.LIGHT_GRAY);
			else
				setBackground(Color.WHITE);

			if (isSelected)
				setBackground(Color.CYAN);

			return this;
		}
	}

}
