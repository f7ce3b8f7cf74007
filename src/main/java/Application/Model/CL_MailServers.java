/*
 * Keeps the mail server list in one XML file, where each RECORD element under the root holds
 * MSS_ID, MSS_SENDER, MSS_IMAP, MSS_SERVER, MSS_USERNAME, MSS_PASSWORD, MSS_PORT and MSS_SSL
 * children. Each public method except transformXml parses the whole file again with a DOMParser,
 * so the only shared state is the file path and every call sees the file as last written. The
 * write methods change the parsed DOM in memory and then pass it to transformXml, which rewrites
 * the file. Passwords are written through CL_Crypto.cr2 with 26 and read back through decr2 with
 * 26. makeBak refreshes the .bak copy only when the file parses, and otherwise offers to restore
 * from it.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanMailServer;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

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

/**
 * This is the Model's class MAILSERVERS.XML<br>
 * => Table MailServers<br>
 */
public class CL_MailServers implements CL_Constants
{
	/**
	 * XML file name
	 */
	private static String XMLFILE  = CL_Path.getDefault() + "XML/MAILSERVERS.XML";
	
	/**
	 * All members are static, so an instance carries no state.
	 */
	public CL_MailServers() {}
	
	/**
	 * Make a backup into .bak file<br>
	 * If the XML file can't be parsed, offer to restore it from the .bak file
	 */
	public static void makeBak() {
		// With no XML file there is nothing to back up or restore, so the method returns without a
		// dialog.
		if (!new File(XMLFILE).exists()) { return; }
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			@SuppressWarnings("deprecation")
			DOMParser prsr  = new DOMParser();
			prsr.parse(src);
			Document doc    = prsr.getDocument();
			// Reaching this point means the file parsed, so a file that does not parse never
			// overwrites the last good .bak copy.
			doc.getDocumentElement().getChildNodes();
			// The input stream is closed before the copy so the file is not held open while it is
			// read again.
			if (fis != null) {
				try { fis.close(); } catch (Exception e) {}
				fis = null;
			}
			// on fait une copie des MAILSERVERS.XML en MAILSERVERS.XML.BAK
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		} catch (Exception e) {
			if (fis != null) {
				try { fis.close(); } catch (Exception ee) {}
				fis = null;
			}
			// Any parse or copy failure lands here, and the message names the XML file and its
			// .bak.
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);

