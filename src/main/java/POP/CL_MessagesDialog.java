/*
 * Collects incoming entries for five numbered groups, in three kinds (plain, spam and Redi), and
 * shows them in an always-on-top dialog that slides up from the bottom-right corner of the screen.
 * The add methods fill per-group vectors and counters, setVisibleFrame flattens the vectors into a
 * four-column table (icon, address, subject, size or count) with custom renderers, and
 * setUnvisibleFrame slides the dialog away. Showing and hiding each run on a new thread and take
 * turns on m_lockSlide, while reset and setVisibleFrame both lock m_Model while they touch the
 * vectors and the model. Counters grow even when the options dialog stops spam or Redi entries
 * from being stored, so titles and counts can exceed the table rows. A double click opens a
 * configured directory with the desktop handler, or shows the mail parameter dialog, and then
 * hides the dialog.
 */
package POP;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanMessage;

import Constants.CL_Constants;

import Util.CL_Dateformat;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements CL_Constants so its font constants can be used unqualified. All list state lives in
 * fifteen vectors and fifteen counters, five of each per kind, indexed 1 to 5 by group.
 */
public class CL_MessagesDialog extends JDialog implements CL_Constants
{
	
	
   private static final long serialVersionUID = -5421946953976932747L;
   private CL_Controller m_controller=null;
   /**
    * Tracks the slide state, not Component visibility. It flips at the start of a slide, so it
    * reads true while the dialog is still sliding in and false while it is sliding out.
    */
   private boolean       m_isVisible=false;
   /**
    * Monitor held for a whole slide by threadVisible and threadUnvisible, so a show and a hide run
    * one after the other instead of moving the dialog at the same time.
    */
   private final Object  m_lockSlide=new Object();
   private JTable        m_Table=null;
   /**
    * Also the monitor for reset and setVisibleFrame, which both read or replace the vectors and
    * the model's data.
    */
   private DefaultTableModel m_Model=null;
   /**
    * Four empty column headers. Both setDataVector calls pass this array, so the model keeps
    * exactly four columns.
    */
   private final Object[] m_sColumns={"","","",""};
   /**
    * Row snapshot rebuilt on each show by setVisibleFrame. Its length also sets the scroll pane
    * height, and reset replaces it with zero rows.
    */
   private Object[][]     m_oDatas=null;
   /**
    * Stored entries per group. The first entry of a group, whatever its kind, goes into that
    * group's messages vector as a header built from the recipient, an empty text and -1.
    */
   private Vector<CL_BeanMessage> m_vecMessages1     = null , m_vecMessages2     = null , m_vecMessages3     = null , m_vecMessages4     = null , m_vecMessages5     = null;
   private Vector<CL_BeanMessage> m_vecSpam1     = null , m_vecSpam2     = null , m_vecSpam3     = null , m_vecSpam4     = null , m_vecSpam5     = null;
   private Vector<CL_BeanMessage> m_vecRedi1     = null , m_vecRedi2     = null , m_vecRedi3     = null , m_vecRedi4     = null , m_vecRedi5     = null;
   /**
    * Every add call bumps its counter, including spam and Redi calls whose entries the options
    * drop, so a counter can differ from the entries stored for that kind.
    */
   private int            m_iMessages1          = 0    , m_iMessages2          = 0    , m_iMessages3          = 0    , m_iMessages4          = 0    , m_iMessages5          = 0;
   private int            m_iSpam1              = 0    , m_iSpam2              = 0    , m_iSpam3              = 0    , m_iSpam4              = 0    , m_iSpam5              = 0;
   private int            m_iRedi1              = 0    , m_iRedi2              = 0    , m_iRedi3              = 0    , m_iRedi4              = 0    , m_iRedi5              = 0;
      /**
       * Its preferred height is recomputed from the row count on each show.
       */
      private JScrollPane    m_scroll=null;
   
   /**
    * m_controller must be assigned before setTitleMessages runs, because that method asks the
    * controller for the options dialog. The table and scroll pane are built afterwards, and the
    * dialog starts packed, on top, fixed in size and hidden.
    */
   public CL_MessagesDialog(CL_Controller _controller)
   {
      
         setFont(FONT_ARIAL_PLAIN_13);
         setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
         m_controller=_controller;
         // Routes the close button through setUnvisible so m_isVisible is reset as well.
         this.addWindowListener(new WindowHandler());
         
         m_vecMessages1=new Vector<CL_BeanMessage>();
         m_vecMessages2=new Vector<CL_BeanMessage>();
         m_vecMessages3=new Vector<CL_BeanMessage>();
         m_vecMessages4=new Vector<CL_BeanMessage>();
         m_vecMessages5=new Vector<CL_BeanMessage>();
         m_vecSpam1=new Vector<CL_BeanMessage>();
         m_vecSpam2=new Vector<CL_BeanMessage>();
         m_vecSpam3=new Vector<CL_BeanMessage>();
         m_vecSpam4=new Vector<CL_BeanMessage>();
         m_vecSpam5=new Vector<CL_BeanMessage>();
         m_vecRedi1=new Vector<CL_BeanMessage>();
         m_vecRedi2=new Vector<CL_BeanMessage>();
         m_vecRedi3=new Vector<CL_BeanMessage>();
         m_vecRedi4=new Vector<CL_BeanMessage>();
         m_vecRedi5=new Vector<CL_BeanMessage>();
         
         // The counters are still zero here, so the first title shows zero totals.
         setTitleMessages();
      
      m_Model=new DefaultTableModel();
      m_Table=new JTable(m_Model);
      m_Table.setFont(FONT_ARIAL_PLAIN_13);
      // With auto-resize off, columns keep the preferred widths set in setVisibleFrame instead of
      // being stretched to the viewport.
      m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // Only mouseClicked does anything. The other four callbacks are empty.
      m_Table.addMouseListener(new MouseListener()
      {

         @Override
         public void mouseClicked(MouseEvent e)
         {
            // Single clicks are ignored, and only a double click acts.
            if(e.getClickCount()==2)
            {
               
               // The path comes from parameter DIRCLIENTPATH. If nothing exists there, the mail
               // parameter dialog is shown instead, so the user can set it.
               if(new File(CL_Parameters.get("DIRCLIENTPATH")).exists())
               {
                  // If the platform lacks the OPEN action, nothing is opened and nothing is reset,
                  // but the dialog is still hidden below.
                  if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                  {
                     try
                     {
                        Desktop.getDesktop().open(new File(CL_Parameters.get("DIRCLIENTPATH")));
                        // The lists are cleared only after open returns. An IOException skips
                        // reset, so the entries remain for the next show.
                        reset();
                     }
                     catch(IOException e1)
                     {
                        e1.printStackTrace();
                     }
                    
                  }
               }
               else
               {
                  m_controller.getParameterMailDlg().setVisible(true);
               }
               // Runs after either branch, on every double click, and then starts the slide-out
               // thread.
               m_controller.setIconFree();
               setUnvisible();
            }
         }

         @Override
         public void mouseEntered(MouseEvent e)
         {
         }

         @Override
         public void mouseExited(MouseEvent e)
         {
         }

         @Override
         public void mousePressed(MouseEvent e)
         {
         }

         @Override
         public void mouseReleased(MouseEvent e)
         {
         }
         
      });
      
   
      m_Table.setGridColor(Color.LIGHT_GRAY);
      // Turns off row and column selection, so a click never highlights a cell. The renderers
      // ignore isSelected anyway.
      m_Table.setCellSelectionEnabled(false);
      
      m_scroll = new JScrollPane(m_Table);
      // The width of 810 stays fixed. The height of 10 is only a starting value, which
      // setVisibleFrame replaces from the row count.
      m_scroll.setPreferredSize(new Dimension(810,10));
      
      // The scroll pane is the only child of the content pane, so on pack its preferred size alone
      // decides the dialog size.
      getContentPane().add(m_scroll,BorderLayout.CENTER);
      
      // After this pack, only the repack in setVisibleFrame changes the size, because
      // setResizable(false) stops the user from resizing.
      pack();
      setAlwaysOnTop(true);
      setResizable(false);
      setVisible(false);
   }
   
   
   
