/*
 * Copies whatever a URL returns into a local file, creating missing parent folders first and
 * overwriting any existing file. Any failure, from opening the URL to writing the file, comes back
 * as false instead of being thrown.
 */
package Upgrade;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_HTTPGetFile
{
  // Telecharge l'adresse dans le fichier local ; false en cas d'echec
  public static boolean getFile(String address,String localFileName)
  {
    File file = new File(localFileName);
    if(file.getParentFile() != null)
    {
      file.getParentFile().mkdirs();
    }
    try(InputStream in = new URL(address).openStream())
    {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return true;
    }
    catch(Exception e)
    {
      return false;
    }
  }
}