			// A NO_OPTION answer ends the application; any other answer copies the .bak over the
			// XML file.
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]" + ">>>[" + new File(XMLFILE).getName() + "] ?", "EmailChecker5", JOptionPane.YES_NO_OPTION)) {
				System.exit(0);
			} else {
				// on recharge le .bak pour remplacer le xml
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
			}
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Get max ID
	 * @return <code>int</code> max ID + 1
	 */
	public static int maxID() 
	{
		// Starting at 0 means a file with no RECORD, or no MSS_ID, yields 1.
		int iMaxID = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			@SuppressWarnings("deprecation")
			DOMParser prsr  = new DOMParser();
			prsr.parse(src);
			Document doc    = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			// XXX parcours des Mail Servers
			for (int k = 0; k < rootChildren.getLength(); k++) {
				// Only direct children of the root named RECORD are scanned, and within them only
				// direct MSS_ID children.
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node node = rootChildren.item(k);
					NodeList accountChildren = node.getChildNodes();
					for (int l = 0; l < accountChildren.getLength(); l++) {
						// The text is parsed once for the test and again for the store; for IDs 3,
						// 7 and 5 the maximum ends at 7 and the method returns 8. A non-numeric ID
						// throws and ends the scan.
						if (accountChildren.item(l).getNodeName().equals("MSS_ID") &&
							iMaxID < Integer.parseInt(accountChildren.item(l).getTextContent())) {
							iMaxID = Integer.parseInt(accountChildren.item(l).getTextContent());
						}

					}
				}
			}
		} catch (Exception e) {
			// After an error the maximum found so far plus one is still returned; a missing file
			// gives 1.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (Exception e) {}
				fis = null;
			}
		}
		return iMaxID + 1;
	}
	
	/**
	 * Get array list of all records
	 * @return <code>ArrayList</code> of {@link Bean.CL_BeanMailServer} object
	 */
	public static ArrayList<CL_BeanMailServer> selectAllRecords() 
	{
		// The list is never null; it is returned empty or partial when parsing fails.
		ArrayList<CL_BeanMailServer> al = new ArrayList<CL_BeanMailServer>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			@SuppressWarnings("deprecation")
			DOMParser prsr  = new DOMParser();
			prsr.parse(src);
			Document doc    = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			// XXX parcours des Mail Servers
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node node = rootChildren.item(k);
					NodeList accountChildren = node.getChildNodes();
					// A new bean is made per RECORD, so fields with no matching element keep the
					// bean's default values.
					CL_BeanMailServer bm = new CL_BeanMailServer();
					for (int l = 0; l < accountChildren.getLength(); l++) {
						// Every child is tested against every tag name; when a tag repeats inside
						// one record, its last occurrence wins.
						if (accountChildren.item(l).getNodeName().equals("MSS_ID")) {
							bm.setID(Integer.parseInt(accountChildren.item(l).getTextContent()));
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_SENDER")) {
							bm.setEmail(accountChildren.item(l).getTextContent());
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_IMAP")) {
							bm.setIMAP(Integer.parseInt(accountChildren.item(l).getTextContent()));
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_SERVER")) {
							bm.setServer(accountChildren.item(l).getTextContent());
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_USERNAME")) {
							bm.setUsername(accountChildren.item(l).getTextContent());
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_PASSWORD")) {
							// The stored text is decoded with decr2 and 26, the same key that the
							// write methods pass to cr2.
							bm.setPassword(CL_Crypto.decr2(accountChildren.item(l).getTextContent(), 26));
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_PORT")) {
							bm.setPort(Integer.parseInt(accountChildren.item(l).getTextContent()));
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_SSL")) {
							bm.setSSL(Boolean.parseBoolean(accountChildren.item(l).getTextContent()));
						}
					}
					// The bean is added even when the record has no MSS_ID element.
					al.add(bm);
				}
			}
		} catch (Exception e) {
			// Records read before the failure stay in the list, which is still sorted and
			// returned.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (Exception e) {}
				fis = null;
			}
		}
		// The order comes from CL_BeanMailServer's own comparison.
		Collections.sort(al);
		return al;
	}
	
	/**
	 * Get a mail server record by its ID
	 * @param _iID <code>int</code> with ID
	 * @return {@link Bean.CL_BeanMailServer} null if not found
	 */
	public static CL_BeanMailServer getRecordByID(int _iID) 
	{
		// This initial bean is never returned; it is replaced for each RECORD, and the method
		// returns null when nothing matches.
		CL_BeanMailServer bm = new CL_BeanMailServer();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			@SuppressWarnings("deprecation")
			DOMParser prsr  = new DOMParser();
			prsr.parse(src);
			Document doc    = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			// XXX parcours des mails servers
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node node = rootChildren.item(k);
					NodeList accountChildren = node.getChildNodes();
					// The match flag is reset per record, and the whole record is still read after
					// a match so fields listed after MSS_ID are filled too.
					boolean ok = false;
					bm = new CL_BeanMailServer();
					for (int l = 0; l < accountChildren.getLength(); l++) {
						if (accountChildren.item(l).getNodeName().equals("MSS_ID")) {
							bm.setID(Integer.parseInt(accountChildren.item(l).getTextContent()));
							// The ID is compared as an integer, so stored text such as 05 matches
							// 5.
							if (Integer.parseInt(accountChildren.item(l).getTextContent()) == _iID) {
								ok = true;
							}
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_SENDER")) {
							bm.setEmail(accountChildren.item(l).getTextContent());
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_IMAP")) {
							bm.setIMAP(Integer.parseInt(accountChildren.item(l).getTextContent()));
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_SERVER")) {
							bm.setServer(accountChildren.item(l).getTextContent());
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_USERNAME")) {
							bm.setUsername(accountChildren.item(l).getTextContent());
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_PASSWORD")) {
							bm.setPassword(CL_Crypto.decr2(accountChildren.item(l).getTextContent(), 26));
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_PORT")) {
							bm.setPort(Integer.parseInt(accountChildren.item(l).getTextContent()));
						}
						if (accountChildren.item(l).getNodeName().equals("MSS_SSL")) {
							bm.setSSL(Boolean.parseBoolean(accountChildren.item(l).getTextContent()));
						}
					}
					// The first record whose ID matches is returned, and later duplicates are
					// ignored.
					if (ok) { 
						if (fis != null) {
							try { fis.close(); } catch (Exception e) {}
							fis = null;
						}
						return bm; 
					}
				}
			}
		} catch (Exception e) {
			// There is no finally block here; the close below runs after both the normal and the
			// error path.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
		if (fis != null) {
			try { fis.close(); } catch (Exception e) {}
			fis = null;
		}
		// Reached when no RECORD holds the ID or when any exception occurred.
		return null;
	}

	/**
	 * Add a record
	 * @param _bm {@link Bean.CL_BeanMailServer} object
	 */
	public static void addRecord(CL_BeanMailServer _bm) 
	{
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			@SuppressWarnings("deprecation")
			DOMParser prsr  = new DOMParser();
			prsr.parse(src);
			Document doc    = prsr.getDocument();
			
			// The new RECORD gets its children in a fixed order, with MSS_ID first.
			Node itemChild  = doc.createElement("RECORD");
			Node item  = doc.createElement("MSS_ID");
			itemChild.appendChild(item);
			// maxID parses the file separately while this stream is still open. The new ID is
			// always the highest stored ID plus one, whatever _bm.getID() holds; with IDs 1 and 4
			// stored, the record gets 5.
			Node value = doc.createTextNode(CL_MailServers.maxID() + "");
			item.appendChild(value);
			item  = doc.createElement("MSS_SENDER");
			itemChild.appendChild(item);
			// Concatenating with an empty string writes a null value as the text null.
			value = doc.createTextNode(_bm.getEmail() + "");
			item.appendChild(value);
			item  = doc.createElement("MSS_IMAP");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getIMAP() + "");
			item.appendChild(value);
			item  = doc.createElement("MSS_SERVER");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getServer() + "");
			item.appendChild(value);
			item  = doc.createElement("MSS_USERNAME");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getUsername());
			item.appendChild(value);
			item  = doc.createElement("MSS_PASSWORD");
			itemChild.appendChild(item);
			// The password is encoded with cr2 and 26 before it is stored, matching the decr2 call
			// used on read.
			value = doc.createTextNode(CL_Crypto.cr2(_bm.getPassword(), 26) + "");
			item.appendChild(value);
			item  = doc.createElement("MSS_PORT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getPort() + "");
			item.appendChild(value);
			item  = doc.createElement("MSS_SSL");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.isSSL()  + "");
			item.appendChild(value);
			// The first child of the document is taken as the parent, and the record is appended
			// after the existing records.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			
			// normalize merges adjacent text nodes before the document is written.
			doc.getDocumentElement().normalize();
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Update a record with its ID
	 * @param _bm {@link Bean.CL_BeanMailServer} object
	 */
	public static void updateRecordByID(CL_BeanMailServer _bm)
	{
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src   = new InputSource(fis);
			// This parse reads the current file, so edits made by another method since the last
			// read are kept.
			DOMParser prsr    = new DOMParser();
			prsr.parse(src);
			Document doc      = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node node = rootChildren.item(k);
					NodeList accountChildren = node.getChildNodes();
					// The flag is reset per record and only becomes true once MSS_ID is reached.
					// Fields that come before MSS_ID in child order are therefore left unchanged,
					// while addRecord always writes MSS_ID first.
					boolean ok = false;
					for (int l = 0; l < accountChildren.getLength(); l++) {
						if (accountChildren.item(l).getNodeName().equals("MSS_ID")) {
							// The ID is compared as an integer, like in getRecordByID, and MSS_ID
							// itself is never rewritten.
							if (Integer.parseInt(accountChildren.item(l).getTextContent()) == _bm.getID()) {
								ok = true;
							}
						}
						if (ok && accountChildren.item(l).getNodeName().equals("MSS_SENDER")) {
							accountChildren.item(l).setTextContent(_bm.getEmail());
						}
						if (ok && accountChildren.item(l).getNodeName().equals("MSS_IMAP")) {
							accountChildren.item(l).setTextContent(_bm.getIMAP()+"");
						}
						if (ok && accountChildren.item(l).getNodeName().equals("MSS_SERVER")) {
							accountChildren.item(l).setTextContent(_bm.getServer());
						}
						if (ok && accountChildren.item(l).getNodeName().equals("MSS_USERNAME")) {
							accountChildren.item(l).setTextContent(_bm.getUsername());
						}
						if (ok && accountChildren.item(l).getNodeName().equals("MSS_PASSWORD")) {
							// The new password is encoded with cr2 and 26 again, so a later read
							// through decr2 gives back the plain value.
							accountChildren.item(l).setTextContent(CL_Crypto.cr2(_bm.getPassword(), 26));
						}
						if (ok && accountChildren.item(l).getNodeName().equals("MSS_PORT")) {
							accountChildren.item(l).setTextContent(_bm.getPort()+"");
						}
						if (ok && accountChildren.item(l).getNodeName().equals("MSS_SSL")) {
							accountChildren.item(l).setTextContent(_bm.isSSL()+"");
						}
					}
				}
			}
			// The file is rewritten even when no record matched, and its records are then
			// unchanged.
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Delete a record by its ID
	 * @param _iID <code>int</code> with ID
	 */
	public static void deleteRecordByID(int _iID)
	{
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src   = new InputSource(fis);
			DOMParser prsr    = new DOMParser();
			prsr.parse(src);
			Document doc      = prsr.getDocument();
			NodeList rootChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < rootChildren.getLength(); k++) {
				if (rootChildren.item(k).getNodeName().equals("RECORD")) {
					Node node = rootChildren.item(k);
					NodeList accountChildren = node.getChildNodes();
					for (int l = 0; l < accountChildren.getLength(); l++) {
						if (accountChildren.item(l).getNodeName().equals("MSS_ID")) {
							// Here the ID is compared as text, not as an integer, so stored text
							// such as 05 does not match 5.
							if (accountChildren.item(l).getTextContent().equals(_iID+"")) {
								// The whole RECORD element is removed from the root, along with
								// all of its fields.
								rootChildren.item(k).getParentNode().removeChild(rootChildren.item(k));
							}
						}
					}
				}
			}
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (Exception e) {}
				fis = null;
			}
		}
	}

	/**
	 * Transform and save XML to physical file
	 * @param _document XML document
	 */
	public static void transformXml(Document _document) 
	{
		try {
			// CL_Parameters.removeBlanks works on the root element before serializing, so every
			// write path shares this same cleanup.
			CL_Parameters.removeBlanks(_document.getDocumentElement());
			Source source = new DOMSource(_document);
			// Whatever document is passed in replaces the content of the XML file, whatever its
			// source.
			File file = new File(XMLFILE);
			
			Result resultat = new StreamResult(file);
			
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer   = fabrique.newTransformer();
			// Indented UTF-8 output keeps one element per line in the written file.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		} catch (Exception e) {
			// Unlike the other methods, whose dialogs pass null, this error dialog uses
			// CL_Application.m_controller as its parent.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "EmailChecker5", JOptionPane.ERROR_MESSAGE);
		}
	}
}
