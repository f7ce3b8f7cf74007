/*
 * Shows the stored include rules in a read-only table and lets the user add, edit or delete them.
 * displayAll loads every record through CL_Includes, and displayResultSet turns the records into
 * table rows while keeping each row's record ID in a parallel array. The Update and Delete buttons
 * read the table selection and map it to record IDs through that array. Adding and editing happen
 * in two child dialogs that are created once here. The update dialog calls displayAll on this
 * dialog after saving, and a delete reloads the table directly.
 */
package PelroLin;

import Application.CL_Application;
import Application.Model.CL_Includes;
import Application.Model.CL_Translations;

import Bean.CL_BeanInclude;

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

public class CL_PelroLinDialog extends JDialog implements CL_Constants, ActionListener, ListSelectionListener {
    // ====================================================================================================================
    // Variables and parameters
    // ====================================================================================================================
    private static final long serialVersionUID = -7766979574375537608L;
    /**
     * Reference to this dialog, passed to the child dialogs so they can reach back to it.
     */
    private CL_PelroLinDialog m_this = null;
    /**
     * Both child dialogs are created once in the constructor and reused for every New and Update
     * click.
     */
    private CL_PelroLinAddDialog m_addIncludeDlg = null;
    private CL_PelroLinUpdateDialog m_updateIncludeDlg = null;

    /**
     * Next row index to fill while displayResultSet builds the arrays; after the loop it equals
     * the number of rows.
     */
    private int m_intLine = 0;
    /**
     * Record IDs in table row order: m_iDatas[r] is the ID of the record shown in row r. It is
     * rebuilt on every reload, so it only matches the table once displayResultSet has run.
     */
    private int[] m_iDatas = null;
    
    private JButton m_btnNew = null;
    private JButton m_btnUpdate = null;
    private JButton m_btnDelete = null;
    private JButton m_btnCancel = null;
    private JTable m_tabInclude = null;
    private DefaultTableModel m_tabIncludeModel = null;
    /**
     * Cell values for the table, one row of five per record: four Booleans for the checkbox
     * columns and the criteria text.
     */
    private Object[][] m_oDatas = null;
	/**
	 * Column headings are translated once, when the dialog is created, in the language held by
	 * CL_Application.m_sLang. Their order matches the five cells of each m_oDatas row.
	 */
	private String[] m_sColumns = {	CL_Translations.translateByID(40, CL_Application.m_sLang),
									CL_Translations.translateByID(41, CL_Application.m_sLang), 
									CL_Translations.translateByID(42, CL_Application.m_sLang), 
									CL_Translations.translateByID(43, CL_Application.m_sLang), 
									CL_Translations.translateByID(44, CL_Application.m_sLang)};
	
