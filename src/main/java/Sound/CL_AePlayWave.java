/*
 * Plays a WAV file on a background thread by streaming it chunk by chunk from the file into a
 * SourceDataLine opened in the file's own format.
 */
package Sound;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

// Joue un fichier wav dans son propre thread ; sans carte son, rien n'est joue
public class CL_AePlayWave extends Thread
{
  /**
   * Each read is 524288 bytes, that is 512 KiB.
   */
  private static final int BUFFER_SIZE = 524288;

  private String m_sFilename = null;

  public CL_AePlayWave(String _sFilename)
  {
    m_sFilename = _sFilename;
    // The constructor starts the thread itself, so creating an instance begins playback; calling
    // start again would throw IllegalThreadStateException.
    start();
  }

  public void run()
  {
    AudioInputStream ais = null;
    SourceDataLine line = null;
    try
    {
      ais = AudioSystem.getAudioInputStream(new File(m_sFilename));
      AudioFormat format = ais.getFormat();
      line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
      line.open(format);
      line.start();
      byte[] abData = new byte[BUFFER_SIZE];
      int nBytesRead = 0;
      while(nBytesRead != -1)
      {
        nBytesRead = ais.read(abData, 0, abData.length);
        // Only positive counts are written, and a read of 0 bytes just loops again.
        if(nBytesRead > 0) line.write(abData, 0, nBytesRead);
      }
      // drain waits until the buffered audio has played, so closing the line in finally does not
      // cut off the end.
      line.drain();
    }
    catch(Exception e)
    {
      // Pas de carte son ou fichier illisible : pas de son
    }
    finally
    {
      if(line != null) line.close();
      if(ais != null) try { ais.close(); } catch(Exception e) { }
    }
  }
}
