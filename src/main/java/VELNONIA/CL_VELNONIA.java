package VELNONIA;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Langage des critères : un critère est un terme, ou ET(c1;c2;...) (vrai quand tous le sont), OU(c1;c2;...)
 * (quand l'un l'est), NE(c) (quand c ne l'est pas) ; ils s'imbriquent, ";" sépare les arguments.
 * ET, OU et NE se lisent en toute casse. Un terme est vrai quand il figure dans le texte, sans tenir
 * compte de la casse ; les blancs à l'intérieur d'un terme sont gardés.
 */
public class CL_VELNONIA
{
	/**
	 * The name must be at the start or right after '(' or ';', and be followed at once by '('. So
	 * "OUI(" and "budget(" match nothing.
	 */
	private static final Pattern	FUNCTION	= Pattern.compile("(?<![^(;])(?i:ET|OU|NE)(?=\\()");	// Nom de fonction en tête ou après ( et ;

	private static String	m_sTraces	= "";		// Étapes du dernier contrôle ou de la dernière évaluation
	private static String	m_sTraces2	= "";		// Termes trouvés dans le texte, un par ligne

	/**
	 * Le critère sans blancs en tête, en fin, ni autour de (, ; et ), avec ET, OU et NE en capitales
	 */
	public static String reformulate(String _sCriteria)
	{
		// Blanks around ( ; ) are removed first so that the names touch their '('. For example, "
		// et ( a ; b ) " gives "ET(a;b)".
		return FUNCTION.matcher(_sCriteria.replaceAll("\\s*([(;)])\\s*", "$1").trim()).replaceAll(m -> m.group().toUpperCase());
	}

	/**
	 * Vrai quand le critère est bien formé
	 */
	public static boolean controls(String _sCriteria)
	{
		try
		{
			// A null text means a syntax check only: every term then counts as false.
			new CL_Parser(_sCriteria, null).run();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Évalue le critère sur le texte ; lève une Exception quand le critère est mal formé
	 */
	public static boolean evaluate(String _sText, String _sCriteria) throws Exception
	{
		// The text is lowered once here and each term is lowered in criteria(), so terms match in
		// any case. _sText must not be null.
		return new CL_Parser(_sCriteria, _sText.toLowerCase()).run();
	}

	public static String getTraces()
	{
		return m_sTraces;
	}

	public static String getTraces2()
	{
		return m_sTraces2;
	}

	public static void resetTraces()
	{
		m_sTraces = "";
		m_sTraces2 = "";
	}

	/**
	 * Mise à jour d'un ancien critère : un critère déjà bien formé reste tel quel ; dans les fonctions, "," devient ";" ;
	 * une ancienne liste "a,b;c" devient OU(a;b;c), sans les éléments vides (un seul élément reste un simple terme)
	 */
	public static String correct(String _sCriteria)
	{
		// A well-formed criterion is returned as it is, even when it holds ','.
		if(controls(_sCriteria))
			return _sCriteria;
		// Any '(' means the new syntax: only the commas change, and the result is not checked
		// again.
		if(_sCriteria.contains("("))
			return _sCriteria.replace(',', ';');
		ArrayList<String> alTerms = new ArrayList<String>();
		for(String sTerm : _sCriteria.split("[,;]"))
			if(sTerm.trim().length() > 0)
				alTerms.add(sTerm.trim());
		// "a,,b" gives "OU(a;b)", "a" gives "a", and ",;" gives "".
		return alTerms.size() > 1 ? "OU(" + String.join(";", alTerms) + ")" : String.join("", alTerms);
	}

	/**
	 * Analyse descendante récursive : critère := terme | nom '(' critère (';' critère)* ')'
	 */
	private static class CL_Parser
	{
		private String			m_sCriteria	= null;		// Critère analysé
		private String			m_sText		= null;		// Texte en minuscules, null pour un simple contrôle
		private int				m_iPos		= 0;		// Position courante
		private StringBuilder	m_sbTraces	= new StringBuilder();
		private StringBuilder	m_sbTraces2	= new StringBuilder();

		CL_Parser(String _sCriteria, String _sText)
		{
			m_sCriteria = _sCriteria;
			m_sText = _sText;
		}

		boolean run() throws Exception
		{
			try
			{
				boolean bResult = criteria();
				// criteria() stops only before ';' or ')' here, so leftover text starts with one
				// of them.
				if(m_iPos < m_sCriteria.length())
					error(m_sCriteria.charAt(m_iPos) == ')' ? "unbalanced parentheses: ')' without '('" : "';' outside ET, OU or NE");
				m_sbTraces.append(m_sText == null ? "Syntax OK" : "Result: " + bResult);
				return bResult;
			}
			finally
			{
				// This runs in finally, so after a failure the traces end with the error message.
				// controls() overwrites them too.
				m_sTraces = m_sbTraces.toString();
				m_sTraces2 = m_sbTraces2.toString();
			}
		}

		// Un terme, ou une fonction quand le mot est suivi de '(' ; s'arrête devant ';', ')' ou à la fin
		private boolean criteria() throws Exception
		{
			int iStart = m_iPos;
			// Everything up to the next '(', ';' or ')' is the word, blanks included.
			while(m_iPos < m_sCriteria.length() && "(;)".indexOf(m_sCriteria.charAt(m_iPos)) < 0)
				m_iPos++;
			String sWord = m_sCriteria.substring(iStart, m_iPos).trim();
			if(m_iPos < m_sCriteria.length() && m_sCriteria.charAt(m_iPos) == '(')
				return function(iStart, sWord.toUpperCase());
			if(sWord.length() == 0)
				error("empty argument");
			// Checking only: false stands in for every term.
			if(m_sText == null)
				return false;
			// "Free Offer" is found in "get a free offer now".
			boolean bFound = m_sText.contains(sWord.toLowerCase());
			m_sbTraces.append("\"" + sWord + "\": " + (bFound ? "found" : "not found") + " => " + bFound + "\n");
			if(bFound)
				m_sbTraces2.append(sWord + "\n");
			return bFound;
		}

		private boolean function(int _iStart, String _sName) throws Exception
		{
			if(!_sName.equals("ET") && !_sName.equals("OU") && !_sName.equals("NE"))
				error(_sName.length() == 0 ? "'(' without ET, OU or NE before it" : "unknown function '" + _sName + "': ET, OU or NE");
			int iOpen = m_iPos;
			ArrayList<Boolean> alArguments = new ArrayList<Boolean>();
			do
			{
				// Steps over the '(' on the first pass, then over each ';'.
				m_iPos++;
				// Only blanks remain, as in "ET(a;". The loop stops, and the check below reports
				// the missing ')'.
				if(m_sCriteria.substring(m_iPos).trim().length() == 0)
					break;
				alArguments.add(criteria());
			}
			while(m_iPos < m_sCriteria.length() && m_sCriteria.charAt(m_iPos) == ';');
			// Here the position is on a ')' or only blanks remain.
			if(m_sCriteria.substring(m_iPos).trim().length() == 0)
			{
				// The error points at the unclosed '(' rather than at the end of the text.
				m_iPos = iOpen;
				error("unbalanced parentheses: ')' missing for this '('");
			}
			m_iPos++;
			// Tested after the ')', so "NE(a;b)" reports the count of arguments.
			if(_sName.equals("NE") && alArguments.size() != 1)
				error("NE takes one argument, not " + alArguments.size());
			// Blanks after ')' are skipped, so "OU(ET(a) ;b)" is accepted.
			while(m_iPos < m_sCriteria.length() && Character.isWhitespace(m_sCriteria.charAt(m_iPos)))
				m_iPos++;
			// Rejects text glued after ')', as in "NE(a)b".
			if(m_iPos < m_sCriteria.length() && ";)".indexOf(m_sCriteria.charAt(m_iPos)) < 0)
				error("';' missing after ')'");
			// At least one argument is always present here, because an empty one raised an error.
			// Every argument was evaluated, so each found term reaches the traces.
			boolean bResult = _sName.equals("ET") ? !alArguments.contains(false) : _sName.equals("OU") ? alArguments.contains(true) : !alArguments.get(0);
			if(m_sText != null)
				m_sbTraces.append(m_sCriteria.substring(_iStart, m_iPos).trim() + " => " + bResult + "\n");
			return bResult;
		}

		private void error(String _sMessage) throws Exception
		{
			// Positions count from 1 in the message.
			String sMessage = "Syntax error at position " + (m_iPos + 1) + ": " + _sMessage;
			m_sbTraces.append(sMessage);
			throw new Exception(sMessage);
		}
	}
}
