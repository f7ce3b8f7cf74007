package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Classes implement this interface so they can use these constants without qualifying them, as
 * CL_AssistantDialog does with FONT_ARIAL_PLAIN_13.
 */
public interface CL_Constants
{
	// ******************************************************************************
	// Constantes
	// ******************************************************************************

	public static		final	String			VERSION						= "2024.0.0";		// Numero de version d'EmailChecker5
	public static 		final	String			SOFTWARE					= "EmailChecker5";// Nom d'EmailChecker5 
	public static 		final	String			PREFIX1						= "EC";					// Premier prefixe d'EmailChecker5
	/**
	 * Font objects are immutable, so one shared instance serves every component. If "Arial Unicode
	 * MS" is not installed, Java substitutes a default logical font.
	 */
	public static 		final	Font				FONT_ARIAL_PLAIN_9			= new Font("Arial Unicode MS", Font.PLAIN, 9);// Police d'ecriture ARIAL taille 9
	public static 		final	Font				FONT_ARIAL_PLAIN_10			= new Font("Arial Unicode MS", Font.PLAIN, 10);// Police d'ecriture ARIAL taille 10
	public static 		final	Font				FONT_ARIAL_PLAIN_11			= new Font("Arial Unicode MS", Font.PLAIN, 11);// Police d'ecriture ARIAL taille 11
	public static 		final	Font				FONT_ARIAL_PLAIN_12			= new Font("Arial Unicode MS", Font.PLAIN, 12);// Police d'ecriture ARIAL taille 12
	public static 		final	Font				FONT_ARIAL_PLAIN_13			= new Font("Arial Unicode MS", Font.PLAIN, 13);// Police d'ecriture ARIAL taille 13
	public static 		final	Font				FONT_ARIAL_PLAIN_16			= new Font("Arial Unicode MS", Font.PLAIN, 16);// Police d'ecriture ARIAL taille 16
	public static 		final	Font				FONT_ARIAL_PLAIN_62			= new Font("Arial Unicode MS", Font.PLAIN, 62);// Police d'ecriture ARIAL taille 62
	public static 		final	Font				FONT_ARIAL_BOLD_11			= new Font("Arial Unicode MS", Font.BOLD, 11);// Police d'ecriture ARIAL taille 11 en gras
	public static 		final	Font				FONT_ARIAL_BOLD_12			= new Font("Arial Unicode MS", Font.BOLD, 12);// Police d'ecriture ARIAL taille 12 en gras
	public static 		final	Font				FONT_ARIAL_BOLD_13			= new Font("Arial Unicode MS", Font.BOLD, 13);// Police d'ecriture ARIAL taille 13 en gras
	public static 		final	Font				FONT_ARIAL_BOLD_16			= new Font("Arial Unicode MS", Font.BOLD, 16);// Police d'ecriture ARIAL taille 16 en gras
	public static 		final	Font				FONT_ARIAL_BOLD_18			= new Font("Arial Unicode MS", Font.BOLD, 18);// Police d'ecriture ARIAL taille 18 en gras
	public static 		final	Font				FONT_ARIAL_BOLD_20			= new Font("Arial Unicode MS", Font.BOLD, 20);// Police d'ecriture ARIAL taille 20 en gras
	public static 		final	Font				FONT_ARIAL_BOLD_24			= new Font("Arial Unicode MS", Font.BOLD, 24);// Police d'ecriture ARIAL taille 24 en gras
	public static 		final	Font				FONT_ARIAL_BOLD_32			= new Font("Arial Unicode MS", Font.BOLD, 32);// Police d'ecriture ARIAL taille 32 en gras
	public static 		final	Font				FONT_COURIER_PLAIN_12		= new Font("Courier", Font.PLAIN, 12);// Police d'ecriture COURIER taille 12
	public static 		final	DateFormat	DATEFORMATHHmm				= new SimpleDateFormat("HH:mm");// Format de date HH:mm
	public static 		final	DateFormat	DATEFORMATHHmmss			= new SimpleDateFormat("HH:mm:ss");// Format de date HH:mm:ss
	/**
	 * Month then four-digit year with no separator, always six characters, e.g. month 3 gives "03"
	 * followed by the year.
	 */
	public static 		final	DateFormat	DATEFORMATMMyyyy			= new SimpleDateFormat("MMyyyy");// Format de date MMyyyy
	public static 		final	DateFormat	DATEFORMATyyyyMMdd			= new SimpleDateFormat("yyyyMMdd");// Format de date yyyyMMdd
	/**
	 * Day comes before month here, unlike DATEFORMATyyyyMMdd. For day 5 of month 3, yyyyMMdd ends
	 * in "0305" and yyyyddMM ends in "0503", so the two cannot be swapped.
	 */
	public static 		final	DateFormat	DATEFORMATyyyyddMM			= new SimpleDateFormat("yyyyddMM");// Format de date yyyyddMM
	public static 		final	DateFormat	DATEFORMATMMddyyyy			= new SimpleDateFormat("MM/dd/yyyy");// Format de date MM/dd/yyyy
	public static 		final	DateFormat	DATEFORMATddMMyyyy			= new SimpleDateFormat("dd/MM/yyyy");// Format de date dd/MM/yyyy
	public static 		final	DateFormat	DATEFORMATMMddyyyyHHmm		= new SimpleDateFormat("MM/dd/yyyy HH:mm");// Format de date MM/dd/yyyy HH:mm
	public static 		final	DateFormat	DATEFORMATddMMyyyyHHmm		= new SimpleDateFormat("dd/MM/yyyy HH:mm");// Format de date dd/MM/yyyy HH:mm
	public static 		final	DateFormat	DATEFORMATMMddyyyyHHmmss	= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");// Format de date MM/dd/yyyy HH:mm:ss
	public static 		final	DateFormat	DATEFORMATddMMyyyyHHmmss	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");// Format de date dd/MM/yyyy HH:mm:ss
	public static 		final	DateFormat	DATEFORMATyyyyMMddHHmm		= new SimpleDateFormat("yyyyMMddHHmm");// Format de date yyyyMMddHHmm
	public static 		final	DateFormat	DATEFORMATyyyyddMMHHmm		= new SimpleDateFormat("yyyyddMMHHmm");// Format de date yyyyddMMHHmm
	public static 		final	DateFormat	DATEFORMATyyyyMMddHHmmss	= new SimpleDateFormat("yyyyMMddHHmmss");// Format de date yyyyMMddHHmmss
	public static 		final	DateFormat	DATEFORMATyyyyddMMHHmmss	= new SimpleDateFormat("yyyyddMMHHmmss");// Format de date yyyyddMMHHmmss
	
