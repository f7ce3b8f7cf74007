/*
 * Keeps reply records in one XML file, each a RECORD element under the root holding REP_ID,
 * REP_OBJET and REP_TEXTE children. Every public method reopens and reparses the whole file with
 * its own FileInputStream and DOMParser, so no document is cached between calls and only the file
 * path is shared. makeBak checks that the file parses and keeps a .bak copy, or offers to restore
 * from that copy. selectAll and getRecordByID turn records into CL_BeanRepondeur objects, while
 * setRecordByID edits the matching record in the tree and hands it to transformXml, which rewrites
 * the file. Errors are shown in a dialog and never rethrown.
 */
package Application.Model;

import Bean.CL_BeanRepondeur;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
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

public class CL_Repondeurs implements CL_Constants {

    /**
     * Built once at class load from CL_Path.getDefault(); every method reads or writes this one
     * file, and makeBak also uses this path with ".bak" appended.
     */
    private static String XMLFILE = CL_Path.getDefault() + "XML/REPONDEURS.XML";

    
    /**
     * Parsing serves only as a validity check: the copy to .bak happens only if the file parses.
     * On any exception the user is told and asked whether to restore; a NO answer ends the
     * process, any other answer copies the .bak over the file.
     */
    public static void makeBak() {
        
        // Si le fichier n'existe pas, on quitte.
        if (!(new File(XMLFILE)).exists())
            return;

        FileInputStream fis = null;
        
        
        

        try {

            // Lecture du fichier XML.
            fis = new FileInputStream(new File(XMLFILE));
            
            // On prépare de quoi parser le fichier XML assez facilement.
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            
            // On parse. Donc après on a le Document "doc" à notre disposition.
            prsr.parse(src);
            Document doc = prsr.getDocument();
       
            // On récupère les enfants de l'élément "racine" du Document.
            org.w3c.dom.Node Root = doc.getDocumentElement();
            NodeList RootChildren = Root.getChildNodes();

            // The stream is closed before the copy so this method no longer holds the file open
            // while CL_File.copy reads it, and it is nulled so the finally block skips a second
            // close.
            if (fis != null) { try { fis.close(); } catch (Exception e) {  } fis = null; }
            
            
            // Si les lignes précédentes sont passées, on crée le .bak
            //-------------------------------------------------------------------
            CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
        
        }
        catch (Exception e) {
            
            // Le fichier XML n'a pas pu être lu.
            if (fis != null) { try { fis.close(); } catch (Exception e2) {  } fis = null; }

            // Reached both when parsing fails and when the copy to .bak itself throws; the message
            // shows only the file path and the .bak suffix.
            CL_OptionPane.showMessageDialog(  null,
                                              "[" + new File(XMLFILE).getPath() + "]" +
                                              "[.bak]",
                                              "EmailChecker5",
                                              JOptionPane.ERROR_MESSAGE);
            
            // Only an explicit NO_OPTION result exits; any other value returned by the dialog
            // leads to the restore branch.
            if (JOptionPane.NO_OPTION==CL_OptionPane.showConfirmDialog(   null,
                                                      "[" + new File(XMLFILE).getName() + ".bak]" +
                                                      ">>>[" + new File(XMLFILE).getName() + "] ?",
                                                      "EmailChecker5",
                                                      JOptionPane.YES_NO_OPTION)) {
                
                // Ends the whole JVM, so the caller never regains control in this case.
                System.exit(0);
            }
            else {
                
                // On restaure le fichier depuis le .bak.
                CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
            }
            
        }
        finally {
            
            if (fis != null) { try { fis.close(); } catch (Exception e) {  } }
        }
    }

    
    
