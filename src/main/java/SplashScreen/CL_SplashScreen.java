/*
 * Shows a fixed-size window that paints a shared static splash image and, over it, the major part
 * of the version string in large white text. Other code must load splashImage and set imageLoaded
 * before anything is painted, and can call positionAtCenter to size and centre the window. Focus
 * changes trigger a repaint.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants
{
  private static final long serialVersionUID = -5734243938589578280L;
  /**
   * Both fields are static and set from outside this class; paint draws nothing while imageLoaded
   * is false.
   */
  public static       Image   splashImage    = null;
  public static       boolean imageLoaded    = false;

  public CL_SplashScreen()
  {
    this.setTitle("EmailChecker5");
    this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    this.setUndecorated(false);
    this.setResizable(false);
    this.addWindowFocusListener(new WindowFocusListener()
    {
      public void windowGainedFocus(WindowEvent event)
      {
        CL_SplashScreen.this.repaint();
      }

      public void windowLostFocus(WindowEvent event)
      {
        CL_SplashScreen.this.repaint();
      }
    });
  }

  public        void positionAtCenter(int width,int height)
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // With a 1920x1080 screen and a 400x300 window, the window is placed at x 760, y 390.
    setBounds((screenSize.width-width)/2,(screenSize.height-height)/2,width,height);
  }

  public void paint(Graphics g)
  {
    if(CL_SplashScreen.imageLoaded)
    {
      g.drawImage(splashImage, 0, 0, null);
      g.setColor(Color.WHITE);
      g.setFont(CL_Constants.FONT_ARIAL_PLAIN_62);
      // Only the text before the first dot of VERSION is drawn, so "5.2.1" shows "5", with its
      // baseline 50 pixels below the image's mid-height (200 for a 300-pixel-high image); VERSION
      // must contain a dot or substring throws.
      g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 20, splashImage.getHeight(null)/2 + 20 + 30);
    }
  }

  public void update(Graphics g)
  {
    paint(g);
  }
}
