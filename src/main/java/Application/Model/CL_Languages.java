/*
 * Reads the language list from its own XML file, one bean per RECORD with LAN_ID, LAN_CODE and
 * LAN_COUNTRY, and builds two lookups on that read. Nothing is cached, so each lookup parses the
 * file again.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Languages implements CL_Constants {

	private static String XMLFILE = CL_Path.getDefault() + "XML/LANGUAGES.XML";

	// Returns the languages in the order of the file (LAN_ID is their index in the language combos)
	public static ArrayList<CL_BeanLanguage> selectAll() {
		ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList languagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < languagesChildren.getLength(); k++) {
				if (languagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = languagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanLanguage bl = new CL_BeanLanguage();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("LAN_ID"))
							bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE"))
							bl.setCode(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY"))
							bl.setCountry(recordChildren.item(l).getTextContent());
					}
					// A record missing a tag is still added, with that field left at the bean's
					// default.
					al.add(bl);
				}
			}
		} catch (Exception ex) {
			// The dialog is shown, and the records read before the error are returned, possibly
			// none.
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

	/**
	 * Linear search over a fresh selectAll(); returns the first record with that ID, or null when
	 * none has it or the file could not be read.
	 */
	public static CL_BeanLanguage selectByID(int _iID) {
		ArrayList<CL_BeanLanguage> al = selectAll();
		for (int i = 0; i < al.size(); i++) {
			if (al.get(i).getID() == _iID)
				return al.get(i);
		}
		return null;
	}

	/**
	 * The same search on an exact, case-sensitive code; null when no record has it.
	 */
	public static CL_BeanLanguage selectByCode(String _sCode) {
		ArrayList<CL_BeanLanguage> al = selectAll();
		for (int i = 0; i < al.size(); i++) {
			if (al.get(i).getCode().equals(_sCode))
				return al.get(i);
		}
		return null;
	}
}
