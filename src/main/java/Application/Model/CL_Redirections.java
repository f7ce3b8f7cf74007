/*
 * Keeps redirection rules as RECORD elements under the root of an XML file and maps them to and
 * from CL_BeanRedirection objects. Every method except transformXml opens the file, parses it into
 * a DOM with the Xerces DOMParser, and walks the root's RECORD children, matching their child
 * elements by tag name. Readers build beans from text content. Writers edit or add nodes in memory
 * and then hand the whole document to transformXml, which rewrites the file. Failures are shown in
 * an error dialog instead of being thrown, so callers get a default, partial or null result.
 * addRecord calls maxIndex, which parses the file again from disk, to choose the new ID.
 */
package Application.Model;

import Bean.CL_BeanRedirection;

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

public class CL_Redirections implements CL_Constants
{
  /**
   * Path of the single data file shared by every method; the backup lives beside it with ".bak"
   * appended.
   */
  private static String XMLFILE = CL_Path.getDefault()+"XML/REDIRECTIONS.XML";
  /**
   * Backs up the XML file, or restores it from the backup if it cannot be parsed
   */
  public static void makeBak()
  {
    // <1> Nothing to back up if the file is missing
    if(!new File(XMLFILE).exists())
    {
      // A missing file needs neither a backup nor a restore.
      return;
    }
    // <2> Make a copy
    FileInputStream fis = null;
    // The parse acts only as a validity check: a file that parses is copied to the backup, and one
    // that throws goes to the catch branch, which offers a restore.
    try
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      Node racine = doc.getDocumentElement();
      NodeList rootChildren = racine.getChildNodes();
      // The stream is closed before the copy so the source file is no longer held open while it is
      // read for copying.
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
        fis=null;
      }
      // Runs only after a successful parse, so the backup is only ever refreshed from a file that
      // parsed.
      CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
    }
    catch(Exception e)
    {
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception ex){}
        fis=null;
      }
      // Reports the failing file path together with the ".bak" suffix before asking about a
      // restore.
      CL_OptionPane.showMessageDialog( null,
                                       "["+new File(XMLFILE).getPath() +"]["+".bak"+"]",
                                       "EmailChecker5",
                                       JOptionPane.ERROR_MESSAGE);
      // Asks whether to copy the backup over the broken file. A NO_OPTION answer ends the
      // application, and any other returned value restores from the backup.
      if(JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog( null,
                                                                   "["+new File(XMLFILE).getName() +".bak"+"]>>>["+new File(XMLFILE).getName()+"]"+" ?",
                                                                   "EmailChecker5",
                                                                   JOptionPane.YES_NO_OPTION))
      {
        System.exit(0);
      }
      else
      {
        // The restored file is not parsed again here, so a damaged backup is copied over as it is.
        CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));
      }
    }
    finally
    {
      // Closes the stream again on any path that left it open. After the close-and-null steps
      // above it is already null.
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
      }
    }
  }

  /**
   * <b> [  ] </b> next free index (highest index + 1)
   * @return int
   */
  public static int maxIndex()
  {
    // Starting at 0 makes a file with no RECORD elements return 1. Example: RED_ID values 3, 7 and
    // 5 give a maximum of 7 and a result of 8.
    int iMaxIndex = 0;
    FileInputStream fis = null;
    try
    {
      //<1> create the doc
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      //<2> loop children
      Node racine = doc.getDocumentElement();
      NodeList rootChildren = racine.getChildNodes();
      for(int k = 0;k<rootChildren.getLength();k++)
      {
        if(rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          for(int l = 0;l<recordChildren.getLength();l++)
          {
            // Integer.parseInt does not trim, so a RED_ID with surrounding whitespace or
            // non-digits throws NumberFormatException. The catch then reports it, and the method
            // still returns the maximum found so far plus one.
            if(   recordChildren.item(l).getNodeName().equals("RED_ID")
                && iMaxIndex<Integer.parseInt(recordChildren.item(l).getTextContent()) )
            {
              iMaxIndex = Integer.parseInt(recordChildren.item(l).getTextContent())  ;
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName() +"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
        fis=null;
      }
    }
    // Also reached after an error dialog, so a file that cannot be read still yields 1.
    return iMaxIndex+1;
  }

  /**
   * <b> [  ] </b> selectAll
   * @return ArrayList<CL_BeanRedirection>
   */
  public static ArrayList<CL_BeanRedirection> selectAll()
  {
    // Records parsed before an exception stay in the list, so a failure returns a partial, still
    // sorted list rather than nothing.
    ArrayList<CL_BeanRedirection> al = new ArrayList<CL_BeanRedirection>();
    FileInputStream fis = null;
    try
    {
      //<1> creates the doc
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      //<2> loops children
      Node racine = doc.getDocumentElement();
      NodeList rootChildren = racine.getChildNodes();

      for(int k = 0;k<rootChildren.getLength();k++)
      {
        if(rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // Each RECORD gets a fresh bean, and a child element that is absent leaves that field at
          // the bean's default.
          CL_BeanRedirection bm = new CL_BeanRedirection();
          for(int l = 0;l<recordChildren.getLength();l++)
          {
            if(recordChildren.item(l).getNodeName().equals("RED_ID"))
            {
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_FROM"))
            {
              // Boolean.parseBoolean gives true only for "true" in any letter case, so empty or
              // other text reads as false.
              bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_TO"))
            {
              bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_SUBJECT"))
            {
              bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_CONTENT"))
            {
              bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_CRITERIA"))
            {
              bm.setCriteria(recordChildren.item(l).getTextContent());
            }
            if(recordChildren.item(l).getNodeName().equals("RED_N"))
            {
              // RED_N must hold a plain integer; anything else throws and stops the scan with the
              // records gathered so far.
              bm.setN(Integer.parseInt(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_EMAILREDIRECTION"))
            {
              bm.setEmailRedirection(recordChildren.item(l).getTextContent());
            }
          }
          al.add(bm);
        }
      }
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName()+"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
        fis=null;
      }
    }
    // Ordering follows CL_BeanRedirection's natural ordering, which Collections.sort requires the
    // bean to provide.
    Collections.sort(al);
    return al;
  }

  /**
   * <b> [  ] </b> selectRecordByID
   * @param  _iID int
   * @return CL_BeanRedirection
   */
  public static CL_BeanRedirection selectRecordByID(int _iID)
  {
    // The bean is replaced for every RECORD, so fields from a non-matching record never leak into
    // the result.
    CL_BeanRedirection bm = new CL_BeanRedirection();
    FileInputStream fis = null;
    try
    {

      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      Node racine = doc.getDocumentElement();
      NodeList rootChildren = racine.getChildNodes();

      for(int k = 0;k<rootChildren.getLength();k++)
      {
        if(rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          boolean ok = false;
          bm = new CL_BeanRedirection();
          for(int l = 0;l<recordChildren.getLength();l++)
          {
            if(recordChildren.item(l).getNodeName().equals("RED_ID"))
            {
              // Matching is by text, so "05" in the file does not match the ID 5. Fields before
              // and after RED_ID are all copied, because the match is only checked once the record
              // has been read.
              if(recordChildren.item(l).getTextContent().equals(_iID+""))
              {
                bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                ok = true;
              }
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_FROM"))
            {
              bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_TO"))
            {
              bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_SUBJECT"))
            {
              bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_IN_CONTENT"))
            {
              bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_CRITERIA"))
            {
              bm.setCriteria(recordChildren.item(l).getTextContent());
            }
            if(recordChildren.item(l).getNodeName().equals("RED_N"))
            {
              bm.setN(Integer.parseInt(recordChildren.item(l).getTextContent()));
            }
            if(recordChildren.item(l).getNodeName().equals("RED_EMAILREDIRECTION"))
            {
              bm.setEmailRedirection(recordChildren.item(l).getTextContent());
            }
          }
          // The first matching record wins, and the stream is closed here because this early
          // return bypasses the closing code at the end.
          if(ok==true)
          {
            if(null!=fis)
            {
              try
              {
                fis.close();
              }
              catch(Exception e){}
              fis=null;
            }
            return bm;
          }
        }
      }
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName() +"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
    // Runs when no record matched or after an error. There is no finally block, so this is the
    // only close on those paths.
    if(null!=fis)
    {
      try
      {
        fis.close();
      }
      catch(Exception e){}
      fis=null;
    }
    // A null result means either no record with that ID exists or the file could not be read.
    return null;
  }

  /**
   * <b> [  ] </b> updateRecordByID
   * @param _bm CL_BeanRedirection
   */
  public static void updateRecordByID(CL_BeanRedirection _bm)
  {
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      Node racine = doc.getDocumentElement();
      NodeList rootChildren = racine.getChildNodes();

      for(int k = 0;k<rootChildren.getLength();k++)
      {
        if(rootChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = rootChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // ok is set while scanning and never reset inside the record, so only elements that come
          // after RED_ID in document order are overwritten. A record written by addRecord has
          // RED_ID first, so all of its fields are covered.
          boolean ok = false;
          for(int l = 0;l<recordChildren.getLength();l++)
          {
            if(recordChildren.item(l).getNodeName().equals("RED_ID"))
            {
              if(recordChildren.item(l).getTextContent().equals(_bm.getID()+""))
              {
                ok = true;
              }
            }

            // RED_N is not written here, and the ID is never changed. Counts are updated through
            // updateNAll.
            if(ok && recordChildren.item(l).getNodeName().equals("RED_IN_FROM"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsFrom()+"");
            }
            if(ok && recordChildren.item(l).getNodeName().equals("RED_IN_TO"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsTo()+"");
            }
            if(ok && recordChildren.item(l).getNodeName().equals("RED_IN_SUBJECT"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsSubject()+"");
            }
            if(ok && recordChildren.item(l).getNodeName().equals("RED_IN_CONTENT"))
            {
              recordChildren.item(l).setTextContent(_bm.getIsContent()+"");
            }
            if(ok && recordChildren.item(l).getNodeName().equals("RED_CRITERIA"))
            {
              recordChildren.item(l).setTextContent(_bm.getCriteria());
            }
            if(ok && recordChildren.item(l).getNodeName().equals("RED_EMAILREDIRECTION"))
            {
              recordChildren.item(l).setTextContent(_bm.getEmailRedirection());
            }
          }
        }
      }
      // The document is rewritten even when no RECORD matched the ID, leaving the content
      // unchanged apart from any reformatting.
      transformXml(doc);
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName() +"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
        fis=null;
      }
    }
  }

  /**
   * <b> [  ] </b> updateNAll
   * @param _al ArrayList<CL_BeanRedirection>
   */
  public static void updateNAll(ArrayList<CL_BeanRedirection> _al)
  {
    FileInputStream fis = null;
    try
    {

      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();

      // Every bean rescans all records, so the work grows with beans times records. All changes
      // are made to one DOM and saved in a single write.
      for(int s = 0;s<_al.size();s++ )
      {
        Node racine = doc.getDocumentElement();
        NodeList rootChildren = racine.getChildNodes();
        for(int k = 0;k<rootChildren.getLength();k++)
        {
          if(rootChildren.item(k).getNodeName().equals("RECORD"))
          {
            Node recordNode = rootChildren.item(k);
            NodeList recordChildren = recordNode.getChildNodes();
            boolean ok = false;
            for(int l = 0;l<recordChildren.getLength();l++)
            {
              // The RED_ID text is parsed as an integer here, unlike the string compare in
              // updateRecordByID, so "05" does match 5. Non-numeric text throws, and then nothing
              // is written.
              if(recordChildren.item(l).getNodeName().equals("RED_ID") && Integer.parseInt(recordChildren.item(l).getTextContent())==_al.get(s).getID())
              {
                ok = true;
              }
              // Only RED_N is updated, and only when it follows the matching RED_ID within the
              // record.
              if(ok && recordChildren.item(l).getNodeName().equals("RED_N"))
              {
                recordChildren.item(l).setTextContent(_al.get(s).getN()+"");
              }
            }
          }
        }
      }
      // If an exception occurs during the loop, this line is skipped, so no partial update reaches
      // the file.
      transformXml(doc);
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName() +"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
        fis=null;
      }
    }
  }

  /**
   * <b> [  ] </b> addRecord
   * @param _bc CL_BeanRedirection
   */
  public static void addRecord(CL_BeanRedirection _bc)
  {
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);

      Document doc = prsr.getDocument();
      // Builds the record in a fixed child order with RED_ID first, which the ok-flag scans in the
      // update methods rely on to reach every field.
      Node itemChild = doc.createElement("RECORD");
      Node item = doc.createElement("RED_ID");
      itemChild.appendChild(item);
      // The new ID comes from maxIndex, which parses the file again from disk, and the ID in the
      // incoming bean is ignored. Example: stored IDs 2 and 9 make the new record 10.
      Node value = doc.createTextNode(maxIndex()+"");
      item.appendChild(value);

      item = doc.createElement("RED_IN_FROM");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bc.getIsFrom() + "");
      item.appendChild(value);

      item = doc.createElement("RED_IN_TO");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bc.getIsTo() + "");
      item.appendChild(value);

      item = doc.createElement("RED_IN_SUBJECT");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bc.getIsSubject() + "");
      item.appendChild(value);

      item = doc.createElement("RED_IN_CONTENT");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bc.getIsContent() + "");
      item.appendChild(value);

      item = doc.createElement("RED_CRITERIA");
      itemChild.appendChild(item);
      // Concatenating with "" turns a null criteria or address into the text "null" in the file.
      value = doc.createTextNode(_bc.getCriteria()+ "");
      item.appendChild(value);


      item = doc.createElement("RED_N");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bc.getN()+ "");
      item.appendChild(value);

      item = doc.createElement("RED_EMAILREDIRECTION");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bc.getEmailRedirection()+ "");
      item.appendChild(value);

      // The new RECORD is appended as the last child of the document's first child node.
      Node recordChild = doc.getFirstChild();
      recordChild.appendChild(itemChild);
      // normalize merges adjacent text nodes under the root before the document is written.
      doc.getDocumentElement().normalize();
      transformXml(doc);
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName() +"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
        fis=null;
      }
    }
  }

  /**
   * <b> [  ] </b> deleteRecordsFromTable
   * @param _table JTable
   * @param _iTable int[] table qui contient les ids à supprimer
   */
  public static void deleteRecordsFromTable(JTable _table,int [] _iTable)
  {
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      Node racine = doc.getDocumentElement();
      NodeList rootChildren = racine.getChildNodes();
      // Each selected row index is mapped through _iTable to a record ID. Example: with selected
      // rows {0, 2} and _iTable {4, 9, 12}, the records with RED_ID 4 and 12 are removed.
      for(int i = 0;i<_table.getSelectedRows().length;i++ )
      {
        for(int k = 0;k<rootChildren.getLength();k++)
        {
          if(rootChildren.item(k).getNodeName().equals("RECORD"))
          {
            Node recordNode = rootChildren.item(k);
            NodeList recordChildren = recordNode.getChildNodes();
            for(int l = 0;l<recordChildren.getLength();l++)
            {
              if(recordChildren.item(l).getNodeName().equals("RED_ID"))
              {
                // The ID is compared as text against the decimal form of the mapped value.
                if(recordChildren.item(l).getTextContent().equals(_iTable[_table.getSelectedRows()[i]]+""))
                {
                  // The RECORD is detached through its parent, which is the root. The root's child
                  // list is live, so later items shift down by one.
                  rootChildren.item(k).getParentNode().removeChild(rootChildren.item(k));
                }
              }
            }
          }
        }
      }
      // All removals are saved together in one write after every selected row has been processed.
      transformXml(doc);
    }
    catch(Exception e)
    {
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName() +"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if(null!=fis)
      {
        try
        {
          fis.close();
        }
        catch(Exception e){}
        fis=null;
      }
    }
  }

  /**
   * <b> [  ] </b> transformXml
   * @param _document Document
   */
  public static void transformXml(Document _document)
  {
    // this converts the document to XML and saves it in a local file
    // this Source wraps the document to be written
    try
    {
      // CL_Parameters.removeBlanks is applied to the root element first. The same in-memory DOM is
      // then serialized, so the caller's document is changed by this step.
      CL_Parameters.removeBlanks(_document.getDocumentElement());
      Source source = new DOMSource(_document);
      // this defines the file we write it to
      File file = new File(XMLFILE);
      // A StreamResult over the file replaces its whole content with the serialized document.
      Result resultat = new StreamResult(file);
      // this creates our "transformator"
      TransformerFactory fabrique = TransformerFactory.newInstance();
      Transformer transformer = fabrique.newTransformer();
      // Turns on indented output and declares UTF-8 as the output encoding.
      transformer.setOutputProperty(OutputKeys.INDENT,"yes");
      transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
      // this transforms the file and saves it
      transformer.transform(source, resultat);
    }
    catch(Exception e)
    {
      // Write failures are shown only in a dialog, so callers such as addRecord cannot tell
      // whether the file was saved.
      CL_OptionPane.showMessageDialog(  null,
                                        e.getMessage()+" ["+new File(XMLFILE).getName() +"]",
                                        "EmailChecker5",
                                        JOptionPane.ERROR_MESSAGE);
    }
  }
}