    // ====================================================================================================================
    // Construction
    // ====================================================================================================================
    public CL_PelroLinDialog() {
		// --------------------------------------------------------------------------------------------------------------------
		// Parent Windows
		// --------------------------------------------------------------------------------------------------------------------
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(39, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(77, CL_Application.m_sLang) + ")");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		m_this = this;
		// The update dialog receives this dialog so that it can call displayAll after a successful
		// save.
		m_addIncludeDlg = new CL_PelroLinAddDialog(m_this);
		m_updateIncludeDlg = new CL_PelroLinUpdateDialog(m_this);
		
		// --------------------------------------------------------------------------------------------------------------------
		// Includes criteria
        // --------------------------------------------------------------------------------------------------------------------
        JPanel pnlCenter = new JPanel();
        pnlCenter.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // --------------------------------------------------------------------------------------------------------------------
        // Recommandation
        // --------------------------------------------------------------------------------------------------------------------
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx = 5;
        c.ipady = 5;
        c.gridx = 0;
        c.gridy = 0;
        // Read-only, wrapping text area above the table, sized 520 wide to line up with the
        // table's scroll pane.
        JTextArea taa = new JTextArea(CL_Translations.translateByID(85, CL_Application.m_sLang));
        taa.setFont(FONT_ARIAL_PLAIN_13);
        taa.setPreferredSize(new Dimension(520, 70));
        taa.setLineWrap(true);
        taa.setEditable(false);
        pnlCenter.add(taa,c);
        
        // --------------------------------------------------------------------------------------------------------------------
        // Datas
        // --------------------------------------------------------------------------------------------------------------------
		c.gridx = 0;
		c.gridy = 1;
		// Read-only model (see myTableModel), so rows change only through the New, Update and
		// Delete actions.
		m_tabIncludeModel = new myTableModel();
		m_tabInclude = new JTable(m_tabIncludeModel);
		// With auto-resize off, the preferred widths from setTableColumnsSize are kept, and wider
		// content scrolls horizontally inside the 520x400 pane.
		m_tabInclude.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Multiple selection lets Delete remove several rules at once, while Update insists on
		// exactly one selected row.
		m_tabInclude.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrInclude = new JScrollPane(m_tabInclude);
		scrInclude.setPreferredSize(new Dimension(520, 400));
		pnlCenter.add(scrInclude, c);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
        // --------------------------------------------------------------------------------------------------------------------
        // Buttons
        // --------------------------------------------------------------------------------------------------------------------
        JPanel pnlButton = new JPanel();

        // Each button is given this dialog, and actionPerformed tells the buttons apart by
        // comparing the event source with these fields.
        pnlButton.add(m_btnNew = CL_AWT.createButton120(this, CL_Translations.translateByID(47, CL_Application.m_sLang)));
        pnlButton.add(m_btnUpdate = CL_AWT.createButton120(this, CL_Translations.translateByID(48, CL_Application.m_sLang)));
        pnlButton.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(49, CL_Application.m_sLang)));
        pnlButton.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(15, CL_Application.m_sLang)));

        getContentPane().add(pnlButton, BorderLayout.SOUTH);

		// --------------------------------------------------------------------------------------------------------------------
		// Display screen
		// --------------------------------------------------------------------------------------------------------------------
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// The dialog starts hidden with an empty table; displayAll must be called to fill it.
		setVisible(false);
    }

	public void displayAll()
	{
		// Reloads every record, replacing both the table contents and the ID array. It is called
		// after a delete here and after a save in the update dialog.
		displayResultSet(CL_Includes.selectAll());
	}
    
    // ====================================================================================================================
    // Action
    // ====================================================================================================================
    public void actionPerformed(ActionEvent e) {
        // --------------------------------------------------------------------------------------------------------------------
    	// New
        // --------------------------------------------------------------------------------------------------------------------
    	if (e.getSource() == m_btnNew)
		{
            m_addIncludeDlg.setLocationRelativeTo(this);
            m_addIncludeDlg.setVisible(true);
		}
    	
        // --------------------------------------------------------------------------------------------------------------------
    	// Update
        // --------------------------------------------------------------------------------------------------------------------
    	else if (e.getSource() == m_btnUpdate)
		{
			if (m_tabInclude.getSelectedRows().length == 1)
			{
				// getSelectedRow returns the single selected row, and its index picks the record
				// ID. setRule has to load the record before the modal dialog is shown, because
				// setVisible(true) blocks until that dialog closes.
				m_updateIncludeDlg.setRule(m_iDatas[m_tabInclude.getSelectedRow()]);
				
				m_updateIncludeDlg.setLocationRelativeTo(this);
				m_updateIncludeDlg.setVisible(true);
			}
			else
			{
				// Shown when no row is selected, or when more than one row is selected.
				JOptionPane.showMessageDialog(this, CL_AWT.createLabel(CL_Translations.translateByID(51, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}

        // --------------------------------------------------------------------------------------------------------------------
    	// Delete
        // --------------------------------------------------------------------------------------------------------------------
    	else if (e.getSource() == m_btnDelete)
		{
			if (m_tabInclude.getSelectedRows().length > 0)
			{
				// The table and the ID array are passed together so the selected rows can be
				// matched to record IDs. The reload that follows rebuilds both arrays, so later
				// selections map to the right IDs.
				CL_Includes.deleteRecordsFromTable(m_tabInclude, m_iDatas);
				displayAll();
			}
			else
			{
				JOptionPane.showMessageDialog(this, CL_AWT.createLabel(CL_Translations.translateByID(46, CL_Application.m_sLang)), "EmailChecker5", JOptionPane.INFORMATION_MESSAGE);
			}
		}

        // --------------------------------------------------------------------------------------------------------------------
    	// Cancel
        // --------------------------------------------------------------------------------------------------------------------
        else if (e.getSource() == m_btnCancel) {
            // Only hides the dialog; this dialog and its child dialogs stay alive for the next
            // time it is shown.
            setVisible(false);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
    }
    
    // ====================================================================================================================
    // DisplayResultSet
    // ====================================================================================================================
	private void displayResultSet(ArrayList<CL_BeanInclude> al)
	{
		// Both arrays start empty and are expanded before each record is written, so each expand
		// must leave room at index m_intLine. An empty list gives a table with only headings. For
		// three records, m_iDatas ends up holding their three IDs in list order, and m_oDatas
		// holds three rows of five cells.
		m_intLine = 0;
		m_oDatas = new String[0][5];
		m_iDatas = new int[0];
		
        // --------------------------------------------------------------------------------------------------------------------
		// Loop
        // --------------------------------------------------------------------------------------------------------------------
        for (int i = 0; i < al.size(); i++) {
			// --------------------------------------------------------------------------------------------------------------------
			// Update list
			// --------------------------------------------------------------------------------------------------------------------
			m_oDatas = CL_Array.arrayExpand(m_oDatas);
			m_iDatas = CL_Array.arrayExpand(m_iDatas);

			m_iDatas[m_intLine] = al.get(i).getID();

			// Columns 0 to 3 hold the from, to, subject and content flags as Booleans, which
			// myCheckBoxRenderer reads. Column 4 holds the criteria text.
			m_oDatas[m_intLine][0] = new Boolean(al.get(i).getIsFrom());
			m_oDatas[m_intLine][1] = new Boolean(al.get(i).getIsTo());
			m_oDatas[m_intLine][2] = new Boolean(al.get(i).getIsSubject());
			m_oDatas[m_intLine][3] = new Boolean(al.get(i).getIsContent());
			m_oDatas[m_intLine][4] = al.get(i).getCriteria();

			m_intLine++;
		}
		
		// setDataVector replaces the data. Because JTable creates its columns from the model by
		// default, this also rebuilds the TableColumn objects and drops any renderer set earlier.
		// That is why the renderers and editors below are set again on every reload.
		m_tabIncludeModel.setDataVector(m_oDatas, m_sColumns);

		TableColumn col0 = m_tabInclude.getColumnModel().getColumn(0);
		col0.setCellRenderer(new myCheckBoxRenderer());
		col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));

		TableColumn col1 = m_tabInclude.getColumnModel().getColumn(1);
		col1.setCellRenderer(new myCheckBoxRenderer());
		col1.setCellEditor(new DefaultCellEditor(new JCheckBox()));

		TableColumn col2 = m_tabInclude.getColumnModel().getColumn(2);
		col2.setCellRenderer(new myCheckBoxRenderer());
		col2.setCellEditor(new DefaultCellEditor(new JCheckBox()));

		TableColumn col3 = m_tabInclude.getColumnModel().getColumn(3);
		col3.setCellRenderer(new myCheckBoxRenderer());
		col3.setCellEditor(new DefaultCellEditor(new JCheckBox()));

		TableColumn col4 = m_tabInclude.getColumnModel().getColumn(4);
		col4.setCellRenderer(new myLabelRenderer());
		col4.setCellEditor(new DefaultCellEditor(new JCheckBox()));

		// Widths are set last for the same reason: the rebuilt columns start with default widths.
		setTableColumnsSize();
	}
	
	/**
	 * Gives columns 0 to 3 a preferred width of 70 and column 4 a width of 150, so the five
	 * columns take 430 of the pane's 520 pixels.
	 */
	private void setTableColumnsSize()
	{
		TableColumn column = null;
		for (int i = 0; i < m_tabInclude.getColumnCount(); i++) {
			column = m_tabInclude.getColumnModel().getColumn(i);
	
			if (i < 4)
				column.setPreferredWidth(70);
			else if (i == 5)
				column.setPreferredWidth(50);
			else
				column.setPreferredWidth(150);
		}
	}
	
    // ====================================================================================================================
    // Classes Row Model
    // ====================================================================================================================
	class myTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 8978872185985240302L;
		@Override
		public boolean isCellEditable(int row, int column) {
            // Every cell refuses editing, so the table is read-only and clicking a checkbox cell
            // changes nothing.
            return false;
        }
    }
    
	/**
	 * A single instance paints every cell in its column: each call resets the font, background and
	 * check state for the cell being drawn, then returns itself.
	 */
	class myCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 8618176883417046299L;

		public myCheckBoxRenderer() {
			setHorizontalAlignment(JLabel.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setFont(FONT_ARIAL_PLAIN_13);
	
			// Even rows are light gray and odd rows are white, so row 0 is gray and row 1 is
			// white. Selection cyan is applied afterwards, so it overrides the stripe.
			if (row % 2 == 0) {
				setBackground(Color.LIGHT_GRAY);
			}
			else {
				setBackground(Color.WHITE);
			}
			
			if (isSelected) {
				setBackground(Color.CYAN);
			}
	
			// The box is checked only for a non-null Boolean true; a null cell shows unchecked.
			setSelected((value != null && (Boolean) value == true));
			
	        return this;
		}
	}
	
	/**
	 * Paints the criteria column as plain text, using the same striping and selection colors as
	 * the checkbox columns.
	 */
	class myLabelRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -6021478807915090L;

		public myLabelRenderer() {
			// A JLabel is transparent by default, so without this the stripe and selection
			// backgrounds would not be painted.
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value != null) {
				setText(value.toString());
			}
			
			setFont(FONT_ARIAL_PLAIN_13);
	
			if (row % 2 == 0) {
				setBackground(Color.LIGHT_GRAY);
			}
			else {
				setBackground(Color.WHITE);
			}
			
			if (isSelected) {
				setBackground(Color.CYAN);
			}
	
	        return this;
		}
	}
}
