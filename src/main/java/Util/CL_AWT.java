package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Swing construction with fixed sizes (see CL_AWT2 for the free form)
 * createXxxNNN : NNN = preferred width, B = bold, last number = font size
 */
public class CL_AWT implements CL_Constants
{
  // Taille et sens d'ecriture (droite a gauche pour l'arabe)
  private static <T extends JComponent> T size(T _c,Font _f,int _w,int _h)
  {
    _c.setFont(_f);
    if(_w > 0){ _c.setPreferredSize(new Dimension(_w,_h)); }
    if(CL_Application.m_sLang.equals("ARA")){ _c.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT); }
    return _c;
  }

  // ---------------------------------------------------------------- Labels
  public static JLabel createLabel(String _s)         { return size(new JLabel(_s),FONT_ARIAL_PLAIN_13,0,0); }
  public static JLabel createLabelB(String _s)        { return size(new JLabel(_s),FONT_ARIAL_BOLD_13,0,0); }
  public static JLabel createLabel120(String _s)      { return CL_AWT2.createLabel(FONT_ARIAL_PLAIN_13,Color.BLACK,120,25,_s); }
  public static JLabel createLabel120B(String _s)     { return CL_AWT2.createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,120,25,_s); }
  public static JLabel createLabel120B20(String _s)   { return CL_AWT2.createLabel(FONT_ARIAL_BOLD_20,Color.BLACK,120,30,_s); }
  public static JLabel createLabel200B(String _s)     { return CL_AWT2.createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,200,25,_s); }
  public static JLabel createLabel300(String _s)      { return CL_AWT2.createLabel(FONT_ARIAL_PLAIN_13,Color.BLACK,300,25,_s); }
  public static JLabel createLabel300B(String _s)     { return CL_AWT2.createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,300,25,_s); }
  // Titre de section (M) en taille 20
  public static JLabel createLabel300M20(String _s)   { return CL_AWT2.createLabel(FONT_ARIAL_BOLD_20,Color.BLACK,300,30,_s); }
  public static JLabel createLabel400B(String _s)     { return CL_AWT2.createLabel(FONT_ARIAL_BOLD_13,Color.BLACK,400,25,_s); }

  // ---------------------------------------------------------------- Boutons
  private static JButton createButton(ActionListener _a,int _w,String _s)
  {
    JButton btn = new JButton(_s);
    btn.addActionListener(_a);
    return size(btn,FONT_ARIAL_PLAIN_13,_w,25);
  }

  public static JButton createButton50(ActionListener _a,String _s)  { return createButton(_a,50,_s); }
  public static JButton createButton120(ActionListener _a,String _s) { return createButton(_a,120,_s); }
  public static JButton createButton200(ActionListener _a,String _s) { return createButton(_a,200,_s); }
  public static JButton createButton300(ActionListener _a,String _s) { return createButton(_a,300,_s); }

  // ---------------------------------------------------------------- Cases a cocher
  public static JCheckBox createCheckBox(String _s)     { return size(new JCheckBox(_s),FONT_ARIAL_PLAIN_13,0,0); }
  public static JCheckBox createCheckBox120B(String _s) { return size(new JCheckBox(_s),FONT_ARIAL_BOLD_13,120,25); }
  public static JCheckBox createCheckBox300(String _s)  { return size(new JCheckBox(_s),FONT_ARIAL_PLAIN_13,300,25); }
  public static JCheckBox createCheckBox400(String _s)  { return size(new JCheckBox(_s),FONT_ARIAL_PLAIN_13,400,25); }

  // ---------------------------------------------------------------- Zones de saisie
  public static JTextField createTextField200(String _s)    { return CL_AWT2.createTextField(FONT_ARIAL_PLAIN_13,Color.BLACK,200,25,_s); }
  public static JTextField createTextField300()             { return CL_AWT2.createTextField(FONT_ARIAL_PLAIN_13,Color.BLACK,300,25,""); }
  public static JTextField createTextField500()             { return CL_AWT2.createTextField(FONT_ARIAL_PLAIN_13,Color.BLACK,500,25,""); }
  public static JTextField createTextField500B16(String _s) { return CL_AWT2.createTextField(FONT_ARIAL_BOLD_16,Color.BLACK,500,30,_s); }

  // L : toujours de gauche a droite (nom et code de licence)
  public static JTextField createTextField300L()
  {
    JTextField txt = new JTextField();
    txt.setFont(FONT_ARIAL_PLAIN_13);
    txt.setPreferredSize(new Dimension(300,25));
    return txt;
  }

  // ---------------------------------------------------------------- Listes
  public static JComboBox<String> createCombo120()
  {
    return size(new JComboBox<String>(),FONT_ARIAL_PLAIN_13,120,25);
  }

  public static JComboBox<String> createCombo120(String[] _items)
  {
    return size(new JComboBox<String>(_items),FONT_ARIAL_PLAIN_13,120,25);
  }
}