    /**
     * Returns one bean per RECORD child of the root, in document order. A missing file or a parse
     * failure gives a dialog and an empty list; a REP_ID that Integer.parseInt rejects stops the
     * loop, so the list holds only the records read before it.
     */
    public static ArrayList<CL_BeanRepondeur> selectAll() {
        
        ArrayList<CL_BeanRepondeur> al = new ArrayList<>();
        
        
        
        FileInputStream fis = null;

        try {
            
            // Lecture du fichier XML.
            fis = new FileInputStream(new File(XMLFILE));
            
            // On prépare de quoi parser le fichier XML assez facilement.
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            
            // On parse. Donc après on a le Document "doc" à notre disposition.
            prsr.parse(src);
            Document doc = prsr.getDocument();
       
            // On récupère les enfants de l'élément "racine" du Document.
            org.w3c.dom.Node Root = doc.getDocumentElement();
            NodeList RootChildren = Root.getChildNodes();
            
        
            // On récupère l'information que l'on veut.
            for (int k=0; k<RootChildren.getLength(); k++) {
                
                // Only direct children of the root are tested by name, so whitespace text nodes
                // (named #text) and any other elements are skipped.
                if (RootChildren.item(k).getNodeName().equals("RECORD")) {
                
                    Node recordNode = RootChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    
                    
                    CL_BeanRepondeur bm = new CL_BeanRepondeur();
                    
                    
                    
                    // Fields are matched by element name in any order; if a name repeats, the last
                    // occurrence wins, and a missing field leaves whatever the new bean starts
                    // with.
                    for (int l=0; l<recordChildren.getLength(); l++) {
                        
                        if (recordChildren.item(l).getNodeName().equals("REP_ID")) {
                        
                            // The text is parsed as is, so a value such as " 5" with surrounding
                            // whitespace makes parseInt throw and lands in the catch below.
                            bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        
                        }
                        
                        if (recordChildren.item(l).getNodeName().equals("REP_OBJET")) {
                        
                            bm.setObjet(recordChildren.item(l).getTextContent());
                        
                        }
                        
                        if (recordChildren.item(l).getNodeName().equals("REP_TEXTE")) {
                        
                            bm.setTexte(recordChildren.item(l).getTextContent());
                        
                        }
                        
                    }
                    
                    // The bean is added even when the record had none of the three fields.
                    al.add(bm);
                }
            }
        }
        catch (Exception e) {

            // Any exception, including a missing file or a malformed REP_ID, ends here with its
            // message and the file name.
            CL_OptionPane.showMessageDialog(  null,
                                              e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                                              "EmailChecker5",
                                              JOptionPane.ERROR_MESSAGE);
        }
        finally {
            
            if (fis != null) { try { fis.close(); } catch (Exception e) {  } fis = null; }
        }
        
        
        
        // Returned after an error too, so callers cannot tell a failed read from a file with few
        // or no records.
        return al;
        
    }
    
    /**
     * Returns a bean for the first RECORD whose REP_ID text equals String.valueOf(_iID), or null
     * when none matches, the file is missing or parsing fails.
     */
    public static CL_BeanRepondeur getRecordByID(int _iID) {
        
        CL_BeanRepondeur bm = new CL_BeanRepondeur();
        
        
        
        FileInputStream fis = null;

        try {
            
            // Lecture du fichier XML.
            fis = new FileInputStream(new File(XMLFILE));
            
            // On prépare de quoi parser le fichier XML assez facilement.
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            
            // On parse. Donc après on a le Document "doc" à notre disposition.
            prsr.parse(src);
            Document doc = prsr.getDocument();
           
            // On récupère les enfants de l'élément "racine" du Document.
            org.w3c.dom.Node Root = doc.getDocumentElement();
            NodeList RootChildren = Root.getChildNodes();
        
            // On récupère l'information que l'on veut.
            for (int k=0; k<RootChildren.getLength(); k++) {
                
                if (RootChildren.item(k).getNodeName().equals("RECORD")) {
                
                    Node recordNode = RootChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    boolean ok = false;
                    // A fresh bean per record keeps REP_OBJET and REP_TEXTE of a non-matching
                    // record out of the one returned.
                    bm = new CL_BeanRepondeur();
                    
                    for (int l=0; l<recordChildren.getLength(); l++) {
                        
                        if (recordChildren.item(l).getNodeName().equals("REP_ID")) {
                            
                            // Text comparison, not numeric: for _iID 7, "7" matches but "07" or "
                            // 7" does not.
                            if (recordChildren.item(l).getTextContent().equals(String.valueOf(_iID))) {
                        
                                bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                                
                                ok = true;
                            }
                        }
                        
                        if (recordChildren.item(l).getNodeName().equals("REP_OBJET")) {
                        
                            bm.setObjet(recordChildren.item(l).getTextContent());
                        
                        }
                        
                        if (recordChildren.item(l).getNodeName().equals("REP_TEXTE")) {
                        
                            bm.setTexte(recordChildren.item(l).getTextContent());
                        
                        }
                        
                    }
                    
                    // ok is checked only after the whole record is read, so REP_OBJET and
                    // REP_TEXTE are filled wherever they sit relative to REP_ID.
                    if (ok) {
                        
                        // Returning inside try still runs the finally block, which closes the
                        // stream.
                        return bm;
                    }
                }
            }
        }
        catch (Exception e) {
            
            CL_OptionPane.showMessageDialog(  null,
                                              e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                                              "EmailChecker5",
                                              JOptionPane.ERROR_MESSAGE);
        }
        finally {
            
            if (fis != null) { try { fis.close(); } catch (Exception e) {  } fis = null; }
        }
        
        
        
        // Reached when no record matched or an exception was caught.
        return null;
        
    }

    
    
