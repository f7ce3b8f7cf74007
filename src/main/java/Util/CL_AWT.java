/*
 * Builds the Swing components the dialogs use, with a shared look: Arial fonts from CL_Constants,
 * fixed preferred sizes and, for most factories, black text. The short fixed-size helpers delegate
 * to the private size() method or to the general createLabel and createTextField, which take font,
 * colour and size as arguments. Every factory except createTextField300L turns the component
 * right-to-left when CL_Application.m_sLang is "ARA". Listener arguments are registered here, so
 * callers receive events without further wiring.
 */
package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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
 * basic AWT construction: free form, and fixed sizes
 * createXxxNNN : NNN = preferred width, B = bold, last number = font size
 */
public class CL_AWT implements CL_Constants
{
  // Taille et sens d'ecriture (droite a gauche pour l'arabe)
  private static <T extends JComponent> T size(T _c,Font _f,int _w,int _h)
  {
    _c.setFont(_f);
    // A width of 0, as passed by createLabel(String), createLabelB and createCheckBox(String),
    // skips the preferred size entirely, height included, so the component keeps its natural size.
    if(_w > 0){ _c.setPreferredSize(new Dimension(_w,_h)); }
    // The language is checked only at creation, so a component built before m_sLang changes keeps
    // its old orientation.
    if(CL_Application.m_sLang.equals("ARA")){ _c.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT); }
    return _c;
  }

  // ---------------------------------------------------------------- Labels
  public static JLabel createLabel(String _s)         { return size(new JLabel(_s),FONT_ARIAL_PLAIN_13,0,0); }
  public static JLabel createLabelB(String _s)        { return size(new JLabel(_s),FONT_ARIAL_BOLD_13,0,0); }
  /**
   * The fixed-width labels go through the general createLabel, which also forces black text, and
   * they are 25 pixels high.
   */
  public static JLabel createLabel120(String _s)      { return createLabel(FONT_ARIAL_PLAIN_13,Color.BLACK,120,25,_s); }
  public static JLabel createLabel120B(String _s)     { return createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,120,25,_s); }
  /**
   * The 20-point labels are 30 pixels high instead of 25.
   */
  public static JLabel createLabel120B20(String _s)   { return createLabel(FONT_ARIAL_BOLD_20,Color.BLACK,120,30,_s); }
  public static JLabel createLabel200B(String _s)     { return createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,200,25,_s); }
  public static JLabel createLabel300(String _s)      { return createLabel(FONT_ARIAL_PLAIN_13,Color.BLACK,300,25,_s); }
  public static JLabel createLabel300B(String _s)     { return createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,300,25,_s); }
  // Titre de section (M) en taille 20
  public static JLabel createLabel300M20(String _s)   { return createLabel(FONT_ARIAL_BOLD_20,Color.BLACK,300,30,_s); }
  public static JLabel createLabel400B(String _s)     { return createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,400,25,_s); }

  // ---------------------------------------------------------------- Boutons
  private static JButton createButton(ActionListener _a,int _w,String _s)
  {
    // The listener is attached at creation, so a dialog that passes this receives the clicks and
    // can tell buttons apart by comparing getSource with its stored references.
    JButton btn = new JButton(_s);
    btn.addActionListener(_a);
    // Every button is 25 pixels high; only the width varies through the wrappers below.
    return size(btn,FONT_ARIAL_PLAIN_13,_w,25);
  }

  /**
   * The number in each name is the width passed on, so createButton120 gives a 120 x 25 button.
   */
  public static JButton createButton50(ActionListener _a,String _s)  { return createButton(_a,50,_s); }
  public static JButton createButton120(ActionListener _a,String _s) { return createButton(_a,120,_s); }
  public static JButton createButton200(ActionListener _a,String _s) { return createButton(_a,200,_s); }
  public static JButton createButton300(ActionListener _a,String _s) { return createButton(_a,300,_s); }

  // ---------------------------------------------------------------- Cases a cocher
  public static JCheckBox createCheckBox(String _s)     { return size(new JCheckBox(_s),FONT_ARIAL_PLAIN_13,0,0); }
  /**
   * B means bold 13-point at 120 x 25; the 300 and 400 variants are plain and 25 pixels high.
   */
  public static JCheckBox createCheckBox120B(String _s) { return size(new JCheckBox(_s),FONT_ARIAL_BOLD_13,120,25); }
  public static JCheckBox createCheckBox300(String _s)  { return size(new JCheckBox(_s),FONT_ARIAL_PLAIN_13,300,25); }
  public static JCheckBox createCheckBox400(String _s)  { return size(new JCheckBox(_s),FONT_ARIAL_PLAIN_13,400,25); }

  // ---------------------------------------------------------------- Zones de saisie
  public static JTextField createTextField200(String _s)    { return createTextField(FONT_ARIAL_PLAIN_13,Color.BLACK,200,25,_s); }
  /**
   * createTextField300 and createTextField500 start empty, while createTextField200 and
   * createTextField500B16 take initial text; the B16 field is bold 16-point and 30 pixels high.
   */
  public static JTextField createTextField300()             { return createTextField(FONT_ARIAL_PLAIN_13,Color.BLACK,300,25,""); }
  public static JTextField createTextField500()             { return createTextField(FONT_ARIAL_PLAIN_13,Color.BLACK,500,25,""); }
  public static JTextField createTextField500B16(String _s) { return createTextField(FONT_ARIAL_BOLD_16,Color.BLACK,500,30,_s); }

  // L : toujours de gauche a droite (nom et code de licence)
  public static JTextField createTextField300L()
  {
    // This field is built directly rather than through size() or createTextField, where the ARA
    // orientation switch lives, and no foreground colour is set.
    JTextField txt = new JTextField();
    txt.setFont(FONT_ARIAL_PLAIN_13);
    txt.setPreferredSize(new Dimension(300,25));
    return txt;
  }

  // ---------------------------------------------------------------- Listes
  public static JComboBox<String> createCombo120()
  {
    // This returns an empty list for items added later; the overload below fills the list from an
    // array, in the array's order.
    return size(new JComboBox<String>(),FONT_ARIAL_PLAIN_13,120,25);
  }

  public static JComboBox<String> createCombo120(String[] _items)
  {
    return size(new JComboBox<String>(_items),FONT_ARIAL_PLAIN_13,120,25);
  }

  public static JLabel createLabel(Font _f,Color _c,int _w,int _h,String _s)
  {
    JLabel lbl = new JLabel(_s);
    lbl.setFont(_f);
    lbl.setForeground(_c);
    // Unlike size(), this sets the preferred size whatever the values, so a width of 0 gives a
    // zero-width preferred size instead of the natural one.
    lbl.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ lbl.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return lbl;
  }

  /**
   * Returns a raw JComboBox; _isEditable lets the user type a value that is not in the list.
   */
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
    // A mask that MaskFormatter rejects leaves m null, and the field is then created without a
    // mask instead of the exception reaching the caller.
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
    // _d must implement ActionListener, or this cast throws ClassCastException when the button is
    // built.
    btn.addActionListener((ActionListener)_d);
    btn.setFont(_f);
    // Colour and icon are optional: null keeps the look-and-feel default colour and adds no icon,
    // and _p is an image file path read by ImageIcon.
    if(_c  != null){ btn.setForeground(_c);      }
    if(_p  != null){ btn.setIcon(new ImageIcon(_p)); }
    btn.setPreferredSize(new Dimension(_w,_h));
    if(CL_Application.m_sLang.equals("ARA")){ btn.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return btn;
  }

  public static JButton    createButton(JFrame _j,Font _f,Color _c,int _w,int _h,String _s,String _p)
  {
    JButton btn = new JButton(_s);
    // The frame version has the same contract: _j must implement ActionListener.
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
    // The state is set before the listener is added, so the initial value does not trigger
    // itemStateChanged.
    item.setState(_b);
    item.addItemListener(_a);
    item.setFont(_f);
    if(_si != null){ item.setIcon(new ImageIcon(_si)); }
    if(CL_Application.m_sLang.equals("ARA")){ item.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return item;
  }

  public static JRadioButtonMenuItem createRadioButtonMenuItem(Font _f,java.awt.event.ItemListener _a,String _si,String _s,boolean _b)
  {
    // The selected state goes through the constructor, before any listener is attached, so it
    // fires no event; a null listener is simply not registered.
    JRadioButtonMenuItem item = new JRadioButtonMenuItem(_s, _b);
    if(_a != null){ item.addItemListener(_a); }
    item.setFont(_f);
    if(_si != null){ item.setIcon(new ImageIcon(_si)); }
    if(CL_Application.m_sLang.equals("ARA")){ item.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return item;
  }

  public static JCheckBox        createCheckBox(Font _f,java.awt.event.ActionListener _a,String _s,boolean _b)
  {
    // The initial state comes from the constructor, and action listeners fire only on later
    // clicks, not on this value.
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
    // The preferred size is applied only when both dimensions are positive, so 0 for either keeps
    // the field's natural size.
    if(_w > 0 && _h > 0)
    { txt.setPreferredSize(new Dimension(_w,_h)); }
    if(CL_Application.m_sLang.equals("ARA")){ txt.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT); }
    return txt;
  }
}
