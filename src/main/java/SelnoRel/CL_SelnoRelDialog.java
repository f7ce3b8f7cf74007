/*
 * Shows the stored exclude rules in a read-only table and lets the user add, update or delete them
 * through buttons. displayAll fetches every record from CL_Excludes and fills two parallel arrays:
 * m_oDatas holds the displayed cells and m_iDatas holds each row's record ID, so table row i
 * belongs to record m_iDatas[i]. Update and Delete turn the selected rows into record IDs through
 * m_iDatas, so displayAll must have run before either button is used. The add and update child
 * dialogs are built once in the constructor and reused, and the update dialog calls displayAll on
 * this dialog after it saves.
 */
package SelnoRel;

import Application.CL_Application;
import Application.Model.CL_Excludes;
import Application.Model.CL_Translations;

import Bean.CL_BeanExclude;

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

public class CL_SelnoRelDialog extends JDialog implements CL_Constants, ActionListener, ListSelectionListener
{
	private static final long		serialVersionUID	= -7766979574375537608L;

	/**
	 * Self reference, used as the owner for child dialogs and message boxes from inside listener
	 * code.
	 */
	private CL_SelnoRelDialog	m_this				= null;

	// Dialogs - Add exclude, Update exclude
	private CL_SelnoRelAddDialog	m_addExcludeDlg		= null;
	/**
	 * Both child dialogs are created once and shown again on each button press, so their fields
	 * keep state between uses.
	 */
	private CL_SelnoRelUpdateDialog	m_updateExcludeDlg	= null;

	// TableData
	private int							m_intLine			= 0;
	/**
	 * Record IDs in table row order; index i matches row i of m_oDatas and is rebuilt on every
	 * displayAll.
	 */
	private int[]						m_iDatas			= null;
	// Buttons
	private JButton						m_btnNew			= null;
	private JButton						m_btnUpdate			= null;
	private JButton						m_btnDelete			= null;
	private JButton						m_btnCancel			= null;
	// JTable
	private JTable						m_tabExclude		= null;
	// JTable models
	private DefaultTableModel			m_tabExcludeModel	= null;
	// Datas
	private Object[][]					m_oDatas			= null;
	// Columns
	private String[]					m_sColumns			=
			{
			CL_Translations.translateByID(40, CL_Application.m_sLang),
			CL_Translations.translateByID(41, CL_Application.m_sLang),
			CL_Translations.translateByID(42, CL_Application.m_sLang),
			CL_Translations.translateByID(43, CL_Application.m_sLang),
			CL_Translations.translateByID(44, CL_Application.m_sLang),
			""
			};

