/*
 * Stores answer records as RECORD elements under the root of one XML file and reads them back as
 * CL_BeanAnswer beans. Every method opens the file at XMLFILE, parses it with a DOM parser and
 * walks the direct children of the root, matching records by the text of their ANS_ID child.
 * Methods that change data edit the parsed tree in memory and then call transformXml, which writes
 * the whole tree back over the same file. makeBak checks that the file parses and keeps a copy
 * beside it with a .bak suffix; a later parse failure in makeBak can restore from that copy. Each
 * method shows its own errors in a dialog and does not throw them to the caller.
 */
package Application.Model;

import Bean.CL_BeanAnswer;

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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DAO: CLASS THAT OPERATES ON ANSWERS
 *
 */
public class CL_Answers implements CL_Constants {
	/** FILE PATH  */
	private static String XMLFILE = CL_Path.getDefault() + "XML/ANSWERS.XML";
	   
	/**
	 * CHECK XML FILE AND SAVE WHOLE FILE AS BAK (BACK-UP)
	 */
	public static void makeBak() {
		// With no file there is nothing to check: no backup is made and no dialog is shown.
		if(!new File(XMLFILE).exists()) {
			return;
		}
		// 1. XML RECORDS MUST BE PARSABLE
		FileInputStream fis = null;
		// The parse acts as the check. Any exception while opening or parsing jumps to the restore
		// branch, so a backup is only written from a file that parsed.
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();			
			// The stream is closed and set to null before copying, so the copy runs with this
			// method holding no handle on the file and the finally block does not close it a
			// second time.
			if(fis != null) { try { fis.close(); } catch(Exception e) { } fis=null; }

			// 2. BACK-UP
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}
		catch(Exception e) {
			// PARSING FAILED: OFFER TO RESTORE THE BACK-UP
			if(fis != null) { try { fis.close(); } catch(Exception e1) { } fis=null; }
			// The error dialog comes first, then a yes/no question on whether to copy the .bak
			// file over the main file.
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "]" + "[" + ".bak" + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
			// A NO answer ends the whole JVM with status 0. Any other value returned by the
			// confirm dialog falls through to the restore.
			if(JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak" + "]>>>[" + new File(XMLFILE).getName() + "] ?", "EmailChecker5", JOptionPane.YES_NO_OPTION)) {
				System.exit(0);
			}
			else {
				// The restored file is not parsed again here, so a damaged .bak copy would only
				// show up in later reads.
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
			}
		}
		finally {
			// This close only runs when the stream is still open, for example if the copy or the
			// parse threw before the close above.
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } }
		}
	}

	/**
	 * RETURN MAX INDEX OF ALL REGISTERED ANSWERS+1 (ALWAYS UNIQUE)
	 */
	public static int maxIndex() {
		// Starting from 0 makes a file with no RECORD elements give a result of 1.
		int iMaxIndex = 0;
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();
			// 2. SEARCH
			for (int k = 0 ; k < rootChildren.getLength() ; k++) {
				if(rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0 ; l < recordChildren.getLength() ; l++) {
						// Each ANS_ID text is parsed as an int. Text that is not a number throws,
						// so the method shows a dialog and returns the largest value seen so far
						// plus one.
						if (recordChildren.item(l).getNodeName().equals("ANS_ID") && iMaxIndex < Integer.parseInt(recordChildren.item(l).getTextContent())) {
							iMaxIndex = Integer.parseInt(recordChildren.item(l).getTextContent());
						}
					}
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
		// Pre-increment gives max plus one. For example, IDs 3, 7 and 5 give 8. No records give 1.
		// A missing file is caught above and also gives 1.
		return ++iMaxIndex;
	}

	/**
	 * ADD A NEW VALUE (AND PUT INDEX & RANK)
	 */
	public static void addRecord(CL_BeanAnswer _bc) {
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();

			// This parse is the tree the new record is added to and later written from.
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node itemChild = doc.createElement("RECORD");
			Node item = doc.createElement("ANS_ID");
			itemChild.appendChild(item);
			// maxIndex opens and parses the file a second time on its own, so the new ID comes
			// from the file as it is on disk before this write. The same number is later used as
			// the rank.
			int iIndex = maxIndex();
			Node value = doc.createTextNode(iIndex + "");
			item.appendChild(value);
			
			// Boolean flags are written as text by string concatenation, which gives "true" or
			// "false". selectAll reads them back with Boolean.parseBoolean.
			item = doc.createElement("ANS_IN_FROM");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsFrom() + "");
			item.appendChild(value);

			item = doc.createElement("ANS_IN_TO");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsTo() + "");
			item.appendChild(value);
			
			item = doc.createElement("ANS_IN_SUBJECT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsSubject() + "");
			item.appendChild(value);
			
			item = doc.createElement("ANS_IN_CONTENT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsContent() + "");
			item.appendChild(value);
			
			item = doc.createElement("ANS_CRITERIA");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getCriteria() + "");
			item.appendChild(value);
			
			item = doc.createElement("ANS_SUBJECT");
			itemChild.appendChild(item);
			// Subject and content are passed directly as text nodes, without the string
			// concatenation used for the other fields.
			value = doc.createTextNode(_bc.getSubject());
			item.appendChild(value);

			item = doc.createElement("ANS_CONTENT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getContent());
			item.appendChild(value);

			// ANS_N holds the bean's n value. Only updateNAll changes it after the record is
			// created.
			item = doc.createElement("ANS_N");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getN() + "");
			item.appendChild(value);
			
			item = doc.createElement("ANS_RANK");
			itemChild.appendChild(item);
			// The starting rank equals the new ID. For example, when the largest ID is 7, both
			// ANS_ID and ANS_RANK are 8.
			value = doc.createTextNode(iIndex + "");
			item.appendChild(value);
			
			// The record is appended to the document's first child. The root element must be that
			// first child; a comment or processing instruction before it would receive the record
			// instead.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// normalize merges adjacent text nodes in the tree before it is written.
			doc.getDocumentElement().normalize();
			// Any failure during writing is reported by transformXml's own dialog and is not seen
			// here.
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
	}
	
	/**
	 * RETURN AN ARRAYLIST OF ALL RECORDS
	 */
	public static ArrayList<CL_BeanAnswer> selectAll() {
		// The list is returned even when parsing fails, so callers can get an empty or partial
		// list instead of an exception.
		ArrayList<CL_BeanAnswer> al = new ArrayList<CL_BeanAnswer>();
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();

			// 2. SEARCH
			for (int k = 0 ; k < rootChildren.getLength() ; k++) {
				if(rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// A new bean for each RECORD. Fields missing from the XML keep the bean's
					// default values.
					CL_BeanAnswer bm = new CL_BeanAnswer();
					for (int l = 0 ; l < recordChildren.getLength() ; l++) {
						// Every field is tested with its own if, so the order of elements inside a
						// RECORD does not matter when reading.
						if (recordChildren.item(l).getNodeName().equals("ANS_ID")) {
							// ANS_ID, ANS_N and ANS_RANK go through Integer.parseInt. Non-numeric
							// text throws, stops the loop and leaves only the records read so far
							// in the list.
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_FROM")) {
							// Boolean.parseBoolean gives true only for "true" in any case. Any
							// other text, including empty text, gives false without throwing.
							bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_TO")) {
							bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_SUBJECT")) {
							bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_CONTENT")) {
							bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_CRITERIA")) {
							bm.setCriteria(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_SUBJECT")) {
							bm.setSubject(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_CONTENT")) {
							bm.setContent(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_N")) {
							bm.setN(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_RANK")) {
							bm.setRank(Integer.parseInt(recordChildren.item(l).getTextContent()));
						} 
					}
					al.add(bm);
				}
			}
			
			// Sorting uses the natural order, so CL_BeanAnswer must implement Comparable; the
			// resulting order comes from its compareTo.
			Collections.sort(al);
			
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
		
		// This second sort also orders the partial list left after an exception, when the sort
		// inside the try was skipped.
		Collections.sort(al);
		return al;
	}

	/**
	 * RETURN A BEAN FROM A RECORD OF AN INDEX(ID)
	 */
	public static CL_BeanAnswer selectRecordByID(int _iID) {
		CL_BeanAnswer bm = new CL_BeanAnswer();
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();

			// 2. SEARCH
			for (int k = 0 ; k < rootChildren.getLength() ; k++) {
				if(rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// The flag and the bean are reset for each RECORD, so values from a record
					// that did not match never carry into the returned bean.
					boolean ok = false;
					bm = new CL_BeanAnswer();
					for (int l = 0 ; l < recordChildren.getLength() ; l++) {
						// The ID is matched as text, so 7 matches "7" but not "07" or " 7".
						// maxIndex, which parses the text as a number, would count both.
						if (recordChildren.item(l).getNodeName().equals("ANS_ID") && recordChildren.item(l).getTextContent().equals(_iID+"")) {
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							ok = true;
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_FROM")) {
							bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_TO")) {
							bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_SUBJECT")) {
							bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_IN_CONTENT")) {
							bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_CRITERIA")) {
							bm.setCriteria(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_SUBJECT")) {
							bm.setSubject(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_CONTENT")) {
							bm.setContent(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_N")) {
							bm.setN(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("ANS_RANK")) {
							bm.setRank(Integer.parseInt(recordChildren.item(l).getTextContent()));
						} 
					}
					// The whole record is read before this check, so fields that come before
					// ANS_ID are filled too. The first matching record wins.
					if(ok) {
						if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
						return bm;
					}
				}
			}
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		
		// null means no record matched or an error occurred. Callers must check for it before
		// using the result.
		return null;
	}

	/**
	 * MODIFY A RECORD (Criteria, Subject, Content, MAIL AS FROM, MAIL AS TO, SUBJECT, CONTENT)
	 */
	public static void updateRecordByID(CL_BeanAnswer _bm) {
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);				
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();

			// 2. SEARCH
			for (int k = 0 ; k < rootChildren.getLength() ; k++) {
				// The search runs through every record, so all records sharing the ID are updated.
				// If none match, the unchanged tree is still written back.
				if(rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for (int l = 0 ; l < recordChildren.getLength() ; l++) {
						// Same text match on the ID as in selectRecordByID.
						if (recordChildren.item(l).getNodeName().equals("ANS_ID") && recordChildren.item(l).getTextContent().equals(_bm.getID()+"")) {
							ok = true;
						}
						// The flag is only set when the ANS_ID element is reached, so only fields
						// that come after ANS_ID in the record are changed. addRecord writes
						// ANS_ID first. ANS_N and ANS_RANK are never touched here.
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_IN_FROM")) {
							recordChildren.item(l).setTextContent(_bm.getIsFrom()+"");
						}
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_IN_TO")) {
							recordChildren.item(l).setTextContent(_bm.getIsTo()+"");
						}
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_IN_SUBJECT")) {
							recordChildren.item(l).setTextContent(_bm.getIsSubject()+"");
						}
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_IN_CONTENT")) {
							recordChildren.item(l).setTextContent(_bm.getIsContent()+"");
						}
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_CRITERIA")) {
							recordChildren.item(l).setTextContent(_bm.getCriteria());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_SUBJECT")) {
							recordChildren.item(l).setTextContent(_bm.getSubject());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_CONTENT")) {
							recordChildren.item(l).setTextContent(_bm.getContent());
						}
					}
				}
			}
			// 3. FINAL XML TRANSFORM
			transformXml(doc);
		}
		catch (Exception e) {
			// An exception before transformXml is called leaves the file on disk unchanged.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
	}
	
	/**
	 * MODIFY THE RANK OF A RECORD
	 */
	public static void updateRecordRankByID(CL_BeanAnswer _bm) {
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);				
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();

			// 2. SEARCH
			for (int k = 0 ; k < rootChildren.getLength() ; k++) {
				if(rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for (int l = 0 ; l < recordChildren.getLength() ; l++) {
						if (recordChildren.item(l).getNodeName().equals("ANS_ID") && recordChildren.item(l).getTextContent().equals(_bm.getID()+"")) {
							ok = true;
						}
						// Only the rank is written. As above, ANS_RANK must come after ANS_ID to
						// be reached.
						if (ok && recordChildren.item(l).getNodeName().equals("ANS_RANK")) {
							recordChildren.item(l).setTextContent(_bm.getRank()+"");
						}
					}
				}
			}
			// 3. FINAL XML TRANSFORM
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
	}
	
	/**
	 * UPDATE n OF ALL RECORDS
	 */
	public static void updateNAll(ArrayList<CL_BeanAnswer> _al) {
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);				
			Document doc = prsr.getDocument();
			// Each bean in the list triggers a full scan of all records, so the work grows with
			// list size times record count. Everything is written once, at the end.
			for(int s = 0 ; s < _al.size() ; s++) {
				Element elmtRacine = doc.getDocumentElement();
				NodeList rootChildren = elmtRacine.getChildNodes();
				// 2. SEARCH
				for (int k = 0 ; k < rootChildren.getLength() ; k++) {
					if(rootChildren.item(k).getNodeName().equals("RECORD")) {
						Node recordNode = rootChildren.item(k);
						NodeList recordChildren = recordNode.getChildNodes();
						boolean ok = false;
						for (int l = 0 ; l < recordChildren.getLength() ; l++) {
							// Unlike the text matches elsewhere, the ID here is compared as a
							// number, so "07" matches bean ID 7. A non-numeric ID throws before
							// anything is written.
							if (recordChildren.item(l).getNodeName().equals("ANS_ID") && Integer.parseInt(recordChildren.item(l).getTextContent()) == _al.get(s).getID()) {
								ok = true;
							}
							if (ok && recordChildren.item(l).getNodeName().equals("ANS_N")) {
								recordChildren.item(l).setTextContent(_al.get(s).getN()+"");
							}
						}
					}
				}
			}
			// 3. FINAL XML TRANSFORM
			transformXml(doc);
			
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
	}

	/**
	 * DELETING SOME RECORDS FROM TABLE (MULTI-SELECTIONS)
	 */
	public static void deleteRecordsFromTable(JTable _table,int[] _iTable) {
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);				
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();
			// _iTable maps a table row index to an answer ID. For example, with selected rows [0,
			// 2] and _iTable {5, 9, 12}, the records with IDs 5 and 12 are targeted. The selection
			// is read from the table on each pass.
			for(int i = 0 ; i < _table.getSelectedRows().length ; i++) {
				for (int k = 0 ; k < rootChildren.getLength() ; k++) {
					if(rootChildren.item(k).getNodeName().equals("RECORD")) {
						Node recordNode = rootChildren.item(k);
						NodeList recordChildren = recordNode.getChildNodes();
						for (int l=0 ; l<recordChildren.getLength() ; l++) {
							// The ID is compared as text, like in selectRecordByID.
							if (recordChildren.item(l).getNodeName().equals("ANS_ID") &&
								recordChildren.item(l).getTextContent().equals(_iTable[_table.getSelectedRows()[i]]+"")) {
								// The matching RECORD is removed from its parent, which is the
								// root element.
								rootChildren.item(k).getParentNode().removeChild(rootChildren.item(k));
							}
						}
					}
				}
			}
			// 2. FINAL XML TRANSFORM
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
		
	}

	/**
	 * DELETING ALL RECORDS FROM XML FILE
	 */
	public static void deleteAllRecords() {
		FileInputStream fis = null;
		try {
			// 1. XML MANAGER
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);				
			Document doc = prsr.getDocument();
			Element elmtRacine = doc.getDocumentElement();
			NodeList rootChildren = elmtRacine.getChildNodes();
			for (int k = 0 ; k < rootChildren.getLength() ; k++) {
				if(rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0 ; l < recordChildren.getLength() ; l++) {
						if (recordChildren.item(l).getNodeName().equals("ANS_ID")) {
							// Only RECORD elements that contain an ANS_ID child are removed. Other
							// children of the root stay in the file.
							rootChildren.item(k).getParentNode().removeChild(rootChildren.item(k));
						}
					}
				}
			}
			// 2. FINAL XML TRANSFORM
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			if(fis != null) { try { fis.close(); } catch(Exception e2) { } fis = null; }
		}
	}
	
	/**
	 * WRITE THE DOCUMENT TO THE XML FILE
	 */
	public static void transformXml(Document _document){
		try {
			// CL_Parameters.removeBlanks is called on the root before output, ahead of the
			// indenting set below.
			CL_Parameters.removeBlanks(_document.getDocumentElement());
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			// The output goes directly over XMLFILE. The .bak copy made by makeBak is the only
			// earlier state kept on disk.
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			// Indentation and UTF-8 encoding are set on the default JAXP transformer for the whole
			// file.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		}
		catch (Exception e) {
			// Write errors are only shown in a dialog. Callers carry on as if the file had been
			// saved.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
	}
}