    /**
     * Finds records whose REP_ID text equals String.valueOf of the bean's ID, as getRecordByID
     * does, overwrites their REP_OBJET and REP_TEXTE text and saves. Every record with that ID is
     * updated, and the file is rewritten through transformXml even when nothing matched.
     */
    public static void setRecordByID(CL_BeanRepondeur _br) {
        
        FileInputStream fis = null;

        try {
            
            // Lecture du fichier XML.
            fis = new FileInputStream(new File(XMLFILE));
            
            // On prépare de quoi parser le fichier XML assez facilement.
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            
            // On parse. Donc après on a le Document "doc" à notre disposition.
            prsr.parse(src);
            org.w3c.dom.Document doc = prsr.getDocument();
            
            // On récupère les enfants de l'élément "racine" du Document.
            org.w3c.dom.Node Root = doc.getDocumentElement();
            NodeList RootChildren = Root.getChildNodes();
            
            
            
            // On récupère l'information que l'on veut.
            for (int k=0; k<RootChildren.getLength(); k++) {
                
                if (RootChildren.item(k).getNodeName().equals("RECORD")) {
                
                    org.w3c.dom.Node recordNode = RootChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    
                    
                    
                    // Reset per record so a match in one record never allows edits in the next.
                    boolean ok = false;
                    
                    for (int l=0; l<recordChildren.getLength(); l++) {
                        
                        if (recordChildren.item(l).getNodeName().equals("REP_ID")) {
                            
                            if (recordChildren.item(l).getTextContent().equals(String.valueOf(_br.getID()))) {
                        
                                ok = true;
                            
                            }
                        }
                        
                        // ok turns true only once the REP_ID child is reached, so only fields
                        // after REP_ID in the record change; for a record ordered REP_OBJET,
                        // REP_ID, REP_TEXTE, only REP_TEXTE is updated.
                        if (ok) {
                        
                            if (recordChildren.item(l).getNodeName().equals("REP_OBJET")) {
                        
                                // Concatenating with "" turns a null getter result into the text
                                // "null" instead of throwing.
                                recordChildren.item(l).setTextContent(_br.getObjet() + "");
                            }
                        
                            if (recordChildren.item(l).getNodeName().equals("REP_TEXTE")) {
                        
                                recordChildren.item(l).setTextContent(_br.getTexte() + "");
                            }
                        }
                    }
                }
            }
            
            // Runs after the loop whether or not a record was updated; transformXml reports its
            // own errors, so they never reach the catch below.
            transformXml(doc);
            
        }
        catch (Exception e) {
            
            CL_OptionPane.showMessageDialog(  null,
                                              e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                                              "EmailChecker5",
                                              JOptionPane.ERROR_MESSAGE);
        }
        finally {
            
            if (fis != null) { try { fis.close(); } catch (Exception e) {  } fis = null; }
        }
        
    }

    
    
    /**
     * Serializes the given DOM onto XMLFILE, replacing its contents; setRecordByID passes the
     * document it parsed from that same file.
     */
    public static void transformXml(Document _document) {
        
        try {
            
            // Called on the root element before serialization, so whatever it changes in the tree
            // is what gets written.
            CL_Parameters.removeBlanks(_document.getDocumentElement());
            Source source = new DOMSource(_document);
            File file = new File(XMLFILE);
            Result resultat = new StreamResult(file);
            
            TransformerFactory fabrique = TransformerFactory.newInstance();
            Transformer transformer = fabrique.newTransformer();
            // Indentation is switched on and the output declared as UTF-8, so the written XML
            // declaration names that encoding.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(source, resultat);
        }
        catch (Exception e) {
            
            // Errors are only shown, so callers such as setRecordByID cannot tell whether the save
            // succeeded.
            CL_OptionPane.showMessageDialog(  null,
                                              e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                                              "EmailChecker5",
                                              JOptionPane.ERROR_MESSAGE);
        }
    }
}
