/*
 * Looks up interface texts by numeric id and language code from the TRANSLATIONS XML file. The
 * first call to translateByID runs load, which parses the file once and fills a static map from id
 * to language code to text. Later calls only read that map. Both methods are static and share that
 * one map.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants {

	private static String XMLFILE = CL_Path.getDefault() + "XML/TRANSLATIONS.XML";

	// Texts by id, then by language code; read once from the XML file
	private static HashMap<Integer, HashMap<String, String>> m_hmTranslations = null;

	// Returns the text _iID in the language _sLang, in English when that language has none, "" for an unknown id
	public static synchronized String translateByID(int _iID, String _sLang) {
		// Because the method is synchronized, two threads calling it first cannot both run load or
		// read a half-built map.
		if (m_hmTranslations == null)
			load();
		HashMap<String, String> hmTexts = m_hmTranslations.get(_iID);
		if (hmTexts == null)
			return "";
		// Lookup order, for a record {ENG:"Add", FRA:"Ajouter"}: "FRA" gives "Ajouter", "DEU"
		// falls back to "Add", and a record with neither key gives "".
		if (hmTexts.containsKey(_sLang))
			return hmTexts.get(_sLang);
		if (hmTexts.containsKey("ENG"))
			return hmTexts.get("ENG");
		return "";
	}

	// Reads every record of the XML file: TRA_ID and one element per language code
	private static void load() {
		// The map is created before the file is read. After a parse error it stays partly filled
		// and is never loaded again, so ids from later records return "".
		m_hmTranslations = new HashMap<Integer, HashMap<String, String>>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList translationsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < translationsChildren.getLength(); k++) {
				if (translationsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = translationsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					int iID = -1;
					HashMap<String, String> hmTexts = new HashMap<String, String>();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// Whitespace text nodes between elements are skipped. Without this check
						// they would be stored under the key "#text".
						if (recordChildren.item(l).getNodeType() != Node.ELEMENT_NODE)
							continue;
						if (recordChildren.item(l).getNodeName().equals("TRA_ID"))
							iID = Integer.parseInt(recordChildren.item(l).getTextContent().trim());
						else
							hmTexts.put(recordChildren.item(l).getNodeName(), recordChildren.item(l).getTextContent());
					}
					// A record with no TRA_ID is stored under -1, and each such record replaces
					// the one before it.
					m_hmTranslations.put(iID, hmTexts);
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
	}
}
