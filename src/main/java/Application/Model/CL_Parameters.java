/*
 * Keeps the program's settings as name/value pairs in an XML file, where each RECORD of the root
 * holds PAR_NAME and PAR_VALUE. get and set are synchronized on the class, so calls to them run
 * one at a time. Each parses the whole file, and set edits the tree and rewrites the file through
 * transformXml. The class also holds two helpers for the package's other data files: the backup
 * check in makeBak(String) and removeBlanks, which runs before every write.
 */
package Application.Model;

import Bean.CL_BeanParameter;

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

public class CL_Parameters implements CL_Constants {

	/**
	 * Resolved once at class load; this class's transformXml always writes here.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS.XML";

	// Parses the XML file to check it and copies it to a backup; if parsing fails, offers to restore the backup
	public static void makeBak() {
		makeBak(XMLFILE);
	}

	// The same for any data file of the program (_sXmlFile)
	static void makeBak(String _sXmlFile) {
		// A missing file is left alone: no check, no backup, no dialog.
		if (!new File(_sXmlFile).exists())
			return;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(_sXmlFile));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			doc.getDocumentElement().getChildNodes();
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
				fis = null;
			}
			// The copy runs only after a successful parse and after the stream is closed, so the
			// .bak is refreshed only from a file that parsed.
			CL_File.copy(new File(_sXmlFile), new File(_sXmlFile + ".bak"));
		} catch (Exception ex) {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex1) {
				}
				fis = null;
			}
			// On a parse failure the user sees the path, then is asked about restoring. No ends
			// the program, and any other answer, Yes or closing the dialog, copies the .bak over
			// the file.
			CL_OptionPane.showMessageDialog(null, "[" + new File(_sXmlFile).getPath() + "][.bak]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(_sXmlFile).getName() + ".bak]>>>[" + new File(_sXmlFile).getName() + "] ?", "EmailChecker5", JOptionPane.YES_NO_OPTION)) {
				System.exit(0);
			} else {
				CL_File.copy(new File(_sXmlFile + ".bak"), new File(_sXmlFile));
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
		}
	}
	
	// Returns the value of the parameter _sName, "" when it is absent (synchronized: the reception thread reads while a dialog writes)
	public static synchronized String get(String _sName) {
		// Each call parses the file again; with duplicate names the first record wins.
		ArrayList<CL_BeanParameter> al = selectAll();
		for (int i = 0; i < al.size(); i++) {
			if (al.get(i).getName().equals(_sName))
				return al.get(i).getValue();
		}
		return "";
	}

	// Gives the value _sValue to the parameter _sName, adding its record when it is absent
	public static synchronized void set(String _sName, String _sValue) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			boolean found = false;
			NodeList parametersChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < parametersChildren.getLength(); k++) {
				if (parametersChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = parametersChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The name is found in a first pass and PAR_VALUE is written in a second,
						// so the two tags may come in either order within the record.
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName))
							ok = true;
					}
					if (ok) {
						for (int l = 0; l < recordChildren.getLength(); l++) {
							if (recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
								recordChildren.item(l).setTextContent(_sValue);
						}
						// found is set for every matching record, so with duplicate names all of
						// them get the new value.
						found = true;
					}
				}
			}
			// A new record goes at the end of the root, after the existing ones.
			if (!found) {
				Node itemChild = doc.createElement("RECORD");
				Node item = doc.createElement("PAR_NAME");
				itemChild.appendChild(item);
				Node value = doc.createTextNode(_sName);
				item.appendChild(value);
				item = doc.createElement("PAR_VALUE");
				itemChild.appendChild(item);
				value = doc.createTextNode(_sValue);
				item.appendChild(value);
				doc.getDocumentElement().appendChild(itemChild);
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

	/**
	 * Not synchronized itself; get calls it inside its lock. A record missing a tag is still added
	 * with that field at the bean's default, and after an error the records read so far are
	 * returned.
	 */
	public static ArrayList<CL_BeanParameter> selectAll() {
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList parametersChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < parametersChildren.getLength(); k++) {
				if (parametersChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = parametersChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanParameter bp = new CL_BeanParameter();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME"))
							bp.setName(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
							bp.setValue(recordChildren.item(l).getTextContent());
					}
					al.add(bp);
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
		return al;
	}

	// Writes the document back to the XML file
	public static void transformXml(Document _document) {
		try {
			removeBlanks(_document.getDocumentElement());
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		} catch (Exception ex) {
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
	}

	// Removes the blank text nodes between elements, which the indentation would otherwise repeat at each write
	static void removeBlanks(Node _node) {
		NodeList children = _node.getChildNodes();
		boolean hasElements = false;
		// Only a node that has element children loses its blank text, so a leaf such as a
		// PAR_VALUE made only of spaces keeps it.
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
				hasElements = true;
		}
		// Walks backwards so that removing a child does not shift the children still to be
		// visited; every child that stays, element or not, is cleaned recursively.
		for (int i = children.getLength() - 1; i >= 0; i--) {
			if (hasElements && children.item(i).getNodeType() == Node.TEXT_NODE && children.item(i).getTextContent().trim().length() == 0)
				_node.removeChild(children.item(i));
			else
				removeBlanks(children.item(i));
		}
	}
}
