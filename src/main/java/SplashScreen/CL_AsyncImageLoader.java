package SplashScreen;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

// Charge l'image du splash dans son propre thread, puis dimensionne et centre le splash sur elle
public class CL_AsyncImageLoader extends Thread
{
  private CL_SplashScreen m_splashScreen = null;
  private String          m_sPath        = null;

  public CL_AsyncImageLoader(CL_SplashScreen _splashScreen,String _sPath)
  {
    m_splashScreen = _splashScreen;
    m_sPath        = _sPath;
  }

  public void run()
  {
    // ImageIcon attend la fin du chargement
    Image image = new ImageIcon(Toolkit.getDefaultToolkit().getImage(m_sPath)).getImage();
    // A missing or unreadable image has width or height -1. Then the splash and imageLoaded stay
    // as they were.
    if(image.getWidth(null) <= 0 || image.getHeight(null) <= 0)
    {
      return;
    }
    // The image is stored before the flag is set, so code that sees imageLoaded true finds an
    // image.
    CL_SplashScreen.splashImage = image;
    CL_SplashScreen.imageLoaded = true;
    m_splashScreen.positionAtCenter(image.getWidth(null), image.getHeight(null));
    m_splashScreen.repaint();
  }
}