	// ******************************************************************************
	// URL
	// ******************************************************************************

	public static 		final	String			URL_DOWNLOADS				= "https://www.vendor-site.example/downloads.aspx?LANGUAGE=";// URL du site - Page Downloads
	public static		final	String			URL_EUROPESOFTWARES			= "https://www.vendor-site.example/default.aspx?LANGUAGE=";// URL du site
	public static		final	String			URL_SOFTWARE				= "https://www.vendor-site.example/shareware-windows-macintosh-linux-solaris-emailchecker5/emailchecker5.aspx?LANGUAGE=";// URL de la page du logiciel
	/**
	 * This URL ends with "?", so the caller appends the whole query string.
	 */
	public static		final	String			URL_INSTALL					= "https://activation.vendor-site.example/install.aspx?";// URL d'installation
	public static		final	String			URL_SUPPORT					= "https://e-support.vendor-site.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";// URL du support
	/**
	 * PREFIX1 is part of this URL's SOFTWARE parameter, so changing PREFIX1 changes the URL too.
	 */
	public static		final	String			URL_ADVERTISING				= "https://redirections.vendor-site.example/redirections.aspx?SOFTWARE=" + PREFIX1 + "&LANGUAGE=";// URL des redirections publicitaires
	public static		final	String			URL_UPGRADE					= "https://www.vendor-site.example/UPGRADE/emailchecker5.txt";
	public static		final	String			URL_PIRATES					= "https://www1.vendor-site.example/PIRATES/ECPIRATES.XML";
	/**
	 * This is not a compile-time constant. It is computed once, when the interface is initialised,
	 * from CL_Path.getDefault(). SOFTWARE.toLowerCase() gives "emailchecker5", so the path ends in
	 * "Upgrade/emailchecker5.txt".
	 */
	public static 		final	String			PATH_UPGRADE				= CL_Path.getDefault() + "Upgrade/" + SOFTWARE.toLowerCase() + ".txt";

	// ******************************************************************************
	// Cles
	// ******************************************************************************

	public static		final	String			KEY							= "ECKEY"; // Cle d'EmailChecker
	public static 		final	String			YEARKEY						= "ECYEARKEY";// Cle de l'annee
	public static 		final	String			OKKEY							= "ECOKKEY";// OK
	public static 		final	String			NAMEKEY						= "ECNAMEKEY";// Nom enregistrement
	public static 		final	String			LICENCEKEY					= "ECLICENCEKEY";// Licence enregistrement
	public static 		final	String			HTTPKEY						= "ECHTTPKEY";// Serveur HTTP enregistrement
	public static 		final	String			DECLAREDKEY					= "ECDECLAREDKEY";// Valeur enregistrement
	public static 		final	String			PIRATEKEY					= "ECPIRATEKEY";// Cle
}