	// -----------------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	// -----------------------------------------------------------------------------------------------------
	public CL_SelnoRelDialog()
	{
		// Visual
		setFont( FONT_ARIAL_PLAIN_13);
		setTitle( CL_Translations.translateByID( 74, CL_Application.m_sLang));
		// The icon path is built from the application's default directory plus a fixed relative
		// image path.
		setIconImage( Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() + "Images/splashimage.gif"));
		// Dialogs
		m_this = this;
		// Each child dialog gets this dialog as a reference; the update dialog keeps it so it can
		// refresh this table after saving.
		m_addExcludeDlg = new CL_SelnoRelAddDialog( m_this);
		m_updateExcludeDlg = new CL_SelnoRelUpdateDialog( m_this);
		// Table panel
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout( new GridBagLayout());
		// Constraints
		GridBagConstraints c = new GridBagConstraints();
			// NONE keeps components at their preferred sizes, WEST left-aligns them, and
			// ipadx/ipady add 5 px of internal padding.
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			c.ipadx = 5;
			c.ipady = 5;
		c.gridx = 0; c.gridy = 0;
		// A read-only, line-wrapping text area used as a help text above the table, at a fixed
		// 520x70 size.
		JTextArea taa = new JTextArea( CL_Translations.translateByID( 84, CL_Application.m_sLang));
			taa.setFont( FONT_ARIAL_PLAIN_13);
			taa.setPreferredSize( new Dimension( 520, 70));
			taa.setLineWrap( true);
			taa.setEditable( false);
		pnlCenter.add( taa, c);
		c.gridx = 0; c.gridy = 1;
		// The custom model makes every cell read-only, so the checkbox columns only display
		// values.
		m_tabExcludeModel = new myTableModel();
		m_tabExclude = new JTable( m_tabExcludeModel);
			// With auto-resize off, the widths from setTableColumnsSize are kept (4×70 + 150 + 50
			// = 480 px inside a 520 px viewport).
			m_tabExclude.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
			// Several rows can be selected, which Delete accepts; Update checks for exactly one.
			m_tabExclude.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		JScrollPane scrExclude = new JScrollPane( m_tabExclude);
			scrExclude.setPreferredSize( new Dimension( 520, 400));
		pnlCenter.add( scrExclude, c);
		getContentPane().add( pnlCenter, BorderLayout.CENTER);
		// Button panel
		JPanel pnlButton = new JPanel();
		// Each button is kept in a field so actionPerformed can identify it by comparing the event
		// source.
		pnlButton.add( m_btnNew = CL_AWT.createButton120( this, CL_Translations.translateByID( 47, CL_Application.m_sLang)));
		pnlButton.add( m_btnUpdate = CL_AWT.createButton120( this, CL_Translations.translateByID( 48, CL_Application.m_sLang)));
		pnlButton.add( m_btnDelete = CL_AWT.createButton120( this, CL_Translations.translateByID( 49, CL_Application.m_sLang)));
		pnlButton.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 15, CL_Application.m_sLang)));
		getContentPane().add( pnlButton, BorderLayout.SOUTH);
		// End of dialog
		pack();
		setResizable( false);
		// With no owner this centres the dialog on the screen.
		setLocationRelativeTo(null); // if owner = null --> Center of the screen
		// Starts hidden; a caller must fill it with displayAll and show it.
		setVisible( false);
	}

	// -----------------------------------------------------------------------------------------------------
	// INTERFACE ActionListener
	// -----------------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed( ActionEvent e)
	{
		// Buttons are told apart by object identity of the event source, not by label text.
		if (e.getSource() == m_btnNew)
		{
			m_addExcludeDlg.setLocationRelativeTo( m_this);
			m_addExcludeDlg.setVisible( true);
		}
		else if (e.getSource() == m_btnUpdate)
		{
			// Zero or several selected rows both fall through to the message with translation 51.
			if (m_tabExclude.getSelectedRows().length == 1)
			{
				// The selected view row index is used directly as an index into m_iDatas to find
				// the record ID handed to the update dialog.
				m_updateExcludeDlg.setRule( m_iDatas[ m_tabExclude.getSelectedRow()]);
				m_updateExcludeDlg.setLocationRelativeTo( m_this);
				m_updateExcludeDlg.setVisible( true);
			}
			else
			{
				JOptionPane.showMessageDialog( m_this, CL_AWT.createLabel( CL_Translations.translateByID( 51, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (e.getSource() == m_btnDelete)
		{
			// One or more selected rows; with none, message 46 is shown instead.
			if( m_tabExclude.getSelectedRows().length>0)
			{				
				// After the delete, displayAll reloads from storage so the table rows and m_iDatas
				// line up again with the remaining records.
				CL_Excludes.deleteRecordsFromTable( m_tabExclude, m_iDatas);
				displayAll();
			}
			else
			{
				JOptionPane.showMessageDialog( m_this, CL_AWT.createLabel( CL_Translations.translateByID( 46, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Cancel only hides the dialog; it and its child dialogs stay alive for reuse.
			setVisible( false);
		}
	}

	// -----------------------------------------------------------------------------------------------------
	// INTERFACE ListSelectionListener
	// -----------------------------------------------------------------------------------------------------
	@Override
	public void valueChanged( ListSelectionEvent e)
	{
	}

	// -----------------------------------------------------------------------------------------------------
	// METHODS
	// -----------------------------------------------------------------------------------------------------
	public void displayAll()
	{
		// Reloads every record and rebuilds the table, its column setup and widths.
		displayResultSet( CL_Excludes.selectAll());
	}

	// -----------------------------------------------------------------------------------------------------
	// LOCAL TOOLS
	// -----------------------------------------------------------------------------------------------------
	private void displayResultSet( ArrayList<CL_BeanExclude> al)
	{
		// Resets the row counter and both arrays, so an empty list gives a table with headers and
		// no rows.
		m_intLine = 0;
		m_oDatas = new String[0][6];
		m_iDatas = new int[0];
				
		for( int i = 0; i<al.size(); i++)
		{
			// Each record first enlarges both arrays so that index m_intLine exists; three records
			// grow them from 0 to 1, 2, then 3 rows.
			m_oDatas = CL_Array.arrayExpand( m_oDatas);
			m_iDatas = CL_Array.arrayExpand( m_iDatas);
			// The ID is kept only in m_iDatas and never shown as a column.
			m_iDatas[ m_intLine] = al.get( i).getID();
			// Flags are stored as Boolean objects because the checkbox renderer casts cell values
			// to Boolean.
			m_oDatas[ m_intLine][0] = new Boolean( al.get( i).getIsFrom());
			m_oDatas[ m_intLine][1] = new Boolean( al.get( i).getIsTo());
			m_oDatas[ m_intLine][2] = new Boolean( al.get( i).getIsSubject());
			m_oDatas[ m_intLine][3] = new Boolean( al.get( i).getIsContent());
			m_oDatas[ m_intLine][4] = al.get( i).getCriteria();
			// The last column, with an empty header, shows getN.
			m_oDatas[ m_intLine][5] = al.get( i).getN();
			m_intLine++;
		}

		// setDataVector replaces the columns, which drops earlier renderers and editors, so they
		// are set again below after each load.
		m_tabExcludeModel.setDataVector( m_oDatas, m_sColumns);

		// "isFrom" ///////////////////////////////////////////////////////////////////////////
		// Columns
		TableColumn col0 = m_tabExclude.getColumnModel().getColumn( 0);
		// A new renderer instance per column; the same instance then paints every cell of that
		// column.
		col0.setCellRenderer( new myCheckBoxRenderer());
		col0.setCellEditor( new DefaultCellEditor( new JCheckBox()));
		// "isTo" ///////////////////////////////////////////////////////////////////////////
		TableColumn col1 = m_tabExclude.getColumnModel().getColumn( 1);
		col1.setCellRenderer( new myCheckBoxRenderer());
		col1.setCellEditor( new DefaultCellEditor( new JCheckBox()));
		// "isSubject" ///////////////////////////////////////////////////////////////////////////
		TableColumn col2 = m_tabExclude.getColumnModel().getColumn( 2);
		col2.setCellRenderer( new myCheckBoxRenderer());
		col2.setCellEditor( new DefaultCellEditor( new JCheckBox()));
		// "isContent" ///////////////////////////////////////////////////////////////////////////
		TableColumn col3 = m_tabExclude.getColumnModel().getColumn( 3);
		col3.setCellRenderer( new myCheckBoxRenderer());
		col3.setCellEditor( new DefaultCellEditor( new JCheckBox()));
		// "Criteria" ///////////////////////////////////////////////////////////////////////////
		TableColumn col4 = m_tabExclude.getColumnModel().getColumn( 4);
		col4.setCellRenderer( new myLabelRenderer());
		// Editors are attached, but myTableModel keeps all cells read-only.
		col4.setCellEditor( new DefaultCellEditor( new JCheckBox()));
		// "N" ///////////////////////////////////////////////////////////////////////////
		TableColumn col5 = m_tabExclude.getColumnModel().getColumn( 5);
		col5.setCellRenderer( new myLabelRenderer());
		col5.setCellEditor( new DefaultCellEditor( new JCheckBox()));
		// Columns length
		setTableColumnsSize();
	}
	
	/**
	 * Columns 0–3 get 70 px, column 5 gets 50 px, and any other column (the criteria column 4)
	 * gets 150 px.
	 */
	private void setTableColumnsSize()
	{
		for( int i = 0; i<m_tabExclude.getColumnCount();i++)
		{
			TableColumn column = m_tabExclude.getColumnModel().getColumn(i);
			if( i<4) {column.setPreferredWidth( 70);}
			else if(i == 5){column.setPreferredWidth( 50);}
			else {column.setPreferredWidth( 150);}
		}
	}

	// -----------------------------------------------------------------------------------------------------
	// INNER CLASS
	// -----------------------------------------------------------------------------------------------------
	// models
	class myTableModel extends DefaultTableModel
	{
		private static final long	serialVersionUID	= 8978872185985240302L;
		/**
		 * Returns false for every cell, so clicks select rows and never toggle or edit values.
		 */
		@Override
		public boolean isCellEditable( int row, int column)
		{
			return false;
		}
	}
	// renderers - checkbox
	class myCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		private static final long	serialVersionUID	= 8618176883417046299L;
		/**
		 * Centres the checkbox inside its cell.
		 */
		public myCheckBoxRenderer()
		{
			setHorizontalAlignment( JLabel.CENTER);
		}
		/**
		 * Even rows are light gray and odd rows white, and selection overrides both with cyan; a
		 * null value shows as unchecked.
		 */
		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setFont( FONT_ARIAL_PLAIN_13);
			if( row % 2 == 0)
			{
				setBackground( Color.LIGHT_GRAY);
			}
			else
			{
				setBackground( Color.WHITE);
			}
			if( isSelected) {setBackground( Color.CYAN);}
			setSelected( (value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}
	/**
	 * Label renderer for the text columns, using the same striping and selection colours as the
	 * checkbox renderer.
	 */
	class myLabelRenderer extends JLabel implements TableCellRenderer
	{
		private static final long	serialVersionUID	= -6021478807915090L;
		public myLabelRenderer()
		{
			// A JLabel paints its background only when opaque, so the stripe and selection colours
			// need this.
			this.setOpaque( true);
		}
		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (value != null) {setText( value.toString());}
			setFont( FONT_ARIAL_PLAIN_13);
			if( row % 2 == 0)
			{
				setBackground( Color.LIGHT_GRAY);
			}
			else
			{
				setBackground( Color.WHITE);
			}
			if( isSelected) {setBackground( Color.CYAN);}
			return this;
		}
	}
}
