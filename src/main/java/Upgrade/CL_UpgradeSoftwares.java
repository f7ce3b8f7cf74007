/*
 * Compares dot-separated version numbers part by part as integers. An empty file, a missing file
 * or a non-numeric part all give false.
 */
package Upgrade;

import java.io.BufferedReader;
import java.io.FileReader;

public class CL_UpgradeSoftwares
{
  public static String VERSIONUPGRADE = "";

  // Lit la version du fichier telecharge dans VERSIONUPGRADE ; vrai quand elle est plus recente que version
  public static boolean versionIsHigher(String path,String version)
  {
    try(BufferedReader br = new BufferedReader(new FileReader(path)))
    {
      String line = br.readLine();
      if(line == null)
      { return false; }
      VERSIONUPGRADE = line.trim();
      String[] newParts = VERSIONUPGRADE.split("\\.");
      String[] oldParts = version.trim().split("\\.");
      // Missing parts count as 0, so "2.10" against "2.9" is higher because 10 > 9, while "2.1"
      // against "2.1.0" is equal and gives false.
      for(int i = 0; i < Math.max(newParts.length, oldParts.length); i++)
      {
        int iNew = i < newParts.length ? Integer.parseInt(newParts[i].trim()) : 0;
        int iOld = i < oldParts.length ? Integer.parseInt(oldParts[i].trim()) : 0;
        if(iNew != iOld)
        { return iNew > iOld; }
      }
      return false;
    }
    catch(Exception e)
    {
      return false;
    }
  }
}
