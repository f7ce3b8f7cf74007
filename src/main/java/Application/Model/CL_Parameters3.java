/*
 * Sets one named parameter in the PARAMETERS3 XML file and saves the whole file again.
 * updateRecord parses the file into a DOM tree and walks the RECORD children of the root. In every
 * RECORD whose PAR_NAME text equals the given name, it replaces the PAR_VALUE text. It then hands
 * the tree to transformXml, which writes it over the same file with indenting and UTF-8. Any
 * failure in either method ends in an error dialog that shows the file name, and nothing is
 * returned.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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

public class CL_Parameters3 implements CL_Constants {

	/**
	 * Built once, when the class loads, from CL_Path.getDefault(); both methods read and write
	 * this single path.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS3.XML";

	// Gives the value _sValue to the parameter _sName of the new parameter file (merge of an update)
	public static void updateRecord(String _sName, String _sValue) {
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
					// There are two passes because a RECORD's children can come in any order. The
					// first pass only decides whether PAR_NAME matches, so the second pass can
					// reach a PAR_VALUE that comes before it.
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The comparison is exact and case-sensitive, with no trimming, so a
						// stored " Lang" does not match "Lang". Every matching RECORD is updated,
						// not just the first one.
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName))
							ok = true;
					}
					if (ok) {
						for (int l = 0; l < recordChildren.getLength(); l++) {
							if (recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
								recordChildren.item(l).setTextContent(_sValue);
						}
					}
				}
			}
			// The file is written back even when no record matched, so a call with an unknown name
			// still rewrites the file.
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
			CL_Parameters.removeBlanks(_document.getDocumentElement());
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
}
