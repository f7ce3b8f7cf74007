/*
 * Shows stored answer rules in a sortable, read-only table and lets the user add, edit, delete,
 * reorder and reload them, plus toggle a persisted "only one answer" option. Each reload pulls
 * every record from CL_Answers, rebuilds the table data, and keeps a parallel array of record IDs
 * indexed by model row. Button handlers use that array to map the selected row back to a record,
 * write changes through CL_Answers, then reload the table. The add and update dialogs are built
 * once in the constructor and reused each time they are shown.
 */
package DrasaBex;

import Application.CL_Application;
import Application.Model.CL_Answers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanAnswer;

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
import javax.swing.ImageIcon;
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
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CL_DrasaBexDialog extends JDialog implements CL_Constants, ActionListener, ListSelectionListener
{
	private static final long	serialVersionUID	= -7766979574375537608L;
	
	/**
	 * Reference to this dialog, used as the owner of the child dialogs and as the parent of
	 * message boxes.
	 */
	private CL_DrasaBexDialog			m_this				= null;
	
	/**
	 * Built once and reused; each press of the New or Update button only repositions the dialog
	 * and shows it again.
	 */
	private CL_DrasaBexAddDialog		m_addAnswerDlg		= null;
	private CL_DrasaBexUpdateDialog	m_updateAnswerDlg	= null;
	/**
	 * Row counter used while filling the table; reset to zero on every reload.
	 */
	private int									m_intLine			= 0;
	/**
	 * Record IDs in model-row order: m_iDatas[k] is the ID for model row k, so a view index must
	 * go through convertRowIndexToModel before it is used here.
	 */
	private int[]								m_iDatas			= null;
	
	private JButton								m_btnNew			= null;
	private JButton								m_btnUpdate			= null;
	private JButton								m_btnDelete			= null;
	private JButton								m_btnRefresh		= null;
	private JButton								m_btnCancel			= null;
	private JScrollPane							m_scrAnswer			= null;
	private JTable								m_tabAnswer			= null;
	private DefaultTableModel					m_tabAnswerModel	= null;
	private JCheckBox							m_chkOnlyOneAnswer	= null;
	private JButton								m_btnMoveTop		= null;
	private JButton								m_btnMoveBottom		= null;
	
	/**
	 * Cell values for the table, rebuilt on each reload: four flags, then the criteria text, then
	 * the value from getN().
	 */
	private Object[][]							m_oDatas			= null;
	/**
	 * Header titles are translated once, when the instance is created, using the language current
	 * at that time; the sixth column has an empty title.
	 */
	private String[]							m_sColumns			= { CL_Translations.translateByID( 40, CL_Application.m_sLang ), CL_Translations.translateByID( 41, CL_Application.m_sLang ), CL_Translations.translateByID( 42, CL_Application.m_sLang ), CL_Translations.translateByID( 43, CL_Application.m_sLang ), CL_Translations.translateByID( 44, CL_Application.m_sLang ), "" };
	
	/**
	 * Constructor
	 */
	public CL_DrasaBexDialog()
	{
		super();
		
		setFont( FONT_ARIAL_PLAIN_13 );
		
		setTitle( CL_Translations.translateByID( 81, CL_Application.m_sLang ) );
		setIconImage( Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() +"Images/splashimage.gif" ) );
		
		m_this = this;
		
		// The child dialogs receive this dialog, so they exist before any answers have been
		// loaded.
		m_addAnswerDlg = new CL_DrasaBexAddDialog( m_this );
		m_updateAnswerDlg = new CL_DrasaBexUpdateDialog( m_this );
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout( new GridBagLayout() );
		GridBagConstraints constraints = new GridBagConstraints ();
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.ipadx = 3;
		constraints.ipady = 3;
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		JTextArea txtNote = new JTextArea( CL_Translations.translateByID( 82, CL_Application.m_sLang ) );
		txtNote.setFont( FONT_ARIAL_PLAIN_13 );
		txtNote.setPreferredSize( new Dimension(500, 70) );
		txtNote.setLineWrap( true );
		txtNote.setEditable( false );
		pnlCenter.add( txtNote, constraints );
		
		m_tabAnswerModel = new myTableModel();
		m_tabAnswer = new JTable( m_tabAnswerModel );
		// Auto-resize is off so the preferred widths set in setTableColumnsSize are kept, and the
		// scroll pane scrolls sideways when needed.
		m_tabAnswer.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		m_tabAnswer.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		// Clicking a header sorts the rows, so view order can differ from the model order that
		// m_iDatas follows.
		m_tabAnswer.setAutoCreateRowSorter( true );
		m_tabAnswer.getRowSorter().addRowSorterListener
		(
			new RowSorterListener() 
			{
				@Override
				public void sorterChanged(RowSorterEvent e) 
				{
					// A SORTED event disables the move and delete buttons; any other event type
					// turns them back on.
					if( e.getType()==RowSorterEvent.Type.SORTED )
					{
						m_btnMoveTop.setEnabled( false );
						m_btnMoveBottom.setEnabled( false );
						m_btnDelete.setEnabled( false );
					}
					else
					{
						m_btnMoveTop.setEnabled( true );
						m_btnMoveBottom.setEnabled( true );
						m_btnDelete.setEnabled( true );
					}
				}
			}
		);
		
		m_scrAnswer = new JScrollPane( m_tabAnswer );
		m_scrAnswer.setPreferredSize( new Dimension(500, 400) );
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnlCenter.add( m_scrAnswer, constraints );
		
		constraints.gridx = 0;
		constraints.gridy = 2;
		m_chkOnlyOneAnswer = CL_AWT.createCheckBox( CL_Translations.translateByID( 112, CL_Application.m_sLang ) );
		pnlCenter.add( m_chkOnlyOneAnswer, constraints );
		
		getContentPane().add( pnlCenter, BorderLayout.CENTER );
		
		JPanel pnlMoves = new JPanel();
		pnlMoves.setLayout( new GridBagLayout() );
		constraints = new GridBagConstraints ();
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.ipadx = 3;
		constraints.ipady = 3;
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		pnlMoves.add( m_btnMoveTop = CL_AWT.createButton50( this, "" ), constraints );
		m_btnMoveTop.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/top.png" ) );
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnlMoves.add( m_btnMoveBottom = CL_AWT.createButton50( this, "" ), constraints );
		m_btnMoveBottom.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/bottom.png" ) );
		constraints.gridx = 0;
		constraints.gridy = 2;
		pnlMoves.add( new JLabel( " " ), constraints );
		constraints.gridx = 0;
		constraints.gridy = 3;
		pnlMoves.add( m_btnRefresh = CL_AWT.createButton50( this, "" ), constraints );
		m_btnRefresh.setIcon( new ImageIcon( CL_Path.getDefault()+ "images/refresh.png" ) );
		getContentPane().add( pnlMoves, BorderLayout.WEST );
		
		JPanel	pnlButton = new JPanel();
		
		pnlButton.add( m_btnNew = CL_AWT.createButton120( this, CL_Translations.translateByID( 47, CL_Application.m_sLang ) ) );
		pnlButton.add( m_btnUpdate = CL_AWT.createButton120( this, CL_Translations.translateByID( 48, CL_Application.m_sLang ) ) );
		pnlButton.add( m_btnDelete = CL_AWT.createButton120( this, CL_Translations.translateByID( 49, CL_Application.m_sLang ) ) );
		pnlButton.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 15, CL_Application.m_sLang ) ) );
		
		getContentPane().add( pnlButton, BorderLayout.SOUTH );
		
		// The checkbox state is restored before pack so its saved value is already in place when
		// the dialog is first shown.
		restoreParameters();
		
		pack();
		setResizable( false );
		setLocationRelativeTo( null );
		// The dialog is only built here, never shown; a caller must load the rows with displayAll
		// and make it visible.
		setVisible( false );
	}
	
	/**
	 * Restore parameters
	 * 
	 */
	private void restoreParameters()
	{
		// The option is stored as the text "true" or "false"; parseBoolean gives false for a
		// missing value, so the box starts unchecked when nothing has been saved.
		m_chkOnlyOneAnswer.setSelected( Boolean.parseBoolean( CL_Parameters.get( "ONLYONEANSWER" ) ) );
	}
	
	/**
	 * Save parameters
	 * 
	 */
	private void saveParameters()
	{
		CL_Parameters.set( "ONLYONEANSWER", m_chkOnlyOneAnswer.isSelected()+"" );
	}
	
	/**
	 * Display all answers
	 * 
	 */
	public void displayAll()
	{
		displayResultSet( CL_Answers.selectAll() );
	}
	
	/**
	 * Action
	 * 
	 */
	public void actionPerformed( ActionEvent e )
	{
		if( e.getSource()==m_btnNew )
		{
			m_addAnswerDlg.setLocationRelativeTo( m_this );
			m_addAnswerDlg.setVisible( true );
		}
		else if( e.getSource()==m_btnUpdate )
		{
			if( m_tabAnswer.getSelectedRows().length==1 )
			{
				// Works only with exactly one selected row; the view index is converted to a model
				// index so the right record ID is passed even when the table is sorted.
				m_updateAnswerDlg.setRule( m_iDatas[ m_tabAnswer.getRowSorter().convertRowIndexToModel( m_tabAnswer.getSelectedRow() ) ] );
				m_updateAnswerDlg.setLocationRelativeTo( m_this );
				m_updateAnswerDlg.setVisible( true );
			}
			else
			{
				JOptionPane.showMessageDialog( m_this, CL_AWT.createLabel( CL_Translations.translateByID( 51, CL_Application.m_sLang ) ), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE );
			}
		}
		else if( e.getSource()==m_btnDelete )
		{
			if( m_tabAnswer.getSelectedRows().length>0 )
			{
				// The table and the ID array are handed over together so the selected rows can be
				// matched to their records; the table is reloaded afterwards.
				CL_Answers.deleteRecordsFromTable( m_tabAnswer, m_iDatas );
				displayAll();
			}
			else
			{
				JOptionPane.showMessageDialog( m_this, CL_AWT.createLabel( CL_Translations.translateByID( 46, CL_Application.m_sLang ) ), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE );
			}
		}
		else if( e.getSource()==m_btnRefresh )
		{
			displayAll();
		}
		else if( e.getSource()==m_btnCancel )
		{
			// The option is saved before the dialog is hidden; the dialog is hidden rather than
			// disposed, so it can be shown again later.
			saveParameters();
			setVisible( false );
		}
		else if( e.getSource()==m_btnMoveBottom )
		{
			// Needs a selected row that is not the last model row, so the neighbour at
			// iSelectedRow+1 exists.
			if( m_tabAnswer.getSelectedRow()>-1 && m_tabAnswer.getRowSorter().convertRowIndexToModel( m_tabAnswer.getSelectedRow() )<m_tabAnswer.getRowCount()-1 )
			{
				int iSelectedRow = m_tabAnswer.getRowSorter().convertRowIndexToModel( m_tabAnswer.getSelectedRow() );
				// Swaps the rank values of the selected record and the record one model row below,
				// then writes both back. Example: IDs 17 and 9 at model rows 2 and 3 with ranks 3
				// and 4 end up with ranks 4 and 3, and row 3 is then selected.
				CL_BeanAnswer ba1 = CL_Answers.selectRecordByID( m_iDatas[iSelectedRow] );
				CL_BeanAnswer ba2 = CL_Answers.selectRecordByID( m_iDatas[iSelectedRow+1] );
				int iRank = ba1.getRank();
				ba1.setRank( ba2.getRank() );
				ba2.setRank( iRank );
				CL_Answers.updateRecordRankByID( ba1 );
				CL_Answers.updateRecordRankByID( ba2 );
				displayAll();
				// displayAll replaces the table data and clears the selection, so the moved row is
				// selected again afterwards at its new index.
				m_tabAnswer.setRowSelectionInterval( iSelectedRow+1, iSelectedRow+1 );
			}
		}
		else if( e.getSource()==m_btnMoveTop )
		{
			// Mirror of the move-down branch: needs a row above, with a model index greater than
			// zero, and swaps ranks with the record at iSelectedRow-1.
			if( m_tabAnswer.getSelectedRow()>-1 && m_tabAnswer.getRowSorter().convertRowIndexToModel( m_tabAnswer.getSelectedRow() )>0 )
			{
				int iSelectedRow = m_tabAnswer.getRowSorter().convertRowIndexToModel( m_tabAnswer.getSelectedRow() );
				CL_BeanAnswer ba1 = CL_Answers.selectRecordByID( m_iDatas[iSelectedRow] );
				CL_BeanAnswer ba2 = CL_Answers.selectRecordByID( m_iDatas[iSelectedRow-1] );
				int iRank = ba1.getRank();
				ba1.setRank( ba2.getRank() );
				ba2.setRank( iRank );
				CL_Answers.updateRecordRankByID( ba1 );
				CL_Answers.updateRecordRankByID( ba2 );
				displayAll();
				m_tabAnswer.setRowSelectionInterval( iSelectedRow-1, iSelectedRow-1 );
			}
		}
	}
	
	/**
	 * Indicate if the "only one answer" option is checked
	 * 
	 * @return boolean
	 */
	public boolean isOnlyOneAnswer()
	{
		return m_chkOnlyOneAnswer.isSelected();
	}
	
	/**
	 * List selection changed
	 * 
	 */
	@Override
	public void valueChanged( ListSelectionEvent e )
	{
	}
	
	/**
	 * Display resultset in JTable
	 * 
	 * @param answers ArrayList<CL_BeanAnswer>
	 * 
	 */
	private void displayResultSet( ArrayList<CL_BeanAnswer> answers )
	{
		// Builds the data from scratch: both arrays restart empty and grow by one row for each
		// answer, and m_intLine points at the row just added, which keeps IDs and cells in the
		// same order.
		m_intLine = 0;
		
		m_oDatas = new String[0][6];
		m_iDatas = new int[0];
		for( int i=0; i<answers.size(); i++ )
		{
			m_oDatas = CL_Array.arrayExpand( m_oDatas );
			m_iDatas = CL_Array.arrayExpand( m_iDatas );
			m_iDatas[m_intLine] = answers.get( i ).getID();
			m_oDatas[m_intLine][0] = new Boolean( answers.get( i ).getIsFrom() );
			m_oDatas[m_intLine][1] = new Boolean( answers.get( i ).getIsTo() );
			m_oDatas[m_intLine][2] = new Boolean( answers.get( i ).getIsSubject() );
			m_oDatas[m_intLine][3] = new Boolean( answers.get( i ).getIsContent() );
			m_oDatas[m_intLine][4] = answers.get( i ).getCriteria();
			m_oDatas[m_intLine][5] = answers.get( i ).getN();
			m_intLine++;
		}
		
		// setDataVector rebuilds the table's columns, which drops any renderers and editors set
		// before, so they are installed again below on every reload.
		m_tabAnswerModel.setDataVector( m_oDatas, m_sColumns );
		
		// Columns 0 to 3 hold Boolean flags and get the checkbox renderer; columns 4 and 5 show
		// text through the label renderer.
		TableColumn column = m_tabAnswer.getColumnModel().getColumn( 0 );
		column.setCellRenderer( new myCheckBoxRenderer() );
		column.setCellEditor( new DefaultCellEditor( new JCheckBox() ) );
		column = m_tabAnswer.getColumnModel().getColumn( 1 );
		column.setCellRenderer( new myCheckBoxRenderer() );
		column.setCellEditor( new DefaultCellEditor( new JCheckBox() ) );
		column = m_tabAnswer.getColumnModel().getColumn( 2 );
		column.setCellRenderer( new myCheckBoxRenderer() );
		column.setCellEditor( new DefaultCellEditor( new JCheckBox() ) );
		column = m_tabAnswer.getColumnModel().getColumn( 3 );
		column.setCellRenderer( new myCheckBoxRenderer() );
		column.setCellEditor( new DefaultCellEditor( new JCheckBox() ) );
		column = m_tabAnswer.getColumnModel().getColumn( 4 );
		column.setCellRenderer( new myLabelRenderer() );
		column.setCellEditor( new DefaultCellEditor( new JCheckBox() ) );
		column = m_tabAnswer.getColumnModel().getColumn( 5 );
		column.setCellRenderer( new myLabelRenderer() );
		column.setCellEditor( new DefaultCellEditor( new JCheckBox() ) );
		
		setTableColumnsSize();
	}
	
	/**
	 * Sets colums sizes
	 */
	private void setTableColumnsSize()
	{
		// Widths by column index: 0 to 3 get 70, column 5 gets 50, and column 4, the criteria
		// text, gets 150.
		for( int i=0; i<m_tabAnswer.getColumnCount(); i++ )
		{
			TableColumn column = m_tabAnswer.getColumnModel().getColumn( i );
			if( i<4 )
			{
				column.setPreferredWidth( 70 );
			}
			else if( i==5 )
			{
				column.setPreferredWidth( 50 );
			}
			else
			{
				column.setPreferredWidth( 150 );
			}
		}
	}
	
	/**
	 * Local class : Table model
	 *
	 */
	class myTableModel extends DefaultTableModel 
	{
		private static final long	serialVersionUID	= 8978872185985240302L;

		public boolean isCellEditable( int row, int column )
		{
			return false;
		}
	}
	
	/**
	 * Local class : CheckBox Render
	 *
	 */
	class myCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		private static final long	serialVersionUID	= 8618176883417046299L;

		public myCheckBoxRenderer()
		{
			setHorizontalAlignment( JLabel.CENTER );
		}

		/**
		 * One component is reused to paint every cell in the column, so it has to be reset on each
		 * call. Rows alternate by view index, even rows light gray and odd rows white, and a
		 * selected row is painted cyan instead.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			setFont( FONT_ARIAL_PLAIN_13 );
			
			if( row%2==0 )
			{
				setBackground( Color.LIGHT_GRAY );
			}
			else
			{
				setBackground( Color.WHITE );
			}
			
			if( isSelected )
			{
				setBackground( Color.CYAN );
			}
			
			// A null value shows an unchecked box; any other value is treated as a Boolean.
			setSelected( (value!=null && ((Boolean)value).booleanValue()) );

			return this;
		}
	}
	
	/**
	 * Local class : Label Render
	 *
	 */
	class myLabelRenderer extends JLabel implements TableCellRenderer
	{
		private static final long	serialVersionUID	= -6021478807915090L;

		public myLabelRenderer()
		{
			// A JLabel is transparent by default, and without this call the row background colours
			// set below would never be painted.
			setOpaque( true );
		}

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			// Null values skip setText, so the label keeps the text from the last cell it painted.
			if( value!=null )
			{
				setText( value.toString() );
			}
			
			setFont( FONT_ARIAL_PLAIN_13 );
			
			if( row%2==0 )
			{
				setBackground( Color.LIGHT_GRAY );
			}
			else
			{
				setBackground( Color.WHITE );
			}
			
			if( isSelected )
			{
				setBackground( Color.CYAN );
			}

			return this;
		}
	}
}