   /**
    * Without this handler, closing the window would leave m_isVisible true, and setVisible() would
    * then refuse to show the dialog again.
    */
   class WindowHandler extends WindowAdapter
   {
      public void windowClosing(WindowEvent e)
      {
        setUnvisible();
      }
   }
   
   
   /**
    * Hides the dialog if it is shown, empties every vector and counter, gives the model zero rows,
    * and refreshes the title and the controller icon. The hide runs on its own thread, so the
    * clearing below can happen while the dialog is still sliding out.
    */
   public void reset()
   {
      // This is Component visibility, not m_isVisible. It stays true until setUnvisibleFrame
      // finishes its slide.
      if(isVisible())
         setUnvisible();
      // Holding m_Model stops a concurrent setVisibleFrame from reading half-cleared vectors while
      // it builds rows.
      synchronized(m_Model) {
      m_vecMessages1.removeAllElements();
      m_vecMessages2.removeAllElements();
      m_vecMessages3.removeAllElements();
      m_vecMessages4.removeAllElements();
      m_vecMessages5.removeAllElements();
      m_vecSpam1.removeAllElements();
      m_vecSpam2.removeAllElements();
      m_vecSpam3.removeAllElements();
      m_vecSpam4.removeAllElements();
      m_vecSpam5.removeAllElements();
      m_vecRedi1.removeAllElements();
      m_vecRedi2.removeAllElements();
      m_vecRedi3.removeAllElements();
      m_vecRedi4.removeAllElements();
      m_vecRedi5.removeAllElements();
      
      m_vecMessages1.clear();
      m_vecMessages2.clear();
      m_vecMessages3.clear();
      m_vecMessages4.clear();
      m_vecMessages5.clear();
      m_vecSpam1.clear();
      m_vecSpam2.clear();
      m_vecSpam3.clear();
      m_vecSpam4.clear();
      m_vecSpam5.clear();
      m_vecRedi1.clear();
      m_vecRedi2.clear();
      m_vecRedi3.clear();
      m_vecRedi4.clear();
      m_vecRedi5.clear();
      
      // Zero rows but four columns, so the table keeps its column layout with nothing in it.
      m_oDatas=new Object[0][4];
      m_Model.setDataVector(m_oDatas, m_sColumns);
      m_iMessages1=0;
      m_iMessages2=0;
      m_iMessages3=0;
      m_iMessages4=0;
      m_iMessages5=0;
      m_iRedi1=0;
      m_iRedi2=0;
      m_iRedi3=0;
      m_iRedi4=0;
      m_iRedi5=0;
      m_iSpam1=0;
      m_iSpam2=0;
      m_iSpam3=0;
      m_iSpam4=0;
      m_iSpam5=0;
      }
      // Rebuilt after the counters are zeroed, so the title shows zero totals again.
      setTitleMessages();
      m_controller.setIconFree();
   }
   
   
   /**
    * Stores a plain entry for group 1. When the group holds no stored entry of any kind, a header
    * built from _sTo, an empty text and -1 goes in first, so the header is the group's first row.
    * Example: two calls on an empty group leave three entries (the header and two messages), while
    * m_iMessages1 is 2 because it counts calls.
    */
   public void addMessage1(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iMessages1++;
      if((m_vecMessages1.size()+m_vecSpam1.size()+m_vecRedi1.size()==0))
         m_vecMessages1.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecMessages1.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      
   }
   
   
   /**
    * Same as addMessage1, for group 2.
    */
   public void addMessage2(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iMessages2++;
      if((m_vecMessages2.size()+m_vecSpam2.size()+m_vecRedi2.size()==0))
         m_vecMessages2.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecMessages2.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
   }
   
   
   /**
    * Same as addMessage1, for group 3.
    */
   public void addMessage3(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iMessages3++;
      if((m_vecMessages3.size()+m_vecSpam3.size()+m_vecRedi3.size()==0))
         m_vecMessages3.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecMessages3.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
   }
   
   
   /**
    * Same as addMessage1, for group 4.
    */
   public void addMessage4(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iMessages4++;
      if((m_vecMessages4.size()+m_vecSpam4.size()+m_vecRedi4.size()==0))
         m_vecMessages4.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecMessages4.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
   }
   
   
   /**
    * Same as addMessage1, for group 5.
    */
   public void addMessage5(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iMessages5++;
      if((m_vecMessages5.size()+m_vecSpam5.size()+m_vecRedi5.size()==0))
         m_vecMessages5.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecMessages5.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
   }
   
   
   /**
    * Counts every spam call for group 1, but stores the entry only when getNoSpam is false. The
    * header goes into m_vecMessages1, not the spam vector, so calcTitles, which looks only at
    * message vectors, still counts the group.
    */
   public void addSpam1(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iSpam1++;
      // With getNoSpam set, the entry is dropped, but m_iSpam1 has already grown, so getSpam1 and
      // getSpams still include it.
      if(!m_controller.getOptionsDlg().getNoSpam())
      {
         if((m_vecMessages1.size()+m_vecSpam1.size()+m_vecRedi1.size()==0))
            m_vecMessages1.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecSpam1.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Same as addSpam1, for group 2.
    */
   public void addSpam2(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iSpam2++;
      if(!m_controller.getOptionsDlg().getNoSpam())
      {
         if((m_vecMessages2.size()+m_vecSpam2.size()+m_vecRedi2.size()==0))
            m_vecMessages2.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecSpam2.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Same as addSpam1, for group 3.
    */
   public void addSpam3(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iSpam3++;
      if(!m_controller.getOptionsDlg().getNoSpam())
      {
         if((m_vecMessages3.size()+m_vecSpam3.size()+m_vecRedi3.size()==0))
            m_vecMessages3.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecSpam3.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Same as addSpam1, for group 4.
    */
   public void addSpam4(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iSpam4++;
      if(!m_controller.getOptionsDlg().getNoSpam())
      {
         if((m_vecMessages4.size()+m_vecSpam4.size()+m_vecRedi4.size()==0))
            m_vecMessages4.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecSpam4.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Same as addSpam1, for group 5.
    */
   public void addSpam5(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iSpam5++;
      if(!m_controller.getOptionsDlg().getNoSpam())
      {
         if((m_vecMessages5.size()+m_vecSpam5.size()+m_vecRedi5.size()==0))
            m_vecMessages5.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecSpam5.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Mirror of addSpam1 for Redi entries of group 1. Storing is gated by getNoRedi instead of
    * getNoSpam, and the header still lands in the messages vector.
    */
   public void addRedi1(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iRedi1++;
      if(!m_controller.getOptionsDlg().getNoRedi())
      {
         if((m_vecMessages1.size()+m_vecSpam1.size()+m_vecRedi1.size()==0))
            m_vecMessages1.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecRedi1.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Same as addRedi1, for group 2.
    */
   public void addRedi2(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iRedi2++;
      if(!m_controller.getOptionsDlg().getNoRedi())
      {
         if((m_vecMessages2.size()+m_vecSpam2.size()+m_vecRedi2.size()==0))
            m_vecMessages2.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecRedi2.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   

   /**
    * Same as addRedi1, for group 3.
    */
   public void addRedi3(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iRedi3++;
      if(!m_controller.getOptionsDlg().getNoRedi())
      {
         if((m_vecMessages3.size()+m_vecSpam3.size()+m_vecRedi3.size()==0))
            m_vecMessages3.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecRedi3.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Same as addRedi1, for group 4.
    */
   public void addRedi4(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iRedi4++;
      if(!m_controller.getOptionsDlg().getNoRedi())
      {
         if((m_vecMessages4.size()+m_vecSpam4.size()+m_vecRedi4.size()==0))
            m_vecMessages4.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecRedi4.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   

   /**
    * Same as addRedi1, for group 5.
    */
   public void addRedi5(String _sFrom,String _sTo,String _sMessage,int _iLenght)
   {
      m_iRedi5++;
      if(!m_controller.getOptionsDlg().getNoRedi())
      {
         if((m_vecMessages5.size()+m_vecSpam5.size()+m_vecRedi5.size()==0))
            m_vecMessages5.add(new CL_BeanMessage(_sTo,"",-1));
      m_vecRedi5.add(new CL_BeanMessage(_sFrom,_sMessage,_iLenght));
      }
   }
   
   
   /**
    * Returns how many of the five groups hold any stored entry. Every stored add, of any kind,
    * first puts a header into the messages vector of an empty group, so a non-empty messages
    * vector marks a used group. Example: entries only in groups 1 and 4 give 2.
    */
   public int calcTitles()
   {
      int iTitles=0;
      if(m_vecMessages1.size()>0)
         iTitles++;
      if(m_vecMessages2.size()>0)
         iTitles++;
      if(m_vecMessages3.size()>0)
         iTitles++;
      if(m_vecMessages4.size()>0)
         iTitles++;
      if(m_vecMessages5.size()>0)
         iTitles++;
      return iTitles;
         
   }
   
   
   /**
    * Keeps the cells read-only. isCellEditable returns false for any event, so JTable does not
    * start an edit with this editor. The remaining methods are empty or return null or false.
    */
   class AttributiveCellEditor extends JLabel implements TableCellEditor
   {

      private static final long serialVersionUID = 966306323481420694L;

      public AttributiveCellEditor()
      {
          setOpaque(true);
      }

      public Component getTableCellEditorComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   int row, 
                                                   int column) {
         return null;
      }

      public void addCellEditorListener(CellEditorListener l) {
      }

      public void cancelCellEditing() {
      }

      public Object getCellEditorValue() {
          return null;
      }

      public boolean isCellEditable(EventObject anEvent) {
          return false;
      }

      public void removeCellEditorListener(CellEditorListener l) {
      }

      public boolean shouldSelectCell(EventObject anEvent) {
          return false;
      }

      public boolean stopCellEditing() {
          return false;
      }
  }
   /**
    * A no-argument method, separate from Component.setVisible(boolean). It starts the slide-in on
    * a new thread unless m_isVisible is already true. The check is repeated under the lock inside
    * setVisibleFrame, so two quick calls still slide in only once.
    */
   public void setVisible()
   {
      if(!m_isVisible)
      {
         new threadVisible().start();
      }
   }
   
   
   /**
    * Starts the slide-out on a new thread when the flag says the dialog is shown. setVisibleFrame
    * repeats the check under the lock, so duplicate calls slide out only once.
    */
   public void setUnvisible()
   {
      if(m_isVisible)
      {
         new threadUnvisible().start();
      }
   }
   
   
   
   /**
    * Runs setVisibleFrame while holding m_lockSlide, so any slide-out in progress finishes before
    * this slide starts.
    */
   class threadVisible extends Thread implements Runnable
   {
      public void run()
      {
         synchronized(m_lockSlide) { setVisibleFrame(); }
      }
   }
   
   
   /**
    * Runs setUnvisibleFrame under m_lockSlide, waiting for any slide-in to end first.
    */
   class threadUnvisible extends Thread implements Runnable
   {
      public void run()
      {
         synchronized(m_lockSlide) { setUnvisibleFrame(); }
      }
   }
   
   
   /**
    * Flattens all stored entries into m_oDatas group by group, each group as its message rows,
    * then its Redi rows, then its spam rows. It then installs renderers and editors, sizes the
    * scroll pane, repacks, and slides the dialog up from below the bottom-right corner of the
    * screen. It blocks the calling thread until the slide ends.
    */
   public void setVisibleFrame()
   {
      if(!m_isVisible)
      {
         // Set before the slide, so setVisible() calls made during the slide are ignored.
         m_isVisible=true;
               synchronized(m_Model) {
               // The totals over all five groups give the exact row count, so each loop below
               // fills its own slice of the array with no gaps.
               int iMessages=m_vecMessages1.size()+m_vecMessages2.size()+m_vecMessages3.size()+m_vecMessages4.size()+m_vecMessages5.size();
               int iSpam=m_vecSpam1.size()+m_vecSpam2.size()+m_vecSpam3.size()+m_vecSpam4.size()+m_vecSpam5.size();
               int iRedi=m_vecRedi1.size()+m_vecRedi2.size()+m_vecRedi3.size()+m_vecRedi4.size()+m_vecRedi5.size();
               
               m_oDatas=new Object[iMessages+iSpam+iRedi][4];
               // Group 1 starts at row 0. The icon and column 3 depend on getLength: 0 gives a
               // blank icon and a dotted filler, -1 gives the mail icon and the group count
               // written as -n-, and any other value gives the ask icon and the giga size in
               // brackets.
               for(int i=0;i<m_vecMessages1.size();i++)
               {
                  if(m_vecMessages1.get(i).getLength()==0)
                     m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
                  else 
                     if(m_vecMessages1.get(i).getLength()==-1)
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/mail.png");
                     else
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/ask.png");
                  m_oDatas[i][1]=m_vecMessages1.get(i).getEmail();
                  m_oDatas[i][2]=m_vecMessages1.get(i).getSubject();
                  // The -n- text built from getCount1 is what the renderers test with
                  // startsWith("-"), to paint that row bold on dark gray.
                  if(m_vecMessages1.get(i).getLength()==0)
                     m_oDatas[i][3]=".........................";
                  else if(m_vecMessages1.get(i).getLength()==-1)
                     m_oDatas[i][3]="-"+getCount1()+"-";
                  else
                  m_oDatas[i][3]="("+giga(m_vecMessages1.get(i).getLength()+"")+")";
               }
               // Redi rows follow the group's message rows. Subtracting m_vecMessages1.size() maps
               // the table row back to the vector index.
               for(int i=m_vecMessages1.size();i<m_vecMessages1.size()+m_vecRedi1.size();i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/redirect.png");
                     m_oDatas[i][1]=m_vecRedi1.get(i-m_vecMessages1.size()).getEmail();
                     m_oDatas[i][2]=m_vecRedi1.get(i-m_vecMessages1.size()).getSubject();
                     m_oDatas[i][3]="("+giga(m_vecRedi1.get(i-m_vecMessages1.size()).getLength()+"")+")";
               }
               // Spam rows come last in the group, so both earlier sizes are subtracted to get the
               // vector index.
               for(int i=m_vecMessages1.size()+m_vecRedi1.size();i<m_vecSpam1.size()+m_vecMessages1.size()+m_vecRedi1.size();i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/antispam.png");
                  m_oDatas[i][1]=m_vecSpam1.get(i-m_vecMessages1.size()-m_vecRedi1.size()).getEmail();
                  m_oDatas[i][2]=m_vecSpam1.get(i-m_vecMessages1.size()-m_vecRedi1.size()).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecSpam1.get(i-m_vecMessages1.size()-m_vecRedi1.size()).getLength()+"")+")";
               }
               // iSize1 is the first free row after group 1. Example: a header and two messages,
               // one Redi entry and no spam fill rows 0 to 2 and row 3, so iSize1 is 4, where
               // group 2 begins.
               int iSize1=m_vecSpam1.size()+m_vecMessages1.size()+m_vecRedi1.size();
               // Same three-part layout for group 2, offset by iSize1. An empty group adds no rows
               // and leaves the next offset unchanged.
               for(int i=iSize1;i<m_vecMessages2.size()+iSize1;i++)
               {
                  if(m_vecMessages2.get(i-iSize1).getLength()==0)
                     m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
                  else 
                     if(m_vecMessages2.get(i-iSize1).getLength()==-1)
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/mail.png");
                     else
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/ask.png");
                  m_oDatas[i][1]=m_vecMessages2.get(i-iSize1).getEmail();
                  m_oDatas[i][2]=m_vecMessages2.get(i-iSize1).getSubject();
                  if(m_vecMessages2.get(i-iSize1).getLength()==0)
                     m_oDatas[i][3]=".........................";
                  else if(m_vecMessages2.get(i-iSize1).getLength()==-1)
                     m_oDatas[i][3]="-"+getCount2()+"-";
                  else
                  m_oDatas[i][3]="("+giga(m_vecMessages2.get(i-iSize1).getLength()+"")+")";
               }
               for(int i=m_vecMessages2.size()+iSize1;i<m_vecMessages2.size()+m_vecRedi2.size()+iSize1;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/redirect.png");
                     m_oDatas[i][1]=m_vecRedi2.get(i-m_vecMessages2.size()-iSize1).getEmail();
                     m_oDatas[i][2]=m_vecRedi2.get(i-m_vecMessages2.size()-iSize1).getSubject();
                     m_oDatas[i][3]="("+giga(m_vecRedi2.get(i-m_vecMessages2.size()-iSize1).getLength()+"")+")";
               }
               for(int i=m_vecMessages2.size()+m_vecRedi2.size()+iSize1;i<m_vecSpam2.size()+m_vecMessages2.size()+m_vecRedi2.size()+iSize1;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/antispam.png");
                  m_oDatas[i][1]=m_vecSpam2.get(i-m_vecMessages2.size()-m_vecRedi2.size()-iSize1).getEmail();
                  m_oDatas[i][2]=m_vecSpam2.get(i-m_vecMessages2.size()-m_vecRedi2.size()-iSize1).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecSpam2.get(i-m_vecMessages2.size()-m_vecRedi2.size()-iSize1).getLength()+"")+")";
               }
               // Running offset: each iSizeN adds group N's three vector sizes to the previous
               // offset.
               int iSize2=m_vecSpam2.size()+m_vecMessages2.size()+m_vecRedi2.size()+iSize1;
               // Group 3, offset by iSize2, with the same icon and column 3 rules.
               for(int i=iSize2;i<m_vecMessages3.size()+iSize2;i++)
               {
                  if(m_vecMessages3.get(i-iSize2).getLength()==0)
                     m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
                  else
                     if(m_vecMessages3.get(i-iSize2).getLength()==-1)
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/mail.png");
                     else
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/ask.png");
                  m_oDatas[i][1]=m_vecMessages3.get(i-iSize2).getEmail();
                  m_oDatas[i][2]=m_vecMessages3.get(i-iSize2).getSubject();
                  if(m_vecMessages3.get(i-iSize2).getLength()==0)
                     m_oDatas[i][3]=".........................";
                  else if(m_vecMessages3.get(i-iSize2).getLength()==-1)
                     m_oDatas[i][3]="-"+getCount3()+"-";
                  else
                  m_oDatas[i][3]="("+giga(m_vecMessages3.get(i-iSize2).getLength()+"")+")";
               }
               for(int i=m_vecMessages3.size()+iSize2;i<m_vecMessages3.size()+m_vecRedi3.size()+iSize2;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/redirect.png");
                  m_oDatas[i][1]=m_vecRedi3.get(i-m_vecMessages3.size()-iSize2).getEmail();
                  m_oDatas[i][2]=m_vecRedi3.get(i-m_vecMessages3.size()-iSize2).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecRedi3.get(i-m_vecMessages3.size()-iSize2).getLength()+"")+")";
               }
               for(int i=m_vecMessages3.size()+m_vecRedi3.size()+iSize2;i<m_vecSpam3.size()+m_vecMessages3.size()+m_vecRedi3.size()+iSize2;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/antispam.png");
                  m_oDatas[i][1]=m_vecSpam3.get(i-m_vecMessages3.size()-m_vecRedi3.size()-iSize2).getEmail();
                  m_oDatas[i][2]=m_vecSpam3.get(i-m_vecMessages3.size()-m_vecRedi3.size()-iSize2).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecSpam3.get(i-m_vecMessages3.size()-m_vecRedi3.size()-iSize2).getLength()+"")+")";
               }
               int iSize3=m_vecSpam3.size()+m_vecMessages3.size()+m_vecRedi3.size()+iSize2;
               // Group 4, offset by iSize3.
               for(int i=iSize3;i<m_vecMessages4.size()+iSize3;i++)
               {
                  if(m_vecMessages4.get(i-iSize3).getLength()==0)
                     m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
                  else 
                     if(m_vecMessages4.get(i-iSize3).getLength()==-1)
                     m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/mail.png");
                     else
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/ask.png");
                  m_oDatas[i][1]=m_vecMessages4.get(i-iSize3).getEmail();
                  m_oDatas[i][2]=m_vecMessages4.get(i-iSize3).getSubject();
                  if(m_vecMessages4.get(i-iSize3).getLength()==0)
                     m_oDatas[i][3]=".........................";
                  else if(m_vecMessages4.get(i-iSize3).getLength()==-1)
                     m_oDatas[i][3]="-"+getCount4()+"-";
                  else
                  m_oDatas[i][3]="("+giga(m_vecMessages4.get(i-iSize3).getLength()+"")+")";
               }
               for(int i=m_vecMessages4.size()+iSize3;i<m_vecMessages4.size()+m_vecRedi4.size()+iSize3;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/redirect.png");
                  m_oDatas[i][1]=m_vecRedi4.get(i-m_vecMessages4.size()-iSize3).getEmail();
                  m_oDatas[i][2]=m_vecRedi4.get(i-m_vecMessages4.size()-iSize3).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecRedi4.get(i-m_vecMessages4.size()-iSize3).getLength()+"")+")";
               }
               for(int i=m_vecMessages4.size()+m_vecRedi4.size()+iSize3;i<m_vecSpam4.size()+m_vecMessages4.size()+m_vecRedi4.size()+iSize3;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/antispam.png");
                  m_oDatas[i][1]=m_vecSpam4.get(i-m_vecMessages4.size()-m_vecRedi4.size()-iSize3).getEmail();
                  m_oDatas[i][2]=m_vecSpam4.get(i-m_vecMessages4.size()-m_vecRedi4.size()-iSize3).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecSpam4.get(i-m_vecMessages4.size()-m_vecRedi4.size()-iSize3).getLength()+"")+")";
               }
               int iSize4=m_vecSpam4.size()+m_vecMessages4.size()+m_vecRedi4.size()+iSize3;
               // Group 5, offset by iSize4. Its last spam row is the final row of m_oDatas.
               for(int i=iSize4;i<m_vecMessages5.size()+iSize4;i++)
               {
                  if(m_vecMessages5.get(i-iSize4).getLength()==0)
                     m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
                  else 
                     if(m_vecMessages5.get(i-iSize4).getLength()==-1)
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/mail.png");
                     else
                        m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/ask.png");
                  m_oDatas[i][1]=m_vecMessages5.get(i-iSize4).getEmail();
                  m_oDatas[i][2]=m_vecMessages5.get(i-iSize4).getSubject();
                  if(m_vecMessages5.get(i-iSize4).getLength()==0)
                     m_oDatas[i][3]=".........................";
                  else if(m_vecMessages5.get(i-iSize4).getLength()==-1)
                     m_oDatas[i][3]="-"+getCount5()+"-";
                  else
                  m_oDatas[i][3]="("+giga(m_vecMessages5.get(i-iSize4).getLength()+"")+")";
               }
               for(int i=m_vecMessages5.size()+iSize4;i<m_vecMessages5.size()+m_vecRedi5.size()+iSize4;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/redirect.png");
                  m_oDatas[i][1]=m_vecRedi5.get(i-m_vecMessages5.size()-iSize4).getEmail();
                  m_oDatas[i][2]=m_vecRedi5.get(i-m_vecMessages5.size()-iSize4).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecRedi5.get(i-m_vecMessages5.size()-iSize4).getLength()+"")+")";
               }
               for(int i=m_vecMessages5.size()+m_vecRedi5.size()+iSize4;i<m_vecSpam5.size()+m_vecMessages5.size()+m_vecRedi5.size()+iSize4;i++)
               {
                  m_oDatas[i][0]=new ImageIcon(CL_Path.getDefault()+"images/antispam.png");
                  m_oDatas[i][1]=m_vecSpam5.get(i-m_vecMessages5.size()-m_vecRedi5.size()-iSize4).getEmail();
                  m_oDatas[i][2]=m_vecSpam5.get(i-m_vecMessages5.size()-m_vecRedi5.size()-iSize4).getSubject();
                  m_oDatas[i][3]="("+giga(m_vecSpam5.get(i-m_vecMessages5.size()-m_vecRedi5.size()-iSize4).getLength()+"")+")";
               }
               // Replacing the data vector makes JTable rebuild its columns from the model. That
               // is why widths, renderers and editors are set again below on each show.
               m_Model.setDataVector(m_oDatas,m_sColumns);
               }
               TableColumnModel tcm=m_Table.getColumnModel();
               TableColumn tc0=tcm.getColumn(0);
               tc0.setPreferredWidth(20);
               // Columns 0 and 1 each get their own instance of renderer 1, which draws the icon
               // in column 0 and blue text in column 1. Column 2 uses black text and column 3 red.
               tc0.setCellRenderer(new AttributiveCellRenderer1());
               tc0.setCellEditor(new AttributiveCellEditor());
               TableColumn tc1=tcm.getColumn(1);
               tc1.setPreferredWidth(200);
               tc1.setCellRenderer(new AttributiveCellRenderer1());
               tc1.setCellEditor(new AttributiveCellEditor());
               TableColumn tc2=tcm.getColumn(2);
               tc2.setPreferredWidth(500);
               tc2.setCellRenderer(new AttributiveCellRenderer2());
               tc2.setCellEditor(new AttributiveCellEditor());
               TableColumn tc3=tcm.getColumn(3);
               tc3.setPreferredWidth(70);
               tc3.setCellRenderer(new AttributiveCellRenderer3());
               tc3.setCellEditor(new AttributiveCellEditor());
               // The height is 16 pixels per row plus one for the header, capped at 272 beyond 15
               // rows. Example: 3 rows give 16*4 = 64, and 20 rows give 272 with a scroll bar.
               if(m_oDatas.length>15)
                  m_scroll.setPreferredSize(new Dimension(810,272));
               else
                  m_scroll.setPreferredSize(new Dimension(810,16*(m_oDatas.length+1)));
   
               
            // pack applies the new height. The dialog is then placed flush with the right screen
            // edge and at the bottom edge, so it starts out of view.
            pack();
            setLocation(new Point((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()-getWidth()),(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()));
            setVisible(true);
            // Paints once before the slide loop, which sleeps on this thread between moves.
            update(getGraphics());
               // slide the dialog up from the bottom edge of the screen
               int i=(int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight());
               // Moves up 2 pixels every 100 ms while the counter is above screen height minus
               // dialog height minus 50. Example: a 1080-pixel screen and a 120-pixel dialog pass
               // positions 1080, 1078 and so on down to 912, which is 85 moves taking about 8.5
               // seconds.
               while(i>(int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()-getHeight()-50))
               {
                  setLocation(new Point((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()-getWidth()),i));
                  i-=2;
                  // An interrupt only cuts one pause short, and the slide carries on.
                  try{Thread.sleep(100);}catch(InterruptedException e){}
               }
      }
   }
   
   
   /**
    * The reverse slide starts at screen height minus dialog height minus 50 and moves down 2
    * pixels every 100 ms until it reaches the screen height, then hides the component. Example: a
    * 1080-pixel screen and a 120-pixel dialog move from 910 to 1078 in 85 moves.
    */
   public void setUnvisibleFrame()
   {
      if(m_isVisible)
      {
         // Cleared before the slide, so getVisible reports false at once. A setVisible() call made
         // now starts a slide-in that waits on m_lockSlide until this slide ends.
         m_isVisible=false;
               // slide the dialog down below the bottom edge of the screen
               int i=(int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()-getHeight()-50);
               while(i<(int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()))
               {
                  setLocation(new Point((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()-getWidth()),i));
                  i+=2;
                  try{Thread.sleep(100);}catch(InterruptedException e){}
               }
               // Only here is the component actually hidden. Until this point it has only been
               // moved down.
               setVisible(false);
      }
   }

   
   
   /**
    * Renders columns 0 and 1, one instance per column. The same JLabel is reused for every cell,
    * so the font is reset on each call, and the colors are set again for every row.
    */
   class AttributiveCellRenderer1 extends JLabel implements TableCellRenderer
   {
      private static final long serialVersionUID = 2871120209159693402L;

      public AttributiveCellRenderer1()
      {
          setOpaque(true);
          setFont(FONT_ARIAL_PLAIN_13);
      }

      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {
         // Reset first, because the previous row may have been a header that left the label bold.
         setFont(FONT_ARIAL_PLAIN_13);
         if(column==0)
         {
            // Column 0 must hold an ImageIcon, which setVisibleFrame puts in every row. The text
            // is cleared so only the icon shows.
            ImageIcon img=(ImageIcon)value;
            this.setText(null);
            this.setIcon(img);
            // Header rows are recognised by column 3 starting with "-", which is the -n- count
            // text. They are drawn white on dark gray in bold in every column.
            if(table.getValueAt(row, 3).toString().startsWith("-"))
            {
                  setForeground(Color.WHITE);
                  setBackground(Color.DARK_GRAY);
                  setFont(FONT_ARIAL_BOLD_13);
            }
            else
            {
                  setForeground(Color.DARK_GRAY);
                  setBackground(Color.WHITE);
            }
         }
         else
         {
            setForeground(Color.BLUE);
            if(value!=null)
            {
               setText((String)value);
            }
            // The other rows alternate, light gray on even indexes and white on odd ones. The
            // header test below can override this.
            if((row%2)==0)
            {
               setBackground(Color.LIGHT_GRAY);
            }
            else
            {
               setBackground(Color.WHITE);
            }
            if(table.getValueAt(row, 3).toString().startsWith("-"))
            {
                  setForeground(Color.WHITE);
                  setBackground(Color.DARK_GRAY);
                  setFont(FONT_ARIAL_BOLD_13);
            }
         }
         return this;
      }
   }
   
   
   /**
    * Subject column: black text, with the same alternating background and header highlight as
    * renderer 1.
    */
   class AttributiveCellRenderer2 extends JLabel implements TableCellRenderer
   {
      private static final long serialVersionUID = 2871120209159693402L;

      public AttributiveCellRenderer2()
      {
          setOpaque(true);
          setFont(FONT_ARIAL_PLAIN_13);
      }

      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {
         setFont(FONT_ARIAL_PLAIN_13);
            setForeground(Color.BLACK);
            if(value!=null)
            {
               setText((String)value);
            }
            if((row%2)==0)
            {
               setBackground(Color.LIGHT_GRAY);
            }
            else
            {
               setBackground(Color.WHITE);
            }
            // Reads column 3 of the same row, so the header style matches across all four columns.
            if(table.getValueAt(row, 3).toString().startsWith("-"))
            {
                  setForeground(Color.WHITE);
                  setBackground(Color.DARK_GRAY);
                  setFont(FONT_ARIAL_BOLD_13);
            }
         return this;
      }
   }
   
   
   /**
    * Size or count column: red text, except header rows, which become white bold on dark gray like
    * the other columns.
    */
   class AttributiveCellRenderer3 extends JLabel implements TableCellRenderer
   {
      private static final long serialVersionUID = 2871120209159693402L;

      public AttributiveCellRenderer3()
      {
          setOpaque(true);
          setFont(FONT_ARIAL_PLAIN_13);
      }

      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {
         setFont(FONT_ARIAL_PLAIN_13);
            setForeground(Color.RED);
            if(value!=null)
            {
               setText((String)value);
            }
            if((row%2)==0)
            {
               setBackground(Color.LIGHT_GRAY);
            }
            else
            {
               setBackground(Color.WHITE);
            }
            if(table.getValueAt(row, 3).toString().startsWith("-"))
            {
                  setForeground(Color.WHITE);
                  setBackground(Color.DARK_GRAY);
                  setFont(FONT_ARIAL_BOLD_13);
            }
         return this;
      }
   }
      
   
   /**
    * Turns a byte count, given as decimal text, into a short size with suffix Go, Mo, Ko or o. It
    * divides by powers of 1000 and cuts to one decimal with dec. Examples: "1500" gives 1.5 Ko,
    * "2500000" gives 2.5 Mo, "500" gives 500.0 o because the float is printed as is, and 0 or less
    * gives 0 o.
    */
   private String giga(String _sValue)
   {
      long l=Long.parseLong(_sValue);
      float f=l;
      if(f>1000000000)
      {
         return (dec(f/1000000000))+" Go";
      }
      if(f>1000001)
      {
         return (dec(f/1000000))+" Mo";
      }
      if(f>1001)
      {
         return (dec(f/1000))+" Ko";
      }
      if(f>0)
      {
         return f+" o";
      }
      return "0 o";
   }
   
   
   /**
    * Keeps at most one digit after the point by cutting the string, not by rounding. Example:
    * 1.2345 prints as "1.2345", whose part from the point, ".2345", is longer than 2, so "1.2" is
    * returned. 1.96 likewise gives "1.9".
    */
   private String dec(float _fValue)
   {
      String s=_fValue+"";
      if(s.indexOf(".")>0)
      {
         if(s.substring(s.indexOf(".")).length()>2)
         {
            return s.substring(0,s.indexOf(".")+2);
         }
         else
         {
            return s;
         }
      }
      else
      {
         return s;
      }      
   }
   
   
   /**
    * Returns the slide flag, not Component.isVisible. It is true from the start of a slide-in
    * until the start of a slide-out.
    */
   public boolean getVisible()
   {
      return m_isVisible;
   }
   
   
   /**
    * Builds the title from the current date and time, a fixed name, the plain total with
    * translation 97, then the spam total and the Redi total with translation 58, each added only
    * when the options do not suppress that kind. Example: 3 plain and 2 spam with Redi suppressed
    * end in "- 3 ", text 97 and " / 2 Spams".
    */
   public void setTitleMessages()
   {
      String sTitle=CL_Dateformat.getddMMyyyyHHmm().format(new Date())+" : "+"EmailChecker5"+" - "+(m_iMessages1+m_iMessages2+m_iMessages3+m_iMessages4+m_iMessages5)+" "+CL_Translations.translateByID(97, CL_Application.m_sLang);
      if(!m_controller.getOptionsDlg().getNoSpam())
      {
         sTitle+=" / "+(m_iSpam1+m_iSpam2+m_iSpam3+m_iSpam4+m_iSpam5)+" Spams";
      }
      if(!m_controller.getOptionsDlg().getNoRedi())
      {
         sTitle+=" / "+(m_iRedi1+m_iRedi2+m_iRedi3+m_iRedi4+m_iRedi5)+" "+CL_Translations.translateByID(58, CL_Application.m_sLang);
      }
      this.setTitle(sTitle);
   }
   
   
   /**
    * The user-facing total: the plain counts always, plus the spam and Redi counts only for kinds
    * the options do not suppress. Example: 4 plain, 2 spam and 1 Redi with getNoSpam set give 5.
    */
   public int getCount()
   {
      if(m_controller.getOptionsDlg().getNoSpam()&&m_controller.getOptionsDlg().getNoRedi())
         return m_iMessages1+m_iMessages2+m_iMessages3+m_iMessages4+m_iMessages5;
      else
         if(m_controller.getOptionsDlg().getNoSpam())
            return m_iMessages1+m_iMessages2+m_iMessages3+m_iMessages4+m_iMessages5+m_iRedi1+m_iRedi2+m_iRedi3+m_iRedi4+m_iRedi5;
         else
            if(m_controller.getOptionsDlg().getNoRedi())
               return m_iMessages1+m_iMessages2+m_iMessages3+m_iMessages4+m_iMessages5+m_iSpam1+m_iSpam2+m_iSpam3+m_iSpam4+m_iSpam5;
            else
                return m_iMessages1+m_iMessages2+m_iMessages3+m_iMessages4+m_iMessages5+m_iSpam1+m_iSpam2+m_iSpam3+m_iSpam4+m_iSpam5+m_iRedi1+m_iRedi2+m_iRedi3+m_iRedi4+m_iRedi5;
   }
   
   
   /**
    * Group 1 version of getCount, with the same option rules. setVisibleFrame writes it into the
    * group's header row as -n-. Example: 2 plain and 3 spam with nothing suppressed give -5-.
    */
   public int getCount1()
   {
      if(m_controller.getOptionsDlg().getNoSpam()&&m_controller.getOptionsDlg().getNoRedi())
         return m_iMessages1;
      else
         if(m_controller.getOptionsDlg().getNoSpam())
            return m_iMessages1+m_iRedi1;
         else
            if(m_controller.getOptionsDlg().getNoRedi())
               return m_iMessages1+m_iSpam1;
            else
               return m_iMessages1+m_iSpam1+m_iRedi1;
   }
   
   
   /**
    * Same as getCount1, for group 2.
    */
   public int getCount2()
   {
      if(m_controller.getOptionsDlg().getNoSpam()&&m_controller.getOptionsDlg().getNoRedi())
         return m_iMessages2;
      else
         if(m_controller.getOptionsDlg().getNoSpam())
            return m_iMessages2+m_iRedi2;
         else
            if(m_controller.getOptionsDlg().getNoRedi())
               return m_iMessages2+m_iSpam2;
            else
               return m_iMessages2+m_iSpam2+m_iRedi2;
   }
   
   
   /**
    * Same as getCount1, for group 3.
    */
   public int getCount3()
   {
      if(m_controller.getOptionsDlg().getNoSpam()&&m_controller.getOptionsDlg().getNoRedi())
         return m_iMessages3;
      else
         if(m_controller.getOptionsDlg().getNoSpam())
            return m_iMessages3+m_iRedi3;
         else
            if(m_controller.getOptionsDlg().getNoRedi())
               return m_iMessages3+m_iSpam3;
            else
               return m_iMessages3+m_iSpam3+m_iRedi3;
   }
   
   
   /**
    * Same as getCount1, for group 4.
    */
   public int getCount4()
   {
      if(m_controller.getOptionsDlg().getNoSpam()&&m_controller.getOptionsDlg().getNoRedi())
         return m_iMessages4;
      else
         if(m_controller.getOptionsDlg().getNoSpam())
            return m_iMessages4+m_iRedi4;
         else
            if(m_controller.getOptionsDlg().getNoRedi())
               return m_iMessages4+m_iSpam4;
            else
               return m_iMessages4+m_iSpam4+m_iRedi4;
   }
   
   
   /**
    * Same as getCount1, for group 5.
    */
   public int getCount5()
   {
      if(m_controller.getOptionsDlg().getNoSpam()&&m_controller.getOptionsDlg().getNoRedi())
         return m_iMessages5;
      else
         if(m_controller.getOptionsDlg().getNoSpam())
            return m_iMessages5+m_iRedi5;
         else
            if(m_controller.getOptionsDlg().getNoRedi())
               return m_iMessages5+m_iSpam5;
            else
               return m_iMessages5+m_iSpam5+m_iRedi5;
   }
   
   
   /**
    * Plain counts summed over the five groups. Unlike getCount, no option affects the result.
    */
   public int getMessages()
   {
      return m_iMessages1+m_iMessages2+m_iMessages3+m_iMessages4+m_iMessages5;
   }
   
   
   /**
    * Raw per-group counter. It is zeroed only at construction and by reset.
    */
   public int getMessage1()
   {
      return m_iMessages1;
   }
   
   
   public int getMessage2()
   {
      return m_iMessages2;
   }
   
   
   public int getMessage3()
   {
      return m_iMessages3;
   }
   
   
   public int getMessage4()
   {
      return m_iMessages4;
   }
   
   
   public int getMessage5()
   {
      return m_iMessages5;
   }
   
   
   /**
    * Raw spam total, including calls whose entries were dropped because getNoSpam was set.
    */
   public int getSpams()
   {
      return m_iSpam1+m_iSpam2+m_iSpam3+m_iSpam4+m_iSpam5;
   }
   
   
   /**
    * Raw spam counter for group 1. It can be above the number of stored spam entries.
    */
   public int getSpam1()
   {
      return m_iSpam1;
   }
   
   
   public int getSpam2()
   {
      return m_iSpam2;
   }
   
   
   public int getSpam3()
   {
      return m_iSpam3;
   }
   
   
   public int getSpam4()
   {
      return m_iSpam4;
   }
   
   
   public int getSpam5()
   {
      return m_iSpam5;
   }
   
   
   /**
    * Raw Redi total, including calls whose entries were dropped because getNoRedi was set.
    */
   public int getRedis()
   {
      return m_iRedi1+m_iRedi2+m_iRedi3+m_iRedi4+m_iRedi5;
   }
   
   
   /**
    * Raw Redi counter for group 1. It can be above the number of stored Redi entries.
    */
   public int getRedi1()
   {
      return m_iRedi1;
   }
   
   
   public int getRedi2()
   {
      return m_iRedi2;
   }
   
   
   public int getRedi3()
   {
      return m_iRedi3;
   }
   
   
   public int getRedi4()
   {
      return m_iRedi4;
   }
   
   
   public int getRedi5()
   {
      return m_iRedi5;
   }
}
