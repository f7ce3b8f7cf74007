/*
 * Downloads a URL to a local file while a small progress dialog shows the share of bytes received.
 * It returns true on completion. On any failure it returns false and opens the download web page
 * in the browser, with the application language as a query parameter.
 */
package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class CL_HTTPGetFileWithProgress implements CL_Constants
{
  public static boolean getFile(String address,String localFileName)
  {
    boolean bOK = true;
    URLConnection conn = null;
    InputStream   in   = null;
    BufferedOutputStream bos = null;
    FileOutputStream     fos = null;

    JDialog jd = new JDialog();
    jd.setTitle("EmailChecker5");
    JProgressBar pb = new JProgressBar(0, 100);
    pb.setPreferredSize(new Dimension(200, 30));
    jd.add(pb);
    jd.pack();
    jd.setLocationRelativeTo(null);
    jd.setResizable(false);
    // JDialog is non-modal by default, so setVisible returns at once and the download proceeds
    // while the dialog is shown.
    jd.setVisible(true);

    try
    {
      URL url = new URL(address);
      conn = url.openConnection();
      in   = conn.getInputStream();
      fos  = new FileOutputStream(localFileName);
      bos  = new BufferedOutputStream(fos);

      // getContentLength gives -1 when the server sends no length, which makes the computed
      // percentage negative.
      double dLength = conn.getContentLength();
      double dRead   = 0;

      byte[] buffer = new byte[1024];
      int    numRead;

      pb.setValue(0);
      while((numRead= in.read(buffer)) != -1)
      {
        bos.write(buffer, 0, numRead);
        dRead += numRead;
        // For example, 51200 bytes read of 102400 sets the bar to 50.
        pb.setValue((int)(dRead/dLength*100));
      }
      return bOK;
    }
    catch(Exception e)
    {
      bOK = false;
      // The browser is only opened when the platform supports BROWSE; either way the method
      // reports failure.
      if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      {
        try
        {
          Desktop.getDesktop().browse(new URI("http://updates.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
        }
        catch(IOException e1)
        { e1.printStackTrace(); }
        catch(URISyntaxException e1)
        { e1.printStackTrace(); }
      }
      return bOK;
    }
    finally
    {
      // The finally block runs after both return paths, closing the streams (which flushes the
      // buffered output) and disposing the dialog.
      if(in  != null)
      { try{ in.close();  }catch(Exception e){} }
      in   = null;
      if(bos != null)
      { try{ bos.close(); }catch(Exception e){} }
      bos  = null;
      if(fos != null)
      { try{ fos.close(); }catch(Exception e){} }
      fos  = null;

      jd.dispose();
    }
  }
}
