package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

/**
 * basic AWT construction
 */
public class CL_AWT2 implements CL_Constants
{
  public static JLabel createLabel(Font _f,Color _c,int _w,int _h,String _s)
  {
    JLabel lbl = new JLabel(_s);
    lbl.setFont(_f);
    lbl.setForeground(_c);
    lbl.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ lbl.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return lbl;
  }

  public static JComboBox createCombo(Font _f,Color _c,int _w,int _h,boolean _isEditable)
  {
    JComboBox combo = new JComboBox();
    combo.setFont(_f);
    combo.setForeground(_c);
    combo.setEditable(_isEditable);
    combo.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ combo.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return combo;
  }

  public static JTextField createTextField(Font _f,Color _c,int _w,int _h,String _s)
  {
    JTextField txt = new JTextField(_s);
    txt.setFont(_f);
    txt.setForeground(_c);
    txt.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ txt.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return txt;
  }

  public static JFormattedTextField createMaskedTextField(Font _f,Color _c,int _w,int _h,String _m)
  {
    MaskFormatter m = null;
    try
    { m = new MaskFormatter(_m); }
    catch (java.text.ParseException e){ }
    JFormattedTextField ftxt = new JFormattedTextField(m);
    ftxt.setFont(_f);
    ftxt.setForeground(_c);
    ftxt.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ ftxt.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return ftxt;
  }

  public static JButton    createButton(JDialog _d,Font _f,Color _c,int _w,int _h,String _s,String _p)
  {
    JButton btn = new JButton(_s);
    btn.addActionListener((ActionListener)_d);
    btn.setFont(_f);
    if(_c  != null){ btn.setForeground(_c);      }
    if(_p  != null){ btn.setIcon(new ImageIcon(_p)); }
    btn.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ btn.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return btn;
  }

  public static JButton    createButton(JFrame _j,Font _f,Color _c,int _w,int _h,String _s,String _p)
  {
    JButton btn = new JButton(_s);
    btn.addActionListener((ActionListener)_j);
    btn.setFont(_f);
    if(_c  != null){ btn.setForeground(_c);      }
    if(_p  != null){ btn.setIcon(new ImageIcon(_p)); }
    btn.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ btn.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return btn;
  }

  public static JCheckBoxMenuItem createCheckBoxMenuItem(Font _f,java.awt.event.ItemListener _a,String _si,String _s,boolean _b)
  {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(_s);
    item.setState(_b);
    item.addItemListener(_a);
    item.setFont(_f);
    if(_si != null){ item.setIcon(new ImageIcon(_si)); }
    if(CL_Application.m_sLang.equals("ARA")){ item.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return item;
  }

  public static JRadioButtonMenuItem createRadioButtonMenuItem(Font _f,java.awt.event.ItemListener _a,String _si,String _s,boolean _b)
  {
    JRadioButtonMenuItem item = new JRadioButtonMenuItem(_s, _b);
    if(_a != null){ item.addItemListener(_a); }
    item.setFont(_f);
    if(_si != null){ item.setIcon(new ImageIcon(_si)); }
    if(CL_Application.m_sLang.equals("ARA")){ item.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return item;
  }

  public static JCheckBox        createCheckBox(Font _f,java.awt.event.ActionListener _a,String _s,boolean _b)
  {
    JCheckBox item = new JCheckBox(_s, _b);
    item.addActionListener(_a);
    item.setFont(_f);
    if(CL_Application.m_sLang.equals("ARA")){ item.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return item;
  }

  public static JRadioButton     createRadioButton(Font _f,java.awt.event.ActionListener _a,String _s,boolean _b)
  {
    JRadioButton item = new JRadioButton(_s, _b);
    if(_a != null){ item.addActionListener(_a); }
    item.setFont(_f);
    if(CL_Application.m_sLang.equals("ARA")){ item.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return item;
  }

  public static JPasswordField   createPasswordField(Font _f,Color _c,int _w,int _h,String _s)
  {
    JPasswordField txt = new JPasswordField(_s);
    txt.setFont(_f);
    txt.setForeground(_c);
    if(_w > 0 && _h > 0)
    { txt.setPreferredSize(new Dimension(_w,_h)); }
    if(CL_Application.m_sLang.equals("ARA")){ txt.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return txt;
  }
}
