/*
 * Keeps a list of include rules (ID, four sender/recipient/subject/content flags and a criteria
 * string) as RECORD elements in an XML file, using static methods only. Every method opens and
 * parses the whole file again with a DOM parser, so nothing is cached between calls. Readers build
 * CL_BeanInclude objects from the child elements of each RECORD. Writers change the parsed tree
 * and hand it to transformXml, which overwrites the file. Parse or I/O errors do not reach the
 * caller: they show an error dialog and the method returns a default or partial result.
 */
package Application.Model;

import Bean.CL_BeanInclude;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Includes implements CL_Constants
{
  // XML FILE
  private static String XMLFILE = CL_Path.getDefault() + "XML/INCLUDES.XML";

  // *************************************************************
  // *FONCTIONS PART**********************************************
  // *************************************************************

  public static void makeBak()
  {
    // Veerifie si le fichier exite
    if (!new File(XMLFILE).exists())
    {
      return;
    }

    FileInputStream fis = null;

    try
    {
      // On parse le document
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);

      // On cree une instance DOM
      DOMParser prsr = new DOMParser();

      // On parse le document
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // On recupere les enfants de la racine (elements RECORD)
      NodeList rootChildren = doc.getDocumentElement().getChildNodes();

      // The stream is closed before the copy so this method does not still hold the source file
      // open while it is duplicated.
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        fis = null;
      }
      
      // Reached only when parsing succeeded, so a broken file never replaces the last good backup.
      CL_File.copy(new File(XMLFILE),new File(XMLFILE + ".bak")); 
      
    }
    catch (Exception e)
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        fis = null;
      }

      CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]",
          "EmailChecker5", JOptionPane.ERROR_MESSAGE);

      // Only NO_OPTION exits. YES, or closing the dialog (which returns CLOSED_OPTION), goes on to
      // restore from the backup.
      if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>["
          + new File(XMLFILE).getName() + "] ?", "EmailChecker5", JOptionPane.YES_NO_OPTION))
      {
        System.exit(0);
      }
      else
      {
        // restaure la sauvegarde
        CL_File.copy(new File(XMLFILE + ".bak"),new File(XMLFILE)); 
      }
    }
    finally
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        
      }
    }
  }

  /**
   * Returns the largest INC_ID found plus one, which is the next free ID. For example, records
   * with IDs 2 and 5 give 6, and a file with no RECORD elements gives 1. If the file cannot be
   * read, or an ID is not an integer, a dialog is shown and the result is built only from the IDs
   * read before the failure.
   */
  public static int maxIndex()
  {
    int iMaxIndex = 0;
    FileInputStream fis = null;

    try
    {
      // On parse le document
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);

      // On cree une instance DOM
      DOMParser prsr = new DOMParser();

      // On parse le document
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // On recupere les enfants de la racine (elements RECORD)
      NodeList rootChildren = doc.getDocumentElement().getChildNodes();

      // Pour chaque "record"
      for (int k = 0; k < rootChildren.getLength(); k++)
      {
        // if nom element = "record"
        if (rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          for (int l = 0; l < recordChildren.getLength(); l++)
          {
            if (recordChildren.item(l).getNodeName().equals("INC_ID"))
            {
              // Integer.parseInt throws on empty or non-numeric text, which jumps to the catch and
              // stops the scan.
              if (iMaxIndex < Integer.parseInt(recordChildren.item(l).getTextContent()))
              {
                iMaxIndex = Integer.parseInt(recordChildren.item(l).getTextContent());
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName()
          + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        fis = null;
      }
    }
    return iMaxIndex + 1;
  }

  /**
   * Builds one bean per RECORD child of the root, whatever order the child elements are in. A
   * child element that is absent leaves that bean field at its default from the bean constructor.
   * On any error the dialog is shown and the beans collected so far are still returned.
   */
  public static ArrayList<CL_BeanInclude> selectAll()
  {
    ArrayList<CL_BeanInclude> al = new ArrayList<CL_BeanInclude>();
    FileInputStream fis = null;

    try
    {
      // On parse le document
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);

      // On cree une instance DOM
      DOMParser prsr = new DOMParser();

      // On parse le document
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // On recupere les enfants de la racine (elements RECORD)
      NodeList rootChildren = doc.getDocumentElement().getChildNodes();

      // Pour chaque "record"
      for (int k = 0; k < rootChildren.getLength(); k++)
      {
        // if nom element = "record"
        if (rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          // STEP1 : create the object
          CL_BeanInclude bm = new CL_BeanInclude();

          for (int l = 0; l < recordChildren.getLength(); l++)
          {
            // init the object
            if (recordChildren.item(l).getNodeName().equals("INC_ID"))
            {
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_FROM"))
            {
              // Boolean.parseBoolean returns true only for "true", ignoring case. Any other text,
              // including an empty string, gives false.
              bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_TO"))
            {
              bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_SUBJECT"))
            {
              bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_CONTENT"))
            {
              bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_CRITERIA"))
            {
              bm.setCriteria(recordChildren.item(l).getTextContent());
            }
          }

          // STEP2 : insert into the list
          al.add(bm);
        }
      }
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName()
          + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        fis = null;
      }
    }
    // Uses the natural ordering that CL_BeanInclude defines, so the returned order does not depend
    // on the order of records in the file.
    Collections.sort(al);
    return al;
  }

  /**
   * Returns the bean for the first RECORD whose INC_ID text equals _iID, or null if none matches
   * or the file cannot be read. The comparison is on strings, so an ID written as "07" in the file
   * does not match 7.
   */
  public static CL_BeanInclude selectRecordByID(int _iID)
  {
    CL_BeanInclude bm = new CL_BeanInclude();
    FileInputStream fis = null;

    try
    {
      // On parse le document
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);

      // On cree une instance DOM
      DOMParser prsr = new DOMParser();

      // On parse le document
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // On recupere les enfants de la racine (elements RECORD)
      NodeList rootChildren = doc.getDocumentElement().getChildNodes();

      // Pour chaque "record"
      for (int k = 0; k < rootChildren.getLength(); k++)
      {
        // if nom element = "record"
        if (rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          boolean ok = false;
          // A fresh bean for each record stops field values from a record that did not match
          // leaking into the one that does. The flags and criteria are read for every record, but
          // the bean is kept only if ok was set.
          bm = new CL_BeanInclude();

          for (int l = 0; l < recordChildren.getLength(); l++)
          {
            // init the objet
            if (recordChildren.item(l).getNodeName().equals("INC_ID")
                && recordChildren.item(l).getTextContent().equals(_iID + ""))
            {
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
              ok = true;
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_FROM"))
            {
              bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_TO"))
            {
              bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_SUBJECT"))
            {
              bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_IN_CONTENT"))
            {
              bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }

            if (recordChildren.item(l).getNodeName().equals("INC_CRITERIA"))
            {
              bm.setCriteria(recordChildren.item(l).getTextContent());
            }
          }

          // si trouve, on sortie
          if (ok)
          {
            // The stream must be closed here because this early return skips the cleanup after the
            // catch block, as the method has no finally.
            if (fis != null)
            {
              try
              {
                fis.close();
              }
              catch (Exception exception)
              {
                // ne rien faire
              }
              fis = null;
            }
            return bm;
          }
        }
      }
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName()
          + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
    }

    if (fis != null)
    {
      try
      {
        fis.close();
      }
      catch (Exception exception)
      {
        // ne rien faire
      }
      fis = null;
    }

    return null;
  }

  /**
   * Rewrites the flag and criteria elements of each RECORD whose INC_ID text equals the bean's ID,
   * then saves the whole document, even when no record matched. INC_ID itself is never changed.
   */
  public static void updateRecordByID(CL_BeanInclude _bm)
  {
    FileInputStream fis = null;

    try
    {
      // On parse le document
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);

      // On cree une instance DOM
      DOMParser prsr = new DOMParser();

      // On parse le document
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // On recupere les enfants de la racine (elements RECORD)
      NodeList rootChildren = doc.getDocumentElement().getChildNodes();

      // Pour chaque "record"
      for (int k = 0; k < rootChildren.getLength(); k++)
      {
        // if nom element = "record"
        if (rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          // Reset for each record, so a match in one record never updates the next. Because ok
          // turns true only when INC_ID is reached, only elements that come after INC_ID inside
          // the record are updated. addRecord writes INC_ID first, so records it creates get every
          // field updated.
          boolean ok = false;

          for (int l = 0; l < recordChildren.getLength(); l++)
          {
            if (recordChildren.item(l).getNodeName().equals("INC_ID")
                && recordChildren.item(l).getTextContent().equals(_bm.getID() + ""))
            {
              ok = true;
            }

            if (ok && recordChildren.item(l).getNodeName().equals("INC_IN_FROM"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsFrom() + "");
            }

            if (ok && recordChildren.item(l).getNodeName().equals("INC_IN_TO"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsTo() + "");
            }

            if (ok && recordChildren.item(l).getNodeName().equals("INC_IN_SUBJECT"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsSubject() + "");
            }

            if (ok && recordChildren.item(l).getNodeName().equals("INC_IN_CONTENT"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsContent() + "");
            }

            if (ok && recordChildren.item(l).getNodeName().equals("INC_CRITERIA"))
            {
              // No string conversion here, unlike the flags above. A null criteria is passed
              // straight to setTextContent.
              recordChildren.item(l).setTextContent(_bm.getCriteria());
            }
          }

        }
      }
      transformXml(doc);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName()
          + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
    }

    finally
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        fis = null;
      }
    }
  }

  /**
   * Appends a new RECORD as the last child of the root, with INC_ID first and then the four flags
   * and the criteria, and saves the file. The ID is never taken from _bc.
   */
  public static void addRecord(CL_BeanInclude _bc)
  {
    FileInputStream fis = null;

    try
    {
      // On parse le document
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);

      // On cree une instance DOM
      DOMParser prsr = new DOMParser();

      // On parse le document
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // ***** ENREGISTRE UN ELEMENT DANS LE XML
      Node itemChild = doc.createElement("RECORD");
      Node item = doc.createElement("INC_ID");
      itemChild.appendChild(item);

      // maxIndex() parses the file again from disk, before this document is saved, so the new ID
      // is one more than the highest ID already stored. For example, existing IDs 3 and 7 give 8.
      Node value = doc.createTextNode(maxIndex() + "");
      item.appendChild(value);

      // **********
      item = doc.createElement("INC_IN_FROM");
      itemChild.appendChild(item);

      value = doc.createTextNode(_bc.getIsFrom() + "");
      item.appendChild(value);

      // **********
      item = doc.createElement("INC_IN_TO");
      itemChild.appendChild(item);

      value = doc.createTextNode(_bc.getIsTo() + "");
      item.appendChild(value);

      // **********
      item = doc.createElement("INC_IN_SUBJECT");
      itemChild.appendChild(item);

      value = doc.createTextNode(_bc.getIsSubject() + "");
      item.appendChild(value);

      // **********
      item = doc.createElement("INC_IN_CONTENT");
      itemChild.appendChild(item);

      value = doc.createTextNode(_bc.getIsContent() + "");
      item.appendChild(value);

      // **********
      item = doc.createElement("INC_CRITERIA");
      itemChild.appendChild(item);

      // String concatenation turns a null criteria into the text "null".
      value = doc.createTextNode(_bc.getCriteria() + "");
      item.appendChild(value);

      // **********
      Node recordChild = doc.getFirstChild();

      recordChild.appendChild(itemChild);

      // normalize merges adjacent text nodes and removes empty ones under the root before the tree
      // is written out.
      doc.getDocumentElement().normalize();

      transformXml(doc);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName()
          + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
    }

    finally
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        fis = null;
      }
    }
  }

  /**
   * _iTable maps a table view row index to the INC_ID shown on that row. For each selected row,
   * the RECORD whose INC_ID equals that mapped ID is removed. For example, selected rows {0, 2}
   * with _iTable {5, 9, 12} target IDs 5 and 12. The document is written back once, after all
   * removals.
   */
  public static void deleteRecordsFromTable(JTable _table, int[] _iTable)
  {
    FileInputStream fis = null;

    try
    {
      // On parse le document
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);

      // On cree une instance DOM
      DOMParser prsr = new DOMParser();

      // On parse le document
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // On recupere les enfants de la racine (elements RECORD)
      NodeList rootChildren = doc.getDocumentElement().getChildNodes();

      // Pour chaque ligne selectionnee
      for (int i = 0; i < _table.getSelectedRows().length; i++)
      {

        // rootChildren is a live NodeList, so removing a RECORD shifts the indices of the nodes
        // after it while this loop runs.
        for (int k = 0; k < rootChildren.getLength(); k++)
        {
          // if nom element = "record"
          if (rootChildren.item(k).getNodeName().equals("RECORD"))
          {
            Node recordNode = rootChildren.item(k);
            NodeList recordChildren = recordNode.getChildNodes();

            for (int l = 0; l < recordChildren.getLength(); l++)
            {
              if (recordChildren.item(l).getNodeName().equals("INC_ID")
                  && recordChildren.item(l).getTextContent()
                      .equals(_iTable[_table.getSelectedRows()[i]] + ""))
              {
                // **************************************************************
                // ** on detruit le noeud du XML
                rootChildren.item(k).getParentNode()
                    .removeChild(rootChildren.item(k));
                // **************************************************************
              }
            }
          }
        }
      }
      transformXml(doc);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName()
          + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (Exception exception)
        {
          // ne rien faire
        }
        fis = null;
      }
    }
  }

  /**
   * write XML changes into the file
   * 
   * @param _document
   */
  public static void transformXml(Document _document)
  {
    try
    {
      // The root element is handed to CL_Parameters.removeBlanks before the source is built, so
      // the serializer sees the tree after that method has changed it.
      CL_Parameters.removeBlanks(_document.getDocumentElement());
      // source XML
      Source source = new DOMSource(_document);

      // fichier XML
      File file = new File(XMLFILE);

      // resultat
      Result resultat = new StreamResult(file);

      // transformateur
      TransformerFactory fabrique = TransformerFactory.newInstance();
      Transformer transformer;
      transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

      // transformation
      transformer.transform(source, resultat);
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName()
          + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
    }
  }

  // *************************************************************
  // *FIN DE LA CLASSE CL_INCLUDES*******************************************
  // *************************************************************
}
