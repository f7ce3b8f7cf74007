/*
 * Stores the exclusion rules in one XML file. Each RECORD child of the root holds EXC_ID, the
 * booleans EXC_IN_FROM, EXC_IN_TO, EXC_IN_SUBJECT and EXC_IN_CONTENT, the text EXC_CRITERIA and
 * the number EXC_N. Every method parses the whole file afresh with a DOM parser and walks the
 * RECORD elements. The writers edit the tree and pass it to transformXml, which strips blank text
 * and rewrites the file indented in UTF-8. The file on disk is the only shared state. On any error
 * a dialog names the file, and the method returns what it has: a partial list, null, or no rewrite
 * when the error comes before transformXml.
 */
package Application.Model;

import Bean.CL_BeanExclude;

import Constants.CL_Constants;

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

public class CL_Excludes implements CL_Constants {

	/**
	 * Resolved once when the class loads; every method reopens this file, so each call sees what
	 * the previous one wrote.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/EXCLUDES.XML";

	// Parses the XML file to check it and copies it to a backup; if parsing fails, offers to restore the backup
	public static void makeBak() {
		// The backup goes beside the file as EXCLUDES.XML.bak; a missing file gets no check and no
		// backup.
		CL_Parameters.makeBak(XMLFILE);
	}
	
	/**
	 * Returns one more than the largest EXC_ID, for use as a fresh ID. IDs 3, 7 and 5 give 8, and
	 * a file with no RECORD gives 1. On an error the dialog is shown, and the result is one more
	 * than the largest ID read before the failure.
	 */
	public static int maxIndex() {
		int iMaxIndex = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// Each EXC_ID text is parsed as an int; a non-numeric one throws
						// NumberFormatException, which ends the scan in the catch below.
						if (recordChildren.item(l).getNodeName().equals("EXC_ID") && iMaxIndex < Integer.parseInt(recordChildren.item(l).getTextContent()))
							iMaxIndex = Integer.parseInt(recordChildren.item(l).getTextContent());
					}
				}
			}
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Closed in finally whether or not parsing failed; errors from close are ignored.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex1) {
				}
				fis = null;
			}
		}
		return iMaxIndex + 1;
	}

	/**
	 * Builds one bean per RECORD, setting only the fields whose tags are present; a missing tag
	 * leaves the bean's default value.
	 */
	public static ArrayList<CL_BeanExclude> selectAll() {
		ArrayList<CL_BeanExclude> al = new ArrayList<CL_BeanExclude>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanExclude bm = new CL_BeanExclude();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("EXC_ID"))
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_FROM"))
							bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_TO"))
							bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_SUBJECT"))
							bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_CONTENT"))
							bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_CRITERIA"))
							bm.setCriteria(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("EXC_N"))
							bm.setN(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}
					al.add(bm);
				}
			}
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
				fis = null;
			}
		}
		// Uses the natural order defined by CL_BeanExclude, not the file order. After an error,
		// the beans read so far are still sorted and returned.
		Collections.sort(al);
		return al;
	}
	
	/**
	 * Returns the bean of the first record whose EXC_ID text equals the decimal form of _iID, or
	 * null when none matches or the file cannot be read. The match is on text, so an ID written as
	 * 07 does not match 7.
	 */
	public static CL_BeanExclude selectRecordByID(int _iID) {
		CL_BeanExclude bm = new CL_BeanExclude();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					// A new bean for each record, so fields read from a record that does not match
					// never reach the returned bean.
					bm = new CL_BeanExclude();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// Every field is read into the bean whatever ok is; the match only
						// decides, after the record's loop, whether the bean is returned, so tag
						// order inside the record does not matter here.
						if (recordChildren.item(l).getNodeName().equals("EXC_ID") && recordChildren.item(l).getTextContent().equals(_iID + "")) {
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							ok = true;
						}
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_FROM"))
							bm.setIsFrom(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_TO"))
							bm.setIsTo(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_SUBJECT"))
							bm.setIsSubject(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_IN_CONTENT"))
							bm.setIsContent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("EXC_CRITERIA"))
							bm.setCriteria(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("EXC_N"))
							bm.setN(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}
					if (ok) {
						// The early return skips the closing code after the loop, so the stream is
						// closed here.
						if (fis != null) {
							try {
								fis.close();
							} catch (Exception ex1) {
							}
							fis = null;
						}
						return bm;
					}
				}
			}
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		if (fis != null) {
			try {
				fis.close();
			} catch (Exception ex1) {
			}
			fis = null;
		}
		// Reached both when no record matched and after an error.
		return null;
	}

	/**
	 * Overwrites the four flags and the criteria of the record whose EXC_ID text equals
	 * _bm.getID(). EXC_N is left as it is (updateNAll writes it), and the ID never changes. The
	 * file is rewritten even when no record matched.
	 */
	public static void updateRecordByID(CL_BeanExclude _bm) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = rootChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// ok turns true at the EXC_ID child and stays true for the rest of that
						// record, so only the children after EXC_ID are written. addRecord writes
						// EXC_ID first, which puts every other field after it.
						if (recordChildren.item(l).getNodeName().equals("EXC_ID") && recordChildren.item(l).getTextContent().equals(_bm.getID() + "")) {
							ok = true;
						}
						if (ok && recordChildren.item(l).getNodeName().equals("EXC_IN_FROM"))
							recordChildren.item(l).setTextContent(_bm.getIsFrom() + "");
						if (ok && recordChildren.item(l).getNodeName().equals("EXC_IN_TO"))
							recordChildren.item(l).setTextContent(_bm.getIsTo() + "");
						if (ok && recordChildren.item(l).getNodeName().equals("EXC_IN_SUBJECT"))
							recordChildren.item(l).setTextContent(_bm.getIsSubject() + "");
						if (ok && recordChildren.item(l).getNodeName().equals("EXC_IN_CONTENT"))
							recordChildren.item(l).setTextContent(_bm.getIsContent() + "");
						if (ok && recordChildren.item(l).getNodeName().equals("EXC_CRITERIA"))
							recordChildren.item(l).setTextContent(_bm.getCriteria());
					}
				}
			}
			transformXml(doc);
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex1) {
				}
				fis = null;
			}
		}
	}

	/**
	 * Writes each bean's EXC_N into the record with the same EXC_ID, in one parse and one rewrite.
	 * Beans with no matching record change nothing, and the work grows as the list size times the
	 * number of records.
	 */
	public static void updateNAll(ArrayList<CL_BeanExclude> _al) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			for (int s = 0; s < _al.size(); s++) {
				NodeList rootChildren = doc.getDocumentElement().getChildNodes();
				for (int k = 0; k < rootChildren.getLength(); k++) {
					if (rootChildren.item(k).getNodeName().equals("RECORD")) {
						Node recordNode = rootChildren.item(k);
						NodeList recordChildren = recordNode.getChildNodes();
						boolean ok = false;
						for (int l = 0; l < recordChildren.getLength(); l++) {
							// The ID is compared as a number here, so 07 in the file matches 7,
							// while selectRecordByID and updateRecordByID compare text.
							if (recordChildren.item(l).getNodeName().equals("EXC_ID") && Integer.parseInt(recordChildren.item(l).getTextContent()) == _al.get(s).getID())
								ok = true;
							if (ok && recordChildren.item(l).getNodeName().equals("EXC_N"))
								recordChildren.item(l).setTextContent(_al.get(s).getN() + "");
						}
					}
				}
			}
			transformXml(doc);
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex1) {
				}
				fis = null;
			}
		}
	}

	/**
	 * Appends a RECORD built from _bc, with the tags in a fixed order and EXC_ID first. The ID
	 * held by _bc is not used: the new EXC_ID comes from maxIndex(), which parses the file a
	 * second time, so a file holding IDs 1 and 4 gets a record with ID 5.
	 */
	public static void addRecord(CL_BeanExclude _bc) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node itemChild = doc.createElement("RECORD");
			Node item = doc.createElement("EXC_ID");
			itemChild.appendChild(item);
			Node value = doc.createTextNode(maxIndex() + "");
			item.appendChild(value);
			item = doc.createElement("EXC_IN_FROM");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsFrom() + "");
			item.appendChild(value);
			item = doc.createElement("EXC_IN_TO");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsTo() + "");
			item.appendChild(value);
			item = doc.createElement("EXC_IN_SUBJECT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsSubject() + "");
			item.appendChild(value);
			item = doc.createElement("EXC_IN_CONTENT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getIsContent() + "");
			item.appendChild(value);
			item = doc.createElement("EXC_CRITERIA");
			itemChild.appendChild(item);
			// Concatenating with "" turns a null criteria into the text "null".
			value = doc.createTextNode(_bc.getCriteria() + "");
			item.appendChild(value);
			item = doc.createElement("EXC_N");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getN() + "");
			item.appendChild(value);
			// The record is attached to the document's first child, which is the root element when
			// the file begins directly with it.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// Merges adjacent text nodes under the root before the write.
			doc.getDocumentElement().normalize();
			transformXml(doc);
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
				fis = null;
			}
		}
	}

	// _iTable maps table rows to record IDs
	public static void deleteRecordsFromTable(JTable _table, int[] _iTable) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			// Each selected row index picks an ID from _iTable. With rows 0 and 2 selected and
			// _iTable {4, 9, 12}, the records with EXC_ID 4 and 12 are removed, and the file is
			// rewritten once afterwards.
			for (int i = 0; i < _table.getSelectedRows().length; i++) {
				for (int k = 0; k < rootChildren.getLength(); k++) {
					if (rootChildren.item(k).getNodeName().equals("RECORD")) {
						Node recordNode = rootChildren.item(k);
						NodeList recordChildren = recordNode.getChildNodes();
						for (int l = 0; l < recordChildren.getLength(); l++) {
							// The matching RECORD is detached from its parent, the root element.
							if (recordChildren.item(l).getNodeName().equals("EXC_ID") && recordChildren.item(l).getTextContent().equals(_iTable[_table.getSelectedRows()[i]] + ""))
								rootChildren.item(k).getParentNode().removeChild(rootChildren.item(k));
						}
					}
				}
			}
			transformXml(doc);
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
				fis = null;
			}
		}
	}

	// Writes the document back to the XML file
	public static void transformXml(Document _document) {
		try {
			// removeBlanks is package-private in CL_Parameters and reachable here because both
			// classes share the package.
			CL_Parameters.removeBlanks(_document.getDocumentElement());
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			// A new Transformer on each write; the default transform copies the tree as it is,
			// with indentation and UTF-8 set on the output.
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// Overwrites the file in place. Any error is shown in the dialog and not passed on, so
			// the writing methods cannot tell that the save failed.
			transformer.transform(source, resultat);
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
	}
}
